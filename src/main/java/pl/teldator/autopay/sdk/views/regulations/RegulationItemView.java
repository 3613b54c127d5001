/*
 * One regulation consent row: formatted label text with clickable links, an optional checkbox, and
 * an optional show more/less toggle between a short and a full label. bind stores the label and
 * renders it, and it must run before isValid, reset or the toggle, because all of them read the
 * label. The toggle's visible text doubles as its state and is compared against the show-more
 * string on each click.
 */
package pl.teldator.autopay.sdk.views.regulations;

import internal.shared.core.lib.common.util.DeviceUtils;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import generated.sdk.res.ids.LayoutIds;
import generated.sdk.res.ids.StringIds;
import generated.sdk.res.ids.ViewIds;

import pl.teldator.autopay.sdk.model.regulations.items.APRegulationLabel;

public class RegulationItemView extends RelativeLayout {

    public AppCompatTextView textView;
    public AppCompatCheckBox checkBox;
    public AppCompatTextView moreLessView;

    /**
     * Set by bind; null until then.
     */
    public APRegulationLabel label;
    /**
     * Colour passed to applyLinkColor each time the label HTML is rendered.
     */
    public int linkColor = 0;

    public RegulationItemView(Context context) {
        super(context);

        init(context);
    }

    public final void init(Context context) {
        inflate(context, LayoutIds.regulationItem, this);

        textView = findViewById(ViewIds.regulationText);
        checkBox = findViewById(ViewIds.regulationCheckbox);
        moreLessView = findViewById(ViewIds.regulationMoreLess);

        moreLessView.setOnClickListener(this::onMoreLessClicked);

        // Hidden until bindLabel shows them for labels that need them.
        checkBox.setVisibility(GONE);
        moreLessView.setVisibility(GONE);
    }

    public final void bindLabel(APRegulationsView.CheckedChangeListener listener) {
        // LinkMovementMethod makes the links in the HTML label respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Labels with both a short and a long form start collapsed on the short one.
        if (label.isShortAndLongInputLabel()) {
            Spannable spannable = (Spannable) Html.fromHtml(label.getShortInputLabel());
            DeviceUtils.applyLinkColor(getContext(), spannable, linkColor);
            this.textView.setText(spannable);
            this.moreLessView.setVisibility(VISIBLE);
            this.moreLessView.setText(getContext().getString(StringIds.regulationShowMore));
        } else {
            Spannable spannable = (Spannable) Html.fromHtml(label.getInputLabel());
            DeviceUtils.applyLinkColor(getContext(), spannable, linkColor);
            this.textView.setText(spannable);
            this.moreLessView.setVisibility(GONE);
        }

        // The checkbox appears only when the label asks for it. The listener hears about every
        // change but not the new state, so it has to check acceptance itself, for example through
        // allItemsAccepted.
        if (label.shouldShowCheckbox()) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                listener.onCheckedChanged();
            });
        }
    }

    private void onMoreLessClicked(View view) {
        if (label != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            // If the toggle reads show more, the row expands to the full label and switches to
            // show less; any other text collapses it back to the short label.
            if (getContext().getString(StringIds.regulationShowMore).equals(moreLessView.getText().toString())) {
                Spannable spannable = (Spannable) Html.fromHtml(label.getInputLabel());
                DeviceUtils.applyLinkColor(getContext(), spannable, linkColor);
                textView.setText(spannable);

                moreLessView.setText(getContext().getString(StringIds.regulationShowLess));
            } else {
                Spannable spannable = (Spannable) Html.fromHtml(label.getShortInputLabel());
                DeviceUtils.applyLinkColor(getContext(), spannable, linkColor);
                textView.setText(spannable);

                moreLessView.setText(getContext().getString(StringIds.regulationShowMore));
            }
        }
    }

    public boolean isValid() {
        // A required checkbox must be ticked; in every other case the row is valid whatever its
        // checkbox state.
        if (label.isCheckboxRequired()) {
            return checkBox.isChecked();
        }

        return true;
    }

    public void reset() {
        // Unticking a box that is checked also fires the change listener.
        this.checkBox.setChecked(false);

        // Only labels with two forms are collapsed; a single-form label keeps its text.
        if (label.isShortAndLongInputLabel()) {
            Spannable spannable = (Spannable) Html.fromHtml(label.getShortInputLabel());
            DeviceUtils.applyLinkColor(getContext(), spannable, linkColor);
            this.textView.setText(spannable);
            this.moreLessView.setText(getContext().getString(StringIds.regulationShowMore));
        }
    }

    public void bind(APRegulationLabel label, APRegulationsView.CheckedChangeListener listener) {
        this.label = label;
        bindLabel(listener);
    }

    public void setTextSize(float textSize) {
        this.textView.setTextSize(textSize);
    }

    public void setMoreLessTextSize(float moreLessTextSize) {
        this.moreLessView.setTextSize(moreLessTextSize);
    }

    public void setTextColor(int textColor) {
        this.textView.setTextColor(textColor);
    }

    public void setRegulationLinkColor(int linkColor) {
        // Only later renders use the new colour, so text already shown keeps its link colour,
        // while the toggle is recoloured at once unless the colour is 0.
        this.linkColor = linkColor;

        if (linkColor != 0) {
            this.moreLessView.setTextColor(linkColor);
        }
    }
}

/*
 * Lists regulation consent rows, one RegulationItemView for each label of each regulation, and
 * reports whether every required checkbox is ticked. The setters store styling values, and
 * setRegulations applies them to the new rows; each call rebuilds all rows from scratch. Only the
 * link colour is also pushed to rows that already exist. The view hides itself when there is
 * nothing to show.
 */
package pl.teldator.autopay.sdk.views.regulations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import generated.sdk.res.ids.LayoutIds;

import java.util.ArrayList;
import java.util.List;

import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;
import pl.teldator.autopay.sdk.model.regulations.items.APRegulationLabel;
import pl.teldator.autopay.sdk.views.base.BaseView;

public final class APRegulationsView extends BaseView {
    /**
     * A size of 4 or less, including this 0 default, and a colour of 0 all mean unset:
     * setRegulations then keeps the layout's own values.
     */
    public float textSize = 0.0F;
    public float moreLessTextSize = 0.0F;
    public int textColor = 0;
    public int linkColor = 0;
    public List<APRegulation> regulations = new ArrayList<>();
    public List<RegulationItemView> items = new ArrayList<>();

    public APRegulationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    public void setLayout(Context context) {
        inflate(context, LayoutIds.regulationsView, this);
    }

    @Override
    public void onInit() {
    }

    /**
     * Returns true when there are no rows; a row without a required checkbox always counts as
     * accepted.
     */
    public boolean allItemsAccepted() {
        for (RegulationItemView item : items) {
            if (!item.isValid()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Drops the stored regulations, leaving the list last passed to setRegulations as it is.
     */
    public void clearItems() {
        setVisibility(GONE);
        regulations = new ArrayList<>();
        removeAllViews();
        items.clear();
    }

    public void resetCheckboxes() {
        for (RegulationItemView item : items) {
            item.reset();
        }
    }

    /**
     * Overload of View.setVisibility(int): GONE for a null or empty list, VISIBLE otherwise.
     */
    private void setVisibility(List<APRegulation> regulations) {
        if (regulations == null || regulations.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setRegulations(List<APRegulation> regulations, CheckedChangeListener listener) {
        // Old rows are removed first, so repeated calls never stack rows.
        clearItems();

        setOrientation(LinearLayout.VERTICAL);

        // Stored by reference; clearItems leaves the caller's list as it is.
        this.regulations = regulations;

        for (final APRegulation regulation : regulations) {
            // Each label becomes its own row: two regulations with three labels and one label give
            // four rows, in list order.
            for (final APRegulationLabel label : regulation.getLabelList()) {
                RegulationItemView view = new RegulationItemView(getContext());
                // The link colour is set before bind because bind renders the label spans with it.
                view.setRegulationLinkColor(this.linkColor);
                view.bind(label, listener);
                view.setVisibility(VISIBLE);
                addView(view);
                items.add(view);
            }
        }

        // A value of 4 or less, such as setTextSize(3), leaves each row's layout size as it is.
        if (textSize > 4) {
            for (RegulationItemView view : items) {
                view.setTextSize(textSize);
            }
        }

        if (textColor != 0) {
            for (RegulationItemView view : items) {
                view.setTextColor(textColor);
            }
        }

        if (moreLessTextSize > 4) {
            for (RegulationItemView view : items) {
                view.setMoreLessTextSize(moreLessTextSize);
            }
        }

        setVisibility(regulations);
    }

    public List<APRegulation> getRegulations() {
        return regulations;
    }

    /**
     * Takes effect at the next setRegulations; rows that already exist keep their size, and
     * setTextColor below works the same way.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setMoreLessTextSize(float moreLessTextSize) {
        this.moreLessTextSize = moreLessTextSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setRegulationLinkColor(int linkColor) {
        this.linkColor = linkColor;

        // Unlike the other setters, this also updates rows that already exist, though their
        // rendered link spans keep the old colour until the text is rebuilt.
        for (RegulationItemView view : items) {
            view.setRegulationLinkColor(this.linkColor);
        }
    }

    public interface CheckedChangeListener {
        void onCheckedChanged();
    }
}

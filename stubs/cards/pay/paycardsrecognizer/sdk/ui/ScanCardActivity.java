// Stand-in for the card-scanning library's ScanCardActivity: no camera; a placeholder screen whose
// button (or Back) finishes the activity with RESULT_CANCELED, as the library does when no card is
// scanned.
package cards.pay.paycardsrecognizer.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScanCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);

        TextView message = new TextView(this);
        message.setText("Card scanning is not available");
        screen.addView(message);

        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> finish());
        screen.addView(close);

        setContentView(screen);
    }
}

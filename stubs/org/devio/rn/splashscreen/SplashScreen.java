// Stand-in for the react-native-splash-screen library: shows the app's launch_screen layout in a
// dialog over the activity while React loads.
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {

    public static void show(Activity activity) {
        int layout = activity.getResources().getIdentifier("launch_screen", "layout", activity.getPackageName());
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}

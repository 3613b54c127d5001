// Stand-in for React Native's ReactActivity: an activity hosting the React app, which tells the
// app's ReactInstanceManager when it becomes current and what results it receives.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

public abstract class ReactActivity extends Activity {

    /** The JS component this activity shows. */
    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getReactInstanceManager().onHostDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
    }

    protected final ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }
}

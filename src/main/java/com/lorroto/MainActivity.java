/*
 * Hosts the React Native root component LorroTo and shows the launch layout and splash screen
 * before React's own activity setup runs.
 */
package com.lorroto;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

  @Override
  protected String getMainComponentName() {
    return "LorroTo";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(R.style.AppTheme);
    setContentView(R.layout.launch_screen);
    SplashScreen.show(this);
    super.onCreate(savedInstanceState);
  }
}

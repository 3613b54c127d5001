// Stand-in for SoLoader, which loads React Native's native libraries. There are none here; it
// still holds the rule that init comes before any library is loaded.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    private static volatile boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean loadLibrary(String shortName) {
        if (!initialized) {
            throw new IllegalStateException("SoLoader.init() must be called before loading " + shortName);
        }
        return true;
    }
}

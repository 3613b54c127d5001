// Stand-in for React Native's generated PackageList: the autolinked packages. This app links none.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /** A new mutable list, so the app can add its own packages. */
    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}

// Stand-in for React Native's ReadableArray: a JS array handed to Java.
package com.facebook.react.bridge;

public interface ReadableArray {

    int size();

    boolean isNull(int index);

    String getString(int index);

    int getInt(int index);

    double getDouble(int index);

    boolean getBoolean(int index);

    ReadableMap getMap(int index);
}

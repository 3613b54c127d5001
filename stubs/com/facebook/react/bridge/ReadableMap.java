// Stand-in for React Native's ReadableMap: a JS object handed to Java.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {

    String getString(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    /** The entries in order; numbers are Doubles, as JS numbers are. */
    Iterator<Map.Entry<String, Object>> getEntryIterator();
}

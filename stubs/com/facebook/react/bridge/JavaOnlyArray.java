// Stand-in for React Native's JavaOnlyArray: a ReadableArray backed by a Java list. Its toString is
// the array as JSON.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * toString gives JSON here, while React Native's JavaOnlyArray gives its backing list's own
 * toString.
 */
public class JavaOnlyArray implements ReadableArray {

    final List<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean isNull(int index) {
        return values.get(index) == null;
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public String toString() {
        return Arguments.toJson(this).toString();
    }
}

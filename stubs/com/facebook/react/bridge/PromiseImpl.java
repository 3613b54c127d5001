// Stand-in for React Native's PromiseImpl: the promise the bridge hands a module method. It keeps
// what it was first settled with; later calls change nothing, as a JS promise settles once.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {

    private volatile boolean settled;
    private boolean resolved;
    private Object value;
    private String code;
    private String message;

    @Override
    public synchronized void resolve(Object value) {
        if (!settled) {
            this.value = value;
            resolved = true;
            settled = true;
        }
    }

    @Override
    public synchronized void reject(String code, String message) {
        if (!settled) {
            this.code = code;
            this.message = message;
            settled = true;
        }
    }

    public boolean isSettled() {
        return settled;
    }

    public boolean isResolved() {
        return resolved;
    }

    public Object getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** "resolve: value", "reject: CODE message" or "pending". */
    @Override
    public synchronized String toString() {
        if (!settled) {
            return "pending";
        }
        return resolved ? "resolve: " + value : "reject: " + code + " " + message;
    }
}

// Stand-in for React Native's ReactContext: a Context that also reaches the React instance: the
// current activity, activity result listeners, and the JS modules. With no JS engine, each call to
// a JS module is recorded as a JSCall that the run or test reads.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** One call made to a JS module, e.g. RCTEventEmitter.receiveEvent(2, "show3DS", {}). */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final List<Object> args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? Collections.emptyList() : Arrays.asList(args);
        }

        @Override
        public String toString() {
            return module + "." + method + args;
        }
    }

    /** What every context of one React instance shares. */
    private static final class Instance {
        volatile Activity currentActivity;
        final List<ActivityEventListener> listeners = new CopyOnWriteArrayList<>();
        final List<JSCall> jsCalls = Collections.synchronizedList(new ArrayList<>());
    }

    private final Instance instance;

    public ReactContext(Context base) {
        super(base);
        instance = new Instance();
    }

    /** A context over another base that belongs to the same React instance as the given one. */
    protected ReactContext(Context base, ReactContext sameInstance) {
        super(base);
        instance = sameInstance.instance;
    }

    public Activity getCurrentActivity() {
        return instance.currentActivity;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        instance.listeners.add(listener);
    }

    /** The JS module's interface; each call on it is recorded (see getJSCalls). */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        Object module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : jsInterface.getSimpleName();
                    }
                    instance.jsCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args));
                    return null;
                });
        return jsInterface.cast(module);
    }

    /** A copy of the calls made to JS modules so far, oldest first. */
    public List<JSCall> getJSCalls() {
        synchronized (instance.jsCalls) {
            return new ArrayList<>(instance.jsCalls);
        }
    }

    public void onHostResume(Activity activity) {
        instance.currentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (instance.currentActivity == activity) {
            instance.currentActivity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : instance.listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}

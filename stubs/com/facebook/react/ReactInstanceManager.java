// Stand-in for React Native's ReactInstanceManager. With no JavaScript engine, it plays the bridge:
// it creates the packages' native modules and view managers, follows the current activity, hands
// activity results to the listeners, and lets a caller make the calls JS would make (module
// methods, views and view commands).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ReactInstanceManager {

    private final ReactApplicationContext reactContext;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private final SparseArray<View> views = new SparseArray<>();
    private final SparseArray<ViewManager> viewOwners = new SparseArray<>();
    // React gives root views tags ending in 1; other views count up from 2.
    private int nextTag = 2;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        // The bridge's native code needs SoLoader.init first.
        SoLoader.loadLibrary("reactnativejni");
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
    }

    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    public List<NativeModule> getNativeModules() {
        return Collections.unmodifiableList(nativeModules);
    }

    public List<ViewManager> getViewManagers() {
        return Collections.unmodifiableList(viewManagers);
    }

    public void onHostResume(Activity activity) {
        reactContext.onHostResume(activity);
    }

    public void onHostDestroy(Activity activity) {
        reactContext.onHostDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        reactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Calls a module's @ReactMethod as JS would: the JSON-typed arguments are matched to the
     * method's parameters in order, and a trailing Promise parameter gets a new PromiseImpl, which is
     * returned (null for a method without one).
     */
    public PromiseImpl callMethod(String moduleName, String methodName, ReadableArray args) {
        NativeModule module = find(nativeModules, NativeModule::getName, moduleName);
        Method method = null;
        for (Method candidate : module.getClass().getMethods()) {
            if (candidate.getName().equals(methodName) && candidate.isAnnotationPresent(ReactMethod.class)) {
                method = candidate;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException(moduleName + " has no @ReactMethod " + methodName);
        }
        Class<?>[] types = method.getParameterTypes();
        int expected = 0;
        for (Class<?> type : types) {
            expected += type == Promise.class ? 0 : 1;
        }
        if (expected != args.size()) {
            throw new IllegalArgumentException(moduleName + "." + methodName + " takes " + expected + " arguments, got " + args.size());
        }
        Object[] values = new Object[types.length];
        PromiseImpl promise = null;
        int jsArg = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                promise = new PromiseImpl();
                values[i] = promise;
            } else {
                values[i] = argument(args, jsArg++, types[i]);
            }
        }
        try {
            method.invoke(module, values);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not invoke " + moduleName + "." + methodName, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return promise;
    }

    /**
     * Creates a view of the named manager in the current activity, as JS rendering it would. The
     * view's id is its React tag, the target of the events it sends.
     */
    @SuppressWarnings("unchecked")
    public View createView(String viewName) {
        ViewManager manager = find(viewManagers, ViewManager::getName, viewName);
        Activity activity = reactContext.getCurrentActivity();
        if (activity == null) {
            throw new IllegalStateException("No current activity to show " + viewName + " in");
        }
        int tag = nextTag++;
        View view = manager.createView(tag, new ThemedReactContext(reactContext, activity));
        views.put(tag, view);
        viewOwners.put(tag, manager);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view);
        return view;
    }

    /** Sends a named command to a view, with the id the view's manager gives the name. */
    @SuppressWarnings("unchecked")
    public void dispatchCommand(int reactTag, String commandName, ReadableArray args) {
        ViewManager manager = viewOwners.get(reactTag);
        if (manager == null) {
            throw new IllegalArgumentException("No view with tag " + reactTag);
        }
        Map<String, Integer> commands = manager.getCommandsMap();
        Integer commandId = commands == null ? null : commands.get(commandName);
        if (commandId == null) {
            throw new IllegalArgumentException(manager.getName() + " has no command " + commandName);
        }
        manager.receiveCommand(views.get(reactTag), commandId, args);
    }

    private static Object argument(ReadableArray args, int index, Class<?> type) {
        if (args.isNull(index) && !type.isPrimitive()) {
            return null;
        }
        if (type == String.class) {
            return args.getString(index);
        } else if (type == Boolean.class || type == boolean.class) {
            return args.getBoolean(index);
        } else if (type == Double.class || type == double.class) {
            return args.getDouble(index);
        } else if (type == Integer.class || type == int.class) {
            return args.getInt(index);
        } else if (type == ReadableMap.class) {
            return args.getMap(index);
        }
        throw new IllegalArgumentException("Unsupported parameter type " + type.getName());
    }

    private static <T> T find(List<T> items, Function<T, String> nameOf, String name) {
        for (T item : items) {
            if (nameOf.apply(item).equals(name)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Nothing registered as " + name);
    }
}

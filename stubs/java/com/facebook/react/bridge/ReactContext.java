// Stand-in for React Native's ReactContext: a Context wrapper holding the current activity, the activity-event listeners and the JavaScript modules; the host calls onHostResume, onActivityResult and registerJSModule, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

	private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<ActivityEventListener>();
	private final Map<Class<?>, JavaScriptModule> jsModules = new HashMap<Class<?>, JavaScriptModule>();
	private WeakReference<Activity> currentActivity;

	public ReactContext(Context base) {
		super(base);
	}

	public void addActivityEventListener(ActivityEventListener listener) {
		activityEventListeners.add(listener);
	}

	/** Called by the host when its activity comes to the front. */
	public void onHostResume(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	public Activity getCurrentActivity() {
		return currentActivity == null ? null : currentActivity.get();
	}

	/** Called by the host from its own onActivityResult; hands the result to every listener. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (ActivityEventListener listener : activityEventListeners) {
			listener.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/** Called by the host to supply the JavaScript side of a module interface. */
	public synchronized <T extends JavaScriptModule> void registerJSModule(Class<T> type, T module) {
		jsModules.put(type, module);
	}

	public synchronized <T extends JavaScriptModule> T getJSModule(Class<T> type) {
		JavaScriptModule module = jsModules.get(type);
		if (module == null) {
			throw new IllegalStateException("No JavaScript side registered for " + type.getName());
		}
		return type.cast(module);
	}
}

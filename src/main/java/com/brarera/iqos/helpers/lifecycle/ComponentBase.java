/*
 * Base for app-wide components. It holds the context given by attach, offers empty init, clear and
 * stop hooks for subclasses, and keeps a weak reference to the current activity that all
 * components share.
 */
package com.brarera.iqos.helpers.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class ComponentBase {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    protected Context context;

    public void init() {
    }

    public void clear() {
    }

    public void stop() {
    }

    public void attach(Context context) {
        this.context = context;
    }

    public void detach(Context context) {
        // Only the attached context is removed; detaching any other context leaves it in place.
        if (this.context != null && this.context.equals(context)) {
            this.context = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public abstract void reset();

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Nullable
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}

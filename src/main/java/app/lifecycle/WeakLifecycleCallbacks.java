/*
 * Wraps an activity lifecycle listener so that the Application's registration reaches it only
 * through a weak reference. Each of the seven lifecycle methods reads that reference. While the
 * target is alive, the event is passed through unchanged. On the first event after the target has
 * been collected, the wrapper unregisters itself from the stored Application and sets a flag so
 * later events skip that call. Unregistering goes through the Application given to the
 * constructor, so the wrapper should be registered with that same instance.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

// Forwards lifecycle events to weakly held callbacks; once they are collected, unregisters itself.
public final class WeakLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Application app;
    /**
     * The Application's list holds this wrapper strongly, but only this weak reference points at
     * the wrapped callback, so that callback can still be garbage collected.
     */
    public final WeakReference<Application.ActivityLifecycleCallbacks> weakCallbacks;
    /**
     * Becomes true after the first unregister call, so events that still arrive after collection
     * do not unregister again.
     */
    public boolean gone = false;

    public WeakLifecycleCallbacks(Application app, Application.ActivityLifecycleCallbacks base) {
        weakCallbacks = new WeakReference<>(base);
        this.app = app;
    }

    @Override public void onActivityCreated(Activity a, Bundle s) {
        try {
            // Copying the referent into a local keeps it strongly reachable for the rest of this
            // call, so it cannot vanish between the null check and the forward.
            Application.ActivityLifecycleCallbacks cb = weakCallbacks.get();
            // The surrounding catch also drops any Exception thrown by the wrapped callback, so
            // its failures never reach the caller dispatching the event.
            if (cb != null) cb.onActivityCreated(a, s);
            else if (!gone) { app.unregisterActivityLifecycleCallbacks(this); gone = true; }
        } catch (Exception ignored) {}
    }
    @Override public void onActivityStarted(Activity a) {
        try {
            Application.ActivityLifecycleCallbacks cb = weakCallbacks.get();
            if (cb != null) cb.onActivityStarted(a);
            else if (!gone) { app.unregisterActivityLifecycleCallbacks(this); gone = true; }
        } catch (Exception ignored) {}
    }
    @Override public void onActivityResumed(Activity a) {
        try {
            Application.ActivityLifecycleCallbacks cb = weakCallbacks.get();
            if (cb != null) cb.onActivityResumed(a);
            else if (!gone) { app.unregisterActivityLifecycleCallbacks(this); gone = true; }
        } catch (Exception ignored) {}
    }
    @Override public void onActivityPaused(Activity a) {
        try {
            Application.ActivityLifecycleCallbacks cb = weakCallbacks.get();
            if (cb != null) cb.onActivityPaused(a);
            else if (!gone) { app.unregisterActivityLifecycleCallbacks(this); gone = true; }
        } catch (Exception ignored) {}
    }
    @Override public void onActivityStopped(Activity a) {
        try {
            Application.ActivityLifecycleCallbacks cb = weakCallbacks.get();
            if (cb != null) cb.onActivityStopped(a);
            else if (!gone) { app.unregisterActivityLifecycleCallbacks(this); gone = true; }
        } catch (Exception ignored) {}
    }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle s) {
        try {
            Application.ActivityLifecycleCallbacks cb = weakCallbacks.get();
            if (cb != null) cb.onActivitySaveInstanceState(a, s);
            else if (!gone) { app.unregisterActivityLifecycleCallbacks(this); gone = true; }
        } catch (Exception ignored) {}
    }
    /**
     * Same forward-or-unregister pattern as the other six lifecycle methods.
     */
    @Override public void onActivityDestroyed(Activity a) {
        try {
            Application.ActivityLifecycleCallbacks cb = weakCallbacks.get();
            if (cb != null) cb.onActivityDestroyed(a);
            else if (!gone) { app.unregisterActivityLifecycleCallbacks(this); gone = true; }
        } catch (Exception ignored) {}
    }
}

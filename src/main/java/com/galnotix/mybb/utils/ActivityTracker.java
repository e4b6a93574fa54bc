/*
 * Keeps a list of the app's live activities in creation order and tells registered listeners when
 * one is added or removed. Calling start once with the Application registers lifecycle callbacks
 * that forward each create to addActivity and each destroy to removeActivity. Both mutators must
 * run on the main thread, which is what makes the plain ArrayList usable without locking.
 * getTopActivity reads the newest entry through the read-only view.
 */
package com.galnotix.mybb.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityTracker {
    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Newest activity is the last element, because addActivity appends in onActivityCreated order.
     */
    public final ArrayList<Activity> activities = new ArrayList<>();

    /**
     * A live view over activities, not a copy, so it reflects later adds and removes; calling its
     * mutators throws UnsupportedOperationException.
     */
    public final List<Activity> readOnlyActivities = Collections.unmodifiableList(activities);

    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being dispatched
     * without a ConcurrentModificationException; each loop iterates over the snapshot taken when
     * it started.
     */
    public final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();

    @Nullable
    public LifecycleWatcher watcher;

    /**
     * Returns true only on the call that actually registers callbacks. Later calls return false
     * because watcher is set, and below API 14 every call returns false because create yields
     * null.
     */
    public boolean start(Application application) {
        if (watcher == null) {
            LifecycleWatcher watcher = LifecycleWatcher.create(application, this);
            if (watcher != null) {
                watcher.register();
                this.watcher = watcher;
                return true;
            }
        }
        return false;
    }

    public void removeActivity(Activity activity) {
        requireNonNull(activity);
        // Throws IllegalStateException off the main thread, keeping the unsynchronized list
        // single-threaded.
        ensure(Looper.myLooper() == Looper.getMainLooper());
        // Listeners hear about a removal only if the activity was in the list; removing an unknown
        // activity is silent.
        if (activities.remove(activity)) {
            for (ActivityListener listener : listeners) {
                listener.onActivityRemoved(activity);
            }
        }
    }

    public void addActivity(Activity activity) {
        requireNonNull(activity);
        ensure(Looper.myLooper() == Looper.getMainLooper());
        // No duplicate check: adding the same activity twice stores it twice, and one remove takes
        // out only the first copy.
        activities.add(activity);
        for (ActivityListener listener : listeners) {
            listener.onActivityAdded(activity);
        }
    }

    public interface ActivityListener {
        void onActivityAdded(Activity activity);
        void onActivityRemoved(Activity activity);
    }


    public abstract static class LifecycleWatcher {
        public abstract void register();

        @Nullable
        public static LifecycleWatcher create(Application application, ActivityTracker tracker) {
            // Activity lifecycle callbacks on Application exist only from API 14, so older devices
            // get no watcher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return new ApiLifecycleWatcher(application, tracker);
            } else {
                return null;
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public static class ApiLifecycleWatcher extends LifecycleWatcher {
            public final Application application;

            public final ActivityTracker tracker;

            /**
             * Only create and destroy are forwarded, so the list tracks existence, not visibility;
             * the top entry may be paused or stopped.
             */
            public final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    getTracker(ApiLifecycleWatcher.this).addActivity(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    getTracker(ApiLifecycleWatcher.this).removeActivity(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }
            };

            public ApiLifecycleWatcher(Application application, ActivityTracker tracker) {
                this.application = application;
                this.tracker = tracker;
            }

            @Override
            public void register() {
                application.registerActivityLifecycleCallbacks(callbacks);
            }

            public static ActivityTracker getTracker(ApiLifecycleWatcher watcher) {
                return watcher.tracker;
            }
        }
    }

    /**
     * Throws IllegalStateException with no message when the condition is false.
     */
    public final void ensure(boolean isTrue) {
        if (!isTrue) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the value unchanged so it can be used inline; throws NullPointerException on null.
     */
    public final <T> T requireNonNull(@Nullable T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    @Nullable
    public Activity getTopActivity() {
        if (readOnlyActivities.isEmpty()) {
            return null;
        }
        // Example: A created then B gives [A, B] and returns B; after B is destroyed it returns A,
        // and with none alive it returns null.
        return readOnlyActivities.get(readOnlyActivities.size() - 1);
    }
}

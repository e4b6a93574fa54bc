/*
 * Ignores priority and tag, so every Timber message of any level reaches Crashlytics as a log
 * line.
 */
package com.galnotix.mybb.utils;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Sends Timber logs to Crashlytics, with the throwable when there is one.
 */
public class CrashlyticsTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Crashlytics.log(message);
        if (t != null) {
            // Recorded as a non-fatal exception.
            Crashlytics.logException(t);
        }
    }
}

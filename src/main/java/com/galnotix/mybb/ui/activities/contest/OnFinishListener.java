/*
 * Declares one no-argument callback, onFinish, for signalling that something has finished.
 */
package com.galnotix.mybb.ui.activities.contest;

public interface OnFinishListener {
    void onFinish();
}

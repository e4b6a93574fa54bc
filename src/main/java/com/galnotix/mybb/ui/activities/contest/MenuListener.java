/*
 * Two-outcome callback: the menu reports either a confirmation or a cancellation.
 */
package com.galnotix.mybb.ui.activities.contest;

/**
 * onConfirm carries no value, unlike SettingsCallback.onConfirm, which passes seconds.
 */
public interface MenuListener {
    void onConfirm();
    void onCancel();
}

/*
 * Receives the settings dialog's result: onConfirm with the total length in seconds, or onCancel.
 */
package com.galnotix.mybb.ui.activities.contest;

public interface SettingsCallback {
    void onConfirm(int seconds);
    void onCancel();
}

/*
 * Dialog whose three view fields are filled by NewGameFragment_ViewBinding and whose two buttons
 * only close it.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotix.mybb.views.CancelableDialog;

public class NewGameFragment extends CancelableDialog {
    public LinearLayout mainTextLayout;
    public TextView textViewDescription;
    public TextView textViewInfo;

    // Back and close both cancel the dialog.
    public void onClick(View v) {
        cancelDialog();
    }
}

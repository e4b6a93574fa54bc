/*
 * Declares a callback that receives the dumbbell ImageView a tap hit.
 */
package com.galnotix.mybb.ui.activities.game;

import android.widget.ImageView;

public interface ImageClickListener {
    void onClick(ImageView originalView);
}

/*
 * Fills the achievement details popup for one AchievementItem. The constructor stores the item and
 * the view's Resources before calling bindLayout, which needs both. bindLayout takes the title and
 * description from a string array named after the item's group, indexed by its level. It sets the
 * image and darkens it while the achievement is locked.
 */
package com.galnotix.mybb.ui.activities.stats;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.mybb.R;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.views.PopupHolder;

public class AchievementViewHolder extends PopupHolder {
    public AchievementItem item;

    public int position;

    public Resources resources;

    public AchievementViewHolder(View itemView, int position, AchievementItem item) {
        super(itemView);
        this.item = item;
        this.position = position;

        this.resources = itemView.getResources();

        this.bindLayout(R.layout.popup_achievement_details);
    }

    public final void bindLayout(int layoutId) {
        super.setContentView(layoutId);

        View contentView = this.getContentView();

        // If no array has this name, the id is 0 and the popup content is left unset.
        int titlesResId = resources.getIdentifier("achievement_" + this.item.getKey(), "array", AppInfo.packageName);

        if (titlesResId != 0) {
            int level = this.item.getLevel();

            // Levels are 1-based, so level 2 reads entry 1; "Title:Text" splits into title "Title"
            // and description "Text", and anything after a second colon is dropped.
            String[] titleAndDescription = resources.getStringArray(titlesResId)[level - 1].split(":");

            // An entry without a colon leaves the content unset.
            if (titleAndDescription.length == 1) {
                return;
            }

            // Unlike AchievementItem's own lookup, this drawable name is lowercased.
            int imageResId = resources.getIdentifier("achievement_" + String.valueOf(this.item.getAchievement()).toLowerCase(), "drawable", AppInfo.packageName);

            ((TextView) contentView.findViewById(R.id.title)).setText(titleAndDescription[0]);
            ((TextView) contentView.findViewById(R.id.desc)).setText(titleAndDescription[1]);

            ImageView image = contentView.findViewById(R.id.achievement_image);
            image.setImageResource(imageResId);

            if (!this.item.isUnlocked()) {
                // Multiplying by a near-black gray darkens the locked image; the else branch
                // removes a tint left from an earlier bind.
                image.setColorFilter(Color.argb(255, 32, 32, 32), PorterDuff.Mode.MULTIPLY);
            } else {
                image.clearColorFilter();
            }

            contentView.invalidate();
        }
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Supplies grid cells for a list of AchievementItem values, one square cell per item. getView
 * reuses or inflates a cell and keeps its ViewHolder in a keyed tag. It sizes the cell, icon and
 * badge from widthForUnit, darkens locked icons, and shows the badge only for unlocked items not
 * yet viewed.
 */
package com.galnotix.mybb.ui.activities.stats;

import static com.galnotix.mybb.utils.AndroidUtils.widthForUnit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;

public class AchievementsAdapter extends ArrayAdapter<AchievementItem> {
	public AchievementsAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final AchievementItem getAchievement(int position) {
		return getItem(position);
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		ViewHolder holder;

		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.list_achievements_item, parent, false);
			holder = new ViewHolder(convertView);

			// The tag is keyed by id so that the untagged setTag below can hold the achievement
			// without overwriting the holder.
			convertView.setTag(R.id.achievement, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.achievement);
		}

		AchievementItem achievement = getAchievement(position);

		int size = widthForUnit(3.92f);

		convertView.getLayoutParams().height = size;
		convertView.getLayoutParams().width = size;

		convertView.setTag(achievement.getAchievement());

		// The icon is the cell size divided by 1.2 and the badge is 0.3 of the icon: a 120 px cell
		// gives a 100 px icon and a 30 px badge.
		int imgSize = (int) (size / 1.2);

		holder.achievement.setImageResource(achievement.getImageResId());
		holder.achievement.getLayoutParams().width = imgSize;
		holder.achievement.getLayoutParams().height = imgSize;

		// mutate keeps the dark multiply filter from reaching other views that share the same
		// drawable state. A reused cell has its filter cleared when its new item is unlocked.
		if(holder.achievement.getDrawable() != null) {
			if(!achievement.isUnlocked())
				holder.achievement.getDrawable().mutate().setColorFilter(Color.argb(255, 32, 32, 32), PorterDuff.Mode.MULTIPLY);
			else
				holder.achievement.getDrawable().mutate().clearColorFilter();
		}

		holder.attention.getLayoutParams().width = holder.attention.getLayoutParams().height = (int) (imgSize * 0.3);
		holder.attention.setVisibility(!achievement.isUnlocked() || achievement.isViewed() ? View.GONE : View.VISIBLE);

		return convertView;
	}

	public static class ViewHolder {
		public ImageView achievement;
		public TextView attention;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}

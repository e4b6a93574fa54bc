/*
 * Feeds a ListView with stats rows, each showing a localized title taken from a string resource
 * and a value that is already text. The adapter reads the very list object it is given, so rows
 * added to that list later appear once the adapter is attached or notified. Rows are inflated once
 * and then reused through convertView.
 */
package com.galnotix.mybb.ui.activities.stats;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.utils.AndroidUtils;

import java.util.ArrayList;

public class StatsAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	public ArrayList<StatsItem> items;
	public Resources resources;

	public StatsAdapter(ArrayList<StatsItem> items) {
		this.items = items;
		this.inflater = (LayoutInflater) Game.getInstance().getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Titles are read from the localized context's resources, not from the application context
		// that supplies the inflater.
		this.resources = Game.getInstance().getLocalizedContext().getResources();
	}

	public final StatsItem getItemAt(int position) {
		return (StatsItem) getItem(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so an id stays tied to a row only while the list is
		// not reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.stat_item, parent, false);
		}

		StatsItem item = getItemAt(position);
		final TextView titleTextView = convertView.findViewById(R.id.title);
		titleTextView.setText(resources.getString(item.titleResId));
		// start the marquee after a short delay
		titleTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleTextView.setSelected(true);
            }
        }, 1000);

		TextView valueTextView = convertView.findViewById(R.id.value);
		valueTextView.setText(item.value);

		// The height is set on every bind, so recycled rows also get the scaled row height.
		convertView.getLayoutParams().height = AndroidUtils.heightForUnit(15f);
		return convertView;
	}

}

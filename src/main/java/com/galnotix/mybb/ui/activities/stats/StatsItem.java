/*
 * One stats row: a title string resource and its value as text.
 */
package com.galnotix.mybb.ui.activities.stats;

public class StatsItem {
	public int titleResId;
	public String value;

	public StatsItem(int titleResId, Object value) {
		this.titleResId = titleResId;
		this.value = String.valueOf(value);
	}
}

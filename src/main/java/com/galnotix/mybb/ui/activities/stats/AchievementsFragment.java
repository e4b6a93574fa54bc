/*
 * Shows every achievement in a header grid, unlocked ones first, and turns a held press on a cell
 * into a details popup. onCreateView binds the grid, fills an AchievementsAdapter and posts a
 * tooltip. onTouch arms a PressRunnable on down; after 200 ms it shrinks the cell, marks the item
 * viewed, notifies the listener and swaps the tooltip for the popup. Up or cancel either drops the
 * pending press or restores the cell and the tooltip. onClosed disables touches and nulls the
 * grid, so a late runnable does nothing.
 */
package com.galnotix.mybb.ui.activities.stats;

import static com.galnotix.mybb.utils.AndroidUtils.heightForUnit;
import static com.galnotix.mybb.utils.AndroidUtils.widthForUnit;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.utils.achievements.Achievement;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.HeaderGridView;
import com.galnotix.mybb.views.PopupHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AchievementsFragment extends Fragment implements View.OnTouchListener, FragmentCloseListener {
	public AchievementViewHolder detailsPopup;
	public HeaderGridView gridView;
	public AchievementsChangeListener listener;

	public PopupHolder tooltip;

	public boolean longPressed, disabled;
	public Rect pressBounds;
	public PressRunnable pendingPress;

	@Override
	public void onAttach(Context context) {
		super.onAttach(LocaleManager.getInstance().wrapContext(context));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_achievements, container, false);

		root.setOnTouchListener(new TouchResetListener());
		
		ButterKnife.bind(this, root);
		// Drops any tooltip left from an earlier view before a new one is posted below.
		dismissTooltip();
		disabled = false;

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		params.height = heightForUnit(2.15f);

		root.setLayoutParams(params);

		((StatsActivity) getActivity()).setCloseListener(this);

		gridView.addHeaderView(createSpacerView());
		gridView.setVerticalScrollBarEnabled(false);

		ArrayAdapter<AchievementItem> adapter = new AchievementsAdapter(Game.getInstance().getLocalizedContext(), R.layout.list_achievements_item);

		adapter.addAll(loadAchievements());

		gridView.setAdapter(adapter);
		gridView.setOnTouchListener(this);

		// Posted so it runs after onCreateView returns; until then getView(), which showTooltip
		// uses as its anchor, is still null.
		root.post(new Runnable() {
			@Override
			public void run() {
				showTooltip(root);
			}
		});

		return root;
	}

	public final void dismissTooltip() {
		if(tooltip != null) {
			tooltip.dismiss();
			tooltip = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press is set up only when none is pending and the fragment is still open;
				// touches that miss a loaded cell return early.
				if(pendingPress == null && !disabled) {
					int position = gridView.pointToPosition((int) event.getX(), (int) event.getY());
					int childIndex = position - gridView.getFirstVisiblePosition();
					AchievementItem achievement = (AchievementItem) gridView.getItemAtPosition(position);
					View view = gridView.getChildAt(childIndex);

					if(view == null || achievement == null)
						return false;

					int left = (int) view.getX();
					int top = (int) view.getY();
					int width = view.getWidth();
					int height = view.getHeight();

					// Cell bounds, used by ACTION_MOVE to cancel the press once the finger leaves
					// this cell.
					pressBounds = new Rect(left, top, left + width, top + height);
					pendingPress = new PressRunnable(position);
				}

				longPressed = false;
				// If the finger is held for 200 ms, PressRunnable fires and sets longPressed.
				v.postDelayed(pendingPress, 200);

				break;

			case MotionEvent.ACTION_MOVE:
				if(pressBounds != null) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					if(!pressBounds.contains(x, y) && pendingPress != null)
						v.removeCallbacks(pendingPress);
				}

				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A short tap only cancels the timer; after a long press the shrunk cell is reset
				// to full scale, the popup is closed and the tooltip comes back.
				if(!longPressed) {
					if(pendingPress != null)
						v.removeCallbacks(pendingPress);
				} else if(detailsPopup != null) {
					// getChildAt counts only visible children, so the adapter position is shifted
					// by the first visible one: position 9 with first visible 6 is child 3.
					int position = detailsPopup.getPosition() - gridView.getFirstVisiblePosition();
					View view = gridView.getChildAt(position);

					if(view != null) {
						view.setScaleX(1.0f);
						view.setScaleY(1.0f);
					}

					detailsPopup.dismiss();
					detailsPopup = null;
					showTooltip(getView());

					Runtime.getRuntime().gc();
				} 

				// Cleared in every case so the next ACTION_DOWN builds a fresh PressRunnable for
				// the new cell.
				longPressed = false;
				pendingPress = null;
				break;
		}

		return false;
	}

	public final void showTooltip(View parent) {
		dismissTooltip();

		int bubbleWidth = widthForUnit(1.27f);
		int bubbleHeight = heightForUnit(6.4f);

		tooltip = new PopupHolder(parent);
		tooltip.setContentView(R.layout.popup_achievements);
		// The bubble's left edge is widthForUnit(2.0f) minus half its width, which centres it
		// there; PressRunnable uses the same geometry, so the popup takes the tooltip's place.
		tooltip.show(getView(), widthForUnit(2.0f) - bubbleWidth / 2, heightForUnit(4.0f), bubbleWidth, bubbleHeight);
	}

	public final ArrayList<AchievementItem> loadAchievements() {
		final ArrayList<AchievementItem> achievements = new ArrayList<>();

		for(Achievement a : Achievement.values())
			achievements.add(new AchievementItem(a));

		// Unlocked achievements first, then by achievement order
		Collections.sort(achievements, new Comparator<AchievementItem>() {
			@Override
			public int compare(AchievementItem ach1, AchievementItem ach2) {
				// Unlocked sorts before locked, and equal states fall back to the enum's declared
				// order, so an unlocked later constant still comes before a locked first one.
				int result = ach1.isUnlocked() == ach2.isUnlocked() ? 0 : ach1.isUnlocked() ? -1 : 1;

				if(result != 0)
					return result;

				return ach1.getAchievement().compareTo(ach2.getAchievement());
			}
		});

		return achievements;
	}

	public final View createSpacerView() {
		Context c = Game.getInstance().getApplicationContext();
		// The header needs AbsListView.LayoutParams to be a list child, and its height pushes the
		// first row of cells down.
		int height = heightForUnit(28.0f);
		View spacerView = new View(c);

		ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		spacerView.setLayoutParams(params);

		return spacerView;
	}

	@Override
	public void onClosed() {
		// disabled blocks new presses, and the null grid makes any PressRunnable still posted
		// return before it touches views.
		disabled = true;
		dismissTooltip();
		detailsPopup = null;
		gridView = null;
		pressBounds = null;
	}

	public AchievementsFragment setListener(AchievementsChangeListener listener) {
		this.listener = listener;

		return this;
	}

	public class PressRunnable implements Runnable {
		public final int position;

		public PressRunnable(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			// Set before the checks, even on early return, so the following ACTION_UP takes the
			// long-press branch.
			longPressed = true;

			if(gridView == null)
				return;

			int childIndex = position - gridView.getFirstVisiblePosition();
			AchievementItem achievement = (AchievementItem) gridView.getItemAtPosition(position);
			View view = gridView.getChildAt(childIndex);

			if(view == null || achievement == null)
				return;

			playTapSound();

			view.setScaleX(0.9f);
			view.setScaleY(0.9f);

			achievement.markViewedIfUnlocked();
			// Re-binds the cell in place so its badge hides now that markViewedIfUnlocked has run.
			gridView.getAdapter().getView(position, view, gridView); //Reload image with new stuff

			if(AchievementsFragment.this.listener != null)
				AchievementsFragment.this.listener.onAchievementsChanged();

			dismissTooltip();

			int bubbleWidth = widthForUnit(1.27f);
			int bubbleHeight = heightForUnit(6.4f);

			detailsPopup = new AchievementViewHolder(view, position, achievement);
			detailsPopup.show(getView(), widthForUnit(2.0f) - bubbleWidth / 2, heightForUnit(4.0f), bubbleWidth, bubbleHeight);
		}
	}

	public final void playTapSound() {
		SoundManager.playSound(1);
	}
}

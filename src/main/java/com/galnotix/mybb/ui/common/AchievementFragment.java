/*
 * Shows an achievement as a banner dialog across the top of the screen. onCreateView sizes the
 * banner and reads the icon, title and description from resources named after the achievement, and
 * the dialog closes itself if the achievement is unset or its text array is missing. The banner
 * can be swiped upward to dismiss it, and touches outside it reach the window behind. onStart
 * plays a sound and schedules a close after five seconds.
 */
package com.galnotix.mybb.ui.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.achievements.Achievement;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;

public class AchievementFragment extends CancelableDialog {
	public Achievement achievement;

	public AchievementFragment setAchievement(Achievement achievement) {
		this.achievement = achievement;
		return this;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_achievement, container, false);
		view.setOnTouchListener(new TouchResetListener());
		unbinder = ButterKnife.bind(this, view);

		LinearLayout layout = view.findViewById(R.id.achievement_container);
		layout.getLayoutParams().width = AndroidUtils.getScreenWidth();
		layout.getLayoutParams().height = AndroidUtils.heightForUnit(6.9f);

		// lets the user swipe the banner up to dismiss it
		view.setOnTouchListener(new View.OnTouchListener() {
			// Holds the offset between the view's position and the finger's raw Y at touch-down,
			// so raw Y plus this offset gives where the view should sit.
			private float startY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startY = v.getY() - event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						// The banner dismisses once it is dragged up past a fifth of its height; a
						// 200 pixel banner must end with Y below -40. Otherwise it slides back to
						// the top in 100 ms.
						if (v.getY() < -(v.getHeight() / 5))
							cancelDialog();
						else
							v.animate().y(0).setDuration(100).start();
						break;
					case MotionEvent.ACTION_MOVE:
						// Only upward positions are applied, so the banner cannot be dragged below
						// its resting place.
						if ((event.getRawY() + startY) < 0)
							v.animate().y(event.getRawY() + startY).setDuration(0).start();
						break;
					default:
						break;
				}
				return true;
			}
		});

		if (achievement == null) {
			cancelDialog();
			return null;
		}

		RelativeLayout iconBox = view.findViewById(R.id.icon_frame);
		iconBox.getLayoutParams().width = AndroidUtils.heightForUnit(9.85f);
		iconBox.getLayoutParams().height = AndroidUtils.heightForUnit(9.85f);

		ImageView icon = view.findViewById(R.id.achievement_icon);
		// The drawable is found by name at run time; getIdentifier returns 0 when no drawable
		// matches.
		String iconResourceName = "achievement_" + achievement.toString();
		icon.setImageResource(getResources().getIdentifier(iconResourceName, "drawable", AppInfo.packageName));
		icon.getLayoutParams().width = AndroidUtils.heightForUnit(10.37f);
		icon.getLayoutParams().height = AndroidUtils.heightForUnit(10.37f);

		TextView titleView = view.findViewById(R.id.text_title);
		String rewardsName = "achievement_" + achievement.getGroup();
		int id = getResources().getIdentifier(rewardsName, "array", AppInfo.packageName);
		// Without the text array there is nothing to show, so the banner closes instead.
		if (id == 0) {
			cancelDialog();
			return null;
		}
		String[] rewards = getResources().getStringArray(id);
		// Each array entry holds a title and a description separated by a colon. Entries are
		// indexed by level starting at 1, so level 1 reads entry 0.
		String[] rewardSplit = rewards[achievement.getLevel() - 1].split(":");
		String title = rewardSplit[0];
		int titleWidth = AndroidUtils.getTextWidth(title, titleView.getTextSize()) + AndroidUtils.widthForUnit(20f);
		titleView.getLayoutParams().width = titleWidth;
		titleView.setText(title);

		TextView descriptionTextView = view.findViewById(R.id.text_description);
		descriptionTextView.getLayoutParams().width = AndroidUtils.widthForUnit(1.44f);
		String description = rewardSplit[1];
		int descriptionWidth = AndroidUtils.getTextWidth(description, descriptionTextView.getTextSize());
		descriptionTextView.setText(description);
		// When the description is wider than its slot, the spacer and text weights shift space to
		// the description, and the text may wrap onto a second line.
		if (descriptionWidth > AndroidUtils.widthForUnit(1.44f)) {
			((LinearLayout.LayoutParams)((Space)view.findViewById(R.id.spacer)).getLayoutParams()).weight = .11f;
			((LinearLayout.LayoutParams)((Space)view.findViewById(R.id.spacer2)).getLayoutParams()).weight = .04f;
			((LinearLayout.LayoutParams)descriptionTextView.getLayoutParams()).weight = .45f;
			descriptionTextView.setMaxLines(2);
		}

		setCancelable(false);
		Window window = getDialog().getWindow();
		if (window != null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.getAttributes().gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setWindowAnimations(R.style.dialog_animation_slide_top);
			// Touches outside the banner go to the windows behind it, and the screen behind is not
			// dimmed.
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		getDialog().setOnKeyListener(keyListener);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		SoundManager.playSound(7);
		// The Handler binds to the calling thread's looper, and the delayed close runs there five
		// seconds after start.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cancelDialog();
			}
		}, 5000);
	}

}

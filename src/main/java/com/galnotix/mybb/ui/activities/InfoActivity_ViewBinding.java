/*
 * Fills InfoActivity's view fields during ButterKnife.bind and wires the support line's click to
 * supportMailClicked. Each lookup is required: a missing id or a view of the wrong type throws,
 * naming the field in the message. unbind reverses this, nulling every field on the activity and
 * removing the click listener. A second call throws because target is already null.
 */
package com.galnotix.mybb.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class InfoActivity_ViewBinding implements Unbinder {
	public InfoActivity target;

	public View supportMailView;

	@UiThread
	public InfoActivity_ViewBinding(final InfoActivity activity, View source) {
		this.target = activity;

		// findRequiredViewAsType looks up the id in source and casts the view to the given class
		// in one step.
		activity.headerImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'headerImage'", ImageView.class);
		activity.gameVersion = Utils.findRequiredViewAsType(source, R.id.game_version, "field 'gameVersion'", TextView.class);
		activity.staffBox = Utils.findRequiredViewAsType(source, R.id.staff_box, "field 'staffBox'", LinearLayout.class);
		activity.staffDeveloper = Utils.findRequiredViewAsType(source, R.id.staff_developer, "field 'staffDeveloper'", TextView.class);
		activity.staffProducer = Utils.findRequiredViewAsType(source, R.id.staff_producer, "field 'staffProducer'", TextView.class);
		activity.staffDesigner = Utils.findRequiredViewAsType(source, R.id.staff_designer, "field 'staffDesigner'", TextView.class);
		activity.staffSpanishTranslator = Utils.findRequiredViewAsType(source, R.id.staff_spanish_translator, "field 'staffSpanishTranslator'", TextView.class);
		activity.backgroundMusic1 = Utils.findRequiredViewAsType(source, R.id.background_music_1, "field 'backgroundMusic1'", TextView.class);
		activity.backgroundMusic2 = Utils.findRequiredViewAsType(source, R.id.background_music_2, "field 'backgroundMusic2'", TextView.class);
		activity.soundEffects = Utils.findRequiredViewAsType(source, R.id.sound_effects, "field 'soundEffects'", TextView.class);
		activity.supportHeader = Utils.findRequiredViewAsType(source, R.id.support_header, "field 'supportHeader'", TextView.class);
		View view;
		// support_mail is both a field and a click target, so it is looked up once as a plain
		// View, then cast for the field and kept in supportMailView for unbind.
		view = Utils.findRequiredView(source, R.id.support_mail, "field 'supportMail' and method 'supportMailClicked'");
		activity.supportMail = Utils.castView(view, R.id.support_mail, "field 'supportMail'", TextView.class);
		supportMailView = view;
		// The debounced click calls supportMailClicked without passing the view, matching its
		// no-argument signature.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				activity.supportMailClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		InfoActivity bindTarget = target;
		// target doubles as the bound flag: it is cleared right below, so a repeated unbind fails
		// here instead of touching nulled fields.
		if (bindTarget == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;

		bindTarget.headerImage = null;
		bindTarget.gameVersion = null;
		bindTarget.staffBox = null;
		bindTarget.staffDeveloper = null;
		bindTarget.staffProducer = null;
		bindTarget.staffDesigner = null;
		bindTarget.staffSpanishTranslator = null;
		bindTarget.backgroundMusic1 = null;
		bindTarget.backgroundMusic2 = null;
		bindTarget.soundEffects = null;
		bindTarget.supportHeader = null;
		bindTarget.supportMail = null;

		// Only the click target needs its listener removed; no listeners were attached to the
		// other views.
		supportMailView.setOnClickListener(null);
		supportMailView = null;
	}
}

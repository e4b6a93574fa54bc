/*
 * Shows a dialog with Allow and Decline buttons and hands the choice to listener as a single
 * Boolean. onCreateView inflates the layout, sizes its container from a scaled 800 by 500, styles
 * the window and wires both buttons to animateDismiss, and onViewCreated turns off framework
 * cancelling. Every exit path, button or Back, calls onConsentResult before cancelDialog.
 */
package com.galnotix.mybb.ui.activities.splash

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.galnotix.mybb.R
import com.galnotix.mybb.listeners.TouchResetListener
import com.galnotix.mybb.utils.AndroidUtils
import com.galnotix.mybb.utils.ScaleDownAnimation
import com.galnotix.mybb.views.CancelableDialog
import com.galnotix.mybb.views.FontTextView

class ConsentDialogFragment : CancelableDialog() {

    interface ConsentListener {
        fun onConsentResult(accepted: Boolean)
    }

    /**
     * Assign this before the dialog can be answered; while it is null, every result is dropped
     * because each call goes through the safe-call operator.
     */
    var listener: ConsentListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ad_consent, container, false)
        view.setOnTouchListener(TouchResetListener())

        val scaled = AndroidUtils.ScaledSize(800, 500)
        (view.findViewById(R.id.consent_container) as LinearLayout).getLayoutParams().width = scaled.scaledWidth
        (view.findViewById(R.id.consent_container) as LinearLayout).getLayoutParams().height = scaled.scaledHeight

        // requestFeature has to run before the window gets its content, which is why the window is
        // set up here in onCreateView.
        dialog?.window?.let { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            // The background is transparent so that only the inflated layout is drawn, not the
            // default dialog background.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.DimmedDialogAnimation)
        }

        view.findViewById<FontTextView>(R.id.button_allow).setOnClickListener { v -> animateDismiss(v, true) }
        view.findViewById<FontTextView>(R.id.button_decline).setOnClickListener { v -> animateDismiss(v, false) }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        // Every key event is consumed because the lambda always returns true. Back counts as
        // Decline and goes through cancelDialog instead of the framework's cancel, which
        // isCancelable = false turns off; without an answer the splash would wait forever.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                listener?.onConsentResult(false)
                cancelDialog()
            }
            true
        }
    }

    // Plays a short press animation on the button, then reports the choice and closes the dialog
    fun animateDismiss(view: View, accepted: Boolean) {
        val composer = com.daimajia.androidanimations.library.YoYo.with(ScaleDownAnimation())
        composer.interpolate(AccelerateDecelerateInterpolator())
        // The duration is 60 ms, and the onEnd callback below carries the result, so the dialog
        // stays open until the animation finishes.
        composer.duration(60L)
        composer.onEnd(object : com.daimajia.androidanimations.library.YoYo.AnimatorCallback {
            override fun call(animator: android.animation.Animator?) {
                // accepted is captured from the button's click lambda: true for Allow, false for
                // Decline.
                listener?.onConsentResult(accepted)
                cancelDialog()
            }
        })
        composer.playOn(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * A DialogFragment base whose dialogs get a locale-wrapped context on attach, reset the shared
 * idle timer whenever cancelled, stretch to full width on resume from API 24 up, and unbind a
 * ButterKnife unbinder, if one was set, when the view is destroyed. keyListener, once set on a
 * dialog, cancels it on the back key.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import butterknife.Unbinder;

import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.utils.LocaleManager;

public class CancelableDialog extends DialogFragment
{
	public Unbinder unbinder;

	public void cancelDialog()
	{
		if (getDialog() != null)
		{
			getDialog().cancel();
		}
	}

	@Override
	public void onAttach(Context context)
	{
		context = LocaleManager.getInstance().wrapContext(context);
		super.onAttach(context);
	}

	public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener()
	{
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				cancelDialog();
			}

			// Returning true consumes every key, not only back, so the dialog does nothing else
			// with key presses while this listener is set.
			return true;
		}
	};

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		IdleTimer.getInstance().resetIdleCount();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (unbinder != null)
		{
			unbinder.unbind();
		}
	}

	@Override
	public void onResume()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			Window window = getDialog().getWindow();
			if (window != null)
			{
				WindowManager.LayoutParams params = window.getAttributes();
				params.width = WindowManager.LayoutParams.MATCH_PARENT;

				window.setAttributes(params);
			}
		}
		super.onResume();
	}
}

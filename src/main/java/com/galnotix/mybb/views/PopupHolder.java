/*
 * Wraps a PopupWindow tied to an anchor view. The constructor builds the window, installs a touch
 * interceptor that dismisses it on touches outside it, and calls the onInit hook. Content comes
 * from a view or an inflated layout. show runs configure, which needs content, calls the onPreShow
 * hook, sets the background and size, and then shows the popup at absolute coordinates in the
 * parent.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnotix.mybb.R;

public class PopupHolder
{
	public final View anchor;
	public final PopupWindow popupWindow;
	public View contentView;
	public Drawable background = null;

	public PopupHolder(View anchor)
	{
		this.anchor = anchor;
		this.popupWindow = new PopupWindow(anchor.getContext());

		popupWindow.setTouchInterceptor(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					PopupHolder.this.dismiss();
					return true;
				}
				return false;
			}
		});

		// onInit runs inside the constructor, before a subclass's field initializers, so an
		// override must not rely on that subclass's own fields.
		onInit();
	}

	public void setContentView(View contentView)
	{
		this.contentView = contentView;
		popupWindow.setContentView(contentView);
	}

	public View getContentView()
	{
		return popupWindow.getContentView();
	}

	public void setContentView(int layoutResID)
	{
		LayoutInflater inflater = (LayoutInflater)anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(layoutResID, null));
	}

	public void configure(int width, int height)
	{
		if (contentView == null)
		{
			throw new IllegalStateException("setContentView called with a view to display");
		}

		onPreShow();

		if (background == null)
		{
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else
		{
			popupWindow.setBackgroundDrawable(background);
		}

		// Zero means fill the parent: configure(0, 300) gives full width and a height of 300 px.
		popupWindow.setWidth(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width);
		popupWindow.setHeight(height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
		popupWindow.setTouchable(false);
		popupWindow.setFocusable(false);
		// Outside touches reach the interceptor, which dismisses the popup.
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);
	}

	public void show(View parent, int x, int y, int width, int height)
	{
		configure(width, height);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		// With a null parent the popup is configured but not shown.
		if (parent != null)
		{
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		}
	}

	public void dismiss()
	{
		popupWindow.dismiss();
	}

	public void onInit()
	{

	}

	public void onPreShow()
	{
	}
}

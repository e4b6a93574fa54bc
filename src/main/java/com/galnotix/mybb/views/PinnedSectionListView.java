/*
 * After every draw pass, updatePinnedView finds the nearest section row at or above the first
 * visible row, builds and lays out a separate copy of it, and works out how far the next section
 * row pushes it up. dispatchDraw then paints that copy over the list, with an optional shadow. The
 * copy is not a list child, so it is only drawn and gets no touches.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows (the view types the adapter reports as pinned) stay drawn at the
 * top while the section's rows scroll under them; the next section row pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView
{
	public interface PinnedViewTypeChecker
	{
		boolean isItemViewTypePinned(int viewType);
	}

	public boolean shadowVisible = true;
	public GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x66000000, 0x00000000});
	public View pinnedView;
	/**
	 * -1 means nothing is pinned.
	 */
	public int pinnedPosition = -1;
	/**
	 * Zero or negative: how many pixels the next section row pushes the pinned copy up.
	 */
	public int pinnedOffset;

	public PinnedSectionListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setShadowVisible(boolean visible)
	{
		shadowVisible = visible;
		invalidate();
	}

	public final boolean isPinned(ListAdapter adapter, int position)
	{
		// ListView wraps its adapter in HeaderViewListAdapter when headers or footers exist; the
		// checker is looked for inside, while the view type is asked of the outer adapter so list
		// headers count in positions.
		ListAdapter inner = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		return inner instanceof PinnedViewTypeChecker && ((PinnedViewTypeChecker) inner).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	public final void updatePinnedView()
	{
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		if (adapter == null || getChildCount() == 0 || first >= adapter.getCount())
		{
			pinnedView = null;
			return;
		}
		int section = -1;
		for (int i = first; i >= 0; i--)
		{
			if (isPinned(adapter, i))
			{
				section = i;
				break;
			}
		}
		// Nothing to pin above the first row, or the section row itself is still fully in view.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop()))
		{
			pinnedView = null;
			pinnedPosition = -1;
			return;
		}
		// The copy is rebuilt only when the section changes, from a fresh getView with no
		// convertView, so it never shares a list child.
		if (section != pinnedPosition || pinnedView == null)
		{
			View view = adapter.getView(section, null, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			ViewGroup.LayoutParams params = view.getLayoutParams();
			int heightSpec = params != null && params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			pinnedView = view;
			pinnedPosition = section;
		}
		pinnedOffset = 0;
		int last = getLastVisiblePosition();
		for (int i = section + 1; i <= last && i < adapter.getCount(); i++)
		{
			if (isPinned(adapter, i))
			{
				View next = getChildAt(i - first);
				if (next != null && next.getTop() - getPaddingTop() < pinnedView.getHeight())
				{
					// Example: the next section row 30 px below the padding and a pinned copy 50
					// px high give an offset of -20.
					pinnedOffset = next.getTop() - getPaddingTop() - pinnedView.getHeight();
				}
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		updatePinnedView();
		if (pinnedView == null)
		{
			return;
		}
		int top = getPaddingTop() + pinnedOffset;
		canvas.save();
		// The clip keeps the part pushed above the top padding hidden.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
		canvas.translate(getPaddingLeft(), top);
		pinnedView.draw(canvas);
		if (shadowVisible)
		{
			// The shadow runs under the copy for one eighth of its height: an 80 px copy gets a 10
			// px shadow.
			shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + pinnedView.getHeight() / 8);
			shadow.draw(canvas);
		}
		canvas.restore();
	}
}

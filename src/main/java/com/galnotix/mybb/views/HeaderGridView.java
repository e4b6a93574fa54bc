/*
 * Wraps the given adapter so that each header fills one full grid row ahead of the items.
 * HeaderAdapter shifts every position by the number of header cells, answers header cells itself,
 * passes the rest, shifted back, to the wrapped adapter, and forwards that adapter's change
 * notices.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header rows above the items. Each header takes a whole row: its view sits in the
 * first cell, stretched to the grid's width, and the other cells of the row stay empty. Positions
 * count the header cells, so getItemAtPosition gives null for them.
 */
public class HeaderGridView extends GridView
{
	/**
	 * One container per header, in the order added; header row i is headers.get(i).
	 */
	public final ArrayList<FrameLayout> headers = new ArrayList<>();

	public HeaderGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Must be called before setAdapter.
	 */
	public void addHeaderView(View view)
	{
		FrameLayout container = new FrameLayout(getContext())
		{
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
			{
				// Example: a grid measured 1080 px wide with 24 px padding on each side gives
				// headers exactly 1032 px.
				int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		container.addView(view);
		headers.add(container);
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
	}

	public class HeaderAdapter extends BaseAdapter
	{
		public final ListAdapter wrapped;

		public HeaderAdapter(ListAdapter wrapped)
		{
			this.wrapped = wrapped;
			// The grid observes only the wrapper, so these forwards are what make it refresh when
			// the wrapped data changes.
			wrapped.registerDataSetObserver(new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated()
				{
					notifyDataSetInvalidated();
				}
			});
		}

		public int headerCells()
		{
			// Example: 2 headers in 3 columns take 6 cells; a column count below 1 is treated as
			// one column.
			return headers.size() * Math.max(1, getNumColumns());
		}

		@Override
		public int getCount()
		{
			return headerCells() + wrapped.getCount();
		}

		@Override
		public Object getItem(int position)
		{
			// With 6 header cells, position 7 maps to wrapped item 1.
			return position < headerCells() ? null : wrapped.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position)
		{
			return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
		}

		@Override
		public boolean isEnabled(int position)
		{
			return position >= headerCells() && wrapped.isEnabled(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		@Override
		public int getItemViewType(int position)
		{
			// The header-or-footer type is negative, and AbsListView recycles only non-negative
			// types, so header cells never come back as convertView and need no slot in
			// getViewTypeCount.
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : wrapped.getItemViewType(position - headerCells());
		}

		@Override
		public int getViewTypeCount()
		{
			return wrapped.getViewTypeCount();
		}

		@Override
		public boolean hasStableIds()
		{
			return wrapped.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (position >= headerCells())
			{
				return wrapped.getView(position - headerCells(), convertView, parent);
			}
			// Example with 3 columns: position 4 is in header row 1 at cell 1, so it gets an empty
			// cell.
			final FrameLayout header = headers.get(position / Math.max(1, getNumColumns()));
			if (position % Math.max(1, getNumColumns()) == 0)
			{
				return header;
			}
			// An empty cell as high as its row's header.
			View empty = new View(parent.getContext())
			{
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
				{
					// Uses the header's last measured height, so the empty cells match the header
					// in their row.
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
				}
			};
			empty.setVisibility(View.INVISIBLE);
			return empty;
		}
	}
}

/*
 * GridView that builds a header row by wrapping whatever adapter it is given. When a header view
 * is set, the first getNumColumns positions belong to the header: position 0 shows the header view
 * and the rest are blank cells of its height. Every later position maps to the wrapped adapter,
 * shifted back by that count. A down touch and an up or cancel touch become callbacks, and the
 * direction comes from the vertical distance between the two.
 */
package com.appyet.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.appyet.view.observablescrollview.ObservableScrollViewCallbacks;
import com.appyet.view.observablescrollview.ScrollState;
import com.appyet.view.observablescrollview.Scrollable;

/**
 * A GridView with a header row above its items that reports touches to its callbacks.
 */
public class ObservableHeaderGridView extends GridView implements Scrollable {
	/**
	 * Null means no header row and no position offset.
	 */
	private View headerView;
	private ObservableScrollViewCallbacks callbacks;
	/**
	 * Y of the last ACTION_DOWN, compared with the y of the up or cancel event.
	 */
	private float downY;

	public ObservableHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The view takes the first cell of a row of its own; the other cells of that row stay blank.
	 */
	public void addHeaderView(View view) {
		headerView = view;
	}

	@Override
	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed through unwrapped, because HeaderAdapter would fail on a null
		// adapter.
		super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without callbacks, touches go straight to GridView.
		if (callbacks != null) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downY = ev.getY();
					callbacks.onDownMotionEvent();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Example: down at y 300 and up at 100 gives -200, so UP; equal ys give STOP.
					float moved = ev.getY() - downY;
					callbacks.onUpOrCancelMotionEvent(moved < 0 ? ScrollState.UP : moved > 0 ? ScrollState.DOWN : ScrollState.STOP);
					break;
			}
		}
		// The event always reaches GridView so that scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		private int headerCells() {
			// A whole row is reserved: with 3 columns, positions 0 to 2 are header cells and
			// wrapped item 0 is at position 3.
			return headerView == null ? 0 : getNumColumns();
		}

		@Override
		public int getCount() {
			// Example: 3 header cells plus 4 items gives 7.
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Header positions have no item; the others shift back by the header count.
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			// Header positions report id -1.
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because the header cells are disabled, so the grid must ask isEnabled for each
			// position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header cells cannot be clicked or selected; other positions ask the wrapped adapter
			// with the shifted index.
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE_ITEM_VIEW_TYPE keeps header cells out of view recycling, so the wrapped
			// adapter never gets one as convertView and no extra type is needed.
			return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Position 0 returns the same header view instance each time.
			if (position == 0 && headerView != null) {
				return headerView;
			}
			if (position < headerCells()) {
				View blank = new View(getContext());
				// The blank cells copy the header height so the row lines up; the header view must
				// already have layout params here.
				blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerView.getLayoutParams().height));
				return blank;
			}
			return adapter.getView(position - headerCells(), convertView, parent);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter, so its data changes refresh the grid; changing
			// the header alone sends no notice.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}

/*
 * Lets a row's front view be dragged left over its back view. The row under the finger is resolved
 * at ACTION_DOWN. A move longer than the slop and more horizontal than vertical sets swiping: in
 * onInterceptTouchEvent when a child holds the touch, or in onTouchEvent when the list itself
 * does. While swiping, onTouchEvent moves the front and on release snaps it open or shut, keeping
 * at most one openedRow, which performItemClick checks.
 */
package com.torvenia.control.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show what lies behind them (a delete button). A row is a
 * ViewGroup with the back view as its first child and the sliding front as its last; the front
 * opens by the back view's width. Taps go to the SwipeItemCallback.
 */
public class SwipeListView extends ListView {

	private SwipeItemCallback callback;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean swiping = false;
	/** The row under the finger, and the one standing open. */
	private View touchedRow;
	private View openedRow;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setSwipeItemCallback(SwipeItemCallback callback) {
		this.callback = callback;
	}

	/** Slides every open row back. */
	public final void closeAllOpenedItems() {
		for (int i = 0; i < getChildCount(); i++) {
			View front = frontOf(getChildAt(i));
			if (front != null) {
				front.setTranslationX(0);
			}
		}
		openedRow = null;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (callback != null) {
			// A tap on any row while one stands open only closes it; returning before super means
			// no OnItemClickListener fires.
			if (openedRow != null) {
				callback.closeOpenedItems();
				return true;
			}
			// Header views shift positions: with one header, list position 3 reaches the callback
			// as 2.
			callback.onItemClick(view, position - getHeaderViewsCount());
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			touchedRow = position == INVALID_POSITION ? null
					: getChildAt(position - getFirstVisiblePosition());
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (frontOf(touchedRow) != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(event.getY() - downY)) {
				swiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!swiping && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - downX;
			if (frontOf(touchedRow) != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(event.getY() - downY)) {
				swiping = true;
				// The ListView has already begun tracking this gesture as a press or scroll; a
				// CANCEL copy makes it drop that before the row takes over.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (!swiping) {
			return super.onTouchEvent(event);
		}
		View front = frontOf(touchedRow);
		int width = backWidth(touchedRow);
		// An open row's drag starts from -width, so with width 200 and the finger 50 px to the
		// right the offset is -150, always clamped between -width and 0.
		float start = touchedRow == openedRow ? -width : 0;
		float offset = Math.max(-width, Math.min(0, start + event.getX() - downX));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			front.setTranslationX(offset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// Snaps open past half the width: -150 is below -100 and stays open, while -80 would
			// close.
			if (offset < -width / 2f) {
				if (openedRow != null && openedRow != touchedRow) {
					closeAllOpenedItems();
				}
				front.setTranslationX(-width);
				openedRow = touchedRow;
			} else {
				front.setTranslationX(0);
				if (openedRow == touchedRow) {
					openedRow = null;
				}
			}
			break;
		}
		return true;
	}

	private static View frontOf(View row) {
		// Rows that are not ViewGroups or have fewer than two children get null and never swipe,
		// so backWidth's cast only runs on rows that passed this check.
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1);
		}
		return null;
	}

	private static int backWidth(View row) {
		return ((ViewGroup) row).getChildAt(0).getWidth();
	}
}

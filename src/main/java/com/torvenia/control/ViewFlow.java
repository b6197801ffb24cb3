/*
 * Keeps at most three children side by side, each one view wide: the item at currentPosition and
 * the adapter items on either side of it, with currentIndex giving its place among the children. A
 * drag or fling scrolls across these children. When the Scroller settles, computeScroll shifts
 * currentPosition by the number of children moved and reloads the window around it, reusing the
 * old views. The auto-flow handler reposts itself every FLOW_INTERVAL ms and advances one item
 * when no drag or scroll is running. Data changes and setSelection rebuild the window through
 * resetFlow, and onScrollChanged reports the offset to the indicator.
 */
package com.torvenia.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal carousel: shows one adapter item at a time, full width, and moves to the next or the
 * previous item on a swipe or, once startAutoFlow has run, every few seconds. It holds the views of
 * the item shown and its two neighbours. itemCount is the number of distinct items (the adapter may
 * report more and wrap them); the indicator draws one mark per distinct item.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * In pixels per second. A release faster than this moves one item whatever the distance
	 * dragged.
	 */
	private static final int SNAP_VELOCITY = 1000;
	/**
	 * Milliseconds between automatic steps.
	 */
	private static final int FLOW_INTERVAL = 4000;
	private static final int MSG_FLOW = 1;

	private Adapter adapter;
	/**
	 * Only reported through getViewsCount; positions here are bounded by the adapter's count
	 * instead.
	 */
	private int itemCount;
	private int currentPosition;
	/**
	 * The child showing currentPosition. With 5 items, position 0 loads children for 0 and 1 with
	 * index 0, and position 3 loads children for 2 to 4 with index 1.
	 */
	private int currentIndex;
	private final List<View> loadedViews = new ArrayList<View>();
	private FlowIndicator indicator;
	private boolean autoFlow;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int maximumVelocity;
	private float lastMotionX;
	private boolean dragging;
	/**
	 * -1 means no snap is pending.
	 */
	private int nextIndex = -1;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetFlow();
		}

		@Override
		public void onInvalidated() {
			resetFlow();
		}
	};

	/**
	 * Posted so the children are rebuilt outside the drawing pass that calls computeScroll.
	 */
	private final Runnable reload = new Runnable() {
		@Override
		public void run() {
			loadViews();
		}
	};

	private final Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_FLOW && autoFlow) {
				// A busy tick is skipped but the next one is still scheduled. At the last adapter
				// item, snapToIndex clamps, so the flow stays there unless the adapter wraps.
				if (!dragging && scroller.isFinished()) {
					snapToIndex(currentIndex + 1);
				}
				sendEmptyMessageDelayed(MSG_FLOW, FLOW_INTERVAL);
			}
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The old adapter's observer is removed so its changes no longer reset this view. Setting
		// an adapter loads no views; initFlow or a data change does that.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
	}

	/** Number of distinct items, one indicator mark each. */
	public void setItemCount(int count) {
		itemCount = count;
	}

	public int getViewsCount() {
		return itemCount;
	}

	public void setIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// flowIndicator must not be null.
		indicator.setViewFlow(this);
	}

	/** Builds the views around the current position. */
	public void initFlow() {
		loadViews();
	}

	/** Drops the views and builds them again from the adapter. */
	public void resetFlow() {
		// Clearing before loadViews leaves it nothing to reuse, so the adapter gets a null
		// convertView for every child.
		removeAllViewsInLayout();
		loadedViews.clear();
		loadViews();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Null until views are loaded.
		return currentIndex < loadedViews.size() ? loadedViews.get(currentIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentPosition;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// With 4 items, setSelection(9) gives 3 and a negative position gives 0. Any running
		// scroll is stopped before the window is rebuilt.
		currentPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
		scroller.forceFinished(true);
		resetFlow();
	}

	public void startAutoFlow() {
		autoFlow = true;
		// Pending steps are removed first, so repeated calls never run two chains.
		flowHandler.removeMessages(MSG_FLOW);
		flowHandler.sendEmptyMessageDelayed(MSG_FLOW, FLOW_INTERVAL);
	}

	public void stopAutoFlow() {
		autoFlow = false;
		flowHandler.removeMessages(MSG_FLOW);
	}

	private void loadViews() {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// The old views are kept so they can be handed back to the adapter as convert views.
		List<View> old = new ArrayList<View>(loadedViews);
		removeAllViewsInLayout();
		loadedViews.clear();
		int first = Math.max(0, currentPosition - 1);
		int last = Math.min(adapter.getCount() - 1, currentPosition + 1);
		for (int position = first; position <= last; position++) {
			// Old views are handed out in order, so a convert view may have shown any position and
			// the adapter must bind it fully.
			View convertView = old.isEmpty() ? null : old.remove(0);
			View child = adapter.getView(position, convertView, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout skips a layout request per child, and a single requestLayout follows
			// the loop.
			addViewInLayout(child, -1, params, true);
			loadedViews.add(child);
		}
		currentIndex = currentPosition - first;
		requestLayout();
		// getWidth is 0 before the first layout, so onLayout scrolls to the right place again.
		scrollTo(currentIndex * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every child is measured to exactly this view's size.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		if (scroller.isFinished()) {
			// r - l is this view's width. The scroll is set only when no scroll animation is
			// running, so an animation is not cut short.
			scrollTo(currentIndex * (r - l), 0);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			// The offset over all items: the current item's place plus the swipe under way.
			indicator.onScrolled(currentPosition * getWidth() + h - currentIndex * getWidth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastMotionX = ev.getX();
			// A touch during a running scroll is taken at once, so the finger catches the moving
			// flow.
			dragging = !scroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - lastMotionX) > touchSlop) {
			dragging = true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		// Returning true takes the gesture from the children once the move passes the touch slop.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive deltaX, which scrolls toward the next item.
			int deltaX = (int) (lastMotionX - x);
			if (!dragging && Math.abs(deltaX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				lastMotionX = x;
				// The drag stays within the loaded children; three children at width 100 allow 0
				// to 200.
				int maxScroll = (getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + deltaX)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
			int velocityX = (int) velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, so the flow goes to the previous
			// item.
			if (velocityX > SNAP_VELOCITY) {
				snapToIndex(currentIndex - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToIndex(currentIndex + 1);
			} else {
				int width = getWidth();
				// Snaps to the nearest child: scrollX 160 at width 100 gives (160 + 50) / 100 = 2.
				snapToIndex(width == 0 ? currentIndex : (getScrollX() + width / 2) / width);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToIndex(int index) {
		// Clamped to the loaded children, so one step never goes past them.
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		nextIndex = index;
		int dx = index * getWidth() - getScrollX();
		// The scroll takes 2 ms per pixel, so 100 px takes 200 ms. A zero distance still completes
		// and applies nextIndex.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (nextIndex != -1) {
			// The swipe has ended on nextIndex: that item becomes the current one and its
			// neighbours are loaded.
			currentPosition += nextIndex - currentIndex;
			currentIndex = nextIndex;
			nextIndex = -1;
			post(reload);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// autoFlow stays true, but no step is pending after this, so startAutoFlow must run again
		// once the view is reattached.
		flowHandler.removeMessages(MSG_FLOW);
	}
}

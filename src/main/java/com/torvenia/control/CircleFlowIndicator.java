/*
 * Draws a row of dot indicators for a ViewFlow: one inactive circle per view, or three before a
 * flow is attached, plus one slightly larger active circle. The active circle slides along the row
 * in proportion to the flow's horizontal scroll. The flow must be attached through setViewFlow
 * before it reports scroll positions to onScrolled, which records the offset and redraws. When
 * fadeDuration is positive, each of these calls starts or resets an IndicatorFadeTask, and the
 * view hides itself when a fade animation it listens to ends.
 */
package com.torvenia.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.sl.pocketbook.ResourceIds;

public class CircleFlowIndicator extends View implements Animation.AnimationListener, FlowIndicator {

	private void startFadeTask() {
		if (fadeDuration > 0) {
			// 计时任务仍在运行时只重置，否则启动新的任务
			if (fadeTask != null && fadeTask.running) {
				fadeTask.reset();
			} else {
				fadeTask = new IndicatorFadeTask(this);
				fadeTask.execute(new Void[0]);
			}
		}
	}

	/**
	 * Style code 0 is stroke and 1 is fill; any other code falls to the default, which is stroke
	 * for the inactive circle and fill for the active one.
	 */
	private void initPaints(int active, int inactive, int activeStyle, int inactiveStyle) {
		switch (inactiveStyle) {
		default:
		case 0:
			inactivePaint.setStyle(Paint.Style.STROKE);
			break;
		case 1:
			inactivePaint.setStyle(Paint.Style.FILL);
			break;
		}
		inactivePaint.setColor(inactive);
		switch (activeStyle) {
		default:
		case 1:
			activePaint.setStyle(Paint.Style.FILL);
			break;
		case 0:
			activePaint.setStyle(Paint.Style.STROKE);
			break;
		}
		activePaint.setColor(active);
	}

	private ViewFlow flow;
	private float radius = 4;
	private float spacing;
	private float highlightExtra;
	int fadeDuration;
	private final Paint inactivePaint;
	private final Paint activePaint;
	private int activeOffset;
	private int flowWidth;
	Animation fadeAnimation;
	private IndicatorFadeTask fadeTask;
	public Animation.AnimationListener animationListener;

	public CircleFlowIndicator(Context context) {
		super(context);
		spacing = radius * 3;
		highlightExtra = 0.5f;
		fadeDuration = 0;
		// Flag 1 is Paint.ANTI_ALIAS_FLAG.
		inactivePaint = new Paint(1);
		activePaint = new Paint(1);
		activeOffset = 0;
		flowWidth = 0;
		animationListener = this;
		fadeEnabled = false;
		initPaints(0xffffffff, 0xffffffff, 1, 0);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = radius * 3;
		highlightExtra = 0.5f;
		fadeDuration = 0;
		inactivePaint = new Paint(1);
		activePaint = new Paint(1);
		activeOffset = 0;
		flowWidth = 0;
		animationListener = this;
		fadeEnabled = false;
		TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.tabIds);
		// Indexes are positions in ResourceIds.tabIds and must match that array's
		// order. The defaults are a white filled active circle, a translucent stroked inactive
		// circle, radius 4 and spacing of three radii.
		int activeStyle = attributes.getInt(6, 1);
		int activeColor = attributes.getColor(0, 0xffffffff);
		int inactiveStyle = attributes.getInt(5, 0);
		int inactiveColor = attributes.getColor(1, 0x44ffffff);
		radius = attributes.getDimension(2, 4.0f);
		spacing = attributes.getDimension(7, radius * 3);
		highlightExtra = attributes.getDimension(8, 0.5f);
		fadeDuration = attributes.getInt(4, 0);
		fadeEnabled = attributes.getBoolean(3, false);
		initPaints(activeColor, inactiveColor, activeStyle, inactiveStyle);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The indicator hides once the fade animation ends.
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = 3;
		if (flow != null) {
			count = flow.getViewsCount();
		}
		int paddingLeft = getPaddingLeft();
		for (int iLoop = 0; iLoop < count; iLoop++) {
			// Circle i is centred at paddingLeft + radius + i*spacing, so with radius 4, spacing
			// 12 and no padding the centres are at 4, 16 and 28.
			float dX = paddingLeft + radius + 0 + iLoop * spacing;
			float dY = getPaddingTop() + radius;
			canvas.drawCircle(dX, dY, radius, inactivePaint);
		}

		// Maps the scroll offset onto the dot row so that each full flow width moves one spacing;
		// e.g. offset 720 with width 480 and spacing 12 gives 18, which puts the active dot at 22,
		// halfway between the second and third dots.
		float cx = flowWidth != 0 ? (activeOffset * spacing) / flowWidth : 0;
		canvas.drawCircle(paddingLeft + radius + 0 + cx, getPaddingTop() + radius, radius
				+ highlightExtra, activePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int desiredWidth;
		int desiredHeight;
		if (widthMode == MeasureSpec.EXACTLY) {
			desiredWidth = widthSize;
		} else {
			int count = 3;
			if (flow != null) {
				count = flow.getViewsCount();
			}
			// Width covers count diameters plus count-1 gaps of (spacing minus one diameter), plus
			// padding and 1 before truncating to int; 3 dots of radius 4 at spacing 12 give 1 + 24
			// + 8 = 33.
			float extra = spacing - (radius * 2);
			desiredWidth = (int) (1.0F + (0 + getPaddingLeft() + getPaddingRight()
					+ (count * 2) * radius + (count - 1) * extra));
			if (widthMode == MeasureSpec.AT_MOST) {
				desiredWidth = Math.min(desiredWidth, widthSize);
			}
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			desiredHeight = heightSize;
		} else {
			// Height is one diameter plus vertical padding and 1, e.g. 9 for radius 4 with no
			// padding.
			desiredHeight = (int) (1.0F + (radius * 2 + getPaddingTop() + getPaddingBottom()));
			if (heightMode == MeasureSpec.AT_MOST) {
				desiredHeight = Math.min(desiredHeight, heightSize);
			}
		}
		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	public final void onScrolled(int h) {
		setVisibility(View.VISIBLE);
		startFadeTask();
		flowWidth = flow.getWidth();
		if (flow.getViewsCount() * flowWidth != 0) {
			// Wraps the offset into one pass over all views: 3 views of width 480 and h = 1500
			// give 1500 mod 1440 = 60. A zero width or count keeps h as it is.
			activeOffset = h % (flow.getViewsCount() * flowWidth);
		} else {
			activeOffset = h;
		}
		invalidate();
	}

	@Override
	public final void setViewFlow(ViewFlow view) {
		startFadeTask();
		flow = view;
		flowWidth = flow.getWidth();
		invalidate();
	}

	private boolean fadeEnabled;

}

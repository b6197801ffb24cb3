/*
 * ViewPager whose touch handlers catch any exception thrown by the base class and return false
 * instead. onInterceptTouchEvent prints the stack trace, while onTouchEvent discards the exception
 * silently.
 */
package com.sl.pocketbook.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 忽略触摸事件处理中所抛异常的viewpager
 * 
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }
    
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The default false is returned when super throws, so the event is not intercepted.
		boolean result = false;
		
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (Exception x) {
			x.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
	
		try {
			result = super.onTouchEvent(ev);
		} catch (Exception x) {
			
		}
		return result;
	}
}

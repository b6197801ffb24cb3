/*
 * Shows page dots for a ViewPager in windows of three, rebuilding its child images on every
 * setCurrentPage. It draws dots for the window holding the current page, with the current one
 * focused, plus a left arrow when earlier windows exist and a right arrow when later ones do.
 * setViewPager stores the page count before the first draw and registers a PageControlListener on
 * the pager.
 */
package com.torvenia.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sl.pocketbook.R;

public class PageControlView extends LinearLayout {

	private Context context;

	private int pageCount;

	public PageControlView(Context context) {
		super(context);
		this.context = context;
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void setCurrentPage(int currentPage) {
		this.removeAllViews();
		// The pager index is zero-based; the window math below uses 1-based pages.
		currentPage += 1;
		if (pageCount > 1) {

			final int pageNumPerView = 3; // 每屏显示分页数;
			// Start of the current window: page 5 gives 3 (dots for pages 4 to 6), and page 3
			// gives 0 (pages 1 to 3).
			int fromPage = currentPage % pageNumPerView == 0 ? (currentPage
					/ pageNumPerView - 1)
					* pageNumPerView
					: (currentPage / pageNumPerView) * pageNumPerView;
			if (fromPage < 0) {
				fromPage = 0;
			}

			if (currentPage > pageNumPerView) {
				ImageView imgViewLeft = new ImageView(context);
				imgViewLeft.setImageResource(R.drawable.zuo);
				this.addView(imgViewLeft);
			}

			for (int i = 0; i < pageNumPerView; i++) {
				if ((fromPage + i + 1 > pageCount) || (pageCount < 2)) {
					break;
				}
				ImageView imageView = new ImageView(context);
				if (fromPage + i + 1 == currentPage) {
					imageView
							.setImageResource(R.drawable.page_indicator_focused);
				} else {
					imageView.setImageResource(R.drawable.page_indicator);
				}
				this.addView(imageView);
			}
			if (pageCount > fromPage + pageNumPerView) {
				ImageView imgViewRight = new ImageView(context);
				imgViewRight.setImageResource(R.drawable.you);
				this.addView(imgViewRight);
			}

		}
	}

	public final void setViewPager(ViewPager viewPager, int pageCount) {
		this.pageCount = pageCount;
		this.setCurrentPage(viewPager.getCurrentItem());
		viewPager.setOnPageChangeListener(new PageControlListener(this));
	}
}

package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;

/**
 * Handles the numeric keypad dialog: digits append to reportBuffer, delete drops its last
 * character, and OK writes it into footerLabel.
 */
final class StockReportKeypadListener implements View.OnClickListener {
    final IStockReportActivity activity;

    StockReportKeypadListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (view.getId() == ViewIds.KEY_0) {
            AppUtils.playClickAnimation(activity, activity.menuIcon0, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("0");
            // The title shows the trimmed buffer, while the buffer itself keeps every character.
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_1) {
            AppUtils.playClickAnimation(activity, activity.menuIcon1, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("1");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_2) {
            AppUtils.playClickAnimation(activity, activity.menuIcon2, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("2");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_3) {
            AppUtils.playClickAnimation(activity, activity.menuIcon3, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("3");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_4) {
            AppUtils.playClickAnimation(activity, activity.menuIcon4, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("4");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_5) {
            AppUtils.playClickAnimation(activity, activity.menuIcon5, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("5");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_6) {
            AppUtils.playClickAnimation(activity, activity.menuIcon6, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("6");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_7) {
            AppUtils.playClickAnimation(activity, activity.menuIcon7, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("7");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_8) {
            AppUtils.playClickAnimation(activity, activity.menuIcon8, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("8");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_9) {
            AppUtils.playClickAnimation(activity, activity.menuIcon9, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("9");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.KEY_DELETE) {
            AppUtils.playClickAnimation(activity, activity.menuIcon10, AnimIds.CLICK_ANIM);
            // The guard checks the trimmed title, not the buffer, so delete only runs while the
            // title shows text.
            if (activity.menuTitleView.getText().toString().trim().length() > 0) {
                String text = activity.reportBuffer.substring(0, activity.reportBuffer.toString().length() - 1);
                // A new buffer replaces the old one; other code that kept the old buffer no longer
                // sees edits.
                activity.reportBuffer = new StringBuffer(text);
                activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
            }
        } else if (view.getId() == ViewIds.KEY_OK) {
            AppUtils.playClickAnimation(activity, activity.menuIcon11, AnimIds.CLICK_ANIM);
            // footerLabel is the row text view picked in StockReportInputSelectListener; without
            // one the buffer is kept for the next entry.
            if (activity.footerLabel != null) {
                activity.footerLabel.setText(activity.reportBuffer.toString());
                activity.reportBuffer = new StringBuffer();
            }
            if (activity.menuDialog.isShowing()) {
                activity.menuDialog.dismiss();
            }
        }
    }
}

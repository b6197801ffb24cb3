/*
 * Each keypad button plays the shared click animation on its own menu icon, then edits
 * reportBuffer and copies it, trimmed, into menuTitleView. The row-selection listener fills the
 * buffer and sets footerLabel before the dialog is used. OK commits the buffer and then empties
 * it. The ten digit branches differ only in the icon they animate and the digit they append.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;

/**
 * Handles the numeric keypad dialog: digits append to reportBuffer, delete drops its last
 * character, and OK writes it into footerLabel and that row's entry in the adapter's values.
 */
final class StockReportKeypadListener implements View.OnClickListener {
    final IStockReportActivity activity;

    StockReportKeypadListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Digits are appended in press order: with "5" in the buffer, pressing 1 then 2 gives
        // "512".
        if (view.getId() == ViewIds.key_0) {
            AppUtils.playAnimation(activity, activity.menuIcon0, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("0");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_1) {
            AppUtils.playAnimation(activity, activity.menuIcon1, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("1");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_2) {
            AppUtils.playAnimation(activity, activity.menuIcon2, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("2");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_3) {
            AppUtils.playAnimation(activity, activity.menuIcon3, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("3");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_4) {
            AppUtils.playAnimation(activity, activity.menuIcon4, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("4");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_5) {
            AppUtils.playAnimation(activity, activity.menuIcon5, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("5");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_6) {
            AppUtils.playAnimation(activity, activity.menuIcon6, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("6");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_7) {
            AppUtils.playAnimation(activity, activity.menuIcon7, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("7");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_8) {
            AppUtils.playAnimation(activity, activity.menuIcon8, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("8");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_9) {
            AppUtils.playAnimation(activity, activity.menuIcon9, AnimIds.CLICK_ANIM);
            activity.reportBuffer.append("9");
            activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
        } else if (view.getId() == ViewIds.key_backspace) {
            AppUtils.playAnimation(activity, activity.menuIcon10, AnimIds.CLICK_ANIM);
            // The guard tests the shown text, not the buffer. When the text is non-empty, the
            // buffer's last character is removed, so "512" becomes "51".
            if (activity.menuTitleView.getText().toString().trim().length() > 0) {
                String text = activity.reportBuffer.substring(0, activity.reportBuffer.toString().length() - 1);
                // A new StringBuffer replaces the old one instead of the old one being shortened
                // in place.
                activity.reportBuffer = new StringBuffer(text);
                activity.menuTitleView.setText(activity.reportBuffer.toString().trim());
            }
        } else if (view.getId() == ViewIds.key_ok) {
            AppUtils.playAnimation(activity, activity.menuIcon11, AnimIds.CLICK_ANIM);
            // With no row being edited (footerLabel null), nothing is written and the buffer is
            // kept. The dialog below is still closed.
            if (activity.footerLabel != null) {
                activity.footerLabel.setText(activity.reportBuffer.toString());
                // footerLabel's position within inputList picks the slot in the adapter's values.
                // The typed text is therefore stored for that row as well as shown in its label.
                activity.queryAdapter.values[activity.inputList.getPositionForView(activity.footerLabel)] = activity.reportBuffer.toString();
                // Emptying the buffer after the commit means the next edit starts blank unless the
                // row listener fills it again.
                activity.reportBuffer = new StringBuffer();
            }
            // dismiss() is only called while the dialog is visible, so OK with a hidden dialog
            // does nothing further.
            if (activity.menuDialog.isShowing()) {
                activity.menuDialog.dismiss();
            }
        }
    }
}

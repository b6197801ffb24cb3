/*
 * Back button handler for LocationKnowActivity: it plays the click animation on the given back
 * icon, then finishes the activity.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.ImageView;

import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;

final class LocationKnowBackListener implements View.OnClickListener {
    final LocationKnowActivity activity;
    /**
     * The icon to animate is passed in separately from the clicked view.
     */
    private final ImageView backIcon;

    LocationKnowBackListener(LocationKnowActivity activity, ImageView backIcon) {
        this.activity = activity;
        this.backIcon = backIcon;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.playAnimation(
                activity,
                backIcon, AnimIds.clickEffect);

        // finish activity
        activity.finish();
    }
}

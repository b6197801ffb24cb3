/*
 * Opens PositionReportActivity from the main page only when needsReload is true; otherwise a long
 * toast tells the user that data is still loading.
 */
package com.torvenia.android.unicom.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;

final class PositionReportClickListener implements android.view.View.OnClickListener {
	PositionReportClickListener(MainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.needsReload) {
			// The animation plays on the activity's searchIcon, not on the clicked view v.
			AppUtils.playAnimation(activity, activity.searchIcon,
					AnimIds.iconClick);
			Intent intent = new Intent(activity, PositionReportActivity.class);
			activity.startActivity(intent);
		} else
			Toast.makeText(activity, "数据加载中,请稍等...", Toast.LENGTH_LONG).show();
	}

	final MainPageActivity activity;
}

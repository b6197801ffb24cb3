/*
 * Spinner listener that stores the label parallel to the selected sales spinner position as the
 * activity's salesName.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

final class TaskSelectListener implements
        AdapterView.OnItemSelectedListener {
    final TaskActivity activity;

    TaskSelectListener(TaskActivity taskactivity) {
        activity = taskactivity;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i,
            long l) {
        // The spinner is filled from siteIds, so position i maps to slot i of the parallel
        // siteLabels array, which must be at least that long.
        activity.salesName = activity.siteLabels[i];
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}

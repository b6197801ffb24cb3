/*
 * Holds a label and value pair for InfoReportActivity, both starting empty. Nothing in this class
 * reads or changes them.
 */
package com.torvenia.android.unicom.ui;

public final class InfoReportState {
    final InfoReportActivity activity;

    private String label;

    private String value;

    public InfoReportState(InfoReportActivity activity) {
        super();
        this.activity = activity;
        this.label = "";
        this.value = "";
    }
}

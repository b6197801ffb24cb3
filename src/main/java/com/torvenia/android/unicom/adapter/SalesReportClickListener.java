package com.torvenia.android.unicom.adapter;

import android.util.Log;
import android.view.View;

/**
 * Delete handler for a sales report row: removes the record by serial number, drops it from the
 * activity's temporary list and refreshes.
 */
final class SalesReportClickListener implements View.OnClickListener {

	final SalesReportAdapter adapter;

	private final int position;

	SalesReportClickListener(SalesReportAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(final View v) {
		Log.i("a", adapter.holder.numberView.getText().toString());
		// Reads the serial number from the adapter's shared holder, i.e. the row last bound in
		// getView, not necessarily the clicked row.
		adapter.salesStore.deleteBySerialNo(adapter.holder.numberView.getText().toString().trim());

		adapter.activity.removeTempRecord(position);
		adapter.notifyDataSetChanged();
	}

}

package com.torvenia.android.unicom.adapter;

import android.util.Log;
import android.view.View;
import com.torvenia.android.unicom.model.SalesItem;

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
		// Deletes the serial number of the clicked row (the shared holder is the row last bound).
		adapter.salesStore.deleteSaleBySerialNo(((SalesItem) adapter.items.get(position)).getSerialNo().trim());

		adapter.activity.removeTempRecord(position);
		adapter.notifyDataSetChanged();
	}

}

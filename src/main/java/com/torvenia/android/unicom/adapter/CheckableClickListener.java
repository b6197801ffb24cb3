/*
 * Deletes the sale shown in a checkable row when its delete image is tapped, then reloads the list
 * and redraws it.
 */
package com.torvenia.android.unicom.adapter;

import android.view.View;

final class CheckableClickListener implements View.OnClickListener {

    final CheckableSalesAdapter adapter;

    private final CheckableViewHolder holder;

    CheckableClickListener(CheckableSalesAdapter adapter,
                           CheckableViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onClick(final View v) {

        // The serial number is read from the row's text at click time, so a recycled row deletes
        // the serial it shows at that moment.
        adapter.salesStore.deleteSaleBySerialNo(holder.numberView.getText()
                .toString());

        adapter.items = adapter.salesStore.getSalesBySaveMode(adapter.type + "");
        adapter.activity.showSavedRecords(adapter.type, adapter.items);
        adapter.notifyDataSetChanged();
    }

}

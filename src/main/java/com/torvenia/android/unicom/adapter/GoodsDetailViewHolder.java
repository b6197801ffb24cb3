/*
 * Holds the nine text views of one goods detail row, kept in the row's tag by GoodsDetailAdapter.
 * Getters expose seven of them; distanceView and levelView are reached only through the
 * package-private fields.
 */
package com.torvenia.android.unicom.adapter;

import android.widget.TextView;

public final class GoodsDetailViewHolder {

    /**
     * Set once, tying the holder to the adapter that created it.
     */
    final GoodsDetailAdapter adapter;

    public GoodsDetailViewHolder(GoodsDetailAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameView, codeView, dateView, latitudeView, longitudeView,
            distanceView, levelView, reasonView, stateView;

    public final TextView getLatitudeView() {
        return latitudeView;
    }

    public final TextView getLongitudeView() {
        return longitudeView;
    }

    public final TextView getReasonView() {
        return reasonView;
    }

    public final TextView getStateView() {
        return stateView;
    }

    public final TextView getNameView() {
        return nameView;
    }

    public final TextView getCodeView() {
        return codeView;
    }

    public final TextView getDateView() {
        return dateView;
    }

}

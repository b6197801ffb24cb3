/*
 * Loads a tapped stored record back into the edit form. The StocksItem at the tapped position in
 * pageItems supplies its type, brand, model, shop and id, and its number fills quantityInput. The
 * toolbar is reduced to the save icon. The record's names are then matched against the name lists
 * to find spinner indexes, and the spinners are set to those indexes.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvenia.android.unicom.model.StocksItem;

final class StockReportRecordClickListener implements AdapterView.OnItemClickListener {
    final IStockReportActivity activity;

    StockReportRecordClickListener(IStockReportActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position must be a valid index into pageItems. Each field reads the item there as a
        // StocksItem, so any other element type throws ClassCastException.
        activity.typeText = ((StocksItem)activity.pageItems.get(position)).getType();
        activity.brandText = ((StocksItem)activity.pageItems.get(position)).getBrand();
        activity.modelText = ((StocksItem)activity.pageItems.get(position)).getModel();
        activity.productText = ((StocksItem)activity.pageItems.get(position)).getShop();
        activity.quantityValue = ((StocksItem)activity.pageItems.get(position)).getId();
        // panelHidden replaces panelInput, and save becomes the only visible toolbar action.
        activity.panelInput.setVisibility(View.GONE);
        activity.panelHidden.setVisibility(View.VISIBLE);
        activity.saveIcon.setVisibility(View.VISIBLE);
        activity.resetIcon.setVisibility(View.GONE);
        activity.queryIcon.setVisibility(View.GONE);
        activity.prevIcon.setVisibility(View.GONE);
        activity.nextIcon.setVisibility(View.GONE);
        activity.clearIcon.setVisibility(View.GONE);
        activity.submitIcon.setVisibility(View.GONE);
        activity.quantityInput.setText(new StringBuilder(String.valueOf(((StocksItem)activity.pageItems.get(position)).getNum())).toString());
        // Each loop stops at the first match; with no match the index keeps its earlier value.
        for (int i = 0; i < activity.typeNameList.length; i++) {
            if (activity.typeNameList[i].equals(activity.typeText)) {
                activity.typeIndex = i;
                break;
            }
        }
        // brandText is looked up in categoryNameList, and that index drives categoryFilter.
        // modelText is looked up in brandNameList, but the model spinner below is set from
        // selectedCodes instead of modelIndex.
        for (int i = 0; i < activity.categoryNameList.length; i++) {
            if (activity.categoryNameList[i].equals(activity.brandText)) {
                activity.brandIndex = i;
                break;
            }
        }
        for (int i = 0; i < activity.brandNameList.length; i++) {
            if (activity.brandNameList[i].equals(activity.modelText)) {
                activity.modelIndex = i;
                break;
            }
        }
        for (int i = 0; i < activity.productNameList.length; i++) {
            if (activity.productNameList[i].equals(activity.productText)) {
                activity.productIndex = i;
                break;
            }
        }
        // An index past a spinner's range throws IndexOutOfBoundsException, which is only printed,
        // leaving later spinners unset.
        try {
            activity.typeFilter.setSelection(activity.typeIndex, true);
            activity.categoryFilter.setSelection(activity.brandIndex, true);
            activity.productFilter.setSelection(activity.productIndex, true);
            // The model spinner gets a new adapter built from selectedCodes, whose first entry is
            // now the record's model. Selecting position 0 then shows that model.
            activity.selectedCodes[0] = activity.modelText;
            activity.brandFilter.setAdapter(activity.createAdapterFromNames(activity.selectedCodes));
            activity.brandFilter.setSelection(0, true);
        } catch (IndexOutOfBoundsException exc) {
            exc.printStackTrace();
        }
    }
}

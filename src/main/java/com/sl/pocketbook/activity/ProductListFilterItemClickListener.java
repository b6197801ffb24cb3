/*
 * Handles a pick in the product list's filter popup. It writes the chosen label into the filter's
 * TextView. Then, for each filter row that is showing (company, brand, network), it updates the
 * matching id on the activity. It sends a bundle of all four current filter values to that row's
 * fragment. Finally it tells the activity which position was picked and closes the popup. The
 * position indexes both items and the activity's bean lists, so they must line up.
 */
package com.sl.pocketbook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sl.pocketbook.bean.NetworkBean;
import com.sl.pocketbook.bean.ProductBrandBean;
import com.sl.pocketbook.bean.ProductType;

import java.util.List;

/**
 * Filter item的监听
 * 
 */
final class ProductListFilterItemClickListener implements OnItemClickListener {
	final ProductListActivity activity;
	/**
	 * Receives the text of the chosen item, so items must hold CharSequence values.
	 */
	private final TextView textView;
	/**
	 * Labels shown in the popup. A position taken from the list is used to index this list and the
	 * activity's bean lists alike.
	 */
	private final List items;
	/**
	 * Closed at the end of every click, after the fragments are refreshed.
	 */
	private final PopupWindow popupWindow;

	/**
	 * @param activity
	 *            the activity
	 * @param textView
	 *            the textView
	 * @param items
	 *            the items
	 * @param popupWindow
	 *            the popupWindow
	 */
	ProductListFilterItemClickListener(final ProductListActivity activity,
			TextView textView, List items, PopupWindow popupWindow) {
		this.activity = activity;
		this.textView = textView;
		this.items = items;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A non-CharSequence item throws ClassCastException before any filter state changes.
		this.textView.setText((CharSequence) this.items.get(position));
		// The three rows are checked separately. If more than one is shown, each one updates its
		// id and refreshes its own fragment.
		if (this.activity.customLine.isShown()) {
			// When listType is 1, the id comes from customListData. Otherwise it comes from
			// typeBeans, and only if customSelected is set. For example, with listType 3 and
			// customSelected false, companyId keeps its old value but the fragment is still
			// refreshed.
			if (this.activity.listType != 1) {
				if (this.activity.customSelected) {
					this.activity.companyId = ((ProductType) this.activity.typeBeans.get(position)).getId();
				}
			} else {
				if (this.activity.listType == 1) {
					this.activity.companyId = ((ProductType) this.activity.customListData.get(position)).getId();
				}
			}
			// Each refresh carries all four filters, so a change in one row keeps the other three
			// values.
			final Bundle bundle = new Bundle();
			bundle.putInt("comidl", this.activity.companyId);
			bundle.putInt("bandidl", this.activity.brandId);
			// screenSize is stored as a String. A value that is not an integer throws
			// NumberFormatException here, before refresh.
			bundle.putInt("screenSizeId", Integer.parseInt(this.activity.screenSize));
			bundle.putInt("networkId", this.activity.networkId);
			this.activity.customFragment.refresh(bundle);
		}
		// Same pattern as the company row, but listType 2 selects brandListData and brandSelected
		// gates brandBeans.
		if (this.activity.brandLine.isShown()) {
			if (this.activity.listType != 2) {
				if (this.activity.brandSelected) {
					this.activity.brandId = ((ProductBrandBean) this.activity.brandBeans.get(position)).getBrandId();
				}
			} else {
				if (this.activity.listType == 2) {
					this.activity.brandId = ((ProductBrandBean) this.activity.brandListData.get(position)).getBrandId();
				}
			}
			final Bundle bundle = new Bundle();
			bundle.putInt("comidl", this.activity.companyId);
			bundle.putInt("bandidl", this.activity.brandId);
			bundle.putInt("screenSizeId", Integer.parseInt(this.activity.screenSize));
			bundle.putInt("networkId", this.activity.networkId);
			this.activity.brandFragment.refresh(bundle);
		}
		// For the network row, listType 4 and networkSelected choose whether to update. Both
		// branches read networkBeans.
		if (this.activity.networkLine.isShown()) {
			if (this.activity.listType != 4) {
				if (this.activity.networkSelected) {
					// The network id is kept as a String in the bean and parsed, so a non-numeric
					// id throws NumberFormatException.
					this.activity.networkId =  Integer.parseInt(((NetworkBean) this.activity.networkBeans.get(position)).getId());
				}
			} else {
				if (this.activity.listType == 4) {
					this.activity.networkId = Integer.parseInt(((NetworkBean) this.activity.networkBeans.get(position)).getId());
				}
			}
			final Bundle bundle = new Bundle();
			bundle.putInt("comidl", this.activity.companyId);
			bundle.putInt("bandidl", this.activity.brandId);
			bundle.putInt("screenSizeId", Integer.parseInt(this.activity.screenSize));
			bundle.putInt("networkId", this.activity.networkId);
			this.activity.networkFragment.refresh(bundle);
		}
		// Called for every pick, whichever rows are shown.
		this.activity.onScreenSizeSelected(position);
		this.popupWindow.dismiss();
	}
}

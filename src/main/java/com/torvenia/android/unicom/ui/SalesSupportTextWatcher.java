/*
 * Text watcher that shows the edited text's current length against 128 in titleText on every
 * change.
 */
package com.torvenia.android.unicom.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SalesSupportTextWatcher implements TextWatcher {
	final SalesSupportActivity activity;

	SalesSupportTextWatcher(SalesSupportActivity salessupportactivity) {
		super();

		activity = salessupportactivity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// For example 12 characters show 12/128; the length is not capped here.
		activity.titleText.setText((new StringBuilder(String.valueOf(charsequence
				.length()))).append("/128").toString());
	}
}

/*
 * On every text change, statusText shows the text's current length against a fixed 128, so 37
 * characters show "37/128". The counter does not stop longer input.
 */
package com.torvenia.android.unicom.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class VocTextCounterWatcher implements TextWatcher {
    final VocActivity activity;

    VocTextCounterWatcher(VocActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.statusText.setText(new StringBuilder(String.valueOf(s.length())).append("/128").toString());
    }
}

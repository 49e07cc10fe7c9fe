/*
 * Keeps the popup's length counter in step with the text field as its content changes.
 */
package com.evmetix.shsports.util;

import android.text.Editable;
import android.text.TextWatcher;

class PopupTextWatcher implements TextWatcher {
    final InputPopupWindow owner;

    PopupTextWatcher(InputPopupWindow owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Reads the field rather than s. For example, 5 characters with maxLength 20 shows "5/20",
        // the same format init uses.
        owner.counter.setText(owner.input.getText().length() + "/" + owner.maxLength);
    }
}

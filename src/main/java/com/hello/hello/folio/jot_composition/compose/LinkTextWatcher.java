package com.hello.hello.folio.jot_composition.compose;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the fetch button of the owner only while the link field holds text.
 */
class LinkTextWatcher implements TextWatcher {
	final JotLinkFragment owner;

	LinkTextWatcher(JotLinkFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.fetchButton.setEnabled(s.toString().trim().length() > 0);
	}
}

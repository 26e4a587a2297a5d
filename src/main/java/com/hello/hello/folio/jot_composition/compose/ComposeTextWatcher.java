/*
 * Keeps the compose text field and jotData in step as the user types. It switches to the normal
 * hint once the first edit has begun, hides the cursor while the field is empty, and cuts the
 * input to owner.maxTextLength.
 */
package com.hello.hello.folio.jot_composition.compose;

import android.text.Editable;
import android.text.TextWatcher;

import com.hello.hello.R;

class ComposeTextWatcher implements TextWatcher {
	final JotComposeFragment owner;

	ComposeTextWatcher(JotComposeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!owner.firstHint) {
			owner.textView.setHint(R.string.create_jot_text_hint_new);
		}

		if (s.length() == 0) {
			owner.textView.setCursorVisible(false);
		} else {
			owner.textView.setCursorVisible(true);
		}

        String text = s.toString();

        // Example: with a limit of 100, a paste that makes 105 characters is cut to 100. setText
        // fires this watcher again with 100 characters, which passes, and the cursor is moved to
        // the end.
        if (text.length() > owner.maxTextLength) {
            text = text.substring(0, owner.maxTextLength);

            owner.textView.setText(text);
            owner.textView.setSelection(owner.maxTextLength);
        }

		owner.jotData.setText(text);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

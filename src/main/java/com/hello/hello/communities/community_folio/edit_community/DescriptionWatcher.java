/*
 * Checks the community description after each edit and updates four things: the characters-left
 * label, the field's error state, the pending description on fragment.builder, and the save
 * button.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.text.Editable;

import com.hello.hello.R;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class DescriptionWatcher extends SimpleTextWatcher {

    final EditCommunityFragment fragment;

    DescriptionWatcher(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);

        int maximumLength = InputValidation.COMMUNITY_DESCRIPTION.getMaximumRule().getLength();
        // The count uses the untrimmed length, so it goes negative past the limit. For example, a
        // maximum of 200 with 210 characters typed shows -10.
        int charsLeft = maximumLength - editable.length();

        fragment.charactersLeftText.setText(
                ResourceHelper.from(fragment.getActivity()).formatString(R.string.common_characters_left_formatted, charsLeft)
        );

        String description = editable.toString().trim();

        if (InputValidation.COMMUNITY_DESCRIPTION.isValid(description)) {
            fragment.descriptionEdit.setErrorFound(false);
            // The builder holds a description only when it is valid and differs from
            // fragment.description. Trimmed text equal to the original stores null, just as
            // invalid text does.
            fragment.builder.setDescription(description.equals(fragment.description) ? null : description);
        } else {
            fragment.descriptionEdit.setErrorFound(true);
            fragment.builder.setDescription(null);
        }
        // This runs on every edit, so the save button is updated after each change to the builder.
        fragment.updateSaveButton();
    }
}

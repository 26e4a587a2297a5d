/*
 * After each edit to the description, updates the owning details fragment. It shows how many
 * characters are left, copies the trimmed text into the activity's post builder, clears the
 * field's error flag and asks the fragment to re-check the create button.
 */
package com.hello.hello.communities.create_community;

import android.text.Editable;

import com.hello.hello.R;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class DescriptionLengthTextWatcher extends SimpleTextWatcher {
    final CreateCommunityDetailsFragment owner;

    DescriptionLengthTextWatcher(CreateCommunityDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        int maxLength = InputValidation.COMMUNITY_DESCRIPTION.getMaximumRule().getLength();
        int stringLength = s.length();
        // The untrimmed length is counted, so spaces use up characters; with a maximum of 200 and
        // 205 characters typed the label shows -5, since nothing clamps it.
        int charactersLeft = maxLength - stringLength;

        owner.charactersLeftText.setText(ResourceHelper.from(owner.getActivity()).formatString(R.string.common_characters_left_formatted, charactersLeft));

        owner.activity.getPostBuilder().setDescription(owner.descriptionEdit.getTextTrimmed());
        owner.descriptionEdit.setErrorFound(false);

        owner.updateCreateButton();
    }
}

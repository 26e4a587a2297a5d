/*
 * Saves FEMALE as the user's gender through UserSync and binds the save promise to the fragment's
 * promise set. It switches the two gender icons at once, without waiting for the save to finish.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.sync.UserSync;

class FemaleGenderClickListener implements View.OnClickListener {
    final EditProfileFragment profileFragment;

    FemaleGenderClickListener(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }


    @Override
    public void onClick(View view) {
        Promise saveGenderPromise = UserSync.setGender(Gender.FEMALE);
        saveGenderPromise.bindTo(profileFragment.getPromises());

        profileFragment.maleImage.setImageResource(R.drawable.inactive_m);
        profileFragment.femaleImage.setImageResource(R.drawable.active_f);
    }
}

/*
 * Opens a full-screen zoom of the card user's cover image on tap. The user is looked up in the
 * default Realm by the owning card's userId each time the click fires.
 */
package com.hello.hello.potentials;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hello.hello.helpers.activities.ImageZoomActivity;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

class CoverImageClickListener implements View.OnClickListener {

    final PotentialCardView owner;

    CoverImageClickListener(PotentialCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RUser detail = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, owner.userId);
        if (detail == null) {
            Log.e(PotentialCardView.TAG, "UserDetail null, this shouldn't happen.");
            return;
        }
        // If the user has no cover image id, the tap does nothing and no activity starts.
        if (TextUtils.isEmpty(RUser.getCoverImageId(detail))) {
            return;
        }
        Intent intent = ImageZoomActivity.newImageIntent(owner.getContext(), RUser.getCoverImageId(detail));
        owner.getContext().startActivity(intent);
    }
}

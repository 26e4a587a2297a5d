/*
 * Reacts to taps in the fragment's persona selection view. It syncs fragment.personaIds with the
 * view's selection and undoes any selection beyond three personas with a warning dialog. When a
 * persona was added, it flashes that persona's gendered name in the selected-personas title.
 */
package com.hello.hello.folio.jot_composition;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.Gender;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;

class SelectedPersonasListener implements PersonasView.OnPersonaClickListener {

    final PreviewJotFragment fragment;

    SelectedPersonasListener(PreviewJotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPersonaClick(int position, int personaId) {
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, personaId);
        boolean added = false;

        ArrayList<Integer> selectedPersonas = fragment.selectPersonasView.getSelectedPersonas();
        // Compares the old list with the new one before overwriting it. Going from 1 to 2 ids sets
        // added to true; going from 2 to 1 sets it to false.
        added = fragment.personaIds.size() < selectedPersonas.size();
        fragment.personaIds = selectedPersonas;

        // Here 4 is the first rejected count. The persona at the tapped position is removed and
        // the views are refreshed.
        if (selectedPersonas.size() > 3) {
            final AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());

            builder.setTitle(R.string.dialog_preview_jot_personas_too_many_personas_title);
            builder.setMessage(R.string.dialog_preview_jot_personas_too_many_personas_message);
            builder.setPositiveButton(R.string.common_ok, null);
            builder.show();
            fragment.selectPersonasView.removePersonaAt(position);
            fragment.refreshViews();
        } else {
            fragment.refreshViews();
            // An empty selection skips the animation.
            if (selectedPersonas.size() == 0) {
                return;
            }

            if (added) {
                // The fade-in runs from 0 to 300 ms, and the fade-out starts at 1000 ms and ends
                // at 1500 ms. fillAfter leaves the title at alpha 0 afterwards.
                final int FADE_IN_DURATION = 300;
                final int FADE_OUT_DURATION = 500;
                final int FADE_OUT_START_OFFSET = 1000;

                final Animation fadeIn = new AlphaAnimation(0, 1);
                final Animation fadeOut = new AlphaAnimation(1, 0);
                fadeIn.setDuration(FADE_IN_DURATION);
                fadeOut.setDuration(FADE_OUT_DURATION);
                AnimationSet animation = new AnimationSet(true);
                animation.addAnimation(fadeIn);
                fadeOut.setStartOffset(FADE_OUT_START_OFFSET);
                animation.addAnimation(fadeOut);
                animation.setFillAfter(true);
                // If the id is not found in Realm, the title keeps its old text but still
                // animates.
                if (persona != null) {
                    // FEMALE users see the female name. Every other gender, including NOT_SET and
                    // BOTH, sees the male name.
                    if (UserData.getInstance().getGender() == Gender.FEMALE) {
                        fragment.selectedPersonasTitle.setText(persona.getFemaleName());
                    } else {
                        fragment.selectedPersonasTitle.setText(persona.getMaleName());
                    }
                }

                fragment.selectedPersonasTitle.startAnimation(animation);
            }
        }
    }
}

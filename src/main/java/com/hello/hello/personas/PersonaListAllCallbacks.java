/*
 * Reacts to taps from cells in the full persona list. A cell tap opens the persona card pager for
 * persona 95 when the user lacks it, and otherwise the persona folio, with a confirmation dialog
 * in front of the folio the first time a persona is opened. An add tap opens the host activity's
 * limit dialog at six personas; below that it activates the persona through PersonaSync and
 * refreshes the fragment's slot view, bottom bar and list.
 */
package com.hello.hello.personas;

import android.content.DialogInterface;
import android.content.Intent;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;
import com.hello.hello.personas.persona_folio.PersonaFolioActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.PersonaSync;

class PersonaListAllCallbacks implements PersonaListAllCellView.PersonaCellListener {

    final PersonaListAllFragment fragment;

    PersonaListAllCallbacks(PersonaListAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPersonaClick(int personaId) {

        // Whether the id is already among the user's own personas; it only changes the outcome for
        // persona 95.
        final boolean likesPersona = UserData.getInstance().getPersonaIdsList().contains(personaId);
        if (personaId == 95 && !likesPersona) {
            final Intent personaCardIntent = PersonaCardPagerActivity.createIntentForPersona(fragment.getActivity(), personaId, UserData.getInstance().getGender());
            fragment.startActivity(personaCardIntent);
        } else {
            final UserPreferences prefs = UserPreferences.getInstance();
            final RealmQueries rQueries = RealmQueries.forDefaultRealm();
            final RPersona persona = rQueries.findByPrimaryKeyInt(RPersona.class, personaId);

            // The learned flag is set as soon as the dialog is shown, whichever button is chosen,
            // not only when Explore is pressed.
            if (!prefs.hasLearnedAboutPersona(persona)) {
                final DialogInterface.OnClickListener yesListener = (dialog, which) -> {
                    final Intent folioIntent = PersonaFolioActivity.createIntent(fragment.getActivity(), personaId);
                    fragment.getActivity().startActivity(folioIntent);
                };

                final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(fragment.getActivity());
                dialogBuilder.setTitle(R.string.dialog_mature_content_title);
                dialogBuilder.setMessage(R.string.dialog_mature_content_message);
                // Back only closes the dialog, since no listener is attached.
                dialogBuilder.setNegativeButton(R.string.common_back, null);
                dialogBuilder.setPositiveButton(R.string.persona_card_explore, yesListener);
                dialogBuilder.show();

                prefs.setLearnedAboutPersona(persona, true);
            } else {
                final Intent folioIntent = PersonaFolioActivity.createIntent(fragment.getActivity(), personaId);
                fragment.getActivity().startActivity(folioIntent);
            }
        }
    }

    @Override
    public void onAddPersona(RPersona persona) {
        // The count comes from the user data, not from the slot view.
        final int numPersonas = UserData.getInstance().getPersonaIdsList().size();

        // Six matches the number of slots in PersonasView. At the limit a dialog opens instead
        // of adding. The hosting activity must be a PersonaListAllActivity, or the cast throws.
        if(numPersonas >= 6) {
            ((PersonaListAllActivity)fragment.getActivity()).showDialog();
        } else {
            AnalyticsEvents.personaEvents.logPersonaAdded(persona.getPersonaId(), persona.getRawName());

            // The sound waits for activation to succeed, but the refreshes below run at once
            // without waiting for it.
            PersonaSync.activatePersonas(persona.getPersonaId())
                    .addSuccessCallback(v -> SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA));

            fragment.refreshPersonasView();
            fragment.updateBottomBar();

            // The adapter stays null until the fragment has run loadPersonas.
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}

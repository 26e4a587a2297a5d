/*
 * Handles the personas button on the jot preview in three cases. If a persona is already chosen,
 * it clears the choice and refreshes the fragment. With three or more personas selected, it shows
 * a too-many dialog. Otherwise it opens PickAnotherPersonaActivity for a result.
 */
package com.hello.hello.folio.jot_composition;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;

import java.util.List;

class PersonasButtonClickListener implements View.OnClickListener {

    final PreviewJotFragment fragment;

    PersonasButtonClickListener(PreviewJotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        List<Integer> selected = fragment.selectPersonasView.getSelectedPersonas();
        if (fragment.personaChosen) {
            // A persona was already chosen, so reset the selection.
            fragment.setSelectedPersona(-1);
            fragment.personaChosen = false;
            fragment.refreshViews();
        } else if (selected.size() >= 3) {
            final AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
            builder.setTitle(R.string.dialog_preview_jot_personas_too_many_personas_title);
            builder.setMessage(R.string.dialog_preview_jot_personas_too_many_personas_message);
            builder.setPositiveButton(R.string.common_ok, null);
            builder.show();
        } else {
            Intent intent = PickAnotherPersonaActivity.createIntent(fragment.getActivity());
            // Started from the activity, not the fragment, so the result for
            // CHOOSE_PERSONA_REQUEST_CODE arrives at the activity's onActivityResult.
            fragment.getActivity().startActivityForResult(intent, PreviewJotFragment.CHOOSE_PERSONA_REQUEST_CODE);
        }
    }
}

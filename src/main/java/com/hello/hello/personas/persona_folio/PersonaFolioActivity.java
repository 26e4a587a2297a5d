/*
 * Builds the full-screen host for one persona's folio, opened through createIntent with a modal
 * transition. The persona id travels as an intent extra, and getTopLevelFragment turns it into a
 * PersonaFolioFragment. The fragment calls back into showDialog when the user cannot join another
 * persona. This activity is also the dialog's listener, so any action in that dialog dismisses it.
 */
package com.hello.hello.personas.persona_folio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;
import com.hello.hello.personas.PersonaDialogView;

public class PersonaFolioActivity extends NavigationActivity implements PersonaDialogView.Listener {

    private PersonaDialogView personaMenu;
    private AlertDialog dialog;

    public static Intent createIntent(Context context, int personaId) {
        Intent intent = new Intent(context, PersonaFolioActivity.class);
        // getTopLevelFragment reads this key back. If the extra is missing, the persona id falls back
        // to -1.
        intent.putExtra("persona_id", personaId);
        Transition.MODAL.writeToIntent(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLightTheme(false);
        // Both display options are set before super.onCreate runs.
        setBackButtonShown(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        // With no extra, -1 is passed on, and the fragment then finds no matching persona.
        int personaId = getIntent().getIntExtra("persona_id", -1);
        return PersonaFolioFragment.newInstance(personaId);
    }

    /**
     * Called by the fragment's join listener once the user already holds six or more personas.
     */
    @SuppressLint("RestrictedApi")
    public void showDialog() {
        personaMenu = new PersonaDialogView(this);
        // Registering this activity as listener routes the dialog's actions to onDialogAction.
        personaMenu.setListener(this);

        // The same pixel padding goes on the left and right only; top and bottom stay 0.
        int padding = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger);
        DialogFactory dialogFactory = DialogFactory.newInstance(this);
        dialogFactory.setCancelable(true);
        dialogFactory.setView(personaMenu, padding, 0, padding, 0);
        // The shown dialog is kept so onDialogAction can dismiss it later.
        dialog = dialogFactory.show();

        if (dialog.getWindow() != null) {
            // A transparent window background lets the custom view's own shape show instead of the
            // default dialog panel.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }

    @Override
    public void onDialogAction(PersonaDialogView personaMenu) {
        // Guards against an action arriving before showDialog has stored a dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}

/*
 * Hosts PersonaListAllFragment as the top-level screen and owns the dialog that the fragment's
 * callbacks open when the user already has six personas. showDialog builds a fresh
 * PersonaDialogView on each call, registers this activity as its listener and keeps the shown
 * dialog, and onDialogAction then dismisses it. The intent from createIntent carries a right-side
 * modal transition.
 */
package com.hello.hello.personas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

public class PersonaListAllActivity extends NavigationActivity implements PersonaDialogView.Listener {

    public static Intent createIntent(Context context) {
        final Intent intent = new Intent(context, PersonaListAllActivity.class);
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    private androidx.appcompat.app.AlertDialog dialog;
    private PersonaDialogView personaDialogView;

    @Override
    public BaseFragment getTopLevelFragment() {
        // A new fragment instance is created on each call.
        return PersonaListAllFragment.newInstance();
    }

    @SuppressLint("RestrictedApi")
    public void showDialog(){
        personaDialogView = new PersonaDialogView(this);
        personaDialogView.setListener(this);
        // The larger radius dimension gives equal left and right padding around the dialog
        // content; top and bottom padding stay zero.
        final int padding = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger);
        final DialogFactory dialogBuilder = DialogFactory.newInstance(this);
        dialogBuilder.setFullWidth(true);
        dialogBuilder.setView(personaDialogView, padding, 0, padding, 0);
        dialog = dialogBuilder.show();
        // The window can be null here. A transparent background lets the view's own shape show
        // through.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void onDialogAction(PersonaDialogView view) {
        // The dialog is null until showDialog has run.
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}

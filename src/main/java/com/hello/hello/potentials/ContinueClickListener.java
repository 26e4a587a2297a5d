/*
 * Handles the continue button of the search screen. It refuses to go on while the fragment's
 * personasView has no selected persona, and otherwise asks the hosting PotentialsActivity for
 * cards. Personas and language come from UserData and the distance from the fragment's seek bar,
 * so those must already be set when the button is tapped.
 */
package com.hello.hello.potentials;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.service.UserData;

import java.util.ArrayList;

class ContinueClickListener implements View.OnClickListener {
	final PotentialsSearchFragment fragment;

	ContinueClickListener(final PotentialsSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		final ArrayList<Integer> personas = fragment.personasView.getSelectedPersonas();

		// An empty selection ends here with an alert whose only button is okay.
		if (personas.size() == 0) {
			// they haven't selected a persona, let's yell at them for that, yah ?
			final AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
			builder.setTitle(R.string.search_no_personas_error_title);
			builder.setMessage(R.string.search_no_personas_error_message);
			builder.setPositiveButton(R.string.common_okay, null);
			builder.show();
			return;
		}

		// The cast needs the fragment to be hosted by a PotentialsActivity; any other host throws
		// ClassCastException.
		final PotentialsActivity potentialsActivity = ((PotentialsActivity) fragment.getActivity());
		potentialsActivity.showCards(UserData.getInstance().getPersonasForSearch(),
				fragment.distanceSeekBar.getCurrentValue(),
				UserData.getInstance().getLanguageForSearch());
	}
}

/*
 * Tracks the language spinner on the jot preview. Each selection marks the position on the
 * LanguageAdapter. On the first selection made while jot data is missing, it loads the data from
 * the hosting activity and stores the selected language on it.
 */
package com.hello.hello.folio.jot_composition;

import android.view.View;
import android.widget.AdapterView;

import com.hello.hello.helpers.adapter.LanguageAdapter;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final PreviewJotFragment fragment;

    SpinnerItemSelectedListener(PreviewJotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LanguageAdapter adapter = (LanguageAdapter) fragment.languageSpinner.getAdapter();
        adapter.setSelectedPosition(position);

        if (fragment.jotData == null) {
            // The hosting activity must implement PreviewJotFragment.JotProvider, or this cast
            // throws.
            fragment.jotData = ((PreviewJotFragment.JotProvider) fragment.getActivity()).getJot();

            if (fragment.jotData == null) {
                // Without jot data there is nothing to post, so close the activity
                fragment.getActivity().finish();
                return;
            }

            // Runs only on the call that loaded jotData; later selections update only the
            // adapter's position.
            fragment.jotData.setLanguage(adapter.getSelectedLanguage());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}

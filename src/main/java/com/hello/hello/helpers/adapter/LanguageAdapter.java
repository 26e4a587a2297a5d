/*
 * Spinner adapter for the user's languages, read once from UserData when the adapter is built,
 * with the primary language first and the additional ones after it. The closed spinner row shows
 * only the flag icon. The drop-down rows show the flag and the localized name, with a divider
 * between rows. A separately tracked selected position backs getSelectedLanguage.
 */
package com.hello.hello.helpers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.service.UserData;

import java.util.List;

/**
 * A {@link android.widget.SpinnerAdapter} to display languages.
 */
public class LanguageAdapter extends ArrayAdapter {

    private List<Language> languages;
    private int selectedPosition;

    public LanguageAdapter(final Context context) {
        super(context, R.layout.language_list_item);
        languages = UserData.getInstance().getAdditionalLanguages();
        // Putting the primary language at index 0 makes positions match display order. With two
        // additional languages the count is 3, and position 0 is the primary language.
        languages.add(0, UserData.getInstance().getPrimaryLanguage());
    }

    /**
     * Sets the position of the item that should be displayed as the selected item in the closed spinner.
     * @param position New position.
     */
    public void setSelectedPosition(final int position){
        // Not range-checked, so the position must be below getCount or getSelectedLanguage will
        // fail.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from this list because no objects were passed to the ArrayAdapter
        // constructor, so its own backing list is empty.
        return languages.size();
    }

    @Override
    public View getDropDownView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // A recycled view is reused when one is passed in, so inflation happens only for new
            // rows.
            view = inflater.inflate(R.layout.dual_text_list_item, null);
        }
        final HTextView flagText = (HTextView) view.findViewById(R.id.flag_text_view);
        final HTextView languageName = (HTextView) view.findViewById(R.id.language_text_view);

        final Language language = languages.get(position);
        language.getFlag().setLeftIcon(flagText, 36.0F, 6.0F);
        languageName.setText(language.getLocalizedName());

        final HTextView divider = (HTextView) view.findViewById(R.id.divider);

        // The last row hides its divider so dividers appear only between rows. With three
        // languages, position 2 is hidden and positions 0 and 1 are shown.
        if (position == languages.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.language_list_item, null);
        }

        final Language language = languages.get(position);
        final HTextView textView = (HTextView) view.findViewById(R.id.language_list_item_text);
        // The closed view sets only the flag icon and leaves the language name out.
        language.getFlag().setLeftIcon(textView, 36.0F, 6.0F);

        return view;
    }

    @Override
    public Language getItem(final int position) {
        return languages.get(position);
    }

    /**
     * Gets the current selected language
     * @return Current selected language.
     */
    public Language getSelectedLanguage(){
        return languages.get(selectedPosition);
    }

    @Override
    public long getItemId(final int position) {
        // Item ids are just positions, so they change if the list order changes.
        return position;
    }

}

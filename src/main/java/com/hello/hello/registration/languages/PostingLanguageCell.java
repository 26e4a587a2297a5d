/*
 * A list row that shows a language's localized name next to a radio button and reports check
 * changes, with the language last bound, to a PostingLanguageCheckedListener. Tapping anywhere on
 * the row flips the button through the single-click helper, and that fires the report. bind
 * silences the button's listener while it sets the state, so a redraw reports nothing.
 */
package com.hello.hello.registration.languages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.listeners.SingleClickKt;

public class PostingLanguageCell extends RelativeLayout {

    private TextView languageText;
    RadioButton checkBox;

    /**
     * Set by bind and passed on with each change, so it is null until the first bind.
     */
    Language language;

    PostingLanguageCheckedListener listener;

    public PostingLanguageCell(final Context context) {
        super(context);
        initViews();
    }

    /**
     * Instance initializers run right after the superclass constructor and before initViews, so
     * these listeners exist when the click listener is registered.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new PostingLanguageCheckListener(this);
    private final View.OnClickListener clickListener = new PostingLanguageClickListener(this);

    public void setOnCheckedChangeListener(final PostingLanguageCheckedListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.registration_posting_language_cell, this);
        languageText = (TextView) findViewById(R.id.posting_language_cell_language_text);
        checkBox = (RadioButton) findViewById(R.id.posting_language_cell_check_box);

        SingleClickKt.setOnSingleClickListener(this, clickListener);
    }

    public void bind(final Language language, final boolean selected) {
        this.language = language;

        languageText.setText(language.getLocalizedName());

        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selected);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    public interface PostingLanguageCheckedListener {
        void onChecked(boolean checked, Language language);
    }


}

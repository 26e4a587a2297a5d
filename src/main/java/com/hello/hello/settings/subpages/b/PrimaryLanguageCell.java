/*
 * A row view with a language label and a radio button that reports checks, with its bound
 * language, to an OnPrimaryLanguageCheckedListener through PrimaryLanguageCellCheckListener.
 * bindEnabled adds a disabled, dimmed state for languages that cannot be chosen.
 */
package com.hello.hello.settings.subpages.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;

public class PrimaryLanguageCell extends RelativeLayout {

    private final CompoundButton.OnCheckedChangeListener checkListener;
    Language language;
    private TextView languageText;
    private RadioButton radioButton;
    OnPrimaryLanguageCheckedListener listener;

    public PrimaryLanguageCell(Context context) {
        super(context);
        // Must exist before initViews, which attaches it to the radio button.
        checkListener = new PrimaryLanguageCellCheckListener(this);
        initViews();
    }

    public void setOnCheckedChangeListener(OnPrimaryLanguageCheckedListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings_primary_language_cell, this);
        languageText = (TextView) findViewById(R.id.primary_language_cell_language_text);
        radioButton = (RadioButton) findViewById(R.id.primary_language_cell_check_box);
        radioButton.setOnCheckedChangeListener(checkListener);
    }

    public void bind(Language lang, boolean checked) {
        language = lang;
        languageText.setText(lang.getLocalizedName());
        // The listener is detached while the state is set, so rebinding after notifyDataSetChanged
        // or on recycling is not reported as a user choice.
        radioButton.setOnCheckedChangeListener(null);
        radioButton.setChecked(checked);
        radioButton.setOnCheckedChangeListener(checkListener);
    }

    public void bindEnabled(Language lang, boolean checked, boolean enabled) {
        bind(lang, checked);
        radioButton.setEnabled(enabled);
        // Disabled rows are drawn at 40% opacity in addition to refusing input.
        setAlpha(enabled ? 1.0f : 0.40f);
    }

    public interface OnPrimaryLanguageCheckedListener {
        void onLanguageChecked(boolean checked, Language language);
    }
}

/*
 * A row view with a language label and a checkbox. It reports user toggles, together with the
 * language it shows, to an OnLanguageCheckedListener through AdditionalLanguageCellCheckListener.
 */
package com.hello.hello.settings.subpages.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;

public class AdditionalLanguageCell extends RelativeLayout {

    private final CompoundButton.OnCheckedChangeListener checkListener;
    private TextView languageText;
    private CheckBox checkBox;
    OnLanguageCheckedListener listener;
    Language language;

    public AdditionalLanguageCell(Context context) {
        super(context);
        // This is created before initViews because initViews attaches it to the checkbox; in the
        // other order the checkbox would get a null listener.
        checkListener = new AdditionalLanguageCellCheckListener(this);
        initViews();
    }

    public void setOnCheckedChangeListener(OnLanguageCheckedListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings_additional_language_cell, this);
        languageText = (TextView) findViewById(R.id.additional_language_cell_language_text);
        checkBox = (CheckBox) findViewById(R.id.additional_language_cell_check_box);
        checkBox.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Replaces the shown language and sets the box while its listener is detached. A programmatic
     * change, such as on recycling or in the adapter's limit rollback, is therefore not reported
     * as a user toggle.
     */
    public void bind(Language lang, boolean checked) {
        language = lang;
        languageText.setText(lang.getLocalizedName());
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(checkListener);
    }

    public interface OnLanguageCheckedListener {
        void onLanguageChecked(boolean checked, Language language);
    }
}

/*
 * Shows one persona as an icon above its male and female names. Which name shows depends on
 * whether the two names are equal, the user's gender and the device language, and selected cells
 * use the purple text color.
 */
package com.hello.hello.registration.a_guest_mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;

import java.util.Locale;

public class PersonaCell extends LinearLayout
{
    private TextView femaleNameText;
    private TextView maleNameText;

    public PersonaIconView personaIconView;

    public PersonaCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews()
    {
        // Padding values are pixels, since setPadding takes pixel units.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        this.setPadding(17,19,17,19);

        // Inflates the cell layout into this view, so the lookups below find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.registration_persona_cell, this);

        personaIconView = (PersonaIconView) findViewById(com.hello.hello.R.id.list_persona_cell_persona_icon_view);
        personaIconView.setListCell(true);
        femaleNameText = (TextView) findViewById(com.hello.hello.R.id.list_personas_female_cell_name_text);
        maleNameText = (TextView) findViewById(R.id.list_personas_male_cell_name_text);
        personaIconView.refreshStyle();
    }

    public int getPersonaId() {
        return personaIconView.getPersonaId();
    }

    public void setPersona(RPersona persona, boolean isSelected) {
        // A null persona leaves the cell as it was.
        if (persona == null)
            return;;

        personaIconView.setPersonaId(persona.getPersonaId());
        personaIconView.setSelected(isSelected);
        personaIconView.refreshStyle();
        // Both names are made visible first so a reused cell does not keep a name hidden by its
        // last persona.
        maleNameText.setVisibility(View.VISIBLE);
        femaleNameText.setVisibility(View.VISIBLE);

        String maleName = RPersona.getName(persona, Gender.MALE);
        String femaleName = RPersona.getName(persona, Gender.FEMALE);

        if (femaleName.contains("Fashion")){}

        // Only names containing a space may wrap to two lines; single-word names get back the
        // layout's line setting.
        if (femaleName.contains(" ")) {
            femaleNameText.setSingleLine(false);
            femaleNameText.setMaxLines(2);
        } else {
            femaleNameText.setMaxLines(Integer.MAX_VALUE);
        }
        if (maleName.contains(" ")) {
            maleNameText.setSingleLine(false);
            maleNameText.setMaxLines(2);
        } else {
            maleNameText.setMaxLines(Integer.MAX_VALUE);
        }
        // Equal names show once; NOT_SET and BOTH show both names unless the default locale's
        // display language is "português", MALE shows only the male name, and any other gender
        // shows only the female name.
        if (maleName.equals(femaleName)) {
            femaleNameText.setVisibility(View.GONE);
        }else if(UserData.getInstance().getGender() == Gender.NOT_SET || UserData.getInstance().getGender() == Gender.BOTH) {
            if (Locale.getDefault().getDisplayLanguage().equals("português"))
                femaleNameText.setVisibility(View.GONE);
        }else if(UserData.getInstance().getGender() == Gender.MALE){
            femaleNameText.setVisibility(View.GONE);
        }else {
            maleNameText.setVisibility(View.GONE);
        }

        maleNameText.setText(maleName);
        femaleNameText.setText(femaleName);

        // Selected cells use REG_PURPLE for both names, others SUBTLE_TEXT.
        if (isSelected) {
            femaleNameText.setTextColor(ColorRole.REG_PURPLE.getColor(getContext()));
            maleNameText.setTextColor(ColorRole.REG_PURPLE.getColor(getContext()));
        } else {
            femaleNameText.setTextColor(ColorRole.SUBTLE_TEXT.getColor(getContext()));
            maleNameText.setTextColor(ColorRole.SUBTLE_TEXT.getColor(getContext()));
        }
    }
}

package com.hello.hello.folio.jot_composition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.OverlayType;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.Locale;

/**
 * List row showing a persona icon and its name for the current user's gender.
 */
public class PersonaCell extends LinearLayout {

    private PersonaIconView personaIconView;
    private TextView nameText;

    public PersonaCell(Context context) {
        super(context);
        init();
    }

    private void init() {
        // setPadding takes raw pixels, so these values do not scale with screen density.
        final int leftRight = 17;
        final int topBottom = 19;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setPadding(leftRight,topBottom,leftRight,topBottom);

        LayoutInflater.from(getContext()).inflate(R.layout.pick_another_persona_cell, this);

        this.personaIconView = (PersonaIconView) findViewById(com.hello.hello.R.id.list_persona_cell_persona_icon_view);
        this.personaIconView.setListCell(true);
        this.nameText = (TextView) this.findViewById(R.id.list_personas_cell_name_text);

        // Applies the list-cell flag set above before any persona is bound.
        this.personaIconView.refreshStyle();
    }

    /**
     * Reflects the last persona bound through bindPersona; a failed lookup leaves it unchanged.
     */
    public int getPersonaId() {
        return personaIconView.getPersonaId();
    }

    /**
     * bindPersona
     *
     * Bind a persona object to this cell for display
     *
     * @param persona the RPersona persona
     * @param selected boolean pass true to show the persona as selected
     */
    public void bindPersona(RPersona persona, boolean selected) {
        // A null persona leaves the cell showing whatever was bound before.
        if (persona == null) {
            return;
        }

        this.personaIconView.setPersonaId(persona.getPersonaId());
        this.personaIconView.setSelected(selected);
        this.personaIconView.refreshStyle();

        String maleName = RPersona.getName(persona, Gender.MALE);
        String femaleName = RPersona.getName(persona, Gender.FEMALE);
        // Identical male and female names are shown once.
        if (femaleName.equals(maleName)) {
            this.nameText.setText(maleName);
        } else {
            // Show the correct gender, or both if undetermined
            if (UserData.getInstance().getGender() == Gender.NOT_SET || UserData.getInstance().getGender() == Gender.BOTH) {
                StringBuilder sb = new StringBuilder();
                // With an unset or mixed gender, both names are stacked with the female name
                // first. When the default display language is "português", only the male name is
                // shown.
                if(Locale.getDefault().getDisplayLanguage().equals("português")) {
                    this.nameText.setText(maleName);
                }else{
                    sb.append(femaleName).append("\n").append(maleName);
                    this.nameText.setText(sb.toString());
                }
            } else {
                // Any gender other than MALE here shows the female name.
                this.nameText.setText(UserData.getInstance().getGender() == Gender.MALE ? maleName : femaleName);
            }
        }
        // Highlight the name when the persona is selected
        if(selected) {
            nameText.setTextColor(ColorRole.SECONDARY.getColor(getContext()));
        }else{
            nameText.setTextColor(ColorRole.SUBTLE_TEXT.getColor(getContext()));
        }
    }

    /**
     *
     * bindPersonaId
     *
     * Locate a persona and bind it to the cell for display.
     *
     * @param personaId integer
     * @param selected boolean pass true to show the persona as selected
     * @param overlayType the OverlayType pass the overlay style for the persona view
     */
    public void bindPersonaId(int personaId, boolean selected, OverlayType overlayType) {
        // The overlay style is applied even if no persona has this id; the name, id and colours
        // then stay from the previous bind.
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, personaId);
        this.personaIconView.setPersonaIconStyle(overlayType);
        if (persona != null) {
            bindPersona(persona, selected);
        }
    }
}

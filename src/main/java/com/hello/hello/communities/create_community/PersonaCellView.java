/*
 * Grid cell showing one persona's icon and name, built in code as a vertical LinearLayout around
 * an inflated layout. Callers bind it by persona object or id, optionally with an overlay style,
 * and the icon view keeps the id that click listeners read back. The shown name depends on the
 * user's gender, and the name color depends on the selected state.
 */
package com.hello.hello.communities.create_community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.OverlayType;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.Locale;

public class PersonaCellView extends LinearLayout {
    private PersonaIconView personaIconView;
    private TextView nameTextView;
    public PersonaCellView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so this spacing does not scale with screen density.
        setPadding(17, 19, 17, 19);

        LayoutInflater.from(getContext())
                .inflate(R.layout.community_persona_cell, this);

        personaIconView = (PersonaIconView) findViewById(com.hello.hello.R.id.list_persona_cell_persona_icon_view);
        personaIconView.setListCell(true);
        nameTextView = (TextView) findViewById(R.id.list_personas_cell_name_text);
        personaIconView.refreshStyle();
    }

    /**
     * Read back from the icon view, so the value is only meaningful after a bind.
     */
    public int getPersonaId() {
        return personaIconView.getPersonaId();
    }

    /**
     * The locked overlay is set before binding because bindPersona refreshes the icon style, which
     * draws it. A locked cell is always bound as unselected.
     */
    public void setDisabledData(int personaId){
        personaIconView.setPersonaIconStyle(OverlayType.CREATE_COMMUNITY_LOCKED);
        bindPersonaById(personaId, false);
    }

    /**
     * A null persona leaves the cell as it was. The icon's refreshStyle runs after the id and the
     * selected state are set, so it draws both.
     */
    public void bindPersona(RPersona persona, boolean selected) {
        if (persona == null) {
            return;
        }

        personaIconView.setPersonaId(persona.getPersonaId());
        personaIconView.setSelected(selected);
        personaIconView.refreshStyle();

        String nameMale = RPersona.getName(persona, Gender.MALE);
        String nameFemale = RPersona.getName(persona, Gender.FEMALE);

        // Example: male name "A" and female name "B". For a MALE user the cell shows "A", and for
        // any other set gender it shows "B". For NOT_SET or BOTH it shows "B", a newline and "A".
        // When both names are equal, that one name is shown.
        if(nameFemale.equals(nameMale))
            nameTextView.setText(nameMale);
            //determine the gender to be displayed based on user current gender selection
        else if(UserData.getInstance().getGender() != Gender.NOT_SET && UserData.getInstance().getGender() != Gender.BOTH)
            nameTextView.setText(UserData.getInstance().getGender() == Gender.MALE ? nameMale : nameFemale);
        else{
            StringBuilder title = new StringBuilder();
            // Compares against the locale's display language name, so only a default locale whose
            // language displays as "português" shows the male name alone.
            if(java.util.Locale.getDefault().getDisplayLanguage().equals("português"))
                nameTextView.setText(nameMale);
            else
                nameTextView.setText(title.append(nameFemale).append("\n").append(nameMale).toString());
        }
        // Selected cells use the secondary color and all others the subtle text color, so a
        // recycled cell never keeps an earlier state.
        if(selected)
            nameTextView.setTextColor(ColorRole.SECONDARY.getColor(getContext()));
        else
            nameTextView.setTextColor(ColorRole.SUBTLE_TEXT.getColor(getContext()));
    }

    /**
     * An id with no stored persona leaves the cell's previous content in place.
     */
    public void bindPersonaById(int personaId, boolean selected) {
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKey(RPersona.class, personaId);

        if (persona != null) {
            bindPersona(persona, selected);
        }
    }

    /**
     * The overlay style is applied even when no persona is found, while the name and the icon id
     * stay unchanged.
     */
    public void bindPersonaByIdWithStyle(int personaId, boolean selected, OverlayType overlayType) {
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKey(RPersona.class, personaId);

        personaIconView.setPersonaIconStyle(overlayType);

        if (persona != null) {
            bindPersona(persona, selected);
        }
    }

}

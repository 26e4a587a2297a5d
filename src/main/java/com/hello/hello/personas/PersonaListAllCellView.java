/*
 * One row of the full persona list: the layout is inflated once, and bind fills it from a persona
 * each time the adapter reuses the view. The persona and listener fields are package-visible and
 * read by the two click handlers at click time, so the one pair of handlers created with the view
 * serves every rebind.
 */
package com.hello.hello.personas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.OverlayType;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;

public class PersonaListAllCellView extends RelativeLayout {

    public interface PersonaCellListener {
        void onPersonaClick(int personaId);
        void onAddPersona(RPersona persona);
    }

    RPersona persona;
    PersonaCellListener listener;
    private final View.OnClickListener addClickListener = new PersonaAddClickListener(this);
    private final View.OnClickListener cellClickListener = new PersonaClickListener(this);

    private ImageView background;
    private PersonaIconView icon;
    private TextView nameText;
    private ImageView addImage;

    public PersonaListAllCellView(Context context) {
        super(context);
        initViews();
    }

    public void setListener(PersonaCellListener listener) {
        this.listener = listener;
    }

    /**
     * The four child views are looked up by id once, right after inflating.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.persona_list_all_cell, this);

        background = (ImageView) this.findViewById(R.id.persona_list_all_cell_background_image_id);
        icon = (PersonaIconView) this.findViewById(R.id.persona_list_all_cell_image_id);
        nameText = (TextView) this.findViewById(R.id.persona_list_all_cell_name_id);
        addImage = (ImageView) this.findViewById(R.id.persona_list_all_cell_add_image_id);
    }

    public void bind(int position, RPersona persona) {
        this.persona = persona;

        // The add icon is hidden for persona 0, for personas the user already has, and for persona
        // 95; for example persona 12 not in the user's list shows it.
        final boolean hideAddIcon =
                persona.getPersonaId() == 0 ||
                UserData.getInstance().getPersonaIdsList().contains(persona.getPersonaId());
        final int addImageVisibility = ((hideAddIcon || persona.getPersonaId() == 95)) ? GONE : VISIBLE;
        addImage.setVisibility(addImageVisibility);
        nameText.setText(persona.getName(UserData.getInstance().getGender()));
        // The background image is chosen by the persona's title.
        AssetImageLoader.of(background).loadOriginal(persona.getTitle());

        SingleClickKt.setOnSingleClickListener(addImage, addClickListener);
        // The whole cell and the add icon get separate handlers, so a tap on the icon adds while a
        // tap elsewhere opens the persona.
        SingleClickKt.setOnSingleClickListener(this, cellClickListener);

        icon.setPersonaIconStyle(OverlayType.JOT_OVERLAY);
        icon.setPersonaId(persona.getPersonaId());
    }
}

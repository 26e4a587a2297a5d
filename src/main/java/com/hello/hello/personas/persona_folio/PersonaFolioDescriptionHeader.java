/*
 * Draws the large persona header: a background image, a gradient tinted with the persona's
 * background color, the name, a recolored icon, and a description. bind fills every part from one
 * RPersona. The name and description use the current user's gender. The title and description text
 * views are public so the scroll listener can read their positions.
 */
package com.hello.hello.personas.persona_folio;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;

public class PersonaFolioDescriptionHeader extends LinearLayout {

    private ImageView backgroundImage;
    private View gradientView;
    /**
     * Public because PersonaFolioScrollListener reads its top to position the moving top bar.
     */
    public HTextView titleText;
    private ImageView iconImage;
    /**
     * Public because PersonaFolioScrollListener reads its bottom.
     */
    public HTextView descriptionText;

    public PersonaFolioDescriptionHeader(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.persona_folio_description_header, this);

        backgroundImage = (ImageView) findViewById(R.id.persona_folio_header_background_image);
        gradientView = findViewById(R.id.persona_folio_header_gradient);
        titleText = findViewById(R.id.persona_folio_header_title);
        iconImage = (ImageView) findViewById(R.id.persona_folio_header_icon);
        descriptionText = findViewById(R.id.persona_folio_header_description);
    }

    /**
     * persona must be non-null; the fragment checks this before calling.
     */
    public void bind(RPersona persona) {
        // Gender picks the gendered variant of both the name and the description.
        Gender gender = UserData.getInstance().getGender();

        AssetImageLoader.of(backgroundImage)
                .loadOriginal(persona.getTitle());

        int color = persona.getBackgroundColor();
        // Wrapping makes the gradient drawable tintable on every API level, so setTint recolors it
        // with the persona's background color.
        Drawable backgroundDrawable = DrawableCompat.wrap(gradientView.getBackground());
        DrawableCompat.setTint(backgroundDrawable, color);

        titleText.setText(persona.getName(gender));

        AssetImageLoader.of(iconImage)
                .loadPersonaIcon(persona.getPersonaId());
        // SRC_ATOP keeps the icon's shape but paints every opaque pixel with the inverse text
        // color.
        iconImage.setColorFilter(ColorRole.INVERSE_VIEW_TEXT.getColor(getContext()), PorterDuff.Mode.SRC_ATOP);
        descriptionText.setText(persona.getDescription(gender));
    }
}

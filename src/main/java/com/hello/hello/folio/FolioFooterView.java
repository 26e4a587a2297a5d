/*
 * Footer that inflates the folio footer layout into itself. Tapping its community image opens the
 * community browse list, and tapping its personas image opens the full persona list. Each tap
 * builds an intent from the view's own context and starts the activity. The two listeners are
 * field initializers, so they already exist when the constructor calls init.
 */
package com.hello.hello.folio;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.communities.CommunityBrowseAllActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.personas.PersonaListAllActivity;

public class FolioFooterView extends RelativeLayout {

    private final View.OnClickListener personasClickListener = view -> {
        Intent intent = PersonaListAllActivity.createIntent(getContext());
        getContext().startActivity(intent);
    };
    private final View.OnClickListener communitiesClickListener = view -> {
        Intent intent = CommunityBrowseAllActivity.createIntent(getContext());
        getContext().startActivity(intent);
    };

    public FolioFooterView(Context context) {
        super(context);

        init();
    }

    /**
     * Each call inflates another copy of the layout into this view, and the constructor already
     * makes one call.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.folio_footer, this);

        View communityImage = findViewById(R.id.footer_community_image);
        View personasImage = findViewById(R.id.footer_personas_image);

        SingleClickKt.setOnSingleClickListener(communityImage, communitiesClickListener);
        SingleClickKt.setOnSingleClickListener(personasImage, personasClickListener);
    }
}

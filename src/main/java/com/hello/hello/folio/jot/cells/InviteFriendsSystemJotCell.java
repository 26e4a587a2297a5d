/*
 * Shows a tappable invite-friends image whose asset depends on the current locale's language. The
 * constructor inflates the layout, attaches a single-click listener to the image and loads the
 * matching background. A tap asks for permission to read contacts through the enclosing
 * ParentActivity, and FriendsActivity is started only from that request's success callback.
 */
package com.hello.hello.folio.jot.cells;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.friends.FriendsActivity;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.main.ParentActivity;

public class InviteFriendsSystemJotCell extends LinearLayout {
    public InviteFriendsSystemJotCell(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.invite_friends_system_jot_cell, this);

        ImageView image = findViewById(R.id.invite_friends_image);
        SingleClickKt.setOnSingleClickListener(image, clickListener);

        // The ISO language code "pt" selects the Portuguese background; every other language gets
        // the English asset.
        if (LocaleUtils.getCurrentLocale().getLocale().getLanguage().equals("pt")) {
            AssetImageLoader.of(image).loadAsset("system_jots/invite_friends_background_pt.webp");
        } else {
            AssetImageLoader.of(image).loadAsset("system_jots/invite_friends_background_en.webp");
        }
    }

    private final OnClickListener clickListener = view -> {
        // getContext() is cast straight to ParentActivity, so the cell must be created with that
        // activity as its context.
        PermissionUtils.requestPermissions((ParentActivity)getContext(), Manifest.permission.READ_CONTACTS)
                .addSuccessCallback(nothing -> {
                    Context context = getContext();
                    context.startActivity(FriendsActivity.createIntent(context, 2));
                });
    };
}

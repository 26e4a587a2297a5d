/*
 * Displays one welcome image whose source is given after construction through setImageUrl; the
 * constructor only inflates the layout and finds the image view.
 */
package com.hello.hello.folio.jot.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.gif.AssetImageLoader;

public class WelcomeSystemJotCell extends LinearLayout {

    private ImageView imageView;

    public WelcomeSystemJotCell(Context context) {
        super(context);
        setupViews();
    }

    /**
     * Width and height are set before inflating, and imageView is found here so that setImageUrl
     * can load into it from the first call.
     */
    private void setupViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.welcome_system_jot_cell, this);

        imageView = findViewById(R.id.welcome_jot_image);
    }

    /**
     * Every call hands the URL to AssetImageLoader for the same view, so rebinding simply replaces
     * the image.
     */
    public void setImageUrl(String imageUrl) {
        AssetImageLoader.of(imageView).loadImage(imageUrl);
    }
}

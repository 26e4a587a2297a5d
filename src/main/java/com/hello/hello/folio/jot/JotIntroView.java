/*
 * Shows a community introduction jot as an image with a name overlay that stays hidden until the
 * image has loaded. setJot clears the previous image, then loads the new one with the thumbnail as
 * placeholder. The load callback compares the jot id it started with against the current one, so a
 * recycled view never shows a stale jot.
 */
package com.hello.hello.folio.jot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.gif.BaseImageLoader;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.models.realm.RJot;

public class JotIntroView extends RelativeLayout{
    private ImageView image;
    private View introLayout;
    private TextView nameText;
    private String jotId;

    public JotIntroView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.community_intro_jot_layout, this);
        image = (ImageView) findViewById(R.id.jot_view_community_image);
        introLayout = findViewById(R.id.jot_view_community_introduction_layout);
        nameText = (TextView) findViewById(R.id.jot_view_community_introduction_name_text);
    }

    public void setJot(RJot jot, BaseImageLoader.ImageReadyListener imageReadyListener) {
        jotId = jot.getJotId();
        // Captured per call: if setJot runs again for jot B before jot A's image arrives, jotId
        // becomes B while this copy stays A, so A's callback skips both the overlay and the image.
        final String loadJotId = jotId;

        ImageLoader.forView(image).clear();
        // Hidden until the image callback confirms the same jot is still bound.
        introLayout.setVisibility(INVISIBLE);

        ImageLoader imageLoader = ImageLoader.forContext(getContext())
                .withListener(drawable -> {
                    if (introLayout != null && TextUtils.equals(jotId, loadJotId)) {
                        introLayout.setVisibility(VISIBLE);
                        nameText.setText(jot.getText());
                    }
                    // Called for every loaded image, even one whose jot has since been replaced.
                    imageReadyListener.onImageReady(drawable);
                    if (TextUtils.equals(jotId, loadJotId)) {
                        image.setImageDrawable(drawable);
                    }
                    return true;
                });
        imageLoader.setBase64Placeholder(jot.getImageThumbnail());
        imageLoader.loadJot(jot);
    }
}

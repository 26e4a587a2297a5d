/*
 * Draws one page of the icebreaker topic pager: a full-size cell holding a single image, filled in
 * by setViewData with the drawable of the given topic. TopicPagerAdapter creates one per page and
 * binds it by position.
 */
package com.hello.hello.potentials.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.enums.IcebreakerTopic;

public class TopicCellView extends RelativeLayout {

    private ImageView topicImage;

    public TopicCellView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Initializes the views from the xml layout.
     */
    private void initViews() {
        // The same small spacing is applied on all four sides.
        int padding = (int) getContext().getResources().getDimension(R.dimen.spacing_really_small);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPadding(padding, padding, padding, padding);
        // Lets the inflated content draw into the padding area instead of being clipped at it.
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.potentials_icebreaker_topic_cell, this);

        topicImage = (ImageView) findViewById(R.id.topic_cell_image_view);
    }

    public void setViewData(IcebreakerTopic topic) {
        topicImage.setImageResource(topic.getDrawableId());
    }
}

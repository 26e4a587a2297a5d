/*
 * Inflates a layout holding one themed image view and fills it with a community's image, looked up
 * by id in the default Realm. A caller builds the view and then calls setViewData. Until that
 * call, or if the lookup fails, the image stays as the layout defines it.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmQueries;

/**
 * View that shows the community image on the app bar of the community comments screen.
 */
public class CommunityCommentsActionBarView extends RelativeLayout {

    private HImageView actionBarImage;

    public CommunityCommentsActionBarView(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.community_comments_action_bar_view, this);
        actionBarImage = (HImageView) findViewById(R.id.community_comments_action_bar_image);
    }
    
    public void setViewData(String communityId)
    {
        RCommunity rCommunity = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        // An id with no stored community leaves the image untouched, with no placeholder and no
        // error shown.
        if (rCommunity != null)
        {
            ImageLoader loader = ImageLoader.of(actionBarImage);
            loader.setSize(ImageSize.SMALL);
            // The stored thumbnail is shown as a placeholder while the small-size community image
            // loads.
            loader.setBase64Placeholder(rCommunity.getImageThumbnail());
            loader.loadCommunity(rCommunity);
        }
    }
}

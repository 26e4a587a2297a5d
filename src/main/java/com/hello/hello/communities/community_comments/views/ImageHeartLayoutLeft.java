/*
 * Shows an image or expression comment in a rounded frame, with a heart-count badge straddling the
 * frame's right edge. initViews inflates the layout and binds the public child views. Callers
 * choose a corner shape through the radius methods and fill in the content with setViewData.
 * onLayout first runs the normal RelativeLayout pass and then replaces both child positions: the
 * frame is pinned top-left at its measured size, and the badge is centred on the frame's right
 * edge, hanging a quarter of its height below the frame.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.MessageContentType;
import com.hello.hello.enums.ResourceDensity;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.locator.RealmQueries;

public class ImageHeartLayoutLeft extends RelativeLayout
{
    /**
     * The public children are bound once in initViews and never reassigned.
     */
    public HRoundedFrameLayout imageContainer;
    public ImageView imageView;
    public LinearLayout heartContainer;
    public ImageView heartButton;
    public TextView heartCountText;
    
    /**
     * Recorded by setViewData and read only within that call.
     */
    private MessageContentType commentType;
    private String imageName;

    public ImageHeartLayoutLeft(Context context)
    {
        super(context);
        initViews();
    }

    public ImageHeartLayoutLeft(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ImageHeartLayoutLeft(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    
    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.image_heart_layout_left, this);
        // Children are not clipped to their bounds when drawn, which the overlapping badge relies
        // on.
        setClipChildren(false);
        imageContainer = (HRoundedFrameLayout) findViewById(R.id.image_heart_layout_image_container);
        imageView = (ImageView) findViewById(R.id.image_heart_layout_image_view);
        heartContainer = (LinearLayout) findViewById(R.id.heart_layout_count_and_heart_container);
        heartButton = (HImageView) findViewById(R.id.heart_layout_heart_button);
        heartCountText = (TextView) findViewById(R.id.heart_layout_num_hearts_text);
    }
    
    /**
     * Sets the third corner-radius argument to 20 and the other three to 4. Each radius method
     * calls requestLayout afterwards so the new shape is applied.
     */
    public void setRightInset()
    {
        imageContainer.setCornerRadii(4, 4, 20, 4);
        imageContainer.requestLayout();
    }
    
    /**
     * Sets all four radii back to 4. Only the radii change, not the padding.
     */
    public void resetPadding()
    {
        imageContainer.setCornerRadii(4,4,4,4);
        imageContainer.requestLayout();
    }
    
    /**
     * Sets the first three radii to 20 and the last to 4.
     */
    public void setLargeLeftPadding()
    {
        imageContainer.setCornerRadii(20, 20, 20, 4);
        imageContainer.requestLayout();
    }

    /**
     * Sets the first two radii to 20 and the last two to 4, the same values as the method of this
     * name in ImageHeartLayoutRight.
     */
    public void setLargeTopLeftPadding()
    {
        imageContainer.setCornerRadii(20, 20, 4, 4);
        imageContainer.requestLayout();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The RelativeLayout pass runs first, and the code below then overrides the positions it
        // gave the two children.
        super.onLayout(changed, l, t, r, b);
        
        // Skips the repositioning if the children haven't been bound yet.
        if (imageContainer == null)
        {
            return;
        }
        
        // lay out the image container at its measured size
        int width = imageContainer.getMeasuredWidth();
        int height = imageContainer.getMeasuredHeight();
        imageContainer.layout(0, 0, width, height);
        
        // position the heart to the right
        int heartLayoutHalfWidth = heartContainer.getMeasuredWidth() / 2;
        int heartLeft = imageContainer.getMeasuredWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) heartContainer.getLayoutParams();
        // Puts the badge's centre on the image's right edge, shifted left by the margin. For
        // example, image width 200, badge width 60 and leftMargin 8 give heartLeft = 200 - (30 +
        // 8) = 162 and heartRight = 222.
        heartLeft -= heartLayoutHalfWidth + lp.leftMargin;
        int heartRight = heartLeft + heartContainer.getMeasuredWidth();
        
        // and 1/4 of the way up
        int heartBottom = imageContainer.getMeasuredHeight() + heartContainer.getMeasuredHeight() / 4;
        // For example, image height 150 and badge height 40 give a bottom of 160 and a top of 120,
        // so 10 px of the badge hangs below the image.
        int heartTop = heartBottom - heartContainer.getMeasuredHeight();
        heartContainer.layout(heartLeft, heartTop, heartRight, heartBottom);
    }
    

    public void setViewData(final RComment comment)
    {
        // A null comment leaves the previous content in place.
        if (comment == null)
        {
            return;
        }
        
        // Start with a transparent background
        imageView.setBackgroundColor(ResourceHelper.from(getContext()).resolveColor(R.color.transparent));
        
        commentType = comment.getCommentType();
        // Only IMAGE_ONLY and EXPRESSION_ONLY load anything. Any other type keeps what the image
        // view already showed, apart from the background reset above.
        if(commentType == MessageContentType.IMAGE_ONLY) 
        {
            imageName = comment.getImageId();
            // The high-res preference selects large images. The comment's stored thumbnail is
            // shown as the placeholder meanwhile.
            ImageSize size = UserPreferences.getInstance().isShowHighResImages() ? ImageSize.LARGE
                                                                                : ImageSize.SMALL;
            ImageLoader loader = ImageLoader.of(imageView);
            loader.setSize(size);
            loader.setBase64Placeholder(comment.getImageThumbnail());
            loader.loadRingBlack(imageName);
        }
        else if (commentType == MessageContentType.EXPRESSION_ONLY)
        {
            RExpression expression = RealmQueries.forDefaultRealm().findByPrimaryKey(RExpression.class, comment.getExpressionId());
            // If the expression is missing from Realm, the loader is given a null name.
            imageName = expression != null ? expression.getFilename() : null;

            AssetImageLoader loader = AssetImageLoader.of(imageView);
            loader.setStyle(ResourceDensity._2X);
            loader.setPlaceholderRes(R.drawable.vector_hello_ring_black);
            // Once the asset loads, the outline colour is set behind it. The false return value is
            // passed back to AssetImageLoader.
            loader.setCallback(drawable -> {
                        imageView.setBackgroundColor(ColorRole.OUTLINE.getColor(getContext()));
                        return false;
                    })
                    .loadWhiteRing(imageName);
        }

        // Set the heart visibility state based off
        // the comment number of hearts 
        if (comment.getNumHearts() == 0)
        {
            // A zero count hides the badge with INVISIBLE, which still keeps its measured size, so
            // the sums in onLayout are unchanged.
            heartContainer.setVisibility(View.INVISIBLE);
        }
        else
        {
            heartContainer.setVisibility(View.VISIBLE);
            heartCountText.setText(String.valueOf(comment.getNumHearts()));
        }
    }
}

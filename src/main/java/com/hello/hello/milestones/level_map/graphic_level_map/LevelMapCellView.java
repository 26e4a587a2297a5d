/*
 * Draws one row of the graphic level map. It shows a slice background image and, on top of it in
 * levelsFrame, the slice's embedded animations and friend avatar groups. setViewData records the
 * bound slice and loads its image asynchronously. Once the image is set, layoutSlice runs on a
 * posted callback with the view's current size; MeasureOnPreDrawListener can also call it with the
 * measured size. layoutSlice clears and rebuilds levelsFrame on each call, so several calls never
 * stack up children. Animation sizes scale from cell width against SPACE_EFFECT's 663-pixel frame
 * width.
 */
package com.hello.hello.milestones.level_map.graphic_level_map;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.views.ProportionalImageView;
import com.hello.hello.milestones.level_map.embedded.EmbeddedAnimation;
import com.hello.hello.milestones.level_map.embedded.EmbeddedAnimationView;
import com.hello.hello.models.LevelMapSlice;
import com.hello.hello.models.LevelPoint;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;

import java.util.Map;

public class LevelMapCellView extends LinearLayout
{
    private ProportionalImageView sliceImage;
    private FrameLayout levelsFrame;
    /**
     * Set by layoutSlice to SPACE_EFFECT's frame height scaled to the cell width (522 × width /
     * 663), before any animation is added. addSpaceEffect reads it.
     */
    private int cellHeight;
    /**
     * The slice from the latest setViewData call. Async callbacks compare against it and drop
     * results for a slice this recycled cell no longer shows.
     */
    private LevelMapSlice boundSlice;

    public LevelMapCellView(Context context)
    {
        super(context);

        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.level_graphic_map_cell, this);

        sliceImage = (ProportionalImageView)findViewById(R.id.level_map_cell_slice_image_view);
        levelsFrame = (FrameLayout)findViewById(R.id.level_map_cell_levels_frame_layout);
    }

    /**
     * Each EmbeddedAnimation constant has its own placement method, with its own size and position
     * rules.
     */
    private void addEmbeddedAnimation(int containerWidth, int containerHeight, EmbeddedAnimation animation)
    {
        switch (animation)
        {
            case SPACE_EFFECT:
                addSpaceEffect(containerWidth, containerHeight, animation);
                break;
            case HELLO_FLIER:
                addHelloFlier(containerWidth, containerHeight, animation);
                break;
            case BIRD_CHIRPING:
                addBirdChirping(containerWidth, containerHeight, animation);
                break;
            case BURNING_FLAME:
                addBurningFlame(containerWidth, containerHeight, animation);
                break;
            case BURNING_MAN:
                addBurningMan(containerWidth, containerHeight, animation);
                break;
            case LOBSTER:
                addLobster(containerWidth, containerHeight, animation);
                break;
        }
    }

    void addBurningFlame(int containerWidth, int containerHeight, EmbeddedAnimation animation)
    {
        EmbeddedAnimationView animationView =
                new EmbeddedAnimationView(getContext(), animation);

        // Multiplying before dividing keeps the integer result accurate. At width 663 the flame is
        // 215 × 435. At width 331 it is 215×331/663 = 107 wide and 435×331/663 = 217 tall.
        int imageHeight = EmbeddedAnimation.BURNING_FLAME.getFrameHeight() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        int imageWidth = EmbeddedAnimation.BURNING_FLAME.getFrameWidth() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(imageWidth, imageHeight);

        // Margins are fractions of the container, truncated. At width 331, 7% gives a left margin
        // of 23.
        params.leftMargin = containerWidth * 7 / 100;
        params.topMargin = containerHeight * 30 / 100;

        levelsFrame.addView(animationView, params);
    }

    void addBurningMan(int containerWidth, int containerHeight, EmbeddedAnimation animation)
    {
        EmbeddedAnimationView animationView =
                new EmbeddedAnimationView(getContext(), animation);

        int imageHeight = EmbeddedAnimation.BURNING_MAN.getFrameHeight() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        int imageWidth = EmbeddedAnimation.BURNING_MAN.getFrameWidth() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(imageWidth, imageHeight);

        // The burning man is placed 13% across and 38% down the cell.
        params.leftMargin = containerWidth * 13 / 100;
        params.topMargin = containerHeight * 38 / 100;

        levelsFrame.addView(animationView, params);
    }

    void addHelloFlier(int containerWidth, int containerHeight, EmbeddedAnimation animation)
    {
        EmbeddedAnimationView animationView =
                new EmbeddedAnimationView(getContext(), animation);

        int imageHeight = EmbeddedAnimation.HELLO_FLIER.getFrameHeight() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        int imageWidth = EmbeddedAnimation.HELLO_FLIER.getFrameWidth() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(imageWidth, imageHeight);

        // The flier is placed near the bottom-left area: 27% across and 76% down.
        params.leftMargin = containerWidth * 27 / 100;
        params.topMargin = containerHeight * 76 / 100;

        levelsFrame.addView(animationView, params);
    }

    void addLobster(int containerWidth, int containerHeight, EmbeddedAnimation animation)
    {
        EmbeddedAnimationView animationView =
                new EmbeddedAnimationView(getContext(), animation);

        int imageHeight = EmbeddedAnimation.LOBSTER.getFrameHeight() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        int imageWidth = EmbeddedAnimation.LOBSTER.getFrameWidth() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(imageWidth, imageHeight);

        // At width 663 the lobster is 127 wide and starts at x = 464.
        params.leftMargin = containerWidth * 70 / 100;
        params.topMargin = containerHeight * 40 / 100;

        levelsFrame.addView(animationView, params);
    }

    void addSpaceEffect(int containerWidth, int containerHeight, EmbeddedAnimation animation)
    {
        EmbeddedAnimationView animationView =
                new EmbeddedAnimationView(getContext(), animation);

        // Unlike the other animations, the space effect fills the cell's width with no margins.
        // Its height is cellHeight rather than the container height, which keeps the frame's
        // 663:522 ratio.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(containerWidth, cellHeight);

        levelsFrame.addView(animationView, params);
    }

    public void setViewData(LevelMapSlice slice)
    {
        String sliceName = slice.getName();
        boundSlice = slice;

        AssetImageLoader.ofEnabledContext(getContext())
                .setCallback(drawable ->
                {
                    // A recycled cell may have been rebound before the image arrives; in that case
                    // the stale image is dropped.
                    if (boundSlice != slice)
                    {
                        return true;
                    }
                    sliceImage.setImageDrawable(drawable);
                    // Posting defers the layout until after the new image has been through a
                    // layout pass, so getWidth and getHeight are current. The slice is checked
                    // again because the cell can be rebound in between.
                    post(() ->
                    {
                        if (boundSlice != slice)
                        {
                            return;
                        }
                        layoutSlice(slice, getWidth(), getHeight());
                    });
                    return true;
                })
                .loadCdnImage(sliceName);
    }

    public void layoutSlice(LevelMapSlice slice, int width, int height)
    {
        // An unmeasured view reports 0. Laying out with it would collapse every size and position
        // to zero, so nothing is done.
        if (width <= 0 || height <= 0)
        {
            return;
        }

        cellHeight = EmbeddedAnimation.SPACE_EFFECT.getFrameHeight() * width /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        levelsFrame.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        // Both the posted callback and the pre-draw listener may call this for the same slice;
        // clearing first prevents duplicate animations and avatars.
        levelsFrame.removeAllViews();

        for (EmbeddedAnimation animation: slice.getEmbeddedAnimations())
        {
            addEmbeddedAnimation(width, height, animation);
        }

        Map<String, LevelPoint> pointsMap = slice.getPointsMap();

        for (LevelPoint levelPoint: slice.getPoints())
        {
            // Only the first friend of each point decides where that point's avatar group goes.
            // The lookup key is "level.step", for example level 3 with step 4 gives "3.4".
            if (levelPoint.getFriends().size() > 0)
            {
                RUser friend = levelPoint.getFriends().get(0);

                if (friend != null)
                {
                    LevelPoint matchingPoint =
                            pointsMap.get(friend.getLevel() + "." + friend.getKarmaProgressStep());

                    if (matchingPoint == null)
                    {
                        // The fallback keeps the friend's level but uses the current user's karma
                        // progress × 10, truncated. A progress of 0.57 gives "3.5".
                        matchingPoint =
                                pointsMap.get(friend.getLevel() + "." +
                                        (int)(UserData.getInstance().getKarmaProgress() * 10));
                    }

                    // The avatar group is drawn at the matched point, not at levelPoint. If
                    // neither key matches, no avatar is drawn.
                    if (matchingPoint != null)
                    {
                        addPointAvatar(matchingPoint, width, height);
                    }
                }
            }
        }

        // Turning clipping off lets animations and avatars that extend past levelsFrame stay
        // visible.
        levelsFrame.setClipChildren(false);
    }

    private void addPointAvatar(LevelPoint point, int width, int height)
    {
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.profile_image_small);

        FriendAvatarsView friendsImagesView = new FriendAvatarsView(getContext(), UserData.getInstance().getUserId());
        friendsImagesView.bind(point.getFriendIds(), point.getFriends().size());

        // Point coordinates are given on a 640x1136 reference map
        int top = (point.getY() - avatarSize/2) * height / 1136;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarSize, avatarSize);
        // Reference x is shifted left by half an avatar, then scaled. At width 320, x = 640 and
        // avatar 48 gives (616) × 320 / 640 = 308. The left edge is not clamped.
        params.leftMargin = (point.getX() - avatarSize/2) * width / 640;

        // The top is clamped to [0, height − avatarSize], so an avatar near the top or bottom edge
        // stays fully inside the cell vertically.
        if (top > (height - avatarSize))
        {
            params.topMargin = height - avatarSize;
        }
        else if (top < 0)
        {
            params.topMargin = 0;
        }
        else
        {
            params.topMargin = top;
        }

        levelsFrame.addView(friendsImagesView, params);
    }

    void addBirdChirping(int containerWidth, int containerHeight, EmbeddedAnimation animation)
    {
        EmbeddedAnimationView animationView =
                new EmbeddedAnimationView(getContext(), animation);

        int imageHeight = EmbeddedAnimation.BIRD_CHIRPING.getFrameHeight() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        int imageWidth = EmbeddedAnimation.BIRD_CHIRPING.getFrameWidth() * containerWidth /
                EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(imageWidth, imageHeight);

        params.leftMargin = containerWidth * 24 / 100;
        // The bird is placed 24% across and 19% down the cell.
        params.topMargin = containerHeight * 19 / 100;

        levelsFrame.addView(animationView, params);
    }
}

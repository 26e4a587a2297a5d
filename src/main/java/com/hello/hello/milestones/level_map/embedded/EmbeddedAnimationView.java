/*
 * Builds and starts a repeating frame animation from an EmbeddedAnimation, all inside the
 * constructor. It inflates the layout, decodes the asset strip and cuts it into frameCount
 * bitmaps. It wraps each bitmap in a BitmapDrawable and adds it to an AnimationDrawable with the
 * same duration for every frame. Then it sets that drawable on the image view and starts it. A
 * null animation leaves only the inflated, empty layout.
 */
package com.hello.hello.milestones.level_map.embedded;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.views.ProportionalImageView;

import java.io.IOException;
import java.io.InputStream;

public class EmbeddedAnimationView extends FrameLayout
{
    private ProportionalImageView imageView;
    private EmbeddedAnimation animation;
    private Bitmap[] frames;

    public EmbeddedAnimationView(Context context, EmbeddedAnimation animation)
    {
        super(context);

        this.animation = animation;

        setupAnimation();
    }

    private void setupAnimation()
    {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById call below can find the image view.
        LayoutInflater.from(getContext()).inflate(R.layout.level_map_embedded_animation_view, this);

        imageView = (ProportionalImageView)findViewById(R.id.embedded_animation_image_view);

        if (animation == null)
        {
            return;
        }

        Bitmap sourceBitmap = loadBitmap(getContext(), animation.getAssetPath());

        if (sourceBitmap != null)
        {
            frames = new Bitmap[animation.getFrameCount()];

            int destinationFrame = 0;

            // The asset is a horizontal strip of equally sized frames
            for (int sourceFrame = 0; sourceFrame < animation.getFrameCount(); sourceFrame++)
            {
                // Frame i is cut from x = frameWidth × i, y = 0. For BURNING_FLAME, frame 3 is the
                // 215 × 435 region starting at x = 645. Bitmap.createBitmap throws if that region
                // runs past the source bitmap.
                frames[destinationFrame] =
                        Bitmap.createBitmap(sourceBitmap,
                                animation.getFrameWidth() * sourceFrame,
                                0,
                                animation.getFrameWidth(),
                                animation.getFrameHeight());

                destinationFrame++;

                if (destinationFrame >= animation.getFrameCount())
                {
                    break;
                }
            }
        }

        AnimationDrawable animationImage = new AnimationDrawable();
        // Not one-shot, so the frames loop until the drawable is stopped.
        animationImage.setOneShot(false);

        for (int i = 0; i < animation.getFrameCount(); i++)
        {
            animationImage.addFrame(new BitmapDrawable(getResources(), frames[i]), animation.getFrameDuration());
        }

        imageView.setImageDrawable(animationImage);

        animationImage.start();
    }

    /**
     * Returns null if the asset cannot be opened (the stack trace is printed) or cannot be
     * decoded. The finally block closes the stream in both cases.
     */
    private Bitmap loadBitmap(Context context, String assetPath)
    {
        Bitmap result = null;
        AssetManager assets = context.getAssets();
        InputStream istr = null;

        try
        {
            istr = assets.open(assetPath);
            result = BitmapFactory.decodeStream(istr);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (istr != null)
            {
                try
                {
                    istr.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}

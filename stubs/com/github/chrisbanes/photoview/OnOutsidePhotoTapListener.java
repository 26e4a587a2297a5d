// Stand-in for PhotoView's OnOutsidePhotoTapListener (com.github.chrisbanes:PhotoView).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    /** Called on a single tap beside the displayed photo. */
    void onOutsidePhotoTap(ImageView imageView);
}

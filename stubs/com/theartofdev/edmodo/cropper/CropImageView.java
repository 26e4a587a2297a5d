// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper): shows a bitmap under a movable, resizable crop window and crops it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /** How far the view zooms in at most when the crop window is small. */
    private static final float MAX_ZOOM = 4f;
    /** Share of the view that an auto-zoomed crop window fills. */
    private static final float ZOOM_FILL = 0.65f;

    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final RectF crop = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private int minCropWidth = 40;
    private int minCropHeight = 40;
    private boolean autoZoomEnabled = true;

    /** What a touch drags: nothing, the whole window, or one corner (0 top-left, clockwise). */
    private int dragCorner = -2;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        shadePaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        if (bm != null) setCropRect(getWholeImageRect());
    }

    /** The whole bitmap in its own pixels, or null before a bitmap is set. */
    public Rect getWholeImageRect() {
        return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Sets the crop window in bitmap pixels. With a fixed aspect ratio, the window becomes the
     * largest one of that ratio centred in the given rectangle.
     */
    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) return;
        crop.set(rect);
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            float w = crop.width(), h = crop.height();
            if (w / h > ratio) w = h * ratio; else h = w / ratio;
            float cx = crop.centerX(), cy = crop.centerY();
            crop.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        }
        updateMatrix();
    }

    /** Zooms in on a small crop window when a drag ends. */
    public void setAutoZoomEnabled(boolean enabled) {
        autoZoomEnabled = enabled;
        updateMatrix();
    }

    /** Fixes the crop window to width:height = aspectRatioX:aspectRatioY. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixedAspectRatio = true;
        if (bitmap != null) setCropRect(new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom)));
    }

    /** The crop window can't be made smaller than this many bitmap pixels (or the bitmap itself). */
    public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
        minCropWidth = minCropResultWidth;
        minCropHeight = minCropResultHeight;
    }

    /** The bitmap's pixels inside the crop window, or null before a bitmap is set. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.min(bitmap.getWidth() - left, Math.max(1, Math.round(crop.width())));
        int height = Math.min(bitmap.getHeight() - top, Math.max(1, Math.round(crop.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF window = new RectF(crop);
        imageMatrix.mapRect(window);
        window.offset(getPaddingLeft(), getPaddingTop());
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, window.top, shadePaint);
        canvas.drawRect(0, window.bottom, w, h, shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, w, window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) return false;
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = pickTarget(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                if (dragCorner != -2 && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return dragCorner != -2;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == -1) moveBy(p[0] - lastX, p[1] - lastY);
                else if (dragCorner >= 0) resizeTo(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -2;
                updateMatrix();
                return true;
            default:
                return true;
        }
    }

    /** A corner within touch reach, else -1 inside the window, else -2. */
    private int pickTarget(float x, float y) {
        float reach = 24 * getResources().getDisplayMetrics().density / scaleOf(imageMatrix);
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) return i;
        }
        return crop.contains(x, y) ? -1 : -2;
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
        dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
        crop.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y), keeping the opposite corner, the limits and the ratio. */
    private void resizeTo(float x, float y) {
        boolean right = dragCorner == 1 || dragCorner == 2;
        boolean bottom = dragCorner == 2 || dragCorner == 3;
        float anchorX = right ? crop.left : crop.right;
        float anchorY = bottom ? crop.top : crop.bottom;
        float maxW = right ? bitmap.getWidth() - anchorX : anchorX;
        float maxH = bottom ? bitmap.getHeight() - anchorY : anchorY;
        float minW = Math.min(minCropWidth, bitmap.getWidth());
        float minH = Math.min(minCropHeight, bitmap.getHeight());
        float w = Math.max(minW, Math.min(maxW, Math.abs(x - anchorX)));
        float h = Math.max(minH, Math.min(maxH, Math.abs(y - anchorY)));
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Follow the width, then shrink both to fit the room on either axis.
            w = Math.max(w, minH * ratio);
            h = w / ratio;
            if (h > maxH) { h = maxH; w = h * ratio; }
            if (w > maxW) { w = maxW; h = w / ratio; }
        }
        crop.set(right ? anchorX : anchorX - w, bottom ? anchorY : anchorY - h,
                right ? anchorX + w : anchorX, bottom ? anchorY + h : anchorY);
    }

    /** Fits the bitmap in the view, zoomed in on a small crop window when auto zoom is on. */
    private void updateMatrix() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        imageMatrix.reset();
        if (bitmap != null && vw > 0 && vh > 0) {
            float fit = Math.min((float) vw / bitmap.getWidth(), (float) vh / bitmap.getHeight());
            float scale = fit;
            if (autoZoomEnabled && crop.width() > 0 && crop.height() > 0) {
                float zoom = ZOOM_FILL * Math.min(vw / crop.width(), vh / crop.height());
                scale = Math.max(fit, Math.min(fit * MAX_ZOOM, zoom));
            }
            float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
            float tx = clampOffset(vw / 2f - crop.centerX() * scale, iw, vw);
            float ty = clampOffset(vh / 2f - crop.centerY() * scale, ih, vh);
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate(tx, ty);
        }
        imageMatrix.invert(inverse);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    /** Centres a side smaller than the view, else keeps the view covered. */
    private static float clampOffset(float offset, float size, float viewSize) {
        if (size <= viewSize) return (viewSize - size) / 2;
        return Math.max(viewSize - size, Math.min(0, offset));
    }

    private static float scaleOf(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v[Matrix.MSCALE_X] > 0 ? v[Matrix.MSCALE_X] : 1;
    }
}

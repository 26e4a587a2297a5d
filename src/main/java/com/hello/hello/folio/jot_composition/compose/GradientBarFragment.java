/*
 * A horizontal colour picker. Touching the gradient reads the bitmap pixel under the finger at
 * mid-height, reports it to the OnColorPickedListener and paints and moves a stroke marker there.
 * The factory methods store the starting choice (white, black or a custom colour) in the
 * arguments. onStart posts applyInitialColor so that measured widths exist before the stroke is
 * placed at the left edge, the right edge or the centre. The stroke's ALIGN_END rule is removed
 * once, at first placement or first touch, so that its x position can be set freely.
 */
package com.hello.hello.folio.jot_composition.compose;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;

public class GradientBarFragment extends Fragment {
    private ImageView gradientImageView;
    private RelativeLayout gradientLayout;
    private HRoundedFrameLayout strokeView;
    private HRoundedFrameLayout strokeRoundLayout;

    private Bitmap gradientBitmap;

    /**
     * Set when ALIGN_END has been removed, so the touch handler removes it only once.
     */
    private boolean ruleRemoved = false;
    /**
     * Reset for each new view in onCreateView, so every view gets one initial placement;
     * applyInitialColor clears it.
     */
    private boolean needsInitialLayout = true;

    private OnColorPickedListener colorListener = null;

    // Lets the stroke be positioned freely instead of being aligned by the layout
    private void removeRuleFromStroke(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)strokeView.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_END);
        strokeView.setLayoutParams(params);
        ruleRemoved = true;
    }

    /**
     * Runs from the post in onStart, after layout, so both measured widths are real sizes.
     */
    private void applyInitialColor() {
        int totalWidth = gradientLayout.getMeasuredWidth();
        int strokeWidth = strokeView.getMeasuredWidth();

        if(needsInitialLayout){
            needsInitialLayout = false;

            if(getArguments().getBoolean("INTIAL_COLOR_WHITE")){
                // White starts at the left edge.
                strokeView.setX(0);
                strokeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hJotWhite));
            }else if(getArguments().getInt("CUSTOM_COLOR", -1) == -1){
                // With no custom colour the stroke starts black at the right edge; for example, a
                // layout 300 wide with a stroke 20 wide gives x = 280.
                strokeView.setX(totalWidth - strokeWidth);
                strokeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hJotBlack));
            }else{
                // The alpha is dropped by rebuilding the colour from its RGB parts, and the stroke
                // is centred: 300 / 2 - 20 / 2 = 140.
                int color = getArguments().getInt("CUSTOM_COLOR");
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                strokeView.setBackgroundColor(Color.rgb(r, g, b));
                strokeView.setX(totalWidth / 2 - strokeWidth / 2);
            }

            removeRuleFromStroke();
        }
    }

    public static GradientBarFragment createWithColor(boolean white, int customColor) {
        GradientBarFragment fragment = new GradientBarFragment();

        Bundle args = new Bundle();

        args.putBoolean("INTIAL_COLOR_WHITE", white);

        // -1 means "no custom colour". Opaque white is also the int -1, so passing it stores
        // nothing, and the picker starts black unless white is true.
        if (customColor != -1) {
            args.putInt("CUSTOM_COLOR", customColor);
        }

        fragment.setArguments(args);

        return fragment;
    }

    public static GradientBarFragment createWithInitialWhite(boolean white) {
        return createWithColor(white, -1);
    }

    public static GradientBarFragment newInstance() {
        return createWithColor(false, -1);
    }

    public GradientBarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        needsInitialLayout = true;
        return inflater.inflate(R.layout.fragment_gradient_bar, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting defers the placement until after the pending layout pass.
        gradientLayout.post(this::applyInitialColor);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gradientImageView = (ImageView) view.findViewById(R.id.gradientBarImageView);
        gradientLayout = (RelativeLayout) view.findViewById(R.id.gradientBarRelativeLayout);
        strokeView = (HRoundedFrameLayout) view.findViewById(R.id.gradientBarStroke);
        strokeRoundLayout = (HRoundedFrameLayout) view.findViewById(R.id.strokeRoundLayout);

		Drawable bitmapDrawable = gradientImageView.getDrawable();
		// The layout's drawable must be a BitmapDrawable, or this cast throws ClassCastException.
		gradientBitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();

        // Picks the gradient's color under the touch and moves the stroke there
        gradientLayout.setOnTouchListener((View touchedView, MotionEvent event) -> {
            if(!ruleRemoved){
                removeRuleFromStroke();
            }

            int eventX = (int) event.getX();

            // Clamps the touch to 0 through width - 1, so the scaled x stays inside the bitmap
            // even when the finger is dragged past either edge.
            eventX = Math.max(0, eventX);
            eventX = Math.min(eventX, gradientImageView.getWidth() - 1);

            // Maps view pixels to bitmap pixels: a 600-wide view over a 300-wide bitmap turns a
            // touch at 450 into column 225. Only the middle row is sampled.
            int scaledX = eventX * gradientBitmap.getWidth() / gradientImageView.getWidth();
            int scaledY = gradientBitmap.getHeight() / 2;

            int color = gradientBitmap.getPixel(scaledX, scaledY);

            // With no listener set, the stroke colour is not changed either; only its position
            // moves.
            if(colorListener != null){
                colorListener.onColorPicked(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
                strokeView.setBackgroundColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
            }

            // Centres the stroke on the finger, then keeps it inside the layout; for example, a
            // 40-wide stroke touched at 10 gives -10, which is clamped to 0.
            eventX -= strokeView.getWidth() / 2;

            eventX = Math.max(0, eventX);
            eventX = Math.min(eventX, gradientLayout.getWidth() - strokeView.getWidth());

            strokeView.setTranslationX(eventX);

            // Consuming the down event keeps the move events coming, so dragging updates the
            // colour continuously.
            return true;
        });
    }

    public void setColorListener(OnColorPickedListener colorListener){
		this.colorListener = colorListener;
	}

    /**
     * Receives colours with full alpha, because every caller rebuilds them with Color.rgb.
     */
    public interface OnColorPickedListener {
    	void onColorPicked(int color);
	}
}

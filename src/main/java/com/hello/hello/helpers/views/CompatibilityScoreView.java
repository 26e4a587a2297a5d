/*
 * Shows a 0 to 100 compatibility score as a number inside a circular progress arc, with both
 * tinted by score band. initView inflates the layout and starts the arc empty in the 80 to 100
 * color. setScore picks a color resource by 20-point band, applies it to the text and the arc, and
 * passes the score as the arc percent. Out-of-range scores are logged, and the view is left
 * unchanged.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HTextView;

public class CompatibilityScoreView extends RelativeLayout {

    /** TAG for debugging */
    private final static String TAG = "CompatibilityScoreView";

    /** Text used to display the integral compatibility score value **/
    private HTextView scoreText;

    /** Circular pie chart that shows constant progress around the view **/
    private CircularCompatibilityProgressView progressView;

    /** The color assinged to values 80 - 100 **/
    private int defaultColor;

    public CompatibilityScoreView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.compatibility_score_view, this);
        defaultColor = ResourceHelper.from(getContext()).resolveColor(R.color.hCompatibility80to100);

        scoreText = (HTextView)this.findViewById(R.id.compatibility_score_text_id);
        scoreText.setTextColor(defaultColor);

        progressView = (CircularCompatibilityProgressView)this.findViewById(R.id.compatibility_score_circular_progress_id);
        progressView.setProgress(0, defaultColor, 2f);
    }

    public CompatibilityScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CompatibilityScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setScore(int score, float lineThickness) {
        // Both bounds are inclusive, so 0 and 100 are accepted.
        if(score < 0 || score > 100){
            Log.e(TAG, "Trying to set compatibility score that isn't valid");
        } else {
            int color = defaultColor;
            // Bands are tested in ascending order, so each test needs only an upper bound. For
            // example, 45 fails < 20 and < 40 and matches < 60, giving the 40 to 60 color. Scores
            // of 80 and above keep defaultColor.
            if(score < 20){
                color = ResourceHelper.from(getContext()).resolveColor(R.color.hCompatibility0to20);
            } else if (score < 40) {
                color = ResourceHelper.from(getContext()).resolveColor(R.color.hCompatibility20to40);
            } else if (score < 60) {
                color = ResourceHelper.from(getContext()).resolveColor(R.color.hCompatibility40to60);
            } else if (score < 80) {
                color = ResourceHelper.from(getContext()).resolveColor(R.color.hCompatibility60to80);
            }

            scoreText.setTextColor(color);
            scoreText.setText(String.format("%d", score));
            // The score doubles as the arc percent, so 50 draws a half circle.
            progressView.setProgress(score, color, lineThickness);
            this.invalidate();
        }
    }
}

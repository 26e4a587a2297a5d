/*
 * Draws a right-side comment bubble. The text is right-aligned and capped at five sevenths of the
 * offered width. The heart-count container straddles the text's left edge and hangs below its
 * bottom by a quarter of its height. setViewData fills in the text and hides the count when it is
 * zero. The use*Background methods choose the bubble drawable for the comment's position in a run.
 * onLayout depends on the measured sizes from onMeasure.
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
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.models.realm.RComment;

public class TextHeartLayoutRight extends RelativeLayout {
    public TextView text;
    public LinearLayout countAndHeartContainer;
    public ImageView heartButton;
    public TextView numHeartsText;

    public TextHeartLayoutRight(Context context) {
        super(context);
        initViews();
    }

    public TextHeartLayoutRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TextHeartLayoutRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.text_heart_layout_right, this);
        this.text = (TextView) findViewById(R.id.text_heart_layout_text);
        this.countAndHeartContainer = (LinearLayout) findViewById(R.id.heart_layout_count_and_heart_container);
        this.heartButton = (HImageView) findViewById(R.id.heart_layout_heart_button);
        this.numHeartsText = (TextView) findViewById(R.id.heart_layout_num_hearts_text);

        this.setText(this.text.getText().toString());
    }

    private void setText(String string) {
        this.text.setText(string);
    }

    public void useFirstBackground() {
        this.text.setBackgroundResource(R.drawable.background_comment_text_right_first);
    }

    public void useLastBackground() {
        this.text.setBackgroundResource(R.drawable.background_comment_text_right_last);
    }

    public void useMiddleBackground() {
        this.text.setBackgroundResource(R.drawable.background_comment_text_right_middle);
    }

    public void useSingleBackground() {
        this.text.setBackgroundResource(R.drawable.background_comment_text_right_single);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Skips custom placement if a pass runs before initViews has assigned the child views.
        if (this.text == null) {
            return;
        }

        int layoutWidth = this.getMeasuredWidth();
        int textWidth = this.text.getMeasuredWidth();
        int textHeight = this.text.getMeasuredHeight();

        // This is the free space to the left of the text. Example: layout width 700 and text width
        // 400 give 300, so the text spans 300 to 700.
        int contentInsetLeft = layoutWidth - textWidth;

        // Overrides the position super.onLayout gave the text so that it hugs the right edge.
        this.text.layout(contentInsetLeft, 0, layoutWidth, textHeight);

        RelativeLayout.LayoutParams params = (LayoutParams) this.countAndHeartContainer.getLayoutParams();

        // Centres the container leftMargin to the left of the text's left edge. Example: inset
        // 300, leftMargin 10 and container width 60 give 260 to 320, straddling the edge at 300.
        int heartContainerLeft = contentInsetLeft - (params.leftMargin + this.countAndHeartContainer.getMeasuredWidth() /2);
        int heartContainerRight = heartContainerLeft + this.countAndHeartContainer.getMeasuredWidth();

        // Example: textHeight 100 and container height 40 place the container from 70 to 110, with
        // a quarter of it below the text.
        int heartContainerBottom = textHeight + (this.countAndHeartContainer.getMeasuredHeight()/4); // leave a 1/4 overlap over the text
        int heartContainerTop = heartContainerBottom - this.countAndHeartContainer.getMeasuredHeight();

        this.countAndHeartContainer.layout(heartContainerLeft, heartContainerTop, heartContainerRight, heartContainerBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.text == null) {
            return;
        }

        // The full offered width is always claimed, so the right alignment measures from the true
        // right edge.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Example: an offered width of 700 caps the text at 500.
        int textInsetWidth = (5*(width))/7;

        // Measures the natural unwrapped width first. The text is remeasured at exactly the cap,
        // forcing it to wrap, only when it would exceed it.
        this.text.measure(unspecified, unspecified);
        if (this.text.getMeasuredWidth() > textInsetWidth) {
            this.text.measure(MeasureSpec.makeMeasureSpec(textInsetWidth, MeasureSpec.EXACTLY), unspecified);
        } else {
            this.text.measure(unspecified, unspecified);
        }

        // The height is the text's alone; the container's overhang is not counted.
        setMeasuredDimension(width, this.text.getMeasuredHeight());
    }

    public void setViewData(RComment rComment) {
        if (rComment == null) {
            return;
        }

        this.setText(rComment.getCommentText());

        // A zero count hides the container but keeps it in measure and layout passes.
        if (rComment.getNumHearts() == 0) {
            this.countAndHeartContainer.setVisibility(View.INVISIBLE);
        } else {
            this.countAndHeartContainer.setVisibility(View.VISIBLE);
            this.numHeartsText.setText(String.valueOf(rComment.getNumHearts()));
        }
    }
}

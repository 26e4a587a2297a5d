package com.hello.hello.helpers.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;

/**
 * Creates a coin view using a TextView of formatted text on an XML
 * image of a coin background.
 */
public class CoinView extends RelativeLayout {

    /** The text view for drawing */
    private TextView priceView;

    /** imageview for view */
    private View imageView;

    public CoinView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.coin_view, this);
        priceView = (TextView)this.findViewById(R.id.coin_view_text_id);
        imageView = this.findViewById(R.id.coin_view_image_id);

        if(isInEditMode()){
            // The layout editor shows a placeholder price.
            setPrice(null);
        }
    }

    public void setPrice(String price) {
        // A null or empty price falls back to "000", so the coin never shows blank.
        if (TextUtils.isEmpty(price))
            price = "000";
        priceView.setText(price);
    }

    public CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}

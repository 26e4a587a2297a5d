package com.hello.hello.helpers.pager;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvera.dynamicviewpager.DynamicViewPager;

/**
 * Extension to the dynamic view pager which furthermore makes the cards scale up when in focus
 */
public class ScalingViewPager extends DynamicViewPager {

    /**
     * Both constructors register the scale listener, so pages scale whether the pager is created
     * in code or inflated from XML.
     */
    public ScalingViewPager(Context context) {
        super(context);
        addScaleListener();
    }

    private void  addScaleListener(){
        addOnPageChangeListener(new PageScaleListener(this));
    }

    public ScalingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScaleListener();
    }


}

/*
 * Hosts GraphicLevelMapFragment as the top-level fragment through NavigationActivity's
 * getTopLevelFragment hook. createIntent builds the explicit intent that opens it.
 */
package com.hello.hello.milestones.level_map.graphic_level_map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

/**
 * A Navigation Activity to manage the Graphic Level Map Fragment
 */
public class GraphicLevelMapActivity extends NavigationActivity
{
    public static Intent createIntent(Context context)
    {
        return new Intent(context, GraphicLevelMapActivity.class);
    }

    @Override
    public BaseFragment getTopLevelFragment()
    {
        return GraphicLevelMapFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Setting the result in onCreate means the caller receives 401 whenever this activity
        // finishes, unless a later setResult replaces it.
        setResult(401);
    }
}

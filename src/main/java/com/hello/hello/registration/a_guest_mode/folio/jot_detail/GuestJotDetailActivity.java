/*
 * Hosts the guest jot detail screen as a modal activity. createIntent stores the jot id as an
 * extra and writes the modal transition. onCreate reads that id before the base activity starts,
 * and getTopLevelFragment returns a JotDetailFragment for that id.
 */
package com.hello.hello.registration.a_guest_mode.folio.jot_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

public class GuestJotDetailActivity extends NavigationActivity {
    private String jotId;

    public static Intent createIntent(Context context, String jotId) {
        Intent intent = new Intent(context, GuestJotDetailActivity.class);

        intent.putExtra("jot_id", jotId);
        Transition.MODAL.writeToIntent(intent);

        return intent;
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        // Falls back to the intent if this is called before onCreate has set the field.
        if (jotId == null) {
            jotId = getIntent().getStringExtra("jot_id");
        }

        return JotDetailFragment.newInstance(jotId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLightTheme(false);

        // Set before super.onCreate so the id is ready if the base class asks for the top-level
        // fragment during creation.
        jotId = getIntent().getStringExtra("jot_id");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard so it does not stay open after the screen loses focus.
        CommonUtils.setSoftKeyboardVisible(false, this);
        super.onPause();
    }
}

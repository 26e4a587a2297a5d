/*
 * Hosts the friends screen as a navigation activity that slides in modally from the right. The
 * optional initial tab travels as an intent extra into FriendsFragment. Launches carrying the
 * tagged_friends action open ParentActivity on back instead of the normal back behavior.
 */
package com.hello.hello.friends;

import android.content.Context;
import android.content.Intent;

import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;
import com.hello.hello.main.ParentActivity;

public class FriendsActivity extends NavigationActivity {

    /**
     * No tab extra is written, so FriendsFragment receives -1.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FriendsActivity.class);
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    public static Intent createIntent(Context context, int initialTab) {
        Intent intent = new Intent(context, FriendsActivity.class);
        // Read back in getTopLevelFragment, which uses -1 when the extra is absent.
        intent.putExtra("initial_tab", initialTab);
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        return FriendsFragment.newInstance(getIntent().getIntExtra("initial_tab", -1));
    }

    @Override
    public void onBackPressed() {
        // Starts ParentActivity without finishing this one.
        if (getIntent().getAction() != null && getIntent().getAction().equals("tagged_friends")) {
            startActivity(ParentActivity.createIntent((Context) this));
        } else {
            super.onBackPressed();
        }
    }
}

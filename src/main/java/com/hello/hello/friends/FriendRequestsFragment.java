/*
 * Lists incoming friend requests from a live Realm query and lets the user act on them through tap
 * and long-press dialogs. The list reads the default Realm, while FriendSync fetches from the
 * server on create and on swipe refresh. The Realm change listener, attached between onResume and
 * onPause, refreshes the adapter and the empty-state header as the results change. Helper classes
 * in this package share its package-visible fields: the load callbacks stop the refresh spinner
 * and switch the status bar color, and the dialog listeners use friendDialog, dialog and
 * dismissDialog.
 */
package com.hello.hello.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.adapter.RealmObserverAdapter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FriendSync;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class FriendRequestsFragment extends BaseFragment {
    static final String TAG = "G";
    ArrayList<Integer> userIds = new ArrayList<>();
    private HeaderRecyclerView recyclerView;
    private EmptyRequestsView emptyRequestsView;
    SwipeRefreshLayout swipeLayout;
    RealmObserverAdapter<RUser> friendsAdapter;
    RealmResults<RUser> friendsList;

    /**
     * Set together by FriendRequestClickListener: friendDialog is the content view, and dialog is
     * the AlertDialog that shows it.
     */
    FriendRequestDialog friendDialog;
    AlertDialog dialog;

    /**
     * Zero means no color has been saved yet.
     */
    private int preAccentStatusBarColor;

    /**
     * The empty-state update is posted to the view's queue and skipped when the view is detached;
     * the adapter notification runs either way.
     */
    private RealmChangeListener<RealmResults<RUser>> changeListener = items -> {
        View view = getView();
        if (view != null && view.isAttachedToWindow()) {
            view.post(() -> updateEmptyState(friendsAdapter.getItemCount()));
        }

        if (friendsAdapter != null) {
            friendsAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener createJotClickListener = view -> {
        Intent intent = new Intent(getActivity(), ParentActivity.class);
        intent.setAction("createJot");
        getActivity().startActivity(intent);
    };

    private HeaderRecyclerView.OnItemClickListener itemClickListener = new FriendRequestClickListener(this);

    private HeaderRecyclerView.OnItemLongClickListener itemLongClickListener = new FriendRequestLongClickListener(this);

    Promise.SuccessCallback<ListResult<Void>> friendsLoadSuccessCallback = new FriendsLoadSuccessCallback(this);

    Promise.FaultCallback friendsLoadFailureCallback = new FriendsLoadFailureCallback(this);

    final FriendRequestDialog.FriendRequestListener actionListener = new FriendRequestActionListener(this);

    final Promise.ResultCallback<Void> actionCallback = new FriendRequestActionCallback(this);

    /**
     * Restores the saved color on Lollipop and later; the saved value is kept, so a later failure
     * does not record the accent color as the original.
     */
    final void restorePreAccentStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && preAccentStatusBarColor != 0) {
            getActivity().getWindow().setStatusBarColor(preAccentStatusBarColor);
        }
    }

    /**
     * Saves the current status bar color only while nothing is saved, then applies the accent.
     * Example: with original color C, a failure saves C and shows the accent; a second failure
     * keeps C because the field is no longer zero; a success puts C back.
     */
    final void applyAccentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (preAccentStatusBarColor == 0) {
                preAccentStatusBarColor = getActivity().getWindow().getStatusBarColor();
            }
            getActivity().getWindow().setStatusBarColor(ColorRole.ACCENT.getColor(getContext()));
        }
    }

    /**
     * Shows the empty-state text at zero items and hides it for any positive count.
     */
    private void updateEmptyState(int count) {
        if (count > 0) {
            emptyRequestsView.hideText();
        } else {
            emptyRequestsView.showText();
        }
    }

    /**
     * Position 0, as passed by swipe refresh, unregisters the adapter's observer before the fetch;
     * other positions only fetch. Results arrive through the load callbacks, which end the refresh
     * spinner.
     */
    final void reloadFriends(int position) {
        if (friendsAdapter != null && position == 0) {
            friendsAdapter.unregisterObserver();
        }
        FriendSync.listIncomingFriends((PageControl) null)
                .bindTo(getPromises())
                .addCallbacks(friendsLoadSuccessCallback, friendsLoadFailureCallback);
    }

    public static FriendRequestsFragment newInstance() {
        return new FriendRequestsFragment();
    }

    /**
     * Nulls the field after dismissing, so repeated calls from the listener and the callback do
     * nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When request 112 returns OK, ParentActivity is started with a fade, and this activity
        // and those below it with the same affinity are finished.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            startActivity(ParentActivity.createIntent((Context) getActivity()));
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            getActivity().finishAffinity();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userIds = UserData.getInstance().getPersonaIdsList();

        // The initial fetch has no callbacks attached, so it does not touch the spinner or the
        // status bar.
        FriendSync.listIncomingFriends((PageControl) null).bindTo(getPromises());

        AnalyticsEvents.FriendEvents.logFriendsRequestsTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_requests_fragment, container, false);

        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.friend_request_recycler_view);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.friend_requests_swipe_layout_id);

        emptyRequestsView = new EmptyRequestsView(getActivity());
        emptyRequestsView.setOnCreateAJotClickListener(createJotClickListener);

        // The empty-state view sits inside the list as a header.
        recyclerView.addHeader(emptyRequestsView);
        recyclerView.setOnItemClickListener(itemClickListener);

        recyclerView.setOnItemLongClickListener(itemLongClickListener);

        friendsList = RealmQueries.forDefaultRealm().queryIncomingFriendRequests();
        // Needs friendsList to exist first; onResume and onPause use both fields, so they rely on
        // onCreateView having run.
        friendsAdapter = new FriendListAdapter(this, friendsList, true, recyclerView);

        recyclerView.setAdapter(friendsAdapter);
        swipeLayout.setOnRefreshListener(() -> reloadFriends(0));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every change listener on these results, the fragment's included, while the
        // fragment is paused.
        friendsList.removeAllChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the empty state right away, because changes made while paused were not observed.
        updateEmptyState(friendsAdapter.getItemCount());

        friendsList.addChangeListener(changeListener);
    }
}

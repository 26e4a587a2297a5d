/*
 * Lists the notifications of one group and opens a dialog for a tapped or pending notification.
 * onAttach gets a view model from the subclass, and onCreateView builds the swipe layout, the
 * recycler and a header holding the mark-all label. The first markVisible sets the group on the
 * view model, takes its pager, registers this fragment as the pager's listener, creates the
 * adapter and observes loading and count. Later visits only refresh. onPause detaches the pager
 * listeners and onResume attaches them again, so the adapter is redrawn only while the screen is
 * active.
 */
package com.hello.hello.notifications.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.activities.WebViewActivity;
import com.hello.hello.helpers.layouts.RefreshingFooterLayout;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HSwipeRefreshLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.main.BaseScreenFragment;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.notifications.NotificationsAdapter;
import com.hello.hello.notifications.paging.NotificationPager;
import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog;
import com.hello.hello.notifications.notification_dialogs.OnboardingDialog;
import com.hello.hello.notifications.notification_dialogs.PersonaCommunityUpdateDialog;
import com.hello.hello.notifications.notification_dialogs.PersonaUnlockDialog;
import com.hello.hello.notifications.notification_dialogs.PersonaUpdateDialog;
import com.hello.hello.notifications.notification_dialogs.ProfileVisitDialog;
import com.hello.hello.notifications.viewmodel.NotificationsViewContract;
import com.hello.hello.service.UserData;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.sync.NotificationSync;

public abstract class NotificationsBaseFragment extends BaseScreenFragment implements RealmListLoader.ChangeListener, BaseListLoader.Listener {
    static final String TAG = "p";

    /**
     * Null until the first markVisible takes the pager from the view model.
     */
    NotificationPager notificationList;
    /**
     * Holds the most recent dialog built by showNotificationDialog.
     */
    AlertDialog dialog;
    FriendRequestDialog notificationDialog;

    private NotificationsViewContract viewModel;
    private NotificationsAdapter adapter;
    /**
     * Combined with the unread count to decide whether the mark-all label is active.
     */
    private boolean markAllEnabled = true;
    /**
     * Guards the wiring in markVisible so listeners and observers are added only once.
     */
    private boolean connected = false;

    private HSwipeRefreshLayout refreshLayout;
    private RefreshingFooterLayout failedToRefreshLayout;
    private HeaderRecyclerView recyclerView;
    private View headerView;
    private HTextView markAllTextView;
    /**
     * Assigned by the subclass in onCreate and used for the unread count, the dialog text and the
     * view model group.
     */
    private NotificationGroup type;

    /**
     * These listener objects are built with a reference to this fragment and passed to the
     * recycler and the notification dialogs.
     */
    private final HeaderRecyclerView.OnItemClickListener itemClickListener = new NotificationItemClickListener(this);
    private final View.OnClickListener markAllClickListener = event -> showMarkAllReadDialog();

    final FriendRequestDialog.FriendRequestListener notificationDialogListener = new UserCardListener(this);
    final Promise.ResultCallback<Void> promiseListener = new ActionResultHandler(this);

    private final ProfileVisitDialog.Listener dialogListener = new ProfileDialogListener(this);
    final PersonaCommunityUpdateDialog.PersonaUpdateListener communityDialogListener = new CommunityDialogListener(this);
    final PersonaUpdateDialog.PersonaUpdateListener dialogCloseListener = new JotDialogListener(this);
    final OnboardingDialog.OnboardingDialogListener dialogDismissListener = new OnboardingDialogListener(this);
    final PersonaUnlockDialog.PersonaUnlockListener dialogActionListener = new PersonaUnlockListener(this);

    protected abstract NotificationsViewContract createViewModel();

    /**
     * Opens the help page inside the app's WebViewActivity, not in an external browser.
     */
    final void openHelpPage() {
        String url = "https://support.example/hc/en-us/sections/360002773814-How-to-properly-tag-jot-and-communities?mobile_site=true";
        startActivity(WebViewActivity.newIntent(getContext(), url));
    }

    /**
     * Starts ParentActivity with the action "createCommunity".
     */
    final void openCreateCommunity() {
        Intent mainActivity = new Intent(getActivity(), ParentActivity.class);
        mainActivity.setAction("createCommunity");
        getActivity().startActivity(mainActivity);
    }

    private void showMarkAllReadDialog() {
        // Replaces a literal "%s" with the lower-cased group name, so COMMUNITY becomes
        // "community".
        String message = ResourceHelper.from(this.getContext()).getString(R.string.notification_mark_all_read_dialog_description).replace("%s", type.name().toLowerCase());
        DialogFactory builder = DialogFactory.newInstance(getActivity());
        builder.setTitle(R.string.notification_mark_all_read_dialog_title);
        builder.setMessage(message);
        // A null listener makes "No" simply close the dialog.
        builder.setNegativeButton(R.string.common_no, null);
        builder.setPositiveButton(R.string.notification_mark_all_read_dialog_confirm, (dialog, which) -> {
            // Marks every notification of this group as viewed. The label updates later through
            // onSetup or setMarkAllEnabled.
            NotificationSync.viewAllNotifications(type);
        });
        builder.show();
    }

    private void updateMarkAllText() {
        // Returns early while the view is not built, for example if setMarkAllEnabled runs before
        // onCreateView.
        if (recyclerView == null || headerView == null) {
            return;
        }

        long unreadCount = UserData.getInstance().getUnreadCountForGroup(type);
        // For example, enabled with 3 unread gives the accent colour, clickable and full opacity.
        // With 0 unread it gives the inverse text colour, not clickable and alpha 0.5.
        int color = markAllEnabled && unreadCount > 0 ? ColorRole.ACCENT.getColor(getContext()) : ColorRole.INVERSE_VIEW_TEXT.getColor(getContext());
        markAllTextView.setTextColor(color);
        markAllTextView.setClickable(markAllEnabled && unreadCount > 0);
        markAllTextView.setAlpha(markAllEnabled && unreadCount > 0 ? 1.0f : 0.5f);
    }

    @Override
    public void onSetup() {
        super.onSetup();
        updateMarkAllText();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void markVisible() {
        super.markVisible();
        Log.d("SettingUpFragment", "selected :" + type);
        // Runs once per fragment instance. Later visits skip straight to the refresh.
        if (!connected) {
            Log.d("SettingUpFragment", "connectingVM " + type);
            connected = true;
            viewModel.setNotificationTypeGroup(type);
            notificationList = viewModel.getController();
            // Each cast selects a different attachListener overload, one for Realm changes and one
            // for load results.
            notificationList.attachListener((RealmListLoader.ChangeListener) this);
            notificationList.attachListener((BaseListLoader.Listener) this);
            // If the view is not built yet, onCreateView attaches this adapter when it runs.
            if (adapter == null) {
                adapter = new NotificationsAdapter(notificationList);
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }
            }

            // Loading state drives the swipe spinner. Any change in the count redraws the whole
            // list.
            viewModel.getLoadingState().observe(this, this::setRefreshing);
            viewModel.getNotificationCount().observe(this, (count) -> adapter.notifyDataSetChanged());
        }
        // Refreshes on every visit, not only the first.
        viewModel.refresh();
        String pendingId = null;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            pendingId = arguments.getString("notification_id", null);
        }
        // Open the notification passed in the arguments if it is among the first loaded items
        if (pendingId != null && notificationList != null && notificationList.getItemCount() > 0) {
            // Only positions 0 to 9 are searched, so a pending notification further down is not
            // opened.
            for (int i = 0; i < 10; i++) {
                RNotification item = notificationList.getItem(i);
                if (item != null && item.getNotificationId().equals(pendingId)) {
                    showNotificationDialog(item, getActivity());
                    break;
                }
            }
            // The arguments are cleared after one attempt, found or not, so coming back to the tab
            // does not reopen it. If the list was empty, the arguments stay for a later visit.
            this.setArguments(null);
        }
    }

    public NotificationsViewContract getViewModel() {
        return viewModel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here so the view model exists before onCreateView's refresh and retry handlers
        // and markVisible use it.
        viewModel = createViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.notifications_base_fragment, container, false);
        refreshLayout = root.findViewById(R.id.notifications_swipe_layout);
        refreshLayout.setOnRefreshListener(()->{
            // A pull-to-refresh reloads the list from the start.
            viewModel.reload();
        });
        failedToRefreshLayout = new RefreshingFooterLayout(getActivity());
        // Tapping the failure view retries by loading the next page.
        failedToRefreshLayout.getFailedToRefreshView().setOnClickListener((c) -> viewModel.loadNextPage());
        recyclerView = root.findViewById(R.id.notifications_recycler_view);
        // The recycler is passed only for layout parameters. The header is added below through
        // addFooter.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.notification_header_view, recyclerView, false);
        markAllTextView = headerView.findViewById(R.id.notification_header_mark_all_text_view);
        SingleClickKt.setOnSingleClickListener(markAllTextView, markAllClickListener);
        recyclerView.setItemAnimator(null);
        recyclerView.addFooter(headerView);
        // Styles the label now that the header exists.
        updateMarkAllText();
        recyclerView.setOnItemClickListener(itemClickListener);
        // The adapter already exists if markVisible ran before this view was recreated.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (notificationList != null) {
            // Stops pager callbacks while the screen is paused. onResume attaches both listeners
            // again.
            notificationList.detachListener();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (notificationList != null) {
            notificationList.attachListener((RealmListLoader.ChangeListener) this);
            notificationList.attachListener((BaseListLoader.Listener) this);
        }
    }

    @Override
    public void onChanged(BaseListLoader baseListLoader) {
        // Called when the Realm-backed list changes. It redraws every row.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        viewModel.getNotificationCount();
    }

    protected void setMarkAllEnabled(boolean enabled) {
        this.markAllEnabled = enabled;
        updateMarkAllText();
    }

    private void setRefreshing(Boolean refreshing) {
        // Only valid after onCreateView has set refreshLayout.
        refreshLayout.setRefreshing(refreshing);
    }

    protected void setType(NotificationGroup type) {
        this.type = type;
    }

    @Override
    public void onListChanged(BaseListLoader baseListLoader) {
        // Any finished load stops the spinner, whether it came from the swipe or from markVisible.
        setRefreshing(false);
    }

    final void showNotificationDialog(RNotification item, Activity activity) {
        // The notification is marked viewed as soon as its dialog is requested.
        NotificationSync.viewNotification(item.getNotificationId());
        ProfileVisitDialog profileCard = new ProfileVisitDialog(activity);
        profileCard.setListener(dialogListener);
        profileCard.setViewData(item);
        int padding = ResourceHelper.from(activity).getDimensionPixelSize(R.dimen.radius_larger);
        DialogFactory builder = DialogFactory.newInstance(activity);
        builder.setCancelable(true);
        // Pads the card left and right by the radius_larger dimension, with no vertical padding.
        builder.setView(profileCard, padding, 0, padding, 0);
        dialog = builder.create();
        if (dialog.getWindow() != null) {
            // The transparent window background leaves only the card itself visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }
}

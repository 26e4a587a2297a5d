/*
 * Presents one jot with its header, its body and a paged comment list, and places the comment bar
 * in its container. onCreate reads the arguments, adds the comment bar when the container is
 * empty, syncs the jot and its comments, and attaches a JotCommentPager. onCreateView wires the
 * header, adds the jot view as the recycler's footer, and sets the comment adapter. While resumed,
 * a broadcast receiver and a Realm change listener on the jot's comments keep the list and the jot
 * current; both are released in onPause. Helper methods, called from the listener classes, show
 * confirmation dialogs or launch screens for deleting, reporting, blocking, banning, copying and
 * opening links.
 */
package com.hello.hello.folio.jot_detail;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.builders.dialog_builder.choice.ChoiceItem;
import com.hello.hello.builders.dialog_builder.choice.DialogSelectionCallback;
import com.hello.hello.enums.DeepLinkType;
import com.hello.hello.enums.JotType;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.builders.IntentFilterBuilder;
import com.hello.hello.folio.jot.JotHeaderView;
import com.hello.hello.folio.jot.JotView;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.activities.CommentWebViewActivity;
import com.hello.hello.helpers.activities.ImageZoomActivity;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HRelativeLayout;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.ProgressCell;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.BroadcastHelper;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.sync.FolioSync;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link BaseFragment} subclass that presents a jot's details.
 */
public class JotDetailFragment extends BaseFragment implements JotCommentPager.JotCommentListener {

    /**
     * Passed to the jot view each time refreshJot binds it.
     */
    private ProfileSource contentSource;

    private JotHeaderView headerView;
    private JotView jotView;
    private HeaderRecyclerView commentRecycler;

    private HRelativeLayout topBar;
    private ProgressCell progressCell;

    /**
     * One-shot flag: refreshJot opens the keyboard the first time it runs with this set, then
     * clears it.
     */
    private boolean startWithKeyboard = false;

    private int primaryColor;
    private int backgroundColor;

    private PagedBaseAdapter<RJotComment> commentAdapter;

    private RealmResults<RJotComment> comments;

    /**
     * Inflated only the first time the jot reports no comments, then added as the recycler's first
     * header.
     */
    View noCommentsView;

    private View rootView;

    /**
     * Separate one-shot flag for scrolling to the end after the first sync, because refreshJot
     * clears startWithKeyboard before the sync returns.
     */
    private boolean keyboardOnLoad = false;

    private final BroadcastReceiver receiver = new JotChangeReceiver(this);

    private final HeaderRecyclerView.OnItemLongClickListener itemLongClickListener = new CommentLongPressListener(this);

    private final JotHeaderView.OnJotHeaderClickListener headerClickListener = new JotHeaderActionListener(this);

    private final View.OnClickListener closeListener = view -> getActivity().finish();

    /**
     * jotId keys every Realm lookup and sync call in this fragment.
     */
    String jotId, errorMessage;

    AlertDialog dialog;

    /**
     * Supplies comment pages to the adapter; its listener is attached in onCreate and detached in
     * onStop.
     */
    JotCommentPager jotPresenter;

    /**
     * A successful delete toasts and then closes the whole screen.
     */
    private final Promise.SuccessCallback<Void> deleteJotSuccess = aVoid -> {
        CommonUtils.showToastResource(getActivity(), R.string.toast_jot_delete_success, Toast.LENGTH_SHORT);
        getActivity().finish();
    };

    private final Promise.FaultCallback deleteJotError = fault -> CommonUtils.showToastResource(getActivity(),
            R.string.toast_jot_delete_error, Toast.LENGTH_SHORT);

    private final View.OnClickListener removeJotListener = view -> getActivity().finish();

    private final Promise.SuccessCallback<Void> deleteCommentSuccess = new Promise.SuccessCallback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            CommonUtils.showToastResource(getActivity(), R.string.toast_comment_delete_success, Toast.LENGTH_SHORT);
        }
    };

    private final Promise.FaultCallback deleteCommentError = fault ->
            CommonUtils.showToastResource(getActivity(), R.string.toast_comment_delete_error, Toast.LENGTH_SHORT);

    /**
     * Dereferences the stored jot without a null check; the click handler calls it only after
     * finding the jot.
     */
    private void openJotUrl() {
        RJot rJot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
        getActivity().startActivity(CommentWebViewActivity.newIntent(getActivity(), rJot.getUrl(), false, true));
    }

    /**
     * The delete runs only from the positive button. Its promise is bound to the fragment's
     * promises, and either outcome shows a toast.
     */
    final void confirmDeleteComment(String commentId) {
        AlertDialog.Builder alertBuilder = DialogFactory.newInstance(getActivity());
        alertBuilder.setTitle(R.string.dialog_delete_jot_comment_title);
        alertBuilder.setMessage(R.string.dialog_delete_jot_comment_message);
        alertBuilder.setNegativeButton(R.string.common_cancel, null);
        alertBuilder.setPositiveButton(R.string.common_delete, (dialog, which) ->
                FolioSync.deleteComment(commentId).bindTo(getPromises())
                        .addCallbacks(deleteCommentSuccess, deleteCommentError));
        alertBuilder.show();
    }

    final void reportComment(String commentId) {
        Intent intent = ReportActivity.createIntent(getActivity(), commentId, ReportActivity
                .ContentType.JOT_COMMENT);
        getActivity().startActivity(intent);
    }

    final void reportUser(String userId) {
        Intent intent = ReportActivity.createIntent(getActivity(), userId,
                ReportActivity.ContentType.USER);
        // Unlike reportComment, this starts the report for a result, with request code 106.
        getActivity().startActivityForResult(intent, 106);
    }

    /**
     * Called by JotCommentPager when loading finishes; hides the loading cell.
     */
    @Override
    public void onLoadComplete() {
        progressCell.setVisibility(View.GONE);
    }

    /**
     * Returns early without a view, so it can be called from sync and Realm callbacks at any time.
     * Header and body are rebound only when the jot is stored.
     */
    public void refreshJot() {
        if (getView() == null)
            return;

        RJot rJot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);

        if (rJot != null) {
            headerView.setJot(rJot, false);
            jotView.setJot(rJot, contentSource, getPromises());
        }

        if (startWithKeyboard) {
            startWithKeyboard = false;
            CommonUtils.setSoftKeyboardVisible(true, getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentSource = (ProfileSource)getArguments().getSerializable("content_source_key");
        jotId = getArguments().getString("jot_id");
        startWithKeyboard = getArguments().getBoolean("start_with_keyboard");
        primaryColor = getArguments().getInt("primary_color");
        backgroundColor = getArguments().getInt("background_color");

        keyboardOnLoad = startWithKeyboard;

        // After recreation the restored comment bar already sits in the container, so only a fresh
        // screen adds one.
        boolean hasFragment = getFragmentManager().findFragmentById(R.id.jot_detail_comment_bar_container_id) != null;

        // Create Comment Bar
        if (!hasFragment) {
            CommentBarFragment commentBarFragment = CommentBarFragment.newInstance(jotId);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.jot_detail_comment_bar_container_id, commentBarFragment);
            ft.commit();
        }

        // The result callback runs on both success and fault, so the jot is redrawn from whatever
        // Realm holds.
        FolioSync.getJotAndListComments(jotId).bindTo(getPromises())
                .addResultCallback((aVoid, fault) -> {
                    refreshJot();

                    // The view check guards commentRecycler, which exists only after onCreateView.
                    if (keyboardOnLoad && getView() != null) {
                        keyboardOnLoad = false;

                        // Scroll to the end of the comments
                        commentRecycler.postDelayed(() ->
                                commentRecycler.smoothScrollToPosition(commentRecycler.getAdapter().getItemCount()
                                        + 1), 50);
                    }
                });

        // Created here, before onCreateView, because the comment adapter is built from it.
        jotPresenter = new JotCommentPager(jotId);
        jotPresenter.attachListener(this);

        AnalyticsEvents.NavigationEvents.logNavigateToJotDetail(jotId, AnalyticsEvents.ScreenSource.FOLIO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jot_detail_fragment, container, false);

        headerView = (JotHeaderView) rootView.findViewById(R.id.jot_detail_jot_header_id);
        View closeButton = rootView.findViewById(R.id.jot_detail_close_button_id);

        commentRecycler = (HeaderRecyclerView) rootView.findViewById(R.id.jot_detail_comment_recycler_view);

        topBar = (HRelativeLayout) rootView.findViewById(R.id.jot_detail_top_bar_id);
        progressCell = (ProgressCell) rootView.findViewById(R.id.jot_detail_comment_recycler_view_progress_cell);

        headerView.setOnJotHeaderClickListener(headerClickListener);
        SingleClickKt.setOnSingleClickListener(closeButton, closeListener);

        jotView = new JotView(getActivity());
        jotView.setBackgroundColor(backgroundColor);
        jotView.setDeleteCallbacks(deleteJotSuccess, deleteJotError);
        jotView.setRemoveJotImmediateCallback(removeJotListener);

        // Link jots open their URL, and jots with an image open the zoom screen. Other jots, or a
        // jot missing from Realm, ignore the click.
        jotView.setJotClickListener(clickedView -> {
            RJot rJot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);

            if (rJot != null) {
                if(rJot.getJotType() == JotType.USER_LINK) {
                    openJotUrl();
                }else if(!TextUtils.isEmpty(rJot.getImageId())) {
                    Intent imageIntent = ImageZoomActivity.newJotIntent(getActivity(),
                            jotId);
                    getActivity().startActivity(imageIntent);
                }
            }
        });

        // Create the adapter
        commentAdapter = new CommentAdapter(this, jotPresenter);

        // The jot view is a footer of the comment recycler rather than a separate view.
        commentRecycler.addFooter(jotView);
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setOnItemLongClickListener(itemLongClickListener);

        topBar.setBackgroundColor(primaryColor);
        rootView.setBackgroundColor(backgroundColor);

        return rootView;
    }

    @Override
    public void onPause() {
        // Undoes the receiver and Realm listener registration made in onResume.
        BroadcastHelper.unregisterReceiver(getActivity(), receiver);
        comments.removeAllChangeListeners();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        final IntentFilterBuilder filterBuilder = IntentFilterBuilder.forReceiver(receiver);
        // The receiver listens for open-jot deep-link actions for this jot id.
        filterBuilder.addDeepLinkActions(jotId, DeepLinkType.OPEN_JOT);

        filterBuilder.register(getActivity());

        // Each Realm change to the jot's comments redraws the list and rebinds the jot.
        if (jotId != null) {
            comments = RealmQueries.forRealm(AppSettings.getDefaultInstance().getRealm()).queryJotComments(jotId);
            comments.addChangeListener(results -> {
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }

                refreshJot();
            });
        }

        // numComments comes from the jot view's last bind in refreshJot, which onStart runs before
        // this. With no comments, the progress cell is hidden and the empty view is added once.
        // With comments, the empty view is hidden, and the progress cell shows only while the
        // adapter still has no items.
        if (jotView.numComments <= 0) {
            progressCell.setVisibility(View.GONE);

            if (noCommentsView == null) {
                noCommentsView = LayoutInflater.from(getActivity()).inflate(R.layout.jot_detail_no_comments_view, commentRecycler, false);
                commentRecycler.addHeaderAt(0, noCommentsView);
                noCommentsView.setVisibility(View.VISIBLE);
            }
        } else {
            if (noCommentsView != null) {
                noCommentsView.setVisibility(View.GONE);
            }

            if (commentAdapter.getItemCount() == 0) {
                progressCell.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the jot before onResume reads the comment count from the jot view.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshJot();
    }

    @Override
    public void onStop() {
        // Pairs with attachListener in onCreate.
        jotPresenter.detachListener();
        super.onStop();
    }

    /**
     * After confirmation, removes the member from the community; the result is bound to the
     * fragment, with a success toast and an error toast.
     */
    void removeMember(String communityId, String userId) {
        AlertDialog.Builder alertBuilder = DialogFactory.newInstance(getActivity());
        alertBuilder.setTitle(R.string.community_remove_member_title);
        alertBuilder.setMessage(R.string.community_remove_member_message);
        alertBuilder.setNegativeButton(R.string.common_cancel, null);
        alertBuilder.setPositiveButton(R.string.common_ok, (dialogInterface, i) -> {
            Promise<Void> removeMemberPromise = CommunitySync.removeCommunityMember(communityId, userId).bindTo(getPromises());
            removeMemberPromise.toastTextOnSuccess(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            removeMemberPromise.toastError(getActivity());
        });
        alertBuilder.show();
    }

    /**
     * The jotId parameter shadows the field; the caller's value is sent with the user and comment
     * ids.
     */
    final void blockUserFromCommenting(String jotId, String commentId, String userId) {

        AlertDialog.Builder alertBuilder = DialogFactory.newInstance(getActivity());
        alertBuilder.setTitle(R.string.dialog_block_user_from_commenting_title);
        alertBuilder.setMessage(R.string.dialog_block_user_from_commenting_message);
        alertBuilder.setNegativeButton(R.string.common_cancel, null);
        alertBuilder.setPositiveButton(R.string.common_okay, (dialog, which) -> {
            Promise<Void> promise = FolioSync.banIncognitoCommenter(jotId, userId, commentId).bindTo(getPromises());
            promise.toastError(getActivity());
            promise.toastTextOnSuccess(getActivity(), errorMessage, Toast.LENGTH_SHORT);
        });

        alertBuilder.show();
    }

    /**
     * Same confirm-then-sync flow as removeMember, but bans the member from the community.
     */
    void banMember(final String communityId, final String userId) {
        AlertDialog.Builder alertBuilder = DialogFactory.newInstance(getActivity());
        alertBuilder.setTitle(R.string.community_ban_member_title);
        alertBuilder.setMessage(R.string.community_ban_member_message);
        alertBuilder.setNegativeButton(R.string.common_cancel, null);
        alertBuilder.setPositiveButton(R.string.common_ok, (dialogInterface, i) -> {
            Promise<Void> banMemberPromise = CommunitySync.banMember(communityId, userId).bindTo
                    (getPromises());
            banMemberPromise.toastTextOnSuccess(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            banMemberPromise.toastError(getActivity());
        });
        alertBuilder.show();
    }

    /**
     * Argument keys must match those read in onCreate; note the background color is stored under
     * "background_color" here.
     */
    public static JotDetailFragment newInstance(ProfileSource contentSource, String jotId,
            boolean startWithKeyboard, int primaryColor, int backgroundColor) {
        JotDetailFragment fragment = new JotDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable("content_source_key", contentSource);
        args.putString("jot_id", jotId);
        args.putBoolean("start_with_keyboard", startWithKeyboard);
        args.putInt("primary_color", primaryColor);
        args.putInt("background_color", backgroundColor);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the text as plain text labelled "COPY"; nothing happens when the clipboard service is
     * unavailable.
     */
    final void copyToClipboard(String commentText) {
        ClipboardManager clipboard = (ClipboardManager) HelloApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("COPY", commentText);
            clipboard.setPrimaryClip(clip);
            CommonUtils.showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
        }
    }

    /**
     * An empty list does nothing, and a single link opens directly. Several links show a chooser
     * in which each choice's id is its list position, so picking the second of three opens
     * links.get(1).
     */
    void openLinks(final List<String> links, final boolean isIncognito) {
        if (links.size() == 0) {
            return;
        } else if (links.size() == 1) {
            // Since there is only one option, go ahead and launch it.
            Intent intent = CommentWebViewActivity.newIntent(getActivity(), links.get(0),
                    isIncognito);
            getActivity().startActivity(intent);
            return;
        }

        List<ChoiceItem> menuChoices = new ArrayList<>();
        for (int i = 0; i < links.size(); i++) {
            menuChoices.add(new ChoiceItem(i, links.get(i)));
        }

        final DialogFactory chooser = DialogFactory.newInstance(getActivity());
        chooser.setItems(menuChoices, (DialogSelectionCallback) index -> {
            Intent intent = CommentWebViewActivity.newIntent(getActivity(),
                    links.get(index), isIncognito);
            getActivity().startActivity(intent);
        });

        chooser.show();
    }
}

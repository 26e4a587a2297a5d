/*
 * Shows one community's folio. A HeaderRecyclerView carries a CommunityFolioHeader, fed by a
 * CommentList, as its header and a JotsAdapter over a JotList as its rows; a moving top bar, join
 * and options buttons and a create-jot button sit around it. The community id comes from the
 * arguments. onCreate starts fetching top members and details, onViewCreated builds the views,
 * lists and adapter, and onResume and onPause attach and release list and Realm listeners.
 * onChanged and onListChanged rebuild the footers and re-read the RCommunity from the default
 * Realm to refresh the header. The package-private members are used by the listener and callback
 * classes in this package.
 */
package com.hello.hello.communities.community_folio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.communities.list.CommentList;
import com.hello.hello.communities.list.JotList;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.folio.FolioFooterView;
import com.hello.hello.folio.jot_composition.views.MenuDismissListener;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.layouts.RefreshingFooterLayout;
import com.hello.hello.helpers.listeners.ScrollToTopTouchListener;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.TintedProgressBar;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.MovingTopBar;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

public class CommunityFolioFragment extends BaseFragment implements ChatPreviewView.Listener, RealmListLoader.ChangeListener, BaseListLoader.Listener {

    static final String TAG = "B";

    TextView joinButton;
    HImageView createJotButton, createJotButtonShadow;

    /**
     * Created together with the fragment, so it holds a reference to the fragment from
     * construction on. It is only added to the recycler view in onViewCreated.
     */
    private final RecyclerView.OnScrollListener scrollListener = new HeaderScrollListener(this);
    TintedProgressBar joinProgress;
    private TextView topBarName;
    MovingTopBar topBar;
    private ImageView topBarBackground;
    private HeaderRecyclerView recyclerView;
    private ConstraintLayout headerLayout;
    CommunityFolioHeader folioAdapter;
    private RefreshingFooterLayout refreshFooter;
    private FolioFooterView footerView;
    private final View.OnClickListener joinClickListener = new JoinClickListener(this);
    private final View.OnClickListener optionsClickListener = new OptionsClickListener(this);
    private JotList jotList;
    JotsAdapter jotsAdapter;
    private View optionsButton, mutedImage;
    private CommentList communityCommentsSource;
    private RCommunity community;
    private LockedCommunityDialogView lockedDialog;
    private AlertDialog dialog;
    /**
     * Read from the arguments in onCreate. Every Realm lookup and sync call in this class is keyed
     * by it.
     */
    String communityId;
    /**
     * Set in onCreate when the community is not yet stored locally. onViewCreated uses it to show
     * progressView. It is cleared by CommunityLoadCallback or by onChanged, whichever runs first.
     */
    boolean loading = false;

    FrameLayout progressView;
    private View.OnClickListener lockedClickListener = new LockedClickListener(this);
    /**
     * Completion callback for the details fetch started in onCreate. It runs on success and on
     * failure alike, so the progress view is hidden either way.
     */
    Promise.ResultCallback<Void> loadCallback = new CommunityLoadCallback(this);

    /**
     * The hosting activity must implement MenuDismissListener, as CommunityFolioActivity does; any
     * other host makes this cast throw.
     */
    private void openJotComposer() {
        ((MenuDismissListener) getActivity()).onDismissed();
    }

    /**
     * Asks CommunitySync for page 0 of the community's comments, 5 items, counted from the front.
     * Both onViewCreated and onResume call this, so a fresh first page is requested each time the
     * fragment becomes visible.
     */
    private void requestFirstCommentPage() {
        PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder();
        builder.setStartsFromBack(false);
        builder.setPageNum(0);
        builder.setPageSize(5);
        CommunitySync.listComments(communityId, builder.build());
    }

    /**
     * True when the recycler view cannot scroll further down (direction 1), meaning the end of the
     * list is showing. refreshHeader shows the create-jot button only in that case.
     */
    final boolean isAtBottom() {
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Nothing happens unless the positive button is pressed. The leave request is bound to the
     * fragment's promises and its errors are toasted. On success the jots empty state is turned
     * off and the leave sound plays.
     */
    final void showLeaveDialog() {
        AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
        builder.setTitle(R.string.community_leave_community_title);
        builder.setMessage(R.string.community_leave_community_message);
        builder.setNegativeButton(R.string.persona_leave_dialog_stay, null);
        builder.setPositiveButton(R.string.common_leave, (dialog, which) -> {
            Promise req = CommunitySync.leaveCommunity(communityId).bindTo(getPromises());
            req.toastError(getActivity());
            req.addSuccessCallback(arg -> {
                jotsAdapter.setEmptyStateEnabled(false);
                SoundPlayer.getInstance().play(SoundEffect.REMOVE_PERSONA);
            });

        });
        builder.show();
    }

    final void reportCommunity() {
        Intent intent = ReportActivity.createIntent(getActivity(), communityId, ReportActivity.ContentType.COMMUNITY);
        // Started through the activity, so the result for request 106 goes to
        // CommunityFolioActivity.onActivityResult, which forwards only code 112.
        getActivity().startActivityForResult(intent, 106);
    }

    final void reportCommunityLeader() {
        // Reports the first leader stored for the community. The community must be in the default
        // Realm and have at least one leader; otherwise this line throws.
        Intent intent = ReportActivity.createIntent(getActivity(), RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId).getLeaders().get(0), ReportActivity.ContentType.COMMUNITY_LEADER);
        getActivity().startActivityForResult(intent, 106);
    }

    /**
     * Brings the header controls in line with the stored community. Members get no join button
     * and, when scrolled to the end, a create-jot button. Non-members get a join button wired to
     * joinClickListener and no create-jot button. The method returns early until the community is
     * stored and onViewCreated has bound the views.
     */
    private void refreshHeader() {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community == null || joinButton == null) {
            return;
        }

        if (jotsAdapter != null) {
            jotsAdapter.setEmptyStateEnabled(community.requesterIsMember());
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) optionsButton.getLayoutParams();
        if (community.requesterIsMember()) {
            joinButton.setVisibility(View.GONE);
            optionsButton.setLayoutParams(params);

            // When the member is not at the end of the list, this method leaves the create-jot
            // button's visibility as it was.
            if (isAtBottom()) {
                createJotButton.setVisibility(View.VISIBLE);
                createJotButtonShadow.setVisibility(View.VISIBLE);
            }
        } else {
            joinButton.setText(R.string.common_join);
            joinButton.setTextColor(ColorRole.VIEW_TEXT.getColor(this.getContext()));
            joinButton.setBackgroundResource(R.drawable.rectangle_solid_yellow_rounded);
            SingleClickKt.setOnSingleClickListener(joinButton, joinClickListener);
            joinButton.setVisibility(View.VISIBLE);
            createJotButton.setVisibility(View.GONE);
            createJotButtonShadow.setVisibility(View.GONE);
            optionsButton.setLayoutParams(params);
        }
        if (mutedImage != null) {
            // The muted icon shows only for a muted community that the requester is not a member
            // of.
            mutedImage.setVisibility(community.isMutedByRequester() && !community.requesterIsMember() ? View.VISIBLE : View.GONE);
        }
        // Announcement-only communities get the leader-style create-jot images, the same pair that
        // onViewCreated sets.
        if (community.isAnnouncementOnly()) {
            createJotButton.setImageResource(R.drawable.vector_community_create_leader_button);
            createJotButtonShadow.setImageResource(R.drawable.vector_create_heaxagon_button_shadow);
        }
    }

    /**
     * Rebuilds the footers from scratch. While the jot list is loading, the RefreshingFooterLayout
     * is added spinning; after a failed load it is added not refreshing. The folio footer is
     * always added last. Does nothing until onViewCreated creates jotList.
     */
    private void refreshJots() {
        if (jotList == null) {
            return;
        }

        recyclerView.hideFooters();
        if (jotList.isLoading() || jotList.hasLoadFailed()) {
            recyclerView.addFooter(refreshFooter);
            refreshFooter.setRefreshing(jotList.isLoading());
        }
        recyclerView.addFooter(footerView);
    }

    private void refreshTopBarName() {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community == null) {
            // A single space keeps the bar's text present while the community is not stored yet.
            topBarName.setText(" ");
            return;
        }
        topBarName.setText(community.getName());
        // The name fades in step with the fraction of the top bar that is visible and is raised
        // above its siblings.
        topBarName.setAlpha(topBar.getPercentVisible());
        topBarName.bringToFront();
    }

    /**
     * The id goes into the arguments under "community_id", which onCreate reads back. Arguments
     * survive fragment recreation, so the id comes back with it.
     */
    public static CommunityFolioFragment newInstance(String communityId) {
        CommunityFolioFragment fragment = new CommunityFolioFragment();
        Bundle args = new Bundle();
        args.putString("community_id", communityId);
        fragment.setArguments(args);
        return fragment;
    }

    public void openComposer() {
        openJotComposer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload the jots and scroll to position 1.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK && getView() != null) {
            if (jotList != null) {
                jotList.loadStart();
            }
            // Only runs while the view exists, so recyclerView is set.
            recyclerView.scrollToPosition(1);
        }
        if (requestCode == 108 && resultCode == 7000) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments that newInstance sets; a fragment built without them fails here.
        communityId = getArguments().getString("community_id");

        CommunitySync.fetchTopMembers(communityId);

        RCommunity rCommunity = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        // With nothing stored there is nothing to show yet, so the flag makes onViewCreated put up
        // progressView until a load completes.
        if (rCommunity == null) {
            loading = true;
        }
        // Bound to the fragment's promise set. loadCallback runs on completion, whether the fetch
        // succeeded or failed.
        CommunitySync.fetchCommunityDetails(communityId).bindTo(getPromises()).addResultCallback(loadCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_folio_fragment, container, false);

        return view;
    }

    @Override
    public void onPause() {
        // Undoes what onResume registers, namely the jot list listener, the community's change
        // listeners and the comment list listener, so no callbacks reach the fragment while it is
        // paused.
        if (jotList != null) {
            jotList.unbind();
        }
        if (community != null) {
            community.removeAllChangeListeners();
        }
        if (communityCommentsSource != null) {
            communityCommentsSource.unbind();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestFirstCommentPage();
        refreshJots();
        if (jotList != null) {
            // Re-attaches the listener that onPause's unbind released, then redraws rows that may
            // have changed meanwhile.
            jotList.attachListener((RealmListLoader.ChangeListener) this);
            jotsAdapter.notifyDataSetChanged();
        }

        // Looked up again on every resume and kept in the field so onPause can remove the
        // listener. Any change to the stored community refreshes the top bar name, the header data
        // and the header controls.
        community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community != null) {
            community.addChangeListener(object -> {
                refreshTopBarName();
                folioAdapter.setViewData(communityId);
                refreshHeader();
            });
        }
        // communityCommentsSource is created in onViewCreated, which runs before onResume.
        communityCommentsSource.attachListener((RealmListLoader.ChangeListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.community_folio_jot_recycler_view);
        optionsButton = view.findViewById(R.id.community_folio_options_button);
        mutedImage = view.findViewById(R.id.community_folio_muted_image_view);
        joinButton = (TextView) view.findViewById(R.id.community_folio_join_button);
        joinProgress = (TintedProgressBar) view.findViewById(R.id.community_folio_join_progress_cell);
        createJotButton = (HImageView) view.findViewById(R.id.community_folio_create_jot_button_id);
        createJotButtonShadow = (HImageView) view.findViewById(R.id.community_folio_create_jot_button_shadow);
        topBarName = (TextView) view.findViewById(R.id.community_folio_top_bar_name);
        headerLayout = (ConstraintLayout) view.findViewById(R.id.community_folio_header_layout);
        topBar = (MovingTopBar) view.findViewById(R.id.community_folio_moving_top_bar);
        topBar.setBackgroundColor(ThemeColors.getInstance(getContext()).getPrimaryColor());

        topBar.setPercentVisible(1);
        View topBarView = LayoutInflater.from(getActivity()).inflate(R.layout.community_folio_top_bar, topBar.getContentFrameLayout(), true);
        topBarBackground = (ImageView) topBarView.findViewById(R.id.community_folio_top_bar_background);
        topBarBackground.setBackgroundColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
        progressView = (FrameLayout) view.findViewById(R.id.progress_view);

        progressView.setEnabled(false);
        // The comment list has to exist before the header, which takes it as its source, and
        // before onResume attaches to it.
        communityCommentsSource = new CommentList(communityId);
        folioAdapter = new CommunityFolioHeader(getActivity(), this.communityCommentsSource);
        recyclerView.addHeader(folioAdapter);
        refreshFooter = new RefreshingFooterLayout(getActivity());
        // Tapping the failed-load view retries by asking the jot list for more.
        refreshFooter.getFailedToRefreshView().setOnClickListener(failedView -> {
            if (jotList != null) {
                jotList.loadMore();
            }
        });
        footerView = new FolioFooterView(getActivity());
        recyclerView.addOnScrollListener(scrollListener);
        SingleClickKt.setOnSingleClickListener(optionsButton, optionsClickListener);

        // The create-jot button goes through LockedClickListener rather than straight to
        // openComposer.
        SingleClickKt.setOnSingleClickListener(createJotButton, lockedClickListener);
        topBar.setOnTouchListener(new ScrollToTopTouchListener(recyclerView));

        // Refresh the jots and header before the request completes
        refreshJots();
        refreshHeader();
        refreshTopBarName();

        // Also requested again in onResume, which follows right after.
        requestFirstCommentPage();

        // The overlay covers the content only when onCreate found no stored community.
        if (loading) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }

        // Load the community details.
        if (folioAdapter != null) {
            // A second details fetch, whose success pushes fresh data into the header. The fetch
            // from onCreate only drives loadCallback.
            CommunitySync.fetchCommunityDetails(communityId)
                    .bindTo(getPromises())
                    .addSuccessCallback(nil -> folioAdapter.setViewData(communityId));
        }
        jotList = new JotList(communityId);
        // Registered under both listener interfaces, so the list calls back into both onChanged
        // and onListChanged.
        jotList.attachListener((RealmListLoader.ChangeListener) this);
        jotList.attachListener((BaseListLoader.Listener) this);
        jotsAdapter = new JotsAdapter(jotList, getPromises(), this);
        // Seeds the adapter from the stored community. If it is not stored yet, onChanged and
        // refreshHeader fill in leaders and empty state later.
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community != null) {
            jotsAdapter.setEmptyStateEnabled(community.requesterIsMember());
            jotsAdapter.setLeaderIdList(community.getLeaders());
            if (community.isAnnouncementOnly()) {
                createJotButton.setImageResource(R.drawable.vector_community_create_leader_button);
                createJotButtonShadow.setImageResource(R.drawable.vector_create_heaxagon_button_shadow);
            }
        }
        recyclerView.setAdapter(jotsAdapter);
    }


    /**
     * Shows a plain message with a single OK button that only closes the dialog.
     */
    final void setInfoDialogMessage(String message) {
        AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
        builder.setMessage(message);
        builder.setNeutralButton(R.string.common_ok, null);
        builder.show();
    }

    /**
     * The dialog is kept in a field so the "got it" button can dismiss it.
     */
    public void showInfoDialog(int titleId, int messageId) {
        lockedDialog = new LockedCommunityDialogView(getActivity());
        // Title and body are applied through post, so they are set on a later pass of the view's
        // message queue, after the dialog is built and shown below.
        lockedDialog.post(() -> {
            lockedDialog.titleText.setText(titleId);
            lockedDialog.bodyText.setText(messageId);
        });
        lockedDialog.getGotItButton().setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
        builder.setView(lockedDialog);
        dialog = builder.create();
        // getWindow is called after create and before show, so the rounded background is in place
        // when the dialog first appears.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_rounded_corner_white_20dp);
        dialog.show();
    }

    /**
     * Sends the opposite of the current muted flag. Only on success does it toast and write the
     * new flag locally through CommunitySync. Failures are toasted and leave the flag unchanged.
     */
    final void muteOrUnmute(RCommunity community) {
        if (community.isMutedByRequester()) {
            Promise req = CommunitySync.unmuteCommunity(communityId).bindTo(getPromises());
            req.addSuccessCallback(arg -> {
                CommonUtils.showToastResource(getActivity(), R.string.communities_community_unmuted, Toast.LENGTH_SHORT);
                CommunitySync.setMutedByRequesterLocal(communityId, false);
            });

            req.toastError(getActivity());
        } else {
            Promise req = CommunitySync.muteCommunity(communityId).bindTo(getPromises());
            req.addSuccessCallback(arg -> {
                CommonUtils.showToastResource(getActivity(), R.string.communities_community_muted, Toast.LENGTH_SHORT);
                CommunitySync.setMutedByRequesterLocal(communityId, true);
            });
            req.toastError(getActivity());
        }
    }

    /**
     * Reached from jotList and from the comment list, since onResume attaches this to both. Every
     * call redraws the rows and footers, reloads the leader list, clears loading and refreshes the
     * header.
     */
    @Override
    public void onChanged(BaseListLoader loader) {
        if (jotsAdapter != null) {
            jotsAdapter.notifyDataSetChanged();
        }
        refreshJots();
        // The identity check separates the jot list from the comment list, so only jot changes
        // update the jot count and hide the progress view.
        if (folioAdapter != null && loader == jotList) {
            folioAdapter.setNumJotsVisibility(loader.getItemCount());
        }
        if (loader != null && jotsAdapter != null) {
            jotsAdapter.notifyDataSetChanged();
        }
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community != null && jotsAdapter != null) {
            jotsAdapter.setLeaderIdList(community.getLeaders());
        }
        if (progressView != null && loader == jotList) {
            progressView.setVisibility(View.GONE);
        }
        if (loading) {
            loading = false;
        }
        refreshHeader();
    }

    /**
     * Only the footers depend on this callback, for example when a load starts or fails.
     */
    @Override
    public void onListChanged(BaseListLoader loader) {
        refreshJots();
    }
}

/*
 * Shows one community's comments in a HeaderRecyclerView fed by a CommentList loader, with either
 * a join bar or a child comment-bar fragment below it depending on membership. onCreate reads the
 * community id, builds the loader and starts a CommentListener. Each comment that listener
 * delivers reaches onComment, which starts a CommunityChatListener from that comment's timestamp
 * and replaces the single ChatCommentListener watcher. Loader updates come back through
 * onCountChanged, which creates or grows the adapter, and through onChanged, which refreshes the
 * adapter and picks a scroll target. The package-private fields are shared with the helper
 * listener classes, and the listeners are stopped in onStop and onDestroy.
 */
package com.hello.hello.communities.community_comments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.chat.KeyboardVisibilityListener;
import com.hello.hello.communities.community_comments.views.CommunityCommentsActionBarView;
import com.hello.hello.communities.list.CommentList;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.listener.ChatCommentListener;
import com.hello.hello.service.listener.ChatListenerBase;
import com.hello.hello.service.listener.CommentListener;
import com.hello.hello.service.listener.CommunityChatListener;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;
import java.util.List;

public class CommunityCommentsFragment extends BaseFragment
        implements RealmListLoader.ChangeListener, CommentListener.CommentCallback, ChatListenerBase.ChatListenerCallback {

    /**
     * Shared log tag; JoinCommunityClickListener and NewCommentObserver log under it too.
     */
    static final String TAG = "x";

    private CommunityCommentsActionBarView actionBarView;
    private HeaderRecyclerView recyclerView;
    private View emptyStateView;
    /**
     * JoinCommunityClickListener swaps the visibility of commentBar and joinBar after a successful
     * join. After onViewCreated exactly one of the two is visible.
     */
    View commentBar;
    View joinBar;
    HTextView seeEarlierView;
    /**
     * Started in onCreate through startCommentsFetch. Its callback is this fragment, so each
     * comment it reports arrives in onComment.
     */
    private CommentListener commentsFetcher;

    /**
     * At most one watcher is live, because observeNewComments stops the previous one before
     * replacing it. Its callback is a NewCommentObserver rather than this fragment.
     */
    private ChatCommentListener newCommentsWatcher;

    /**
     * Child fragment placed in the comment-bar container. Its class shares this class's simple
     * name, so it is written fully qualified. onChanged reads and clears its sent flag.
     */
    private com.hello.hello.communities.community_comments.views.CommunityCommentsFragment commentBarFragment;
    String communityId;

    /**
     * Created once in onCreate, detached in onPause and reattached in onResume. NewCommentObserver
     * also reads its item count.
     */
    CommentList commentsLoader;
    /**
     * Created by updateAdapter once the RecyclerView exists; its visible count is pageCount *
     * pageSize.
     */
    CommunityCommentsAdapter commentsAdapter;

    /**
     * The visible count is pageCount * pageSize, so 2 pages means 80 comments. NewCommentObserver
     * uses it too.
     */
    final int pageSize = 40;

    private int commentCount;

    /**
     * Built during field initialisation with this fragment and attached to the root view in
     * onViewCreated.
     */
    private KeyboardVisibilityListener keyboardListener = new ChatLoadingListener(this);

    /**
     * Holds every CommunityChatListener started by startCommentFetch, so that cancelRequests can
     * stop each one in onStop and onDestroy.
     */
    private List<CommunityChatListener> pendingFetches = new ArrayList<>();

    /**
     * Starts true and is cleared by onScrollDragging and by NewCommentObserver.onCountChanged.
     * Once it is false, onChanged stops jumping to position 0 except right after a comment is
     * sent.
     */
    boolean autoScroll = true;

    /**
     * Set by onRefresh here and in NewCommentObserver. While it is true, onChanged skips its
     * autoScroll jump to position 0.
     */
    boolean newCommentArrived = false;

    /**
     * pageOffset * pageSize is the item count the loader must exceed before a count change
     * refreshes the adapter; at 0 any non-empty loader qualifies. pageCount * pageSize is the
     * adapter's visible count, which is 40 at the starting value of 1.
     */
    int pageOffset = 0;
    int pageCount = 1;


    public CommunityCommentsFragment() {
        // Required empty public constructor
    }

    /**
     * The id travels in the arguments bundle under community_id, which onCreate reads back. An
     * instance created without this bundle has null arguments, and onCreate would throw on them.
     */
    public static CommunityCommentsFragment newInstance(String communityId) {
        CommunityCommentsFragment fragment = new CommunityCommentsFragment();
        Bundle args = new Bundle();
        args.putString("community_id", communityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh(){
        // ChatListenerCallback hook; raising the flag keeps onChanged from auto-scrolling to
        // position 0.
        newCommentArrived = true;
    }

    public com.hello.hello.communities.community_comments.views.CommunityCommentsFragment getCommentBarFragment() {
        return commentBarFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        this.communityId = getArguments().getString("community_id");

        // The adapter is null on a fresh instance, so the loader is built here. updateEmptyState
        // then returns at once, because no view exists before onCreateView.
        if (this.commentsAdapter == null) {
            this.commentsLoader = new CommentList(this.communityId);

            this.commentsLoader.attachListener(this);

            updateEmptyState();
        }

        // Starts only when the arguments carried a non-null id.
        startCommentsFetch();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clear old items and don't show menu options.
        menu.clear();
        inflater.inflate(R.menu.community_comments_fragment, menu);

        // The placeholder item stays in the menu but is disabled and its icon is fully
        // transparent, so it can be neither seen nor tapped.
        MenuItem invisibleMenuItem = menu.findItem(R.id.action_invisible);
        invisibleMenuItem.setEnabled(false);
        invisibleMenuItem.getIcon().setAlpha(0);

        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            // The custom view is built once and reused whenever the menu is recreated, and it is
            // bound to the community id each time.
            if (this.actionBarView == null) {
                this.actionBarView = new CommunityCommentsActionBarView(getActivity());
            }
            actionBar.setCustomView(this.actionBarView);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            this.actionBarView.setViewData(communityId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_comments_fragment, container, false);
    }

    @Override
    public void onPause() {
        if (this.commentsLoader != null) {
            // Stops loader change callbacks while paused; onResume attaches this fragment again.
            this.commentsLoader.unbind();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.commentsLoader != null) {
            this.commentsLoader.attachListener(this);

        }

        // Runs even without a loader, so the empty state matches the current adapter after
        // returning.
        updateEmptyState();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the chat listeners and the new-comment watcher, while commentsFetcher keeps
        // running until onDestroy.
        cancelRequests();
    }

    @Override
    public void onDestroy() {
        // The fetcher started in onCreate is released here. A read already sent still answers, so
        // its callback is dropped; listeners started by an answer after onStop are stopped too.
        if (this.commentsFetcher != null) {
            this.commentsFetcher.stopListening();
            this.commentsFetcher.setCallback(null);
        }
        cancelRequests();

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.keyboardListener.attachToView(view);

        this.seeEarlierView = view.findViewById(R.id.see_earlier_msg_view);
        // Text colour comes from the PRIMARY colour role for this context, and the view starts
        // hidden.
        this.seeEarlierView.setTextColor(ColorRole.PRIMARY.getColor(getContext()));
        this.seeEarlierView.setVisibility(View.GONE);

        this.recyclerView = view.findViewById(R.id.community_comments_comment_recycler_view);
        this.emptyStateView = view.findViewById(R.id.community_comments_empty_state_layout);
        this.commentBar = view.findViewById(R.id.community_comments_comment_bar);
        this.joinBar = view.findViewById(R.id.community_comments_join_bar);

        View joinButton = view.findViewById(R.id.community_comments_join_button);

        if (this.recyclerView != null) {
            // On the first call the adapter is still null; updateAdapter at the end of this method
            // creates and installs it.
            this.recyclerView.setAdapter(this.commentsAdapter);
        }

        // The child fragment is added only once; when the view is created again, the existing
        // instance in the field is kept.
        if (this.commentBarFragment == null) {
            this.commentBarFragment = com.hello.hello.communities.community_comments.views.CommunityCommentsFragment.newInstance(communityId);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.community_comments_comment_bar, this.commentBarFragment);
            transaction.commit();
        }

        SingleClickKt.setOnSingleClickListener(joinButton, joinClickListener);

        this.recyclerView.addOnScrollListener(this.scrollListener);

        // Membership is read from the default Realm. A community missing there is treated like one
        // the user has not joined and shows the join bar.
        final RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, this.communityId);
        if (community != null && community.requesterIsMember()) {
            this.joinBar.setVisibility(View.GONE);
            this.commentBar.setVisibility(View.VISIBLE);
        } else {
            this.joinBar.setVisibility(View.VISIBLE);
            this.commentBar.setVisibility(View.GONE);
        }

        // Must come after recyclerView is looked up, because the creating branch of updateAdapter
        // dereferences it. updateEmptyState follows so that the empty view reflects the new
        // adapter.
        updateAdapter();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Also called from onCreate before any view exists; the early return avoids touching
        // emptyStateView while it is still null.
        if (getView() == null) {
            return;
        }

        // With no adapter yet the empty view stays hidden; it shows only for an adapter with zero
        // items.
        if (this.commentsAdapter != null && this.commentsAdapter.getItemCount() <= 0) {
            this.emptyStateView.setVisibility(View.VISIBLE);
        } else {
            this.emptyStateView.setVisibility(View.GONE);
        }
    }

    /**
     * commentCount holds the last count passed to onCountChanged. A count of 41 against a page size of
     * 40 returns true.
     */
    /**
     * Once the user drags the list, new pages no longer pull it back to the newest comment.
     */
    final void onScrollDragging() {
        autoScroll = false;
    }

    /**
     * Exactly 40 comments gives false, since the count must exceed one page.
     */
    final boolean hasEarlierComments() {
        return this.commentCount > this.pageSize;
    }

    final void scrollToTop() {
        if (this.recyclerView != null) {
            this.recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Field initialisers run before the constructor body, so both listeners exist before
     * onViewCreated attaches them.
     */
    private final RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

    private final View.OnClickListener joinClickListener = new JoinCommunityClickListener(this);

    /**
     * A null id leaves commentsFetcher null, which onDestroy checks before stopping it.
     */
    private void startCommentsFetch() {
        if (this.communityId != null) {
            this.commentsFetcher = new CommentListener(this.communityId);
            this.commentsFetcher.listen();
            this.commentsFetcher.setCallback(this);
        }
    }

    /**
     * The first call creates the adapter sized to pageCount * pageSize (40 items with one page)
     * and installs it. Later calls only change its visible count, for example to 80 once pageCount
     * is 2.
     */
    final void updateAdapter() {
        if (this.commentsAdapter != null) {
            this.commentsAdapter.setVisibleCount(this.pageCount * this.pageSize);
        } else {
            this.commentsAdapter = new CommunityCommentsAdapter(
                    this.commentsLoader,
                    (BaseActivity) getActivity(),
                    this.pageCount * this.pageSize);
            this.recyclerView.getRecycledViewPool().clear();
            this.commentsAdapter.notifyDataSetChanged();
            this.recyclerView.setAdapter(CommunityCommentsFragment.this.commentsAdapter);
        }
    }

    private void cancelRequests() {
        if (this.pendingFetches.size() > 0) {
            for (int i = 0; i < this.pendingFetches.size(); i++) {
                this.pendingFetches.get(i).stopListening();
            }
        }
        if (newCommentsWatcher != null) {
            this.newCommentsWatcher.stopListening();
        }
    }

    /**
     * Each call adds a new listener starting from the given timestamp; onComment calls this once
     * per delivered comment.
     */
    final void startCommentFetch(long currentTimeStamp) {
        CommunityChatListener thisFirebaseListener = new CommunityChatListener(this.communityId, this, currentTimeStamp);
        thisFirebaseListener.startListening();

        this.pendingFetches.add(thisFirebaseListener);
    }

    @Override
    public void onCountChanged(int count) {

        // The adapter is refreshed only when the loader holds more than pageOffset * pageSize
        // items; with pageOffset 0 that means at least one item. The count is recorded either way.
        if (this.commentsLoader != null && this.commentsLoader.getItemCount() > this.pageOffset * this.pageSize) {
            this.updateAdapter();
        }
        // The stored count feeds hasEarlierComments.
        this.commentCount = count;
    }

    @Override
    public void onChanged(BaseListLoader listLoader) {
        if (this.commentsAdapter != null) {
            this.commentsAdapter.notifyDataSetChanged();
            if (this.recyclerView != null) {
                // The scroll decision is posted so it runs after the RecyclerView has handled
                // notifyDataSetChanged. The fields are checked again because the view may be gone
                // by then.
                this.recyclerView.post(() -> {
                    if (CommunityCommentsFragment.this.recyclerView != null && commentsAdapter != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) CommunityCommentsFragment.this.recyclerView.getLayoutManager();
                        // Holds the last adapter position, not the count: with 10 items it is 9,
                        // and lastNonFooterIndex below is 8.
                        int totalItemCount = CommunityCommentsFragment.this.commentsAdapter.getItemCount() - 1;
                        com.hello.hello.communities.community_comments.views.CommunityCommentsFragment commentBarF = commentBarFragment;
                        // A freshly sent comment overrides the other rules: scroll to position 0,
                        // clear the sent flag and stop.
                        if (commentBarF != null && commentBarF.isSent()) {
                            CommunityCommentsFragment.this.recyclerView.smoothScrollToPosition(0);
                            commentBarF.setSent(false);
                            return;
                        }
                        // Otherwise jump to position 0 while auto-scroll is on and no refresh has
                        // been reported.
                        if (autoScroll && !newCommentArrived) {
                            CommunityCommentsFragment.this.recyclerView.smoothScrollToPosition(0);
                        }
                        int lastNonFooterIndex = totalItemCount - 1;
                        // If the position just before the last is fully visible, scroll on to the
                        // last position; with 10 items, position 8 being visible leads to a scroll
                        // to 9. This can follow the jump above within the same run.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == lastNonFooterIndex) {
                            CommunityCommentsFragment.this.recyclerView.smoothScrollToPosition(totalItemCount);
                        }
                    }
                });
            }
        }

        updateEmptyState();
    }

    @Override
    public void onError(Fault fault) {
        Log.d(TAG, "Error observing community comments", fault);
    }

    @Override
    public void onComment(RComment comment) {
        // Each delivered comment's timestamp seeds both a new CommunityChatListener and a fresh
        // new-comment watcher.
        long currentTimeStamp = comment.getTimestamp();

        startCommentFetch(currentTimeStamp);

        observeNewComments(currentTimeStamp);
    }

    private void observeNewComments(long currentTimeStamp) {
        // Stopping the old watcher first keeps only one ChatCommentListener live.
        if (this.newCommentsWatcher != null) {
            this.newCommentsWatcher.stopListening();
        }
        this.newCommentsWatcher = new ChatCommentListener(this.communityId, new NewCommentObserver(this), currentTimeStamp);
        this.newCommentsWatcher.startListening();
    }
}

/*
 * Shows one jot and its comments to a guest user. onCreate reads the jot id and adds a comment bar
 * whose send action only shows the guest prompt. It then starts a sync of the jot and page 0 of
 * its comments and registers this fragment with a JotCommentsLoader. onCreateView builds a
 * HeaderRecyclerView with a GuestJotView footer, an optional load-more header and the comment
 * adapter, reading the jot from the default Realm. onResume and onPause add and remove a Realm
 * change listener, so synced changes reach the header and jot view through refreshJot.
 */
package com.hello.hello.registration.a_guest_mode.folio.jot_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.folio.jot.JotHeaderView;
import com.hello.hello.helpers.activities.ImageZoomActivity;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HRelativeLayout;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.registration.a_guest_mode.feed.JotCommentsLoader;
import com.hello.hello.registration.a_guest_mode.folio.views.CommentView;
import com.hello.hello.registration.a_guest_mode.folio.views.GuestJotView;
import com.hello.hello.registration.a_guest_mode.folio.views.LoadMoreView;
import com.hello.hello.registration.a_guest_mode.prompts.GuestNavigator;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.GuestSync;

import io.realm.RealmChangeListener;

public class JotDetailFragment extends BaseFragment implements BaseListLoader.Listener {
    /**
     * Package-visible so JotHeaderClickHandler can look the jot up again by this id.
     */
    String jotId;
    /**
     * Created along with the fragment, before any view exists, so CommentListAdapter can hand it
     * to every row it creates.
     */
    CommentView.CommentViewListener commentClickHandler = new CommentClickHandler(this);
    private HeaderRecyclerView commentRecyclerView;
    private JotHeaderView headerView;
    private GuestJotView jotView;
    private HRelativeLayout topBar;
    private LoadMoreView loadMoreView;
    private RJot jot;
    private int topBarColor;
    private int backgroundColor;
    private JotCommentsLoader commentSource;
    /**
     * Rebinds the views whenever the managed RJot changes; it is registered only between onResume
     * and onPause.
     */
    private final RealmChangeListener<RJot> jotChangeListener = element -> refreshJot();
    private PagedBaseAdapter<RJotComment> commentAdapter;
    private final JotHeaderView.OnJotHeaderClickListener headerClickHandler = new JotHeaderClickHandler(this);
    /**
     * Taps on the load-more header never load another page; they only show the guest prompt.
     */
    private final View.OnClickListener moreCommentsClickListener = v -> GuestNavigator.showGuestPrompt(getActivity());
    /**
     * Closes the whole hosting activity, not just this fragment.
     */
    private final View.OnClickListener closeClickListener = v -> getActivity().finish();

    public static JotDetailFragment newInstance(String jotId) {
        JotDetailFragment fragment = new JotDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jot_id", jotId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refreshJot() {
        // Does nothing before the view exists or while no jot has been found in Realm.
        if (getView() == null || jot == null) return;

        headerView.setJot(jot, false);
        jotView.bindJot(jot, ProfileSource.GUEST_FOLIO, getPromises());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is only filled by newInstance, so the fragment must be created through it.
        jotId = getArguments().getString("jot_id");
        topBarColor = ColorRole.REG_PURPLE.getColor(getContext());
        backgroundColor = ColorRole.BACKGROUND.getColor(getContext());

        // A bar is added only when the container is empty, so running onCreate again does not
        // stack a second comment bar.
        if (getFragmentManager().findFragmentById(R.id.jot_detail_comment_bar_container_id) == null) {
            CommentBarFragment commentBarFragment = CommentBarFragment.newInstance();
            // Guests cannot post, so sending only shows the guest prompt.
            commentBarFragment.setSendListener(() -> {
                GuestNavigator.showGuestPrompt(getActivity());
            });

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.jot_detail_comment_bar_container_id, commentBarFragment);
            transaction.commit();
        }

        PageControl.PageControlBuilder pageControlBuilder = new PageControl.PageControlBuilder();
        pageControlBuilder.setPageNum(0);
        // Requests page 0 of the comments together with the jot; the promise is bound to the
        // fragment's promise scope.
        GuestSync.syncGuestJotAndComments(jotId, pageControlBuilder.build()).bindTo(getPromises());

        // Built once per fragment instance; each onCreateView wraps this same loader in a new
        // adapter.
        commentSource = new JotCommentsLoader(jotId);
        // The loader reports updates through onListChanged, which redraws the adapter.
        commentSource.attachListener(this);

        AnalyticsEvents.guestModeEvents.logGuestModeJotDetailsShown(jotId, AnalyticsEvents.ScreenSource.GUEST_MODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jot_detail_fragment, container, false);

        headerView = (JotHeaderView) view.findViewById(R.id.jot_detail_jot_header_id);
        View closeButton = view.findViewById(R.id.jot_detail_close_button_id);
        commentRecyclerView = (HeaderRecyclerView) view.findViewById(R.id.jot_detail_comment_recycler_view);
        topBar = (HRelativeLayout) view.findViewById(R.id.jot_detail_top_bar_id);

        headerView.setOnJotHeaderClickListener(headerClickHandler);
        SingleClickKt.setOnSingleClickListener(closeButton, closeClickListener);

        // Add Jot
        jotView = new GuestJotView(getActivity(), true);
        // Can be null when the jot has not reached the local Realm yet; onResume tries the lookup
        // again.
        jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
        jotView.setBackgroundColor(backgroundColor);
        jotView.setRelationshipTextColor(ColorRole.VIEW_BACKGROUND.getColor(getContext()));
        jotView.setJotClickListener((v) -> {
            // Only jots with an image open the zoom screen; taps on text-only jots are ignored.
            if (jot == null || TextUtils.isEmpty(jot.getImageId())) return;

            Intent imageIntent = ImageZoomActivity.newJotIntent(getActivity(), jotId, true);
            getActivity().startActivity(imageIntent);
        });

        // The adapter reads its items straight from commentSource, so onListChanged only has to
        // notify it.
        commentAdapter = new CommentListAdapter(this, commentSource);
        commentRecyclerView.addFooter(jotView);
        commentRecyclerView.setAdapter(commentAdapter);

        // Decided once, at view creation: for example 11 comments adds the header and 10 does not.
        // If the jot arrives in Realm after this point, no header is added.
        if (jot != null && jot.getNumComments() > 10) {
            loadMoreView = new LoadMoreView(getActivity());
            loadMoreView.setOnViewClickListener(moreCommentsClickListener);
            commentRecyclerView.addHeader(loadMoreView);
        }

        topBar.setBackgroundColor(topBarColor);
        view.setBackgroundColor(backgroundColor);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (jot != null) {
            // Stops Realm callbacks while the fragment is not in the foreground.
            jot.removeChangeListener(jotChangeListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tries the lookup again in case the sync stored the jot after onCreateView ran.
        if (jot == null) {
            jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
        }
        if (jot != null) {
            jot.addChangeListener(jotChangeListener);
        }
        // Binds right away if the jot was already cached (the view exists by now); otherwise the
        // change listener does it later.
        this.refreshJot();
    }

    @Override
    public void onListChanged(BaseListLoader baseListLoader) {
        // Redraws every row on each loader change. It relies on onCreateView having created
        // commentAdapter before the loader reports.
        commentAdapter.notifyDataSetChanged();
    }
}

/*
 * Pages connection suggestions as swipeable cards behind a blank first page. The suggested screen
 * uses unflagged suggestions, and the received screen uses flagged ones. Two live Realm result
 * sets are watched between onResume and onPause. Any change reloads the list, refreshes the views
 * and retries scrolling to a chosen user. The adapter and the page change listener read the
 * suggestions, scrollToSelected and view fields directly. A swipe or the dismiss button on a card
 * reports that user as ignored through UserSync.
 */
package com.hello.hello.potentials;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.UserSync;
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

/**
 * <p>
 * Presents potential cards as a paged cardView
 */

public class PotentialsSuggestedFragment extends BaseFragment {

    private LinearLayout emptyStateLayout;
    private HTextView emptyMessageText;
    private HTextView checkBackTomorrowText;
    LinearLayout backgroundStateLayout;
    private HTextView backgroundNameText;
    private HTextView backgroundCountText;
    private HTextView backgroundDescriptionText;
    private RelativeLayout cardLayout;
    private AnimatedPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    TextView cardIndicator;
    HTextView dismissButton;
    /**
     * A copy made by reloadSuggestions; card page n shows element n - 1.
     */
    io.realm.RealmList<RConnectionSuggestion> suggestions;
    private boolean isSuggestedScreen;
    private String selectedUserId;
    /**
     * Stays true while the chosen user has not been found, so later data changes retry the scroll.
     */
    boolean scrollToSelected = false;

    private boolean hasSuggestions() {
        return suggestions != null && suggestions.size() > 0;
    }

    /**
     * Both result sets are watched whichever screen this is, so a change in either one triggers a
     * reload.
     */
    private io.realm.RealmResults<RConnectionSuggestion> suggestedResults = RealmQueries.forDefaultRealm().queryUnflaggedConnectionSuggestions();

    private io.realm.RealmResults<RConnectionSuggestion> receivedResults = RealmQueries.forDefaultRealm().queryFlaggedConnectionSuggestions();

    /**
     * Searches for selectedUserId and moves to its page, e.g. a match at index 2 goes to page 3.
     * With no match the pager goes to the blank page 0 and the flag stays true. With a null id or
     * an empty list, the pager is not moved and the flag also stays true.
     */
    private void scrollToSelectedUser() {
        scrollToSelected = true;
        if (selectedUserId != null && suggestions.size() > 0) {
            int position = 0;
            for (int i = 0; i < suggestions.size(); ++i) {
                if (suggestions.get(i).getUserId().equals(selectedUserId)) {
                    scrollToSelected = false;
                    position = i + 1;
                    break;
                }
            }
            viewPager.setCurrentItem(position, true);
        }
    }

    private void reloadSuggestions() {

        // The screen type picks which query fills the list; the result is converted to a RealmList
        // copy.
        if (isSuggestedScreen) {
            suggestions = RealmQueries.toRealmList(RealmQueries.forDefaultRealm().queryUnflaggedConnectionSuggestions());
        } else {
            suggestions = RealmQueries.toRealmList(RealmQueries.forDefaultRealm().queryFlaggedConnectionSuggestions());
        }

        // The adapter exists from onCreate on; notifying it updates the page count (size + 1).
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on changes to either result set while resumed.
     */
    private final io.realm.RealmChangeListener<io.realm.RealmResults<RConnectionSuggestion>> resultsChangeListener = connectionSuggestionRealmResults -> {
        reloadSuggestions();
        updateViews();

        if (scrollToSelected) {
            scrollToSelectedUser();
        }
    };

    public static PotentialsSuggestedFragment newInstance() {
        return newInstance(null);
    }

    public static PotentialsSuggestedFragment newInstance(String selectedUserId) {
        return newInstance(selectedUserId, true);
    }

    /**
     * The "selected_user_id" key is shared with onCreate and onSaveInstanceState.
     */
    public static PotentialsSuggestedFragment newInstance(String selectedUserId, boolean isSuggestedScreen) {
        PotentialsSuggestedFragment fragment = new PotentialsSuggestedFragment();
        Bundle args = new Bundle();
        args.putString("selected_user_id", selectedUserId);
        args.putBoolean("is_suggested_screen", isSuggestedScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Save fragment type and selected potential to member variable
        selectedUserId = savedInstanceState == null ? getArguments().getString("selected_user_id") : savedInstanceState.getString("selected_user_id");
        isSuggestedScreen = getArguments().getBoolean("is_suggested_screen", true);
        // Created here so the removed-page listener is set before the pager exists in
        // onViewCreated.
        pagerAdapter = new PotentialCardPagerAdapter(this);
        // On swipe listener to dismiss user
        pagerAdapter.setOnPageRemovedListener((position, view) -> {
            // Ignore swipes on the first (empty) page
            if (position < 1)
                return;

            // Page 1 maps to suggestion 0.
            int index = position - 1;
            // Check bounds
            if (suggestions == null || suggestions.size() <= index) {
                return;
            }
            DebugFlags.trace();

            RConnectionSuggestion suggestion = suggestions.get(index);
            AnalyticsEvents.PotentialsEvents.logPotentialsDismiss(suggestion.getIsIcebreaker() ? "incoming" : "suggested");
            // The local list is not edited here; only reloadSuggestions replaces it.
            UserSync.ignoreConnectionSuggestion(suggestion.getUserId());
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView.attachTo(this).setTitle(R.string.search_potentials_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.potentials_suggested_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // All change listeners on both result sets are removed, matching the two added in
        // onResume.
        suggestedResults.removeAllChangeListeners();
        receivedResults.removeAllChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!isSuggestedScreen) {
            // Only the received screen requests fresh suggestion info on each resume.
            UserSync.getConnectionSuggestionInfos();
        }

        suggestedResults.addChangeListener(resultsChangeListener);
        receivedResults.addChangeListener(resultsChangeListener);

        // Reloads once directly, since changes made while paused did not reach the listener.
        reloadSuggestions();
        updateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save current potential
        int position = viewPager != null ? viewPager.getCurrentItem() : 0;
        String selectedUserId = null;
        // Page 0 is the blank page, so it saves null, as does a missing pager or an empty list.
        // For example, page 2 saves the id of suggestion 1.
        if (viewPager != null && position > 0 && suggestions.size() > 0) {
            selectedUserId = suggestions.get(position - 1).getUserId();
        }
        outState.putString("selected_user_id", selectedUserId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated has already loaded the list by this point, so this only refreshes the
        // views.
        updateViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyStateLayout = (LinearLayout) view.findViewById(R.id.potentials_fragment_empty_state_layout);
        emptyMessageText = (HTextView) view.findViewById(R.id.potentials_fragment_empty_message);
        checkBackTomorrowText = (HTextView) view.findViewById(R.id.potentials_fragment_check_back_tomorrow_message);
        backgroundStateLayout = (LinearLayout) view.findViewById(R.id.potentials_fragment_background_state_layout);
        backgroundNameText = (HTextView) view.findViewById(R.id.potentials_fragment_background_message_name);
        backgroundCountText = (HTextView) view.findViewById(R.id.potentials_fragment_background_message_count);
        backgroundDescriptionText = (HTextView) view.findViewById(R.id.potentials_fragment_background_message_description);
        cardLayout = (RelativeLayout) view.findViewById(R.id.potentials_fragment_card_layout);
        viewPager = (ViewPager) view.findViewById(R.id.potentials_fragment_view_pager);

        cardIndicator = (TextView) view.findViewById(R.id.potentials_fragment_card_indicator);

        dismissButton = (HTextView) view.findViewById(R.id.potentials_fragment_dismiss_button);
        // Slides out whichever page is current, including the blank page 0, which the removed-page
        // listener then ignores.
        dismissButton.setOnClickListener(v -> pagerAdapter.slideOutView(viewPager.getCurrentItem()));

        viewPager.setPageMarginDrawable(null);
        // Keeps two pages on each side alive while scrolling.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(getContextTools().getDimensionPixelSize(R.dimen.potential_card_page_peek_separation));

        // Change margin for the card indicator layout
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundStateLayout.getLayoutParams();
            int left = layoutParams.leftMargin;
            int top = layoutParams.topMargin;
            int right = layoutParams.rightMargin;
            int bottom = layoutParams.bottomMargin;

            layoutParams.setMargins(left * 2, top, right * 3, bottom);
        }

        // Set pager adapter and page change listener
        viewPager.setAdapter(pagerAdapter);
        // pageChangeListener is a field initializer, so it is already set when this runs even
        // though it is declared below.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Reload suggestions
        reloadSuggestions();
        updateViews();

        // Runs after the adapter is attached so setCurrentItem can reach the chosen card.
        scrollToSelectedUser();
    }


     private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new PotentialsPageChangeListener(this);

    /**
     * Touches view fields without null checks, so it must run only after onViewCreated has set
     * them.
     */
    final void updateViews() {
        if (hasSuggestions()) { // Has suggestions
            // Hide empty state
            emptyStateLayout.setVisibility(View.GONE);
            // Show cards (viewpager of potentials and background state)
            cardLayout.setVisibility(View.VISIBLE);
            backgroundStateLayout.setVisibility(View.VISIBLE);
            // Maps the blank page 0 to 1, so the text reads "1/5" there and "3/5" on page 3 of 5
            // suggestions.
            int index = Math.max(1, viewPager.getCurrentItem());
            cardIndicator.setText(index + "/" + suggestions.size());
            String name = UserData.getInstance().getFirstName();
            // Without a first name the greeting, count and description keep their earlier text.
            if (name != null && hasSuggestions()) {
                String timeGreeting = CommonUtils.getTimeOfDayGreeting();

                String message = ResourceHelper.from(getActivity()).formatString(R.string.potentials_greeting_formatted, timeGreeting, name);
                backgroundNameText.setText(message);

                String countValueString = Integer.toString(suggestions.size());
                String countMessage = ResourceHelper.from(getActivity()).formatString(R.string.potentials_count_formatted, countValueString);

                SpannableString countMessageSpan = new SpannableString(countMessage);
                // Colors from the first to the last occurrence of the count text. If the number
                // appears twice, everything between the two occurrences is colored too.
                int colorSpanStart = countMessage.indexOf(countValueString);
                if(colorSpanStart != -1) {
                    int colorSpanEnd = countMessage.lastIndexOf(countValueString);
                    countMessageSpan.setSpan(new ForegroundColorSpan(ColorRole.ACCENT.getColor(getContext())), colorSpanStart, colorSpanEnd + countValueString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                backgroundCountText.setText(countMessageSpan);
                
                if(isSuggestedScreen) {
                    backgroundDescriptionText.setText(R.string.potentials_some_suggested_message);
                } else {
                    backgroundDescriptionText.setText(R.string.potentials_some_received_message);
                }
            }
        } else {
            // Show empty state
            emptyStateLayout.setVisibility(View.VISIBLE);
            // emptyMessageText is hidden in every empty case; only checkBackTomorrowText carries
            // the message.
            emptyMessageText.setVisibility(View.GONE);
            if(isSuggestedScreen) {
                // Users at level 4 or higher get a different empty message from lower-level users.
                if(UserData.getInstance().getLevel() >= 4) {
                    checkBackTomorrowText.setText(R.string.potentials_no_suggested_message);
                } else {
                    checkBackTomorrowText.setText(R.string.potentials_no_suggested_under_level_users_message);
                }
            } else {
                checkBackTomorrowText.setText(R.string.potentials_no_received_message);
            }

            // Hide cards
            cardLayout.setVisibility(View.GONE);
            backgroundStateLayout.setVisibility(View.GONE);
        }
    }
}

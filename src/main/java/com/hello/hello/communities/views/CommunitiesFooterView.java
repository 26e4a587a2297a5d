package com.hello.hello.communities.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HTextView;

/**
 * Footer and empty state shown under a communities list. It picks a header text, a message and the
 * visible buttons from the current tab and the bound data source.
 */
public class CommunitiesFooterView extends FrameLayout {

    private HTextView headerText;
    private HButton footerButton;
    private HTextView messageText;
    private View createButton;

    /**
     * Stays null until bind(); refresh() returns early while it is null, and setFooterState()
     * dereferences it.
     */
    FooterDataSource dataSource;

    private CommunitiesTab currentTab = CommunitiesTab.JOINED;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews() attaches it.
     */
    private OnClickListener clickListener = new ActionClickListener(this);

    public CommunitiesFooterView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Header visibility is first set from isLoading() and then overridden by the DATA cases below,
     * so this line must come before the switch. While loading, the NO_DATA cases set
     * the text but the header stays hidden.
     */
    private void setFooterState(FooterState state) {
        setHeaderTextVisible(!dataSource.isLoading() ? true : false);

        switch (state){
            case CREATED_COMMUNITIES_DATA:
                setHeaderTextVisible(false);
                break;
            case CREATED_COMMUNITIES_NO_DATA:
                headerText.setText(R.string.communities_created_communities_no_communities_message);
                break;
            case CREATED_COMMUNITIES_NO_DATA_PERSONA_FILTER:
                headerText.setText(R.string.communities_created_communities_no_persona_communities_message);
                break;
            case CREATED_COMMUNITIES_NO_SEARCH_MATCHES:
                headerText.setText(R.string.communities_find_no_matches_message);
                break;
            case JOINED_COMMUNITIES_DATA:
                setHeaderTextVisible(false);
                break;
            case JOINED_COMMUNITIES_NO_DATA:
                headerText.setText(R.string.communities_my_communities_no_communities_message);
                break;
            case JOINED_COMMUNITIES_NO_DATA_PERSONA_FILTER:
                headerText.setText(R.string.communities_my_communities_no_persona_communities_message);
                break;
            case JOINED_COMMUNITIES_NO_SEARCH_MATCHES:
                headerText.setText(R.string.communities_find_no_matches_message);
                break;
            case BROWSE_COMMUNITIES_DATA:
                setHeaderTextVisible(false);
                break;
            case BROWSE_COMMUNITIES_NO_DATA:
                headerText.setText(R.string.communities_browse_no_communities_message);
                break;
            // Browse has no persona-specific text; both browse empty states show the same message.
            case BROWSE_COMMUNITIES_NO_DATA_PERSONA_FILTER:
                headerText.setText(R.string.communities_browse_no_communities_message);
                break;
            case SEARCH_DATA:
            // Falls through to SEARCH_DATA: a too-short query hides the header just as results do.
            case SEARCH_QUERY_TOO_SHORT:
                setHeaderTextVisible(false);
                break;
            case SEARCH_NO_DATA:
                headerText.setText(R.string.communities_find_no_matches_message);
                break;
        }
    }

    public void setFooterButtonVisible(boolean isVisible) {
        footerButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setHeaderTextVisible(boolean visible) { headerText.setVisibility(visible ? VISIBLE : GONE); }

    public void setMessageText(int textRes) {
        messageText.setText(textRes);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them. Inflation must come before those lookups.
        LayoutInflater.from(context).inflate(R.layout.communities_footer_view_and_empty_state, this, true);
        headerText = findViewById(R.id.communities_footer_empty_title_text);
        footerButton = findViewById(R.id.browse_communities_button);
        messageText = findViewById(R.id.communities_footer_empty_message_text_view);
        createButton = findViewById(R.id.create_communities_button);
        // Only the footer button gets a click listener here; createButton is only shown or hidden.
        SingleClickKt.setOnSingleClickListener(footerButton, clickListener);
    }

    /**
     * Stores the tab and data source and sets the message and buttons. It does not call refresh(),
     * so the header keeps its old state until refresh() runs.
     */
    public void bind(CommunitiesTab tab, FooterDataSource dataSource) {
        this.currentTab = tab;
        this.dataSource = dataSource;

        if (currentTab == CommunitiesTab.CREATED || currentTab == CommunitiesTab.JOINED || currentTab == CommunitiesTab.SEARCH) {
            // Joined and created communities tabs  and search results
            setMessageText(R.string.communities_my_communities_footer_message);
            // Of these three tabs, only JOINED shows the footer button.
            setFooterButtonVisible(tab == CommunitiesTab.JOINED);
            createButton.setVisibility(View.GONE);
        } else {
            // Browse communities tab
            setMessageText(R.string.communities_browse_footer_message);
            setFooterButtonVisible(false);
            // INVISIBLE keeps the create button's space in the layout; the other tabs use GONE and
            // drop that space.
            createButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * No-op before bind(). For each tab, non-empty data is checked first, so the filter and search
     * checks only decide among the empty states.
     */
    public void refresh() {
        if (dataSource == null) return;
        if (currentTab == CommunitiesTab.CREATED) {
            // Created communities tab
            if (!dataSource.isEmpty()) {
                setFooterState(FooterState.CREATED_COMMUNITIES_DATA);
            } else if (dataSource.hasPersonaFilter()) {
                // If there is a PersonaFilter active
                setFooterState(FooterState.CREATED_COMMUNITIES_NO_DATA_PERSONA_FILTER);
            } else if (dataSource.hasSearchMatches() ){
                // If a search is active, but no data
                setFooterState(FooterState.CREATED_COMMUNITIES_NO_SEARCH_MATCHES);
            } else {
                // If the data set and persona filter is free of data
                setFooterState(FooterState.CREATED_COMMUNITIES_NO_DATA);
            }
        } else if (currentTab == CommunitiesTab.JOINED) {
            // Joined communities tab
            if (!dataSource.isEmpty()) {
                setFooterState(FooterState.JOINED_COMMUNITIES_DATA);
            } else if (dataSource.hasPersonaFilter()) {
                // If there is a PersonaFilter active
                setFooterState(FooterState.JOINED_COMMUNITIES_NO_DATA_PERSONA_FILTER);
            } else if (dataSource.hasSearchMatches() ){
                // If a search is active, but no data
                setFooterState(FooterState.JOINED_COMMUNITIES_NO_SEARCH_MATCHES);
            } else {
                // If the data set and persona filter is free of data
                setFooterState(FooterState.JOINED_COMMUNITIES_NO_DATA);
            }
        } else if (currentTab == CommunitiesTab.BROWSE) {
            // Browse communities tab
            if (!dataSource.isEmpty()) {
                setFooterState(FooterState.BROWSE_COMMUNITIES_DATA);
            } else if (dataSource.hasPersonaFilter()) {
                // If there is a PersonaFilter active
                setFooterState(FooterState.BROWSE_COMMUNITIES_NO_DATA_PERSONA_FILTER);
            } else {
                // If the data set and persona filter is free of data
                setFooterState(FooterState.BROWSE_COMMUNITIES_NO_DATA);
            }
        } else if (currentTab == CommunitiesTab.SEARCH) {
            // Search communities tab
            if (!dataSource.isEmpty()) {
                setFooterState(FooterState.SEARCH_DATA);
            } else if (!dataSource.hasSearchMatches()) {
                // If the search query is too short to serve as basis for a search, but no data
                setFooterState(FooterState.SEARCH_QUERY_TOO_SHORT);
            } else {
                // If the data set is free of data
                setFooterState(FooterState.SEARCH_NO_DATA);
            }
        }
    }

    public enum CommunitiesTab {
        CREATED, JOINED, BROWSE, SEARCH
    }

    /**
     * Every value is handled in setFooterState(). A new value with no case keeps the isLoading()
     * visibility and the previous header text.
     */
    public enum FooterState {
        CREATED_COMMUNITIES_DATA, CREATED_COMMUNITIES_NO_DATA, CREATED_COMMUNITIES_NO_DATA_PERSONA_FILTER,
        CREATED_COMMUNITIES_NO_SEARCH_MATCHES, JOINED_COMMUNITIES_DATA, JOINED_COMMUNITIES_NO_DATA,
        JOINED_COMMUNITIES_NO_DATA_PERSONA_FILTER, JOINED_COMMUNITIES_NO_SEARCH_MATCHES,
        BROWSE_COMMUNITIES_DATA, BROWSE_COMMUNITIES_NO_DATA, BROWSE_COMMUNITIES_NO_DATA_PERSONA_FILTER,
        SEARCH_QUERY_TOO_SHORT, SEARCH_DATA, SEARCH_NO_DATA
    }

    /**
     * Passed in through bind(). The footer button calls reload().
     */
    public interface FooterDataSource {
        void reload();
        boolean hasPersonaFilter();
        boolean isLoading();
        boolean isEmpty();
        boolean hasSearchMatches();
    }

}

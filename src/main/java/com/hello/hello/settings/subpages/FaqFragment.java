/*
 * Shows the FAQ list in a HeaderRecyclerView with the intro text as a footer, and acts as the
 * adapter's near-end listener. When a row near the bottom is expanded, it scrolls so the growing
 * row moves up into view. Views are found and wired in onViewCreated, so onNearEnd relies on
 * recyclerView having been set there.
 */
package com.hello.hello.settings.subpages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HeaderRecyclerView;

public class FaqFragment extends BaseFragment implements FaqAdapter.OnNearEndListener{

    FaqAdapter adapter;
    HeaderRecyclerView recyclerView;

    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    /**
     * FaqAdapter calls this after one of the last three rows is opened.
     */
    @Override
    public void onNearEnd(final int position, final View resizingView) {
        // How to scroll up when the item resizes underneath you? Well...
        recyclerView.smoothScrollToPosition(position);

        // The height is read at tap time, before the rebind grows the row, and 300 px is added to
        // reach the answer. A 120 px row, for example, scrolls by 420 px.
        int height = resizingView.getHeight();
        recyclerView.smoothScrollBy(0, height + 300);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        ActionBarTitleView actionBar = ActionBarTitleView.attachTo(this);
        if (actionBar != null) {
            actionBar.setTitle(R.string.standards_faq_title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_standards_faq_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.recyclerView = view.findViewById(R.id.standards_faq_activity_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // prevent resize on item open from animating weirdly
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // With no animator at all, changed rows redraw at once without any fade or move.
        recyclerView.setItemAnimator(null);

        adapter = new FaqAdapter();
        // The fragment itself receives the adapter's near-end callbacks.
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);
        // This tells RecyclerView that its own bounds do not depend on the adapter contents.
        recyclerView.setHasFixedSize(true);

        // The footer is a plain themed text view holding the full intro string, colored as view
        // text and padded 40 px from the top.
        HTextView footer = new HTextView(getActivity());

        footer.setText(ResourceHelper.from(getActivity()).getFullText(R.string.standards_faq_intro));
        footer.setTextColor(ColorRole.VIEW_TEXT.getColor(getContext()));
        footer.setPadding(0, 40, 0, 0);
        recyclerView.addFooter(footer);

    }

}

/*
 * Supplies the topic pager with one TopicCellView per topic and binds each cell to the topic at
 * its position. The constructor keeps the caller's list itself rather than a copy, so the caller
 * can change the pages by editing that list and then notifying the adapter.
 */
package com.hello.hello.potentials.create;

import android.view.View;
import android.view.ViewGroup;

import com.hello.hello.enums.IcebreakerTopic;
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerAdapter extends AnimatedPagerAdapter {

    private List<IcebreakerTopic> topics = new ArrayList<>();

    public TopicPagerAdapter(List<IcebreakerTopic> topics) {
        this.topics = topics;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType, int position) {
        return new TopicCellViewHolder(this, new TopicCellView(parent.getContext()));
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        View view = holder.view;
        // Only holders wrapping a TopicCellView are bound; any other view is left unchanged.
        if (view instanceof TopicCellView) {
            ((TopicCellView) view).setViewData(topics.get(position));
        }
    }
}

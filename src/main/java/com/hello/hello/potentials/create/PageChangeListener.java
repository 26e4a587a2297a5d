/*
 * When the topic pager settles on a page, makes that topic the selected one, then refreshes the
 * topic title and the prefilled message.
 */
package com.hello.hello.potentials.create;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final CreateIcebreakerFragment owner;

    PageChangeListener(CreateIcebreakerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the pager's current item instead of the position argument.
        owner.selectedTopic = owner.topics.get(owner.topicPager.getCurrentItem());
        owner.updateTopicTitle();
        owner.prefillMessage();
    }
}

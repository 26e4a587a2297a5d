/*
 * Opens the expression chooser for this community when the expression button is tapped. The
 * activity, not the fragment, starts it with request code 21, so the result goes to the activity's
 * onActivityResult.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Intent;
import android.view.View;

import com.hello.hello.expressions.ChooseExpressionActivity;

class ExpressionPickerClickListener implements View.OnClickListener {
    
    final CommunityCommentsFragment fragment;
    
    ExpressionPickerClickListener(CommunityCommentsFragment fragment) {this.fragment = fragment;}
    
    @Override
    public void onClick(View v) {
        Intent chooseExpressionIntent = ChooseExpressionActivity.FACTORY.createConversationIntent(fragment.getActivity(), fragment.communityId);
        fragment.getActivity().startActivityForResult(chooseExpressionIntent, 21);
    }
    
}

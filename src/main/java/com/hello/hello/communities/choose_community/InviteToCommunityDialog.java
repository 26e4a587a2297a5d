/*
 * Dialog fragment that asks the user to confirm inviting another user to a community. newInstance
 * stores both IDs in the arguments bundle, and onCreateView reads them back and finds the views.
 * onViewCreated then looks both records up in the default Realm and fills the views. If either
 * record is missing, the dialog dismisses itself and shows a toast. Otherwise the invite button
 * calls the optional InviteListener and then dismisses, while cancel only dismisses.
 */
package com.hello.hello.communities.choose_community;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

/**
 * This fragment shows a dialog that allows the user to invite their friend to a community.
 */

public class InviteToCommunityDialog extends LifecycleDialogFragment {

    public static final String TAG = "q";

    /**
     * Bundle keys shared by newInstance and onCreateView; both sides must use the same strings.
     */
    private static final String ARG_USERID = "user_id";
    private static final String ARG_COMMUNITY_ID = "community_id";

    private HTextView inviteFriendText;
    private HTextView communityTitleText;
    private HImageView communityImageView;
    private HImageView profileImageView;
    private HTextView inviteText;
    private HTextView cancelText;

    private String userId;
    private String communityId;

    /**
     * Passing the IDs through setArguments rather than a constructor lets the framework restore
     * them when it recreates the fragment.
     */
    public static InviteToCommunityDialog newInstance(String userId, String communityId) {
        Bundle args = new Bundle();
        args.putString(ARG_USERID, userId);
        args.putString(ARG_COMMUNITY_ID, communityId);
        InviteToCommunityDialog fragment = new InviteToCommunityDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.invite_to_community_dialog, container, false);

        // getArguments() is null unless the dialog was built through newInstance, so this line
        // requires that factory.
        userId = getArguments().getString(ARG_USERID);
        communityId = getArguments().getString(ARG_COMMUNITY_ID);

        // The casts need the layout to declare HTextView and HImageView at these IDs; any other
        // view type there throws ClassCastException.
        inviteFriendText = (HTextView) root.findViewById(R.id.invite_friend_to_text);
        communityTitleText = (HTextView) root.findViewById(R.id.community_title_text);
        communityImageView = (HImageView) root.findViewById(R.id.community_image_view);
        profileImageView = (HImageView) root.findViewById(com.hello.hello.R.id.profileImageView);
        inviteText = (HTextView) root.findViewById(R.id.invite_text);
        cancelText = (HTextView) root.findViewById(R.id.cancel_text);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done after super.onStart(), once the dialog window exists: the window
        // stretches to full width and wraps its height. getDialog() is null when the fragment is
        // not shown as a dialog, hence the check.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so userId and communityId are already set. Each lookup returns
        // null when that record is not stored locally.
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);

        if (user != null && community != null) {
            // The string resource is a format with one argument, filled with the friend's first
            // name.
            inviteFriendText.setText(String.format(getResources().getString(R.string.dialog_invite_to), user.getFirstName()));
            communityTitleText.setText(community.getName());

            ImageLoader communityImageLoader = ImageLoader.forImageView(communityImageView);
            // The base64 thumbnail is shown as a placeholder while the full image loads; the
            // profile picture repeats the same pattern.
            communityImageLoader.setBase64Placeholder(community.getImageThumbnail());
            communityImageLoader.loadCommunity(community);

            ImageLoader profileImageLoader = ImageLoader.forImageView(profileImageView);
            profileImageLoader.setBase64Placeholder(user.getProfileImageThumbnail());
            profileImageLoader.loadUserProfile(user);

            inviteText.setOnClickListener(v -> {
                // The listener is optional, and the dialog still closes when none was set.
                if (listener != null) {
                    listener.onInvite();
                }

                dismiss();
            });

            cancelText.setOnClickListener(v -> dismiss());
        } else {
            // Both records are needed to draw the dialog, so a missing one closes it and tells the
            // user through a short toast.
            dismiss();
            CommonUtils.showToastResource(getActivity(), R.string.toast_user_community_is_unavailable, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Kept only in this field and not in the arguments, so a fresh instance needs setListener
     * again.
     */
    private InviteListener listener;

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }

    /**
     * Called only from the invite button; cancelling and the missing-record path do not call it.
     */
    interface InviteListener {
        void onInvite();
    }
}

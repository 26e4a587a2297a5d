/*
 * The invite-friends screen. It is built on a header list: the invite header takes slot 0, slot 1
 * holds the loading spinner or the no-results message, and a share footer sits below. With
 * contacts permission, a phone task and an email task each store their list and set a flag;
 * matchContactsIfReady sends both lists to UserSync once both flags are set. contactsSuccess fills
 * the adapter and clears the spinner. Without permission, a footer opens ContactsPermissionDialog,
 * and its Listener callbacks rebuild the list.
 */
package com.hello.hello.friends.invite;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.hello.hello.R;
import com.hello.hello.builders.Contact;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.friends.views.FriendHeaderView;
import com.hello.hello.friends.views.FriendInviteView;
import com.hello.hello.friends.views.LabeledLoadingSpinner;
import com.hello.hello.models.InvitationInfo;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.sync.UserSync;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements PhoneContactsTask.Callback, EmailContactsTask.Callback, ContactsPermissionDialog.Listener {

    HeaderRecyclerView listView;
    private final static String TAG = "r";
    /**
     * Header slot shared by the spinner and the no-search-results message; it is the slot after
     * the FriendInviteView that onViewCreated adds first.
     */
    private static final int FRIENDS_CONTACTS_INDEX = 1;
    /**
     * Reset in onCreate. Set by the matching load callback, or by both at once on restore.
     * Matching waits until both are true.
     */
    private boolean phoneContactsLoaded;
    private boolean emailContactsLoaded;
    private ArrayList<Contact> phoneContacts = new ArrayList<>();
    private ArrayList<Contact> emailContacts = new ArrayList<>();
    /**
     * The last matched list handed to the adapter; contactsSuccess replaces it as a whole.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Set by showNoSearchResults and cleared by removeNoSearchResults.
     */
    Boolean searchEmptyShown = false;
    ContactsSectionAdapter contactsAdapter = new ContactInviteAdapter(this);
    final RecyclerView.OnScrollListener scrollListener = new HideKeyboardOnScrollListener(ContactsFragment.this);
    SearchBarView searchBarView;
    private HTextView searchDividerView;
    private HImageView titleIconView;
    private HTextView titleView;
    private HTextView commentOneView;
    private HTextView commentTwoView;
    private SimpleTextWatcher searchTextWatcher = new SearchTextWatcher(this);
    SectionHeaderDecoration sectionHeaderDecoration;


    private void showContactsLoading() {
        LabeledLoadingSpinner progressIndicator = new LabeledLoadingSpinner(getActivity());
        progressIndicator.setText(getResources().getString(R.string.friend_invite_contacts_progress_text));
        progressIndicator.setProgressBarColor(ColorRole.PRIMARY.getColor(getContext()));
        listView.replaceHeaderAt(FRIENDS_CONTACTS_INDEX, progressIndicator);
    }

    /**
     * Added as a footer, not at slot 1, so removeLoadingSpinner leaves it in place.
     */
    private void showNoContactsMessage() {
        TextView message = new HTextView(getActivity());
        message.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setText(R.string.friend_invite_no_contacts_text);
        listView.addFooter(message);
    }

    /**
     * Uses slot 1 like the spinner, and records in searchEmptyShown that the message is showing.
     */
    final void showNoSearchResults() {
        TextView message = new HTextView(getActivity());
        message.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setText(R.string.friend_invite_contacts_search_none_text);
        listView.replaceHeaderAt(FRIENDS_CONTACTS_INDEX, message);
        searchEmptyShown = true;

    }

    private void showShareFooter() {
        ShareFooterView shareFooter = new ShareFooterView(getActivity());
        shareFooter.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        shareFooter.setPadding(16, 50, 16, 50);
        listView.addFooter(shareFooter);

    }

    private void refreshAdapter() {
        contactsAdapter.refresh();
    }

    /**
     * Removes slot 1 only when it holds the spinner, so a no-results message there stays.
     */
    private void removeLoadingSpinner() {
        View child = listView.getHeaderAt(FRIENDS_CONTACTS_INDEX);
        if (child instanceof LabeledLoadingSpinner) {
            listView.removeHeaderAt(FRIENDS_CONTACTS_INDEX);
        }
    }

    /**
     * Removes slot 1 only when it holds an HTextView, which is what showNoSearchResults puts
     * there.
     */
    final void removeNoSearchResults() {
        View child = listView.getHeaderAt(FRIENDS_CONTACTS_INDEX);
        if (child instanceof HTextView) {
            listView.removeHeaderAt(FRIENDS_CONTACTS_INDEX);
            searchEmptyShown = false;
        }
    }

    /**
     * Both load callbacks call this, and so does the restore path; whichever load finishes second
     * starts matching. The answer goes to contactsSuccess or contactsFault through the fragment's
     * promise list.
     */
    private void matchContactsIfReady() {
        // Match contacts once both the phone and the email contacts are loaded.
        if (phoneContactsLoaded && emailContactsLoaded) {
            // A copy is passed, since matching appends the email contacts to the phone list it
            // gets, and the phone list is saved for matching again after a restore.
            UserSync.checkMatchedContacts(new ArrayList<>(phoneContacts), emailContacts)
                    .bindTo(getPromises())
                    .addCallbacks(contactsSuccess, contactsFault);
        }
    }

    // hide contacts search bar if we don't have permissions
    private void hideSearchIfNoPermission() {
        // Runs on every resume, so the search bar is hidden again if permission was revoked. Only
        // contactsSuccess makes it visible again.
        if (!PermissionUtils.hasContactsPermission(getActivity())) {
            searchBarView.setVisibility(View.GONE);
            searchDividerView.setVisibility(View.GONE);
        }
    }

    // Opens the contacts permission dialog.
    private View.OnClickListener permissionsDialogListener = view -> {
        // Shown through the child fragment manager, so the dialog's getParentFragment returns this
        // fragment, which the dialog casts to Listener in onStart.
        ContactsPermissionDialog newFragment = ContactsPermissionDialog.newInstance();
        newFragment.show(getChildFragmentManager(), ContactsPermissionDialog.TAG);
    };

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    // Listens to callback from PermissionDialog
    @Override
    public void onPermissionsDenied() {
        // Checked again because the dialog also reports a denial when the request promise fails.
        // Only when permission is still missing are the intro title, icon and comment views shown,
        // after the footers are hidden and the share footer is added again.
        if (!PermissionUtils.hasContactsPermission(getActivity())) {
            listView.hideFooters();
            showShareFooter();
            titleIconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            commentOneView.setVisibility(View.VISIBLE);
            commentTwoView.setVisibility(View.VISIBLE);
        }
    }

    // Listens to callback from PermissionDialog
    @Override
    public void onPermissionsGranted() {
        // Sets the adapter and starts both loading tasks, as onViewCreated does on a first start
        // with permission.
        if (PermissionUtils.hasContactsPermission(getActivity())) {
            listView.hideFooters();
            listView.setAdapter(contactsAdapter);
            showShareFooter();
            // get the phone contacts and the email contacts
            new PhoneContactsTask(getActivity(), this).execute();
            new EmailContactsTask(getActivity(), this).execute();
            contactsAdapter.refresh();
            // hideFooters cleared only the footers, so the invite header keeps slot 0 and the
            // spinner goes into slot 1.
            showContactsLoading();

        }
    }

    @Override
    public void onSetup() {
        super.onSetup();
        refreshAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each create, so matching waits for both fresh loads or for the restore in
        // onViewCreated.
        this.emailContactsLoaded = false;
        this.phoneContactsLoaded = false;
        AnalyticsEvents.FriendEvents.logFriendsInviteTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friend_text_invite_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSearchIfNoPermission();

    }

    // Handles restoring after screen rotation
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only with permission; onViewCreated likewise reads them back only when permission
        // is held.
        if (PermissionUtils.hasContactsPermission(getActivity())) {
            outState.putParcelableArrayList("phone_contacts", phoneContacts);
            outState.putParcelableArrayList("email_contacts", emailContacts);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (HeaderRecyclerView) view.findViewById(R.id.friend_text_invite_list_view_id);
        searchBarView = (SearchBarView) view.findViewById(R.id.contacts_list_search_bar);
        searchDividerView = (HTextView) view.findViewById(R.id.contacts_search_divider_bar_id);
        titleIconView = view.findViewById(R.id.invite_friend_title_icon);
        titleView = view.findViewById(R.id.invite_friend_title_title);
        commentOneView = view.findViewById(R.id.invite_footer_image_comment_one);
        commentTwoView = view.findViewById(R.id.invite_footer_image_comment_two);
        titleIconView.setImageResource(R.drawable.invite_friend_title_icon);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sectionHeaderDecoration = new SectionHeaderDecoration(getActivity(),
                new ListSectionCallbacks(ContactsFragment.this));
        listView.addItemDecoration(sectionHeaderDecoration);

        // Added before any other header, so it takes slot 0 and FRIENDS_CONTACTS_INDEX points at
        // the slot after it.
        FriendInviteView headerView = new FriendInviteView(getActivity(), this);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        listView.addHeader(headerView);

        // Show the share footer
        showShareFooter();

        // If we have contact permission, then we display the contact search/invite screen
        if (PermissionUtils.hasContactsPermission(getActivity())) {

            listView.setAdapter(contactsAdapter);
            // When state is being restored, no tasks are started below, but the saved lists are
            // matched again, so the spinner shows until that answer.
            showContactsLoading();
        } else {
            FriendHeaderView invalidPermissionsHeaderView = new FriendHeaderView(getActivity());
            listView.addFooter(invalidPermissionsHeaderView);
            // Tapping this footer opens ContactsPermissionDialog through
            // permissionsDialogListener.
            invalidPermissionsHeaderView.setListener(permissionsDialogListener);
        }

        if (PermissionUtils.hasContactsPermission(getActivity())) {
            if (savedInstanceState != null) {
                // Restored lists stand in for the task results, so both flags are set and matching
                // runs right away.
                this.phoneContacts = savedInstanceState.getParcelableArrayList("phone_contacts");
                this.emailContacts = savedInstanceState.getParcelableArrayList("email_contacts");
                this.phoneContactsLoaded = true;
                this.emailContactsLoaded = true;
                matchContactsIfReady();
            } else {
                // The two tasks run on their own; each callback sets only its own flag, and the
                // second one to finish starts matching.
                new PhoneContactsTask(getActivity(), this).execute();
                new EmailContactsTask(getActivity(), this).execute();
            }
        }
        // Added once per view creation, together with the search text watcher below.
        listView.addOnScrollListener(scrollListener);

        searchBarView.addTextWatcher(searchTextWatcher);

        refreshAdapter();
    }

    // Mark first non member as member divider
    private void markFirstNonMember(ArrayList<Contact> contacts) {
        if (contacts.size() > 0) {
            for (int index = 0; index < contacts.size(); index++) {
                if (!contacts.get(index).isMember()) {
                    contacts.get(index).setSectionStart(true);
                    break;
                }
            }
        }
    }

    /**
     * Copies the results before marking them, so section flags go on the adapter's own list. An
     * empty result adds the no-contacts footer and hides search; otherwise search is shown. This
     * is the only place search is made visible.
     */
    private final Promise.SuccessCallback<List<Contact>> contactsSuccess = results -> {
        contacts = new ArrayList<>(results);
        markFirstNonMember(contacts);
        contactsAdapter.setItems(contacts);
        removeLoadingSpinner();
        if (contacts.size() == 0) {
            showNoContactsMessage();
            searchBarView.setVisibility(View.GONE);
            searchDividerView.setVisibility(View.GONE);
        } else {
            searchBarView.setVisibility(View.VISIBLE);
            searchDividerView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Only the spinner is cleared; no message is shown and the search bar keeps its current
     * visibility.
     */
    private final Promise.FaultCallback contactsFault = fault -> {
        Log.e(TAG, "fail to check contacts", fault);
        removeLoadingSpinner();
    };

    /**
     * A member result shows a snackbar only when the view exists; with no view it falls to the
     * else branch. There an SMS intent starts only if the result carries a phone number. Either
     * way the contact at result.getPosition() is marked invited, so its cell switches to the
     * "invited" label on refresh.
     */
    final Promise.SuccessCallback<InvitationInfo> inviteSuccess = result -> {
        if (result.isAlreadyAMember() && getView() != null) {
            // If the user is already a member
            Snackbar.make(getView(), R.string.ios_alert_friend_already_hello_member_text, Snackbar.LENGTH_LONG).show();

        } else {
            if (result.getPhoneNumber() != null) {
                Intent intent = InvitationInfo.getSmsIntent(result);
                getActivity().startActivity(intent);
            }

        }
        Contact contact = contactsAdapter.getItem(result.getPosition());
        contact.setInvited(true);
        refreshAdapter();

    };

    final Promise.FaultCallback inviteFault = fault -> {
        Log.e(TAG, "Error adding invite", fault);
        // -1101: the phone number was rejected as invalid
        if (fault.getCode() == -1101) {
            AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());
            dialogBuilder.setTitle(R.string.dialog_invalid_numer_title);
            dialogBuilder.setMessage(R.string.dialog_invalid_number_message);
            dialogBuilder.setPositiveButton(R.string.common_ok, null);
            dialogBuilder.show();
        } else {
            // Any other fault code gets a generic long toast.
            CommonUtils.showToastResource(getActivity(), R.string.toast_friend_invite_error, Toast.LENGTH_LONG);
        }
    };

    @Override
    public void onPhoneContactsLoaded(ArrayList<Contact> contacts) {
        // Replaces the list with the task's own list, which may be empty if the provider returned
        // no cursor.
        this.phoneContacts = contacts;
        this.phoneContactsLoaded = true;
        matchContactsIfReady();
    }

    @Override
    public void onEmailContactsLoaded(ArrayList<Contact> contacts) {
        this.emailContacts = contacts;
        this.emailContactsLoaded = true;
        matchContactsIfReady();
    }
}

/*
 * Builds the icebreaker screen for one recipient, whose id arrives in the fragment arguments and
 * is used to look up the recipient in the default Realm in onCreate. The first persona the sender
 * and recipient share becomes the starting selection. onViewCreated then binds the views, fills
 * the topic pager and composes a starting message from the recipient's first name, the chosen
 * persona's icebreaker text and the topic text. Persona taps and, through the listeners it holds,
 * page changes and text edits feed back into the selection state and the message box. The send
 * click goes to sendIcebreaker, which logs analytics, shows a delayed progress dialog and finishes
 * the activity on success.
 */
package com.hello.hello.potentials.create;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.builders.IceBreakerMessage;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.IcebreakerTopic;
import com.hello.hello.enums.PersonaCircleStyle;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ProfileImageView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.UserSync;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A class that displays a text box that allows a user to enter an icebreaker message
 * for a recipient. The message is prefilled from the recipient's name, the selected
 * shared persona and the selected topic, and both the persona and the topic are sent
 * along with the message.
 */
public class CreateIcebreakerFragment extends BaseFragment {

    private static final String RECIPIENT_ID_KEY = "recipient_id_key";
    private ProfileImageView profileImage;
    private HTextView senderNameView;
    private HTextView personaTitleView;
    private LinearLayout personaLayout;
    private HTextView topicTitleView;
    ViewPager topicPager;
    View topicIndicator;
    private TopicPagerAdapter topicAdapter;
    CreateIcebreakerEditText messageBox;
    private HTextView sendButton;
    private View disableView;

    private String recipientId;

    private RUser recipient;
    private Integer selectedPersonaId;

    IcebreakerTopic selectedTopic;
    String icebreakerMessage;

    /**
     * The sender's own persona ids from UserData; intersected with recipientPersonaIds to get
     * sharedPersonaIds.
     */
    private List<Integer> availablePersonaIds = new ArrayList<>();
    private List<Integer> recipientPersonaIds = new ArrayList<>();
    private Set<Integer> sharedPersonaIds = new HashSet<>();

    ArrayList<IcebreakerTopic> topics = new ArrayList<>();

    /**
     * True while a send is in flight; updateSendButton keeps the button disabled for that whole
     * time.
     */
    private boolean sending = false;
    /**
     * Only read here as the last argument of the sent analytics event.
     */
    boolean messageEdited = false;

    private final Promise.SuccessCallback<Void> sendSuccessListener = result -> {
        // Play the send message sound, for feedback
        SoundPlayer.getInstance().play(SoundEffect.SEND_MESSAGE);

        // Close the screen if the fragment is still attached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    };

    private final Promise.FaultCallback sendFailureListener =
            fault -> CommonUtils.showToastResource(getActivity(), R.string.toast_send_message_text_error, Toast.LENGTH_SHORT);

    /**
     * Runs after either outcome, so the dialog and the send button are restored even when sending
     * failed.
     */
    private final Promise.ResultCallback<Void> sendCompleteListener = (result, fault) -> {
        hideSending();
        sending = false;
        updateSendButton();
    };

    /**
     * Replaces every insertion with an empty string, so typing and pasting are blocked while
     * deletions, which insert nothing, still work.
     */
    private final InputFilter emptyMessageFilter = (source, start, end, dest, dstart, dend) -> "";

    ProgressDialog progressDialog = null;

    private final TextWatcher messageTextWatcher = new IcebreakerTextWatcher(this);

    private final View.OnClickListener messageBoxClickListener = v -> setDisableViewHidden(false);

    private final CreateIcebreakerEditText.OnDoneListener doneListener = () -> setDisableViewHidden(true);

    private final View.OnClickListener sendButtonListener = new SendClickListener(this);

    private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    //Hide sending and restore the send button to an enabled state.
    private void hideSending() {
        if (sendButton != null) {
            sendButton.setEnabled(true);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void updateCharacterLimit() {
        // The limit uses the trimmed text: 80 trimmed characters install the blocking filter,
        // while 79 still accept input.
        boolean enabled = messageBox.getTextTrimmed().length() < 80;
        setMessageLimitFilter(enabled);
    }

    /**
     * Fields are appended in order with single spaces and the result is trimmed, so a missing
     * recipient leaves no leading space; with first name Ann and both parts set the text is "Hello
     * Ann. " plus the persona message, a space and the topic text.
     */
    final void prefillMessage() {
        String message = "";

        if (recipient != null) {
            message = "Hello " + recipient.getFirstName() + ".";
        }

        if (selectedPersonaId != null) {
            RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, selectedPersonaId);
            if (persona != null) {
                message = message + " " + persona.getIcebreakerMessage();
            }
        }

        if (selectedTopic != null && selectedTopic != IcebreakerTopic.NONE) {
            message = message + " " + getString(selectedTopic.getMessageId());
        }

        this.icebreakerMessage = message.trim();
        // setText passes through the box's filters, so the blocking filter must be lifted first or
        // a full box would reject the new message.
        setMessageLimitFilter(true);
        messageBox.setText(this.icebreakerMessage);
        updateCharacterLimit();
        // Puts the cursor at the end of the prefilled text.
        messageBox.setSelection(messageBox.getText().length());
    }

    private void refreshPersonaIcons() {
        personaLayout.removeAllViews();
        for (Integer personaId : recipientPersonaIds) {
            // A persona id of 0 is never drawn as an icon.
            if (personaId == 0) {
                continue;
            }

            // Selected takes precedence over shared; recipient personas the sender lacks are drawn
            // as unavailable.
            addPersonaIcon(personaId,
                    personaId.equals(selectedPersonaId) ? PersonaCircleStyle.SELECTED :
                            sharedPersonaIds.contains(personaId) ? PersonaCircleStyle.AVAILABLE :
                                    PersonaCircleStyle.UNAVAILABLE);
        }
    }

    private void updatePersonaTitle() {
        String sharedPersonasTitle = getActivity().getResources().getString(R.string.potentials_create_icebreaker_shared_personas);
        String pickPersonaTitle = getActivity().getResources().getString(R.string.potentials_create_icebreaker_pick_a_persona);
        personaTitleView.setText(selectedPersonaId != null ? pickPersonaTitle : sharedPersonasTitle);
    }

    final void updateSendButton() {
        boolean emptySendText = TextUtils.isEmpty(messageBox.getTextTrimmed());
        sendButton.setEnabled(!emptySendText && !sending);
    }

    final void updateTopicTitle() {
        // Declares a local that shadows the selectedTopic field, so this only changes the title
        // and never the selection; an empty topic list falls back to ACTIVITY.
        IcebreakerTopic selectedTopic = topics.isEmpty() ? IcebreakerTopic.ACTIVITY : topics.get(topicPager.getCurrentItem());
        topicTitleView.setText(selectedTopic.getTitle());
    }

    /**
     * @param recipientId the id of the recipient of the icebreaker.
     * @return a new CreateIcebreakerFragment instance
     */
    public static Fragment newInstance(String recipientId) {
        Fragment fragment = new CreateIcebreakerFragment();
        Bundle args = new Bundle();
        args.putString(RECIPIENT_ID_KEY, recipientId);
        fragment.setArguments(args);
        return fragment;
    }

    public IcebreakerTopic getCurrentTopic() {
        // Before onViewCreated has run there is no pager, so ACTIVITY is the default.
        if (topicPager == null) {
            return IcebreakerTopic.ACTIVITY;
        }
        int selectedPosition = topicPager.getCurrentItem();
        // A pager position past the end of the list also falls back to ACTIVITY.
        return selectedPosition < topics.size() ? topics.get(selectedPosition) : IcebreakerTopic.ACTIVITY;
    }

    public void refreshSharedPersonas() {
        // Recomputes the intersection from the current id lists and drops a selection that is no
        // longer shared, so the icons drawn next can never mark an unshared persona as selected.
        Set<Integer> sharedPersonaIds = new HashSet<>(this.availablePersonaIds);
        sharedPersonaIds.retainAll(this.recipientPersonaIds);
        this.sharedPersonaIds = sharedPersonaIds;

        if (!this.sharedPersonaIds.contains(this.selectedPersonaId)) {
            this.selectedPersonaId = null;
        }

        refreshPersonaIcons();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; without them getArguments() is null and this
        // throws.
        this.recipientId = getArguments().getString(RECIPIENT_ID_KEY);
        UserSync.getUser(recipientId);

        // May be null if the recipient is not yet in the local Realm; then no recipient personas
        // are loaded and nothing is preselected.
        recipient = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, recipientId);
        this.availablePersonaIds = UserData.getInstance().getPersonaIdsList();

        if (recipient != null) {
            this.recipientPersonaIds = recipient.getPersonaIds();
            Set<Integer> sharedPersonaSet = new HashSet<>(availablePersonaIds);
            sharedPersonaSet.retainAll(recipientPersonaIds);
            this.sharedPersonaIds = sharedPersonaSet;
            // The recipient's list order decides the default: the first id that the sender also
            // has and that is not 0 is chosen.
            for (Integer possiblePersonaId : recipientPersonaIds) {
                if (sharedPersonaSet.contains(possiblePersonaId) && possiblePersonaId != 0) {
                    this.selectedPersonaId = possiblePersonaId;
                    break;
                }
            }
        }
        selectedTopic = IcebreakerTopic.ACTIVITY;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.potentials_create_icebreaker_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDisableViewHidden(true);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Get the root views
        this.profileImage = (ProfileImageView) root.findViewById(R.id.create_icebreaker_fragment_profile_image);
        this.senderNameView = (HTextView) root.findViewById(R.id.create_icebreaker_fragment_sender_name);
        this.messageBox = (CreateIcebreakerEditText) root.findViewById(R.id.create_icebreaker_fragment_message_box);
        this.sendButton = (HTextView) root.findViewById(R.id.create_icebreaker_fragment_send_button);
        this.disableView = root.findViewById(R.id.create_icebreaker_fragment_disable_view);
        this.personaTitleView = (HTextView) root.findViewById(R.id.create_icebreaker_fragment_persona_title_text_view);
        this.personaLayout = (LinearLayout) root.findViewById(R.id.create_icebreaker_fragment_persona_linear_layout);
        this.topicTitleView = (HTextView) root.findViewById(R.id.create_icebreaker_fragment_topic_title_text_view);
        this.topicPager = (ViewPager) root.findViewById(R.id.create_icebreaker_fragment_topic_view_pager);
        this.topicIndicator = root.findViewById(R.id.create_icebreaker_fragment_topic_indicator);

        profileImage.setUserId(recipientId);
        senderNameView.setText(RUser.getFullName(getActivity(), recipient));

        // The adapter receives the same topics list that updateTopics later clears and refills, so
        // the notify call there is what makes the pager see the new contents.
        this.topicAdapter = new TopicPagerAdapter(topics);
        topicPager.setAdapter(topicAdapter);
        // View outline providers exist only from Lollipop, so older devices skip the triangle
        // outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TriangleOutlineProvider outlineProvider = new TriangleOutlineProvider(this);
            topicIndicator.setOutlineProvider(outlineProvider);
        }

        // Needs topicAdapter and topicPager assigned above, because updateTopics notifies the
        // adapter and moves the pager.
        updateTopics(UserData.getInstance().getGender(), RUser.getGender(recipient));

        // Runs before prefillMessage so an unshared selection is cleared before its text could
        // enter the message.
        refreshSharedPersonas();
        updatePersonaTitle();

        updateTopicTitle();

        prefillMessage();

        // Listeners are attached only after the prefill, so the prefill's setText happens before
        // the text watcher is registered.
        SingleClickKt.setOnSingleClickListener(sendButton, sendButtonListener);
        messageBox.addTextChangedListener(messageTextWatcher);
        SingleClickKt.setOnSingleClickListener(messageBox, messageBoxClickListener);
        messageBox.setOnDoneListener(doneListener);

        topicPager.addOnPageChangeListener(pageChangeListener);
    }

    private void setMessageLimitFilter(boolean acceptInput) {
        // An empty array removes all filters; otherwise the only filter is the one that blocks
        // insertions.
        InputFilter[] filters = acceptInput ? new InputFilter[0] : new InputFilter[]{emptyMessageFilter};
        messageBox.setFilters(filters);
    }

    /**
     * A null message leaves the builder's default text in place; the selected topic and persona
     * are attached only when set.
     */
    void sendIcebreaker(@Nullable String icebreakerMessage) {
        IceBreakerMessage message = IceBreakerMessage.forTargetUser(recipientId);
        if (icebreakerMessage != null) {
            message.setMessage(icebreakerMessage);
        }
        //Insert insights such as persona's and topics.
        if (selectedTopic != null) {
            message.setTopics(new IcebreakerTopic[]{selectedTopic});
            // Logs the selected topic and persona separately, then both together with the
            // messageEdited flag. Persona -1 means none was chosen.
            AnalyticsEvents.PotentialsEvents.logPotentialsTopic(selectedTopic + "");
        }
        if (selectedPersonaId != null) {
            message.setPersonas(new int[]{selectedPersonaId});
            AnalyticsEvents.PotentialsEvents.logPotentialsPersona(selectedPersonaId);
        }

        // The persona argument is -1 when none is selected.
        AnalyticsEvents.PotentialsEvents.logPotentialsSent(selectedPersonaId != null ? selectedPersonaId : -1, selectedTopic + "", messageEdited);

        showSendingProgress(CommonUtils.capitalize(getString(R.string.common_sending)));
        // Set together with the progress display so that a text change during the send cannot
        // re-enable the button.
        sending = true;
        updateSendButton();
        final Promise<Void> sendPromise = UserSync.sendIcebreaker(message).bindTo(getPromises());
        sendPromise.addCallbacks(sendSuccessListener, sendFailureListener);
        sendPromise.addResultCallback(sendCompleteListener);
    }

    private void showSendingProgress(String message) {
        if (sendButton != null) {
            sendButton.setEnabled(false);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        // show the progress after a delay of 250ms
        new android.os.Handler().postDelayed(() -> {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }, 250);
    }

    /**
     * Creates the list of topics available at this time.
     * Determines which of the gender specific topics are included in the list.
     */
    private ArrayList<IcebreakerTopic> buildTopics(Gender senderGender, Gender receiverGender) {
        //Add the general topics which are always allowed
        IcebreakerTopic[] notYetFiltered = new IcebreakerTopic[]{
                IcebreakerTopic.NONE, IcebreakerTopic.JOKE, IcebreakerTopic.FRIENDSHIP, IcebreakerTopic.ACTIVITY,
                IcebreakerTopic.ROMANCE, IcebreakerTopic.PROFESSIONAL, IcebreakerTopic.ADMIRE
        };

        // Copied into a modifiable list because Arrays.asList returns a fixed-size view that would
        // reject the add calls below.
        ArrayList<IcebreakerTopic> filteredTopics = new ArrayList<>(Arrays.asList(notYetFiltered));

        //Add topics BFF + BROMANCE depending on the gender of the sender and the receiver. This is only possible
        //when both have the same gender.

        Gender female = Gender.FEMALE;
        // A null or unmatched gender on either side adds neither BFF nor BROMANCE, leaving the
        // seven general topics.
        if (senderGender == female && receiverGender == female) {
            filteredTopics.add(IcebreakerTopic.BFF);
        }
        Gender male = Gender.MALE;
        if (senderGender == male && receiverGender == male) {
            filteredTopics.add(IcebreakerTopic.BROMANCE);
        }
        return filteredTopics;
    }

    private void addPersonaIcon(Integer personaId, PersonaCircleStyle style) {
        RelativeLayout personaIconLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.potentials_icebreaker_personas_icon, personaLayout, false);
        ImageView backgroundImageView = (ImageView) personaIconLayout.findViewById(R.id.potentials_icebreaker_personas_icon_background);
        ImageView personaIconImageView = (ImageView) personaIconLayout.findViewById(R.id.potentials_icebreaker_personas_icon_image);

        // The style supplies both the tint for the persona icon and the background drawable behind
        // it.
        int tintedColor = ContextCompat.getColor(getActivity(), style.getColor());
        int backgroundResource = style.getBackground();

        AssetImageLoader.of(personaIconImageView).loadPersonaIcon(personaId);
        personaIconImageView.setColorFilter(tintedColor);
        backgroundImageView.setImageResource(backgroundResource);

        // Every icon gets a click listener, including ones styled unavailable.
        personaIconLayout.setOnClickListener(new PersonaClickListener(personaId));

        personaLayout.addView(personaIconLayout);
    }

    // true hides the disable view, false shows it
    private void setDisableViewHidden(boolean hidden) {
        // The overlay is shown when the message box is clicked and hidden again by the box's done
        // action and in onResume.
        disableView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void updateTopics(Gender senderGender, Gender receiverGender) {
        // Read before the list is cleared, while the pager still points at the old position.
        IcebreakerTopic activeTopic = getCurrentTopic();
        topics.clear();

        topics.addAll(buildTopics(senderGender, receiverGender));
        topicAdapter.notifyDataSetChanged();
        topicPager.invalidate();
        // Keeps every topic page alive, so none is recreated when swiping.
        topicPager.setOffscreenPageLimit(topicAdapter.getCount());
        int newPosition;

        // Restores the previous topic's position when the selected topic survives the rebuild,
        // otherwise moves to ACTIVITY; a missing topic, index -1, falls back to page 0.
        if (topics.contains(selectedTopic)) {
            newPosition = topics.indexOf(activeTopic);
        } else {
            newPosition = topics.indexOf(IcebreakerTopic.ACTIVITY);
        }

        topicPager.setCurrentItem(newPosition == -1 ? 0 : newPosition);
        updateTopicTitle();
    }

    /**
     * Selecting a persona rewrites the message box, replacing whatever the user typed, and
     * recolours all icons.
     */
    private class PersonaClickListener implements View.OnClickListener {

        private Integer personaId;

        public PersonaClickListener(int personaId) {
            this.personaId = personaId;
        }

        @Override
        public void onClick(View v) {
            selectedPersonaId = personaId;
            updatePersonaTitle();
            refreshPersonaIcons();
            prefillMessage();
        }
    }
}

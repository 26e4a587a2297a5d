/*
 * Renders one jot card for guest screens. The card holds an image or text body, an introduction
 * layout for community introduction jots, personas, a relationship or community label with an
 * optional language flag, and heart and comment counts. bindJot copies the jot's fields into the
 * views and remembers its id, so binding the same jot again only refreshes personas. Hearts always
 * show the guest prompt; jot and comment taps open GuestJotDetailActivity unless the view was
 * built in guest mode. The image-load callback compares ids, so a late image for an earlier jot
 * does not write that jot's text into the view.
 */
package com.hello.hello.registration.a_guest_mode.folio.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.OnboardingType;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.folio.jot.JotTextView;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.registration.a_guest_mode.folio.jot_detail.GuestJotDetailActivity;
import com.hello.hello.registration.a_guest_mode.prompts.GuestNavigator;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.locator.RealmQueries;

public class GuestJotView extends LinearLayout {
    /**
     * Id of the last bound jot. It is used to skip rebinding the same jot, to check late image
     * callbacks and to open the detail screen.
     */
    private String jotId;
    /**
     * Read when a persona is tapped, to look up the creator's gender.
     */
    private String creatorUserId;
    private ProfileSource feedSource;
    private Promise.PromiseScope callback;
    /**
     * Opens persona cards at the tapped index and uses Gender.NOT_SET when the creator is not in
     * the default Realm.
     */
    private PersonasView.OnPersonaClickListener normalPersonaClickListener = (persona, personaIndex) -> {
        RUser creator = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, creatorUserId);
        GuestNavigator.openPersonaCards(
                getContext(),
                this.personasView.getPersonaIds(),
                personaIndex,
                creator == null ? Gender.NOT_SET : creator.getGender()
        );
        AnalyticsEvents.guestModeEvents.logGuestModeJotPersonasClicked();
    };
    /**
     * A view built in guest mode, as on the detail screen, only shows the prompt; any other view
     * opens the detail activity for the bound jot.
     */
    private final View.OnClickListener jotClickListener = v -> {
        AnalyticsEvents.guestModeEvents.logGuestModeJotClicked();
        if (this.guestMode) {
            GuestNavigator.showGuestPrompt(getContext());
        } else {
            openJotDetail();
        }
    };
    /**
     * Hearts show the guest prompt in either mode.
     */
    private final View.OnClickListener heartsClickListener = v -> {
        AnalyticsEvents.guestModeEvents.logGuestModeJotHeartClicked();
        GuestNavigator.showGuestPrompt(getContext());
    };
    private final View.OnClickListener commentsClickListener = v -> {
        AnalyticsEvents.guestModeEvents.logGuestModeJotCommentClicked();
        if (this.guestMode) {
            GuestNavigator.showGuestPrompt(getContext());
        } else {
            openJotDetail();
        }
    };
    private View normalImageLayout;
    private ImageView jotImage;
    private ImageView watermark;
    private JotTextView jotText;
    private View introLayout;
    private ImageView communityImage;
    private View communityIntroLayout;
    private TextView communityIntroName;
    private PersonasView personasView;
    private TextView relationshipText;
    private ImageView incognitoImage;
    private ImageView popularisImage;
    private TextView commentsCount;
    private TextView heartsCount;
    public ImageView heartsImage;
    public ImageView commentsImage;
    public LinearLayout commentsContainer;
    /**
     * Read by the click lambdas at tap time. Only the two-argument constructor can set it; the
     * others leave it false.
     */
    private boolean guestMode = false;

    public GuestJotView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.guest_jot_view, this);

        normalImageLayout = findViewById(R.id.jot_view_normal_image_layout);
        jotImage = (ImageView) findViewById(R.id.jot_view_image_id);
        watermark = (ImageView) findViewById(R.id.jot_view_watermark_id);
        jotText = (JotTextView) findViewById(R.id.jot_view_jot_text_view);

        introLayout = findViewById(R.id.jot_view_introduction_image_layout);
        communityImage = (ImageView) findViewById(R.id.jot_view_community_image);
        communityIntroLayout = findViewById(R.id.jot_view_community_introduction_layout);
        communityIntroName = (TextView) findViewById(R.id.jot_view_community_introduction_name_text);

        personasView = (PersonasView) findViewById(R.id.jot_view_personas_view_id);
        relationshipText = (TextView) findViewById(R.id.jot_view_relationship_id);

        incognitoImage = (ImageView) findViewById(R.id.jot_view_incognito_image_id);
        popularisImage = (ImageView) findViewById(R.id.jot_view_popularis_image_id);

        commentsImage = (ImageView) findViewById(R.id.jot_view_comments_image_id);
        heartsImage = (ImageView) findViewById(R.id.jot_view_hearts_image_id);
        commentsCount = (TextView) findViewById(R.id.jot_view_comments_num_id);
        heartsCount = (TextView) findViewById(R.id.jot_view_hearts_num_id);

        View heartsContainer = findViewById(R.id.jot_view_hearts_container_id);
        commentsContainer = (LinearLayout) findViewById(R.id.jot_view_comments_container_id);

        // The whole card takes the jot click; setJotClickListener can give the image its own
        // handler on top of that.
        SingleClickKt.setOnSingleClickListener(this, jotClickListener);
        personasView.setOnPersonaClickListener(normalPersonaClickListener);
        SingleClickKt.setOnSingleClickListener(communityIntroLayout, jotClickListener);
        SingleClickKt.setOnSingleClickListener(commentsContainer, commentsClickListener);
        SingleClickKt.setOnSingleClickListener(heartsContainer, heartsClickListener);
    }

    private void openJotDetail() {
        // Does nothing before the first bindJot, when no id is known yet.
        if (jotId != null) {
            Intent intent = GuestJotDetailActivity.createIntent(getContext(), jotId);
            getContext().startActivity(intent);
        }
    }

    public void setJotClickListener(OnClickListener clickListener) {
        if (jotImage != null) {
            SingleClickKt.setOnSingleClickListener(jotImage, clickListener);
        }
    }

    public void setRelationshipTextColor(int relationshipTextColor) {
        relationshipText.setTextColor(relationshipTextColor);
    }

    public GuestJotView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public GuestJotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * The only constructor that sets guestMode; JotDetailFragment passes true.
     */
    public GuestJotView(Context context, boolean guestMode) {
        super(context);

        this.guestMode = guestMode;

        initViews();
    }

    public void bindJot(final RJot jot, final ProfileSource source, Promise.PromiseScope imagePromiseScope) {
        // Personas are refreshed on every call, even when the same jot is bound again.
        personasView.setViewData(jot.getPersonaIds());

        // Binding a jot with the same id stops here, so every other field keeps the values from
        // the first bind; for example, refreshJot after a Realm change updates only the personas.
        if (TextUtils.equals(jotId, jot.getJotId())) {
            return;
        }

        jotId = jot.getJotId();
        creatorUserId = jot.getCreatorUserId();
        feedSource = source;
        callback = imagePromiseScope;

        // Community jots change the relationship label, jots with an image load it asynchronously,
        // and introduction jots use the community image layout.
        final boolean isCommunityJot = !TextUtils.isEmpty(jot.getCommunityId());
        final boolean hasImage = !TextUtils.isEmpty(jot.getImageId());
        final boolean isIntroJot = jot.getCommunityJotType() == OnboardingType.INTRODUCTION;

        if (isIntroJot) {
            normalImageLayout.setVisibility(GONE);
            introLayout.setVisibility(VISIBLE);
        } else {
            normalImageLayout.setVisibility(VISIBLE);
            introLayout.setVisibility(GONE);
        }

        personasView.setIsCommunity(isCommunityJot);
        ImageLoader.forImageView(communityImage).clear();
        // Starts as transparent for jots with an image; text jots switch to the jot's own
        // background colour just below.
        int jotImageBackgroundColor = ResourceHelper.from(getContext()).resolveColor(R.color.transparent);

        // Set background for image.
        jotImageBackgroundColor = hasImage ? jotImageBackgroundColor : jot.getBgColor();
        jotImage.setBackgroundColor(jotImageBackgroundColor);

        // Load jot image or text
        if (hasImage) {
            // The text, watermark, intro layout and personas stay hidden until the image arrives,
            // and the listener below reveals them.
            watermark.setVisibility(INVISIBLE);
            communityIntroLayout.setVisibility(INVISIBLE);
            personasView.setVisibility(INVISIBLE);
            jotText.reset();
            // This captured id lets the callback tell whether the view has since been bound to
            // another jot.
            final String loadedJotId = jot.getJotId();

            ImageLoader jotImageLoader = ImageLoader
                    .forImageView(jotImage)
                    .withListener(drawable -> {
                        // Check that we are still displaying the same jot
                        if (jotText != null && TextUtils.equals(jotId, loadedJotId)) {
                            // An introduction jot shows its text as the community intro name
                            // instead of as normal jot text.
                            if (isIntroJot) {
                                communityIntroLayout.setVisibility(VISIBLE);
                                communityIntroName.setText(jot.getText());
                            } else {
                                jotText.setViewData(jot);
                                watermark.setVisibility(jot.isOriginal() ? VISIBLE : GONE);
                            }
                        }
                        // The drawable goes to communityImage for introduction jots and to
                        // jotImage otherwise; this step runs even when the ids no longer match.
                        ImageView currImage = isIntroJot ? communityImage : jotImage;
                        currImage.setImageDrawable(drawable);
                        personasView.setVisibility(VISIBLE);
                        return true;
                    });
            // The thumbnail is shown as a placeholder while the full image loads.
            jotImageLoader.setBase64Placeholder(jot.getImageThumbnail());
            jotImageLoader.loadJot(jot);
        } else {
            // Clears the image view so no image from a previously bound jot remains.
            ImageLoader.forImageView(jotImage).clear();
            watermark.setVisibility(GONE);
            personasView.setVisibility(VISIBLE);
            jotText.setViewData(jot);
        }

        final Language language = RJot.getLanguage(jot);
        // Uses the registered primary language, or the device locale's language when that is
        // Language.NONE.
        Language primaryLanguage = RegistrationData.getInstance().getPrimaryLanguage();

        if (primaryLanguage == Language.NONE) {
            primaryLanguage = Language.fromLocale(LocaleUtils.getCurrentLocale());
        } else {
            primaryLanguage = RegistrationData.getInstance().getPrimaryLanguage();
        }

        final Language userLanguage = primaryLanguage;

        String relationSymbol;

        // Community jots are labelled with the community name; other jots get the display text of
        // the jot's origin.
        if (isCommunityJot) {
            relationSymbol = " " + jot.getCommunityName();
        } else {
            // Friendship origin
            relationshipText.setVisibility(VISIBLE);
            incognitoImage.setVisibility(GONE);
            popularisImage.setVisibility(GONE);
            relationSymbol = " " + jot.getOrigin().getDisplayText();
        }

        relationshipText.setText(relationSymbol);

        // Looks the jot up by the current jotId at tap time; the community flag comes from the
        // bind that set this listener.
        relationshipText.setOnClickListener(view -> {
            RJot guestJot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);

            if (isCommunityJot) {
                if (guestJot != null) {
                    GuestNavigator.openGuestCommunity(getContext(), guestJot.getCommunityId());
                }
            } else {
                AnalyticsEvents.guestModeEvents.logGuestModeJotRelationshipClicked();
                GuestNavigator.showGuestPrompt(getContext());
            }
        });

        // The languages are compared as enum values, and a flag icon is added only when the jot's
        // language differs from the user's.
        final boolean isNotSpeakingUserLanguage = language != userLanguage;

        if (isNotSpeakingUserLanguage) {
            language.getFlag().setLeftIcon(relationshipText, 24.0F, 6.0F);
        } else {
            // Removes a flag left over from an earlier bind.
            relationshipText.setCompoundDrawables(null, null, null, null);
        }

        heartsCount.setText(String.valueOf(jot.getNumHearts()));
        // Zero hearts hides the count but keeps its space (INVISIBLE, not GONE), so the row does
        // not shift.
        heartsCount.setVisibility(jot.getNumHearts() > 0 ? VISIBLE : INVISIBLE);

        commentsCount.setText(String.valueOf(jot.getNumComments()));
        // With comments, the icon switches to guest_jot_comment; with zero, the icon is left as it
        // was and only the count is hidden.
        if (jot.getNumComments() > 0) {
            commentsImage.setImageResource(R.drawable.guest_jot_comment);
            commentsCount.setVisibility(VISIBLE);
        } else {
            commentsCount.setVisibility(INVISIBLE);
        }
    }
}

/*
 * Shows one jot as a card. It is either an image loaded asynchronously or a positioned text block
 * over the jot's background colour, with a personas strip, an intro overlay created on first use,
 * and a cover for link jots. setJotWithPersonasHidden is the real entry point. It stores the
 * parent jot id, which the persona click handler later uses to load the jot again from the default
 * Realm. The personas strip is shown or hidden through updatePersonasVisibility, which applies the
 * hidden flag and is called again once intro or text content becomes visible.
 */
package com.hello.hello.folio.jot;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.communities.community_card.CommunityCardPagerActivity;
import com.hello.hello.enums.JotType;
import com.hello.hello.enums.OnboardingType;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.layouts.FixedAspectFrameLayout;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;
import com.hello.hello.service.locator.RealmQueries;

public class JotFrameView extends FrameLayout {

    public JotFrameView(Context context) {
        super(context);
        initViews();
    }

    public JotFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JotFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private View normalImageLayout;
    private ImageView image;
    private ImageView watermark;
    private JotTextView jotTextView;
    private FixedAspectFrameLayout aspectLayout;
    private PersonasView personasView;
    private JotIntroView introView;
    private View linkCover;
    private TextView linkTitleView;
    private TextView linkDescriptionView;
    private TextView linkAddressView;
    private TextView visitLinkView;
    /**
     * Holds the parentJotId passed to setJotWithPersonasHidden, not the shown jot's own id. It
     * stays null until a jot is set.
     */
    String jotId;

    /**
     * When true, updatePersonasVisibility keeps the personas strip GONE however often it is
     * called.
     */
    private boolean personasHidden = false;
    /**
     * Assigned by a field initialiser, which runs before the constructor body calls initViews, so
     * it is non-null when registered. It reloads the jot by jotId at click time instead of
     * capturing an RJot, and does nothing if no jot is found. Jots without a community id open
     * persona cards starting at clickIndex. Community jots open the community card and ignore
     * which persona was clicked.
     */
    private PersonasView.OnPersonaClickListener personaClickListener = (persona, clickIndex) -> {
        RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
        if (jot != null) {

            if (TextUtils.isEmpty(jot.getCommunityId())) {
                Intent intent = PersonaCardPagerActivity.createIntentForPersonas(getContext(),
                        jot.getPersonaIds(), clickIndex, jot.getIncognitoGender());
                getContext().startActivity(intent);
            } else {
                Intent intent = CommunityCardPagerActivity.createIntent(getContext(), jot.getCommunityId());
                getContext().startActivity(intent);
            }
        }
    };

    /**
     * Every child reference is looked up here, so this must run before any setter. The text view
     * starts INVISIBLE, so no text shows until a jot is applied. The link text views are found
     * inside linkCover, not in the whole layout.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.jot_frame_view, this);
        normalImageLayout = findViewById(R.id.jot_view_normal_image_layout);
        image = (ImageView) findViewById(R.id.jot_view_image_id);
        watermark = (ImageView) findViewById(R.id.jot_view_watermark_id);
        jotTextView = (JotTextView) findViewById(R.id.jot_view_jot_text_view);
        aspectLayout = (FixedAspectFrameLayout) findViewById(R.id.aspect_frameLayout);
        personasView = (PersonasView) findViewById(R.id.jot_view_personas_view_id);
        jotTextView.setVisibility(INVISIBLE);
        personasView.setOnPersonaClickListener(personaClickListener);

        linkCover = findViewById(R.id.link_jot_image_cover);
        linkTitleView  = (TextView)linkCover.findViewById(R.id.title_text_view);
        linkDescriptionView  = (TextView)linkCover.findViewById(R.id.description_text_view);
        linkAddressView  = (TextView)linkCover.findViewById(R.id.link_address_text_view);
        visitLinkView  = (TextView)linkCover.findViewById(R.id.visit_link_text_view);
    }

    /**
     * Refreshes the strip before showing it, so data set with setViewData is drawn on the next
     * reveal.
     */
    private void updatePersonasVisibility() {
        if (personasHidden) {
            personasView.setVisibility(GONE);
        } else {
            personasView.refreshViews();
            personasView.setVisibility(VISIBLE);
        }
    }

    public void setJot(RJot jot, String parentJotId) {
        setJotWithPersonasHidden(jot, parentJotId, false);
    }

    /**
     * The order matters. Persona data is set first so later calls to updatePersonasVisibility
     * refresh the right personas. Each branch below resets any visibility, alpha, scale type or
     * aspect ratio that an earlier jot may have changed on a reused view.
     */
    public void setJotWithPersonasHidden(RJot jot, String parentJotId, boolean personasHidden) {
        jotId = parentJotId;
        this.personasHidden = personasHidden;

        personasView.setViewData(jot.getPersonaIds());
        updatePersonasVisibility();

        // hasImage chooses between image display and text display. isIntro adds the overlay on top
        // of either one.
        boolean hasImage = !TextUtils.isEmpty(jot.getImageId());
        boolean isIntro = jot.getCommunityJotType() == OnboardingType.INTRODUCTION;
        boolean isCommunity = !TextUtils.isEmpty(jot.getCommunityId());

        personasView.setIsCommunity(isCommunity);

        // Intro jots hide the normal image layout. The personas stay INVISIBLE until the intro
        // view's callback runs and shows them again through updatePersonasVisibility.
        if (isIntro) {
            normalImageLayout.setVisibility(GONE);
            if (introView != null) {
                introView.setVisibility(VISIBLE);
            } else {
                introView = new JotIntroView(getContext());
                SingleClickKt.setOnSingleClickListener(introView,clickListener);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Add the intro view to the same parent that holds the normal image layout
                FrameLayout wrapLayout = (FrameLayout) normalImageLayout.getParent();
                // Index 1 places the overlay just above the parent's first child, and it is reused
                // on every later intro bind.
                wrapLayout.addView(introView, 1, params);
            }
            personasView.setVisibility(INVISIBLE);
            introView.setJot(jot, (drawable)->{
                updatePersonasVisibility();
                return false;
            });
        } else {
            normalImageLayout.setVisibility(VISIBLE);
            if (introView != null)
                introView.setVisibility(GONE);
        }

        // Image jots get a transparent background so the loaded picture shows. Text jots are
        // filled with the jot's own colour behind the text.
        int backgroundColor = ResourceHelper.from(getContext()).resolveColor(R.color.transparent);
        int bgColor = jot.getBgColor();
        image.setBackgroundColor(hasImage ? backgroundColor : bgColor);

        // The text is cleared and the personas are hidden here. They come back only through
        // showTextJotIfMatch. Loading the image itself does not show them again.
        if (hasImage) {
            watermark.setVisibility(INVISIBLE);
            personasView.setVisibility(INVISIBLE);
            jotTextView.reset();

            // If we're applying a jot to an already loaded jot, the text may not change. If that
            // is the case since the jot text is invisible and the personas view not visible we must
            // manually show the jot text.
            showTextJotIfMatch(jot, parentJotId);

            // The listener puts the drawable on the view itself and returns true.
            ImageLoader imageLoader = ImageLoader.forView(image).withListener(
                    (Drawable drawable) -> {
                        image.setImageDrawable(drawable);
                        return true;
                    });
            // The thumbnail is shown as a placeholder while the full jot image loads.
            imageLoader.setBase64Placeholder(jot.getImageThumbnail());
            imageLoader.loadJot(jot);

        } else {
            // For text jots the loader for this view is cleared before the text and personas are
            // shown. The watermark is removed.
            ImageLoader.forView(image).clear();
            jotTextView.setViewData(jot);
            jotTextView.setVisibility(VISIBLE);
            updatePersonasVisibility();
            watermark.setVisibility(GONE);
        }

        // Alpha is reset on every bind, because a link jot with the default image dims to 0.3.
        // Without this reset the dimming would carry over to the next jot shown in this view.
        image.setAlpha(1.0f);
        // Link jots use a 2:1 aspect ratio with centre-crop and clear any jot text. They show
        // title, description and the domain taken from the URL, lowercased.
        if(jot.getJotType().equals(JotType.USER_LINK)) {
            linkCover.setVisibility(VISIBLE);
            aspectLayout.setAspectRatio(2f);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linkTitleView.setVisibility(VISIBLE);
            linkTitleView.setText(jot.getLinkTitle());
            jotTextView.reset();
            linkDescriptionView.setText(jot.getDescription());
            linkDescriptionView.setVisibility(VISIBLE);
            String domain = CommonUtils.extractDomain(jot.getUrl()).toLowerCase();
            linkAddressView.setText(domain);
            linkAddressView.setVisibility(VISIBLE);
            if (jot.isDefaultImage()) {
                image.setAlpha(0.3f);
            }
        } else {
            // Restores the 1:1 fill-XY layout and hides the link cover, undoing any earlier link
            // bind.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            linkCover.setVisibility(GONE);
            aspectLayout.setAspectRatio(1);
        }
    }

    /**
     * Shows the text only when the shown jot's own id equals parentJotId. The watermark is visible
     * only for original jots.
     */
    private void showTextJotIfMatch(RJot jot, String parentJotId) {
        // If the text jot exists, and the paramaterized jot matches the one that the JotFrameView
        // is responsible for.
        if (jotTextView != null && TextUtils.equals(jot.getJotId(), parentJotId)) {
            jotTextView.setViewData(jot);
            jotTextView.setVisibility(VISIBLE);
            updatePersonasVisibility();
            watermark.setVisibility(jot.isOriginal() ? VISIBLE : GONE);
        }
    }

    /**
     * Only the image view receives this listener. Single-click wrapping comes from SingleClickKt.
     */
    public void setJotClickListener(View.OnClickListener listener) {
        if (image != null) {
            SingleClickKt.setOnSingleClickListener(image, listener);
        }
    }

    /**
     * Built in a field initialiser with this view and attached only to the intro view, which is
     * created after construction.
     */
    private View.OnClickListener clickListener = new JotFrameClickHandler(this);
}

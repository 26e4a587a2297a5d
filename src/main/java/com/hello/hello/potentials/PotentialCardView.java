/*
 * Shows one connection suggestion as a card. setViewData stores a user id and binds it by reading
 * the RConnectionSuggestion and the RUser with that primary key from the default Realm; if either
 * record is missing the card keeps whatever it showed before. Binding fills the profile and cover
 * images, name, best-jot thumbnails, personas, relationship status, hero class, compatibility
 * score, asl text and the icebreaker button. Click handling lives in separate listener classes
 * that receive this view and read its package-visible fields such as userId, bestJots and
 * icebreaker.
 */
package com.hello.hello.potentials;

import static com.hello.hello.helpers.listeners.SingleClickKt.setOnSingleClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.RelationshipStatus;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRelativeLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.CompatibilityScoreView;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RHeroClass;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.locator.RealmQueries;

import java.util.List;

/**
 * A view to display a potential connection in a card.
 */
public class PotentialCardView extends RelativeLayout {

	final static String TAG = "A";

	private View highlightView;
	private HImageView coverImage;
	private HImageView profileImage;
	private ImageView relationshipStatusImage;
	private TextView nameText;
	private TextView aslText;
	private CompatibilityScoreView compatibilityView;
	private PersonasView personasView;
	private TextView userIdText;
	private HRelativeLayout icebreakerLayout;
	private HTextView icebreakerText;
	private ImageView heroClassIcon;

	/**
	 * Primary key for both the suggestion and the user queries in bindData.
	 */
	String userId;
	/**
	 * Four thumbnail slots; slot j shows bestJots.get(j), so a suggestion with six best jots shows
	 * only the first four.
	 */
	HImageView[] bestJotViews = new HImageView[4];
	/**
	 * Ids of the suggestion's best jots, replaced on each bind and kept in the same order as
	 * bestJotViews.
	 */
	List<String> bestJots;
	/**
	 * Copy of the suggestion's icebreaker flag, refreshed by updateIcebreakerState on every bind.
	 */
	boolean icebreaker;
	long lastUpdated = 0;
	public boolean highlighted = false;

	/**
	 * Each listener is created once per card and holds this view, so rebinding the card to another
	 * user reuses the same objects.
	 */
	private View.OnClickListener profileClickListener = new ProfileClickListener(this);
	private View.OnClickListener coverClickListener = new CoverImageClickListener(this);
	private final View.OnClickListener heroClassClickListener = new HeroClassClickListener(this);
	private View.OnClickListener bestJotClickListener = new JotClickListener(this);
	private View.OnClickListener icebreakerClickListener = new PotentialFlipClickListener(this);
	private final PersonasView.OnPersonaClickListener personaClickListener = new PersonaCardClickListener(this);

	/**
	 * Views are looked up once here and filled later by setViewData.
	 */
	public PotentialCardView(@NonNull Context context) {
		super(context);
		initViews();
	}

	//region Setups
	//===========================================================
	//  Setups
	//===========================================================
	public void setViewData(String userId){
		// The id must be stored before bindData runs, because bindData queries by this field.
		this.userId = userId;
		bindData();
	}

	//endregion

	//region Helper Methods
	//===========================================================
	//  Helper Methods
	//===========================================================

	//region Init
	private void initViews(){
		// The layout is inflated into this view itself, so every findViewById below searches only
		// the card's children.
		LayoutInflater.from(getContext()).inflate(R.layout.potential_card_view, this);
		highlightView = findViewById(R.id.potential_card_view_highlight_view);
		coverImage = (HImageView) findViewById(R.id.potential_card_view_cover_image);
		profileImage = (HImageView) findViewById(R.id.potential_card_view_profile_image);
		nameText = (TextView) findViewById(R.id.potential_card_view_name_text);
		aslText = (TextView) findViewById(R.id.potential_card_view_asl_text);
		heroClassIcon = (ImageView) findViewById(R.id.potential_card_view_hero_class_icon);
		compatibilityView = (CompatibilityScoreView) findViewById(R.id.potential_card_view_compatibility_score_view);
		relationshipStatusImage = (ImageView) findViewById(R.id.potential_card_view_relationship_status_image);
		personasView = (PersonasView) findViewById(R.id.potential_card_view_personas);
		userIdText = (TextView) findViewById(R.id.potential_card_view_user_id_text);
		icebreakerLayout = (HRelativeLayout) findViewById(R.id.potential_card_view_create_icebreaker_layout);
		icebreakerText = (HTextView) findViewById(R.id.potential_card_view_create_icebreaker_text);
		bestJotViews[0] = (HImageView) findViewById(R.id.potential_card_view_best_jot_0);
		bestJotViews[1] = (HImageView) findViewById(R.id.potential_card_view_best_jot_1);
		bestJotViews[2] = (HImageView) findViewById(R.id.potential_card_view_best_jot_2);
		bestJotViews[3] = (HImageView) findViewById(R.id.potential_card_view_best_jot_3);

		// Cover and jot listeners are attached while binding, since whether they apply depends on
		// the data; the hero class listener is set here and removed again when the user has no
		// hero class.
		setOnSingleClickListener(profileImage, profileClickListener);
		setOnSingleClickListener(icebreakerLayout, icebreakerClickListener);
		setOnSingleClickListener(heroClassIcon, heroClassClickListener);
	}
	//endregion

	//region BindViews
	private void bindData(){

		RealmQueries queries = RealmQueries.forDefaultRealm();

		RConnectionSuggestion suggestion = queries.findByPrimaryKey(RConnectionSuggestion.class, userId);
		RUser user = queries.findByPrimaryKey(RUser.class, userId);

		// Returns before touching any view, so a missing record leaves the card's previous content
		// on screen.
		if(suggestion == null || user == null )
			return;

		// The raw user id is visible only in debug mode.
		if(DebugFlags.isDebugMode()){
			userIdText.setVisibility(VISIBLE);
			userIdText.setText(userId);
		} else {
			userIdText.setVisibility(GONE);
		}

		// Load the user profile image
		ImageLoader loader = ImageLoader.forContext(profileImage);
		// The stored base64 thumbnail is given to the loader as the placeholder for the profile
		// image.
		loader.setBase64Placeholder(user.getProfileImageThumbnail());
		loader.loadHelloRingWhite(user.getProfileImageId());

		// Set the user name
		nameText.setText(RUser.getFullName(getContext(), user));

		// Update best image views with potentials best jots
		bestJots = suggestion.getBestJots();
		// Example: with two best jots, slots 0 and 1 load their images and slots 2 and 3 are
		// cleared. A jot id with no stored RJot leaves its slot untouched, old image and listener
		// included.
		for (int j = 0; j < bestJotViews.length; j++) {

			ImageView image = bestJotViews[j];

			if(j < bestJots.size()){
				RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, bestJots.get(j));
				if(jot != null){
					// A jot without an image id clears its slot and removes the click listener, so
					// tapping that slot does nothing.
					if(!TextUtils.isEmpty(jot.getImageId())) {
						ImageLoader jotLoader = ImageLoader.forContext(image);
						jotLoader.setSize(ImageSize.SMALL);
						jotLoader.loadLarge(jot.getImageId());
						setOnSingleClickListener(image, bestJotClickListener);
					} else {
						ImageLoader.forContext(image).clear();
						image.setOnClickListener(null);
					}
				}
			} else {
				ImageLoader.forContext(image).clear();
			}
		}

		// Load up the user personas
		personasView.setViewData(user.getPersonaIds());
		// The listener is set again on every bind, after the persona ids are given to the view.
		personasView.setOnPersonaClickListener(personaClickListener);

		// Load up the cover image
		ImageLoader.forContext(coverImage).loadUserCover(user);
		// The cover listener is attached on every bind, whatever the cover image turns out to be.
		setOnSingleClickListener(coverImage, coverClickListener);

		// Load the user's relationship status image
		RelationshipStatus relationshipStatus = user.getRelationshipStatus();
		relationshipStatusImage.setImageResource(relationshipStatus.getImageId());

		// Update hero class icon (if there is one)
		RHeroClass heroClass = user.getHeroClass();
		// Without a hero class the icon is hidden and stops reacting to taps.
		if(heroClass != null){
			heroClassIcon.setImageResource(heroClass.getSmallIcon());
			setOnSingleClickListener(heroClassIcon, heroClassClickListener);
			heroClassIcon.setVisibility(VISIBLE);
		} else {
			heroClassIcon.setOnClickListener(null);
			heroClassIcon.setVisibility(GONE);
		}

		// Update compatibility score view
		RUser me = RealmQueries.forDefaultRealm().getCurrentUser();
		// The compatibility view is hidden unless both users have a hero class and
		// computeConnectionScore returns a value; with no current user it keeps its earlier
		// visibility.
		if(me != null){
			// Compute eligibility criteria
			RHeroClass myHeroClass = me.getHeroClass();
			Integer score = RUser.computeConnectionScore(user);
			if(heroClass == null || myHeroClass == null || score == null){
				compatibilityView.setVisibility(GONE);
			} else {
				compatibilityView.setScore(score, 2f);
				compatibilityView.setVisibility(VISIBLE);
			}
		}

		// Set asl string
		aslText.setText(RUser.createAslString(user, getContext()));

		// Update icebreaker layout state and text
		updateIcebreakerState(suggestion);
	}

	/**
	 * ACCENT and PRIMARY swap roles: an icebreaker card gets an accent background, primary text
	 * and the highlight view, while an ordinary card gets a primary background, accent text and no
	 * highlight.
	 */
	private void updateIcebreakerState(@NonNull RConnectionSuggestion suggestion){
		this.icebreaker = suggestion.getIsIcebreaker();
		if(icebreaker){
			icebreakerLayout.setBackgroundColor(ColorRole.ACCENT.getColor(getContext()));
			highlightView.setVisibility(VISIBLE);
			icebreakerText.setText(R.string.potentials_see_icebreaker);
			icebreakerText.setTextColor(ColorRole.PRIMARY.getColor(getContext()));
		} else {
			icebreakerLayout.setBackgroundColor(ColorRole.PRIMARY.getColor(getContext()));
			highlightView.setVisibility(GONE);
			icebreakerText.setText(R.string.potentials_say_hello);
			icebreakerText.setTextColor(ColorRole.ACCENT.getColor(getContext()));
		}
	}
	//endregion

	//endregion
}

/*
 * Compose screen for photo and text jots, which builds the jot in jotData as the user edits.
 * onCreate reads the type and creates jotData. onViewCreated binds the views and, for a photo,
 * loads the image from the activity intent with a single text-colour picker, or, for text, sets up
 * the two background and text pickers; the adapter is chosen before it is set on the pager. The
 * package-private fields are shared with the pager adapters, ComposeTextWatcher and
 * ImageLoadTarget, which read them and call applyBackgroundColor and applyTextColor. getJotBuilder
 * copies the text position into jotData each time the host asks for it.
 */
package com.hello.hello.folio.jot_composition.compose;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.enums.ContentAlignment;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.folio.jot_composition.JotType;
import com.hello.hello.folio.jot_composition.activities.JotComposeActivityRedesignRedo;
import com.hello.hello.folio.jot_composition.views.GestureEditTextView;
import com.hello.hello.helpers.ImageResultHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.image_cropper.io.ImageHelper;
import com.hello.hello.helpers.image_cropper.views.CropView;
import com.hello.hello.helpers.layouts.NonSwipeableViewPager;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.views.HTabLayout;
import com.hello.hello.models.Image;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.UserPreferences;

import java.util.ArrayList;
import java.util.Random;

public class JotComposeFragment extends BaseFragment implements JotComposeActivityRedesignRedo.JotComposeFragment {
	private TextView composeTextView;

	// The header
	private FragmentPagerAdapter pagerAdapter;
	private NonSwipeableViewPager pager;
	private HTabLayout tabLayout;

	// the center
	HImageView imageView;
	GestureEditTextView textView;
	private CropView cropView;
	private HImageView watermarkView;

	/**
	 * True while the text field is open for editing; popFragment uses it to make back close the
	 * editor first.
	 */
	private Boolean textEditing = false;

	// Related to jot data
	private JotType jotType;
	JotBuilder jotData;

	/**
	 * True until the first edit begins; that edit shows "..." as the hint, and later edits and
	 * ComposeTextWatcher use the normal hint.
	 */
	Boolean firstHint = true;

	int maxTextLength = InputValidation.InputLimit.TEXT_SMALL.getLength();

	/**
	 * Undoes beginTextEdit: removes the border, makes the field unfocusable and hides the
	 * keyboard.
	 */
	private void cancelTextEdit() {
		textView.setBackground(null);
		textView.setFocusableInTouchMode(false);
		textView.setFocusable(false);
		hideKeyboard();
		textEditing = false;
	}

	final int randomBackgroundColor() {
		int[] colors = getResources().getIntArray(R.array.jotBackgroundColors);
		// Picks one entry of the palette array uniformly, with a new Random on each call.
		return colors[new Random().nextInt(colors.length)];
	}

	final int contrastTextColor() {
		int color = jotData.getBgColor();
		// Averages the R, G and B channels and ignores alpha. For example, 0xFF336699 gives (51 +
		// 102 + 153) / 3 = 102, which is at most 128, so the text is white; 0xFFCCCCCC gives 204,
		// so the text is black.
		int brightness = (((color >> 16) & 0xFF) + ((color >> 8) & 0xFF) + (color & 0xFF)) / 3;

		if (brightness <= 128) {
			return getResources().getColor(R.color.hJotWhite);
		} else {
			return getResources().getColor(R.color.hJotBlack);
		}
	}

	private void loadJotImage() {
		// A shared stream extra is treated as a path; otherwise the image is taken from the intent
		// as a RESULT_OK picker result.
		String sharedURI = getActivity().getIntent().getStringExtra("android.intent.extra.STREAM");
		Image image;
		if (sharedURI == null) {
			image = ImageResultHelper.getImageFromResult(Activity.RESULT_OK, getActivity().getIntent());
		} else {
			Uri imageUri = new Uri.Builder().path(sharedURI).build();
			image = new Image(imageUri);
		}

		// With no image, the method returns before the tab and prompt changes and before
		// pagerAdapter is assigned.
		if (image == null) {
			return;
		}
		tabLayout.setVisibility(View.INVISIBLE);
		composeTextView.setVisibility(View.VISIBLE);
		composeTextView.setText(R.string.jot_detail_tap_text_next);

		// The original flag comes from the arguments set by createForTypeWithOrigin.
		jotData.setOriginal(getArguments().getBoolean("IS_ORIGINAL_IMAGE", false));

		if(jotData.isOriginal()){
			// An original image is deleted after upload only when the user has not chosen to save
			// to the camera roll.
			image.setShouldDeleteAfterUpload(!UserPreferences.getInstance().isSaveToCameraRoll());
			watermarkView.setVisibility(View.VISIBLE);
		}else{
			watermarkView.setVisibility(View.INVISIBLE);
		}

		// Stored before the bitmap loads; the size check below can clear it again.
		jotData.setImage(image);

		final Image img = image;
		Promise bitmapPromise = image.getBitmap();
		bitmapPromise.addSuccessCallback((Promise.SuccessCallback<Bitmap>) (Bitmap b) -> {
			BitmapFactory.Options options = img.getBitmapOptions();

			// If any of the dimensions are smaller than 512, reject photo and tell user no works.
			if (options != null && (options.outWidth < 512 || options.outHeight < 512)) {
				jotData.setImage(null);
				androidx.appcompat.app.AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
				builder.setTitle(R.string.dialog_create_jot_image_too_small_title);
				builder.setMessage(R.string.dialog_create_jot_image_too_small_message);
				builder.setPositiveButton(R.string.common_ok, null);
				builder.show();
			} else {
				imageView.setImageBitmap(b);
			}
		});

		// Falls back to loading the image directly from its uri
		bitmapPromise.addFaultCallback((Fault f) -> {
			ImageLoadTarget target = new ImageLoadTarget(JotComposeFragment.this, img);
			ImageHelper.loadBitmap(getActivity(), img.getImageUri(), true, target);
		});

		// Photo jots offer only the text-colour picker.
		pagerAdapter = new SingleJotPagerAdapter(JotComposeFragment.this, getChildFragmentManager());
	}

	private void cancelOrNothing() {
		if (textEditing) {
			cancelTextEdit();
		}
	}

	/**
	 * Repeated taps while editing do nothing; otherwise the field is opened with the cursor placed
	 * after the last character.
	 */
	private void beginTextEdit() {
		if (textEditing) {
			return;
		}

		if (firstHint) {
			textView.setHint("...");
			firstHint = false;
		} else {
			textView.setHint(R.string.create_jot_text_hint_new);
		}

		textView.setFocusableInTouchMode(true);
		textView.requestFocus();
		showKeyboard();
		textView.setSelection(textView.getText().toString().length());
		textEditing = true;
		textView.setBackground(getResources().getDrawable(R.drawable.jot_compose_text_border));
	}

	/**
	 * The pickers call this so that the view and jotData always hold the same background colour.
	 */
	final void applyBackgroundColor(int c) {
		imageView.setBackgroundColor(c);
		jotData.setBgColor(c);
	}

	/**
	 * Sets the text and hint colour together so that the hint stays readable, and records the
	 * colour in jotData.
	 */
	final void applyTextColor(int c) {
		textView.setTextColor(c);
		textView.setHintTextColor(c);
		jotData.setTextColor(c);
	}

	@Override
	public JotBuilder getJotBuilder() {
		// The position is read from the view at call time, so jotData holds the current position
		// only after this is called.
		jotData.setTextXPosition(textView.getXPosition());
		jotData.setTextYPosition(textView.getYPosition());
		jotData.setVerticalTextAlignment(ContentAlignment.FREE);

		return jotData;
	}

	@Override
	public boolean popFragment(final int count) {
		// Back first closes an open text edit and reports the event as handled.
		if (textEditing) {
			cancelTextEdit();
			return true;
		} else {
			return super.popFragment(count);
		}
	}

	public JotComposeFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// When arguments exist, a missing JOT_TYPE defaults to PHOTO; with no arguments at
			// all, the type is TEXT.
			jotType = JotType.fromId(getArguments().getInt("JOT_TYPE", JotType.PHOTO.getId()));
		} else {
			jotType = JotType.TEXT;
		}

		jotData = new JotBuilder();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_jot_compose_image_fragment_redesign, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Puts saved text back into the field when the fragment returns.
		if (!TextUtils.isEmpty(jotData.getText())) {
			textView.setText(jotData.getText());
		}

		switch (jotType) {
			case PHOTO:
				if (jotData.getImage() != null) {
					imageView.setImageBitmap(jotData.getImage().getCurrentBitmap());
				}
				break;
			case TEXT:
				imageView.setImageDrawable(null);
				// Reapplies the stored background so the view matches jotData after resuming.
				applyBackgroundColor(jotData.getBgColor());
				break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only the flag is cleared here; the field's focus settings and border are left as they
		// are.
		textEditing = false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		textView = (GestureEditTextView) view.findViewById(R.id.gestureTextView);
		imageView = (HImageView) view.findViewById(R.id.jotImageView);
		tabLayout = (HTabLayout) view.findViewById(R.id.composeJotTabLayout);
		pager = (NonSwipeableViewPager) view.findViewById(R.id.nonSwipableJotComposeViewPager);
		cropView = (CropView) view.findViewById(R.id.cropView);
		composeTextView = (TextView) view.findViewById(R.id.imageComposeTextView);
		watermarkView = (HImageView) view.findViewById(R.id.helloWaterMark);
		watermarkView.setBackground(null);

		textView.addTextChangedListener(new ComposeTextWatcher(this));

		textView.setOnScrollListener(() -> {
			textView.setFocusable(false);
		});

		textView.setOnClickCustomListener(this::beginTextEdit);
		textView.setFocusableInTouchMode(false);
		textView.setFocusable(false);

		PersonasView personasView = (PersonasView) view.findViewById(R.id.createJotPersonaView);
		ArrayList<Integer> personas = new ArrayList<>(3);
		for (int i = 0; i < 3; i++) {
			personas.add(-1);
		}
		personasView.setViewData(personas);

		// pagerAdapter must be assigned here, before setAdapter; loadJotImage assigns it for photo
		// jots.
		if (jotType == JotType.PHOTO) {
			loadJotImage();
		} else {
			pagerAdapter = new ComposePagerAdapter(this, getChildFragmentManager());
		}

		pager.setAdapter(pagerAdapter);

		tabLayout.setupWithViewPager(pager);

		cropView.setOnClickListener((View v) -> {
			cancelOrNothing();
		});

		// A stored text colour of 0 counts as unset, so the text colour is derived from the
		// background.
		applyTextColor(jotData.getTextColor() == 0 ? contrastTextColor() : jotData.getTextColor());

		RJot.setupJotText(textView, jotData);
	}

	/**
	 * Returns an instance of JotComposeFragment.
	 *
	 * @return an instance of JotComposeFragment.
	 */
	public static JotComposeFragment createForType(JotType jotType) {
		return createForTypeWithOrigin(jotType, false);
	}

	/**
	 * Builds fragment for origin type
	 *
	 * @param jotType type of fragment
	 * @param originalImage whether or not image is original (image only)
	 * @return JotComposeFragment based on input args
	 */
	public static JotComposeFragment createForTypeWithOrigin(JotType jotType, boolean originalImage) {
		// onCreate reads JOT_TYPE and loadJotImage reads IS_ORIGINAL_IMAGE.
		JotComposeFragment fragment = new JotComposeFragment();
		Bundle args = new Bundle();
		args.putInt("JOT_TYPE", jotType.getId());
		args.putBoolean("IS_ORIGINAL_IMAGE", originalImage);
		fragment.setArguments(args);
		return fragment;
	}
}

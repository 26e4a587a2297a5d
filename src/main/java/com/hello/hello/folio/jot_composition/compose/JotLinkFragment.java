/*
 * Link jot step. The user enters a URL and starts a fetch with the button or the keyboard's send
 * action. FolioSync.getLinkInfo returns JSON, which fills jotData with the title, image id,
 * default-image flag and optional description before the host activity opens the preview. On
 * failure an error dialog appears and the form is enabled again. fetchInProgress and the progress
 * overlay stop a second fetch from starting while one is running, and the request is bound to
 * getPromises().
 */
package com.hello.hello.folio.jot_composition.compose;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.JotInputKind;
import com.hello.hello.folio.jot_composition.activities.JotComposeActivityRedesignRedo;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.TintedProgressBar;
import com.hello.hello.service.sync.FolioSync;

import org.json.JSONException;
import org.json.JSONObject;

public class JotLinkFragment extends BaseFragment implements JotComposeActivityRedesignRedo.JotComposeFragment {

	private JotBuilder jotData;

	// header
	private EditText linkEditText;
	Button fetchButton;

	private FrameLayout progressFrame;
	private TintedProgressBar progressBar;

	/**
	 * Set when a fetch starts; cleared at the end of the success callback or by showLinkError.
	 */
	private boolean fetchInProgress;

	/**
	 * Besides showing the dialog, it resets the progress overlay and the flag so that the user can
	 * try again.
	 */
	private void showLinkError() {
		androidx.appcompat.app.AlertDialog.Builder builder = DialogFactory.newInstance(getContext());
		builder.setMessage(getText(R.string.create_jot_link_jot_error_message));
		builder.setNeutralButton(R.string.common_ok, (DialogInterface dialog, int which) -> {
			dialog.dismiss();
		});
		builder.show();
		hideProgress();
		fetchInProgress = false;
	}

	private void hideProgress() {
		progressFrame.setVisibility(View.GONE);
		linkEditText.setEnabled(true);
	}

	private void fetchLinkPreview() {
		Editable editable = linkEditText.getText();

		if (editable != null && !TextUtils.isEmpty(editable.toString())) {
			// A second press while a request is running is ignored.
			if (fetchInProgress) return;
			fetchInProgress = true;

			String url = CommonUtils.withHttpsScheme(editable.toString());
			if (progressFrame.getVisibility() == View.VISIBLE) return;

			showProgress();

			if (editable.length() == 0) {
				showLinkError();
			} else {
				// The URL is stored before the response, so it stays in jotData even if the fetch
				// fails.
				jotData.setLinkUrl(url);
				FolioSync.getLinkInfo(url)
					.bindTo(getPromises())
					.addCallbacks(onPreviewLoaded, onPreviewFailed);
			}
		}
	}

	/**
	 * title, imageId and defaultImage are required: getString and getBoolean throw JSONException
	 * when a key is missing, which leads to the error dialog. description is optional and defaults
	 * to "".
	 */
	private final Promise.SuccessCallback<JSONObject> onPreviewLoaded = body -> {
		try {
			String title = body.getString("title");
			if (title != null) {
				jotData.setLinkTitle(title);
			}

			String imageId = body.getString("imageId");
			if (!TextUtils.isEmpty(imageId)) {
				jotData.setImageId(imageId);
			}

			Boolean isGenericImage = body.getBoolean("defaultImage");
			jotData.setDefaultImage(isGenericImage);

			String description = body.optString("description", "");
			if (description != null && !TextUtils.isEmpty(description)) {
				jotData.setLinkDescription(description);
			}

			hideProgress();
			finishLinkStep();
		} catch (JSONException e) {
			e.printStackTrace();
			showLinkError();
		}

		// Reached after both the success path and the JSON-error path.
		fetchInProgress = false;
	};

	/**
	 * The host activity must be a JotComposeActivityRedesignRedo, or this cast throws.
	 */
	private void finishLinkStep() {
		hideKeyboard();
		((JotComposeActivityRedesignRedo) getActivity()).openPreview(JotInputKind.LINK);
	}

	private final Promise.FaultCallback onPreviewFailed = fault -> {
		showLinkError();
	};

	private void showProgress() {
		progressFrame.setVisibility(View.VISIBLE);
		linkEditText.setEnabled(false);
	}

	public JotLinkFragment() {
		// Required empty public constructor
	}

	public static Fragment newInstance() {
		Bundle args = new Bundle();
		Fragment fragment = new JotLinkFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public JotBuilder getJotBuilder() {
		return jotData;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		jotData = new JotBuilder();

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.jot_compose_link_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Header
		fetchButton = (Button) view.findViewById(R.id.fetchUrlPreviewButton);
		fetchButton.setOnClickListener((View v) -> {
			fetchLinkPreview();
		});

		linkEditText = (EditText) view.findViewById(R.id.link_edit_text);
		linkEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Only the send action starts a fetch; other editor actions are passed on.
		linkEditText.setOnEditorActionListener((TextView tv, int actionId, KeyEvent keyEvent) -> {
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				fetchLinkPreview();
				return true;
			}
			else {
				return false;
			}
		});

		progressFrame = (FrameLayout) view.findViewById(R.id.progress_bar_frame_layout);

		progressBar = (TintedProgressBar) view.findViewById(R.id.fetch_url_tinted_progress_bar);
		progressBar.setTintColor(ColorRole.PRIMARY.getColor(getContext()));

		// The form starts enabled, with the overlay hidden.
		hideProgress();

		linkEditText.addTextChangedListener(new LinkTextWatcher(this));
	}
}

/*
 * Shows one terms document chosen by a TermsType passed through the fragment arguments.
 * newInstance stores the type under TERMS_TYPE_KEY and onCreate reads it back. onCreateView then
 * uses the type's title for the toolbar and its text for the body. Because the type travels in the
 * arguments, it is still there when the system recreates the fragment.
 */
package com.hello.hello.registration.a_guest_mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.registration.RegistrationFragment;

/**
 * <p>
 * Displays one of the terms and policies documents.
 * </p>
 */
public class TermsFragment extends RegistrationFragment {
    /**
     * Pairs each document with its title and body string resources; for the terms of service only
     * part one is stored here, and onCreateView appends part two.
     */
    public enum TermsType {
        COMMUNITY_GUIDELINES(R.string.community_guidelines_title, R.string.community_guidelines_text),
        TERMS_OF_SERVICE(R.string.terms_of_use_title, R.string.terms_of_use_text_part1),
        PRIVACY_POLICY(R.string.privacy_policy_title, R.string.privacy_policy_text),
        COPYRIGHT_POLICY(R.string.copyright_policy_title, R.string.copyright_policy_text);

        private int titleId, textId;

        TermsType(int titleId, int textId) {
            this.titleId = titleId;
            this.textId = textId;
        }

        public int getTextId() {
            return textId;
        }

        public int getTitleId() {
            return titleId;
        }
    }


    private TermsType termsType;

    public static TermsFragment newInstance(TermsType type) {
        TermsFragment fragment = new TermsFragment();

        Bundle args = new Bundle();
        args.putSerializable("TERMS_TYPE_KEY", type);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        termsType = (TermsType) getArguments().getSerializable("TERMS_TYPE_KEY");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_terms_fragment, container, false);

        setupToolbar(view, termsType.getTitleId(), backClickListener);

        TextView termsText = (TextView) view.findViewById(R.id.registration_terms_text);

        CommonUtils.setSoftKeyboardVisible(false, view);

        // The terms of service is recognised by its title id and shown as part one followed by
        // part two; every other type shows its single text resource.
        if (termsType.getTitleId() == R.string.terms_of_use_title) {
            termsText.setText(ResourceHelper.from(getActivity()).getFullText(termsType.getTextId()) + ResourceHelper.from(getActivity()).getFullText(R.string.terms_of_use_text_part2));
        } else {
            termsText.setText(ResourceHelper.from(getActivity()).getFullText(termsType.getTextId()));
        }
        return view;
    }

    /**
     * A click listener for the back button.
     */
    private final View.OnClickListener backClickListener = view -> getRegistrationActivity().onBackPressed();
}

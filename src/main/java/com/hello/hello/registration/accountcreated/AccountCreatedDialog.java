/*
 * Shows a dialog with the current user's picture, full name, location, birthday and personas,
 * which back press and outside taps cannot close. onCreateView inflates the layout and turns off
 * cancelling. onViewCreated fills each view from the UserData singleton and from the RUser row
 * whose primary key is that user's id. onStart then widens the dialog window.
 */
package com.hello.hello.registration.accountcreated;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountCreatedDialog extends LifecycleDialogFragment {

    public static AccountCreatedDialog newInstance() {
        return new AccountCreatedDialog();
    }

    /**
     * Kept public and empty because the Android framework recreates fragments through their
     * no-argument constructor after process death or configuration changes.
     */
    public AccountCreatedDialog() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View resultView = inflater.inflate(R.layout.account_created_dialog_fragment, container, false);

        return resultView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stretch the dialog to the full width of the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Only the width is forced; WRAP_CONTENT lets the height follow the inflated layout.
            // The null checks skip this when the fragment has no dialog or window.
            getDialog()
                    .getWindow()
                    .setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each cast assumes the layout declares these ids with exactly these view types; a
        // mismatch throws ClassCastException here.
        final ImageView profileImageView = (ImageView) view.findViewById(R.id.account_created_dialog_profile_image);
        final PersonasView personasView = (PersonasView) view.findViewById(R.id.account_created_dialog_personas_view);
        final TextView nameTextView = (TextView) view.findViewById(R.id.account_created_dialog_name_text);
        final TextView locationTextView = (TextView) view.findViewById(R.id.account_created_dialog_location_text);
        final TextView birthdayTextView = (TextView) view.findViewById(R.id.account_created_dialog_birthday_text);
        final HLoadingIndicator loadingIndicator = (HLoadingIndicator) view.findViewById(R.id.loadingIndicator);

        final UserData userData = UserData.getInstance();

        final ImageLoader imageLoader = ImageLoader.forView(profileImageView);
        // The placeholder is set before the load starts so the view shows it until the profile
        // image arrives.
        imageLoader.setPlaceholder(R.drawable.registration_profile_picture_placeholder);
        imageLoader.loadHelloRingWhite(userData.getProfileImageId());

        nameTextView.setText(userData.getFullName());

        final RealmQueries realmQueries = RealmQueries.forDefaultRealm();
        // findByPrimaryKey can yield null when no RUser is stored for this id, and that null is
        // passed on to createLocationString as is.
        final RUser rUser = realmQueries.findByPrimaryKey(RUser.class, userData.getUserId());
        locationTextView.setText(RUser.createLocationString(rUser));

        // Guards against both a missing user row and a user without a birthday; in either case the
        // birthday text keeps whatever the layout set.
        final Date birthday = (rUser == null) ? null : rUser.getBirthday();
        if (birthday != null)
            birthdayTextView.setText(new SimpleDateFormat("MMMM d", Locale.US).format(birthday));

        personasView.setViewData(userData.getPersonaIdsList());
        personasView.setSlotMarginHorizontal(26);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Clearing the window background leaves only the inflated layout's own drawing
            // visible.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}

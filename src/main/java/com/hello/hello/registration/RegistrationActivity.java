/*
 * Runs the registration and guest-mode flow. onCreate picks the first screen, and the public show
 * methods either swap fragments in registration_frame_layout or open one of several full-width
 * dialogs. On a first creation it fills RegistrationData from a saved credential and settles the
 * persona list type from UserData or remote config. It then either resumes guest mode or clears
 * stored data and starts again at persona selection. Each dialog is kept in a field so that the
 * matching listener callback on this class can dismiss it. Back presses go to back-stack fragments
 * first, and the recovery dialog appears when none of them handles the press.
 */
package com.hello.hello.registration;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.credentials.Credential;
import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.OnboardingStage;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.personas.PersonaDialogView;
import com.hello.hello.registration.a_guest_mode.ChoosePersonasFragment;
import com.hello.hello.registration.a_guest_mode.ChoosePersonasAlphabeticalFragment;
import com.hello.hello.registration.a_guest_mode.MaturePersonaDialog;
import com.hello.hello.registration.a_guest_mode.PromptDialog;
import com.hello.hello.registration.a_guest_mode.SuggestionDialog;
import com.hello.hello.registration.a_guest_mode.TermsFragment;
import com.hello.hello.registration.a_guest_mode.TermsListFragment;
import com.hello.hello.registration.a_guest_mode.feed.GuestModeFragment;
import com.hello.hello.registration.a_guest_mode.prompts.GuestPersonaSelectionView;
import com.hello.hello.registration.onboarding.BirthdayFragment;
import com.hello.hello.registration.onboarding.LocationFragment;
import com.hello.hello.registration.onboarding.SetupProfileFragment;
import com.hello.hello.registration.languages.PostingLanguageFragment;
import com.hello.hello.registration.languages.ReadingLanguageFragment;
import com.hello.hello.registration.signup.DeletedCredentialDialog;
import com.hello.hello.registration.signup.RegistrationToggleFragment;
import com.hello.hello.registration.signup.VerificationCodeFragment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserData;
import com.hello.hello.service.firebase.RemoteConfigManager;
import com.hello.hello.service.sync.AssetSyncService;
import com.instabug.crash.CrashReporting;

import java.util.Objects;

/**
 * Implements the listener interface of each custom dialog view it opens, so every one of those
 * dialogs reports back to this activity.
 */
public class RegistrationActivity extends BaseActivity implements PersonaDialogView.Listener, PromptDialog.PromptDialogListener, MaturePersonaDialog.MaturePersonaDialogListener, SuggestionDialog.SuggestionDialogListener, DeletedCredentialDialog.DeletedCredentialListener {

    private static final String TAG = "RegistrationActivity";

    //region View references

    private TextView progressText;
    /**
     * Replaced on every showPersonasDialog call, with this activity registered as its listener.
     */
    private PersonaDialogView personasView;

    //endregion

    //region Dialogs

    /**
     * Dialog used to show the list of personas.
     */
    private AlertDialog personasDialog;

    /**
     * Set by showSuggestionDialog and dismissed from onSuggestionDismissed; null until the first
     * suggestion dialog opens.
     */
    private AlertDialog suggestionDialog;

    /**
     * Holds the mature-persona dialog from showGuestDialog; it is closed by onAccepted or when a
     * persona is picked in onPersonaChanged.
     */
    private AlertDialog guestDialog;
    /**
     * Set by showPromptDialog and closed in onPromptDismissed.
     */
    private AlertDialog promptDialog;
    /**
     * Set by showDeletedCredentialDialog and closed in onDeletedCredentialDismissed.
     */
    private AlertDialog deletedCredentialDialog;

    /**
     * Package-visible so that GuestModeCallback can dismiss it; stays null until
     * showRecoveryDialog assigns it.
     */
    AlertDialog recoveryDialog = null;
    //endregion

    //region Registration specific variables

    private Promise<Void> promise;
    /**
     * Persona-selection fragment last placed by showAccountFragment, which onPersonaChanged
     * forwards picks to. showFragment does not update it, so it still points at the persona screen
     * after later steps are shown.
     */
    private Fragment currentFragment;

    public boolean skipAnimation = false;
    public boolean isBackPressed = false;

    /**
     * The {@link SetupProfileFragment} is instantiated in showSetupProfile() and stored in a member
     * variable so that onActivityResult() can forward its results to it.
     */
    private SetupProfileFragment setupProfileFragment;

    public Boolean isDismissed = false;
    //endregion

    private FragmentManager.OnBackStackChangedListener fragmentResumeListener = () -> getSupportFragmentManager()
            .findFragmentById(R.id.registration_frame_layout)

            .onResume();

    /**
     * Walks the back stack from the newest entry down, using each entry's name as a fragment tag,
     * and stops at the first BaseFragment whose popFragment returns true. With three entries it
     * asks indices 2, 1, then 0. Entries whose tag finds no fragment, or finds a fragment that is
     * not a BaseFragment, are skipped. It returns false on an empty stack or when no fragment
     * claims the press, and onBackPressed then shows the recovery dialog.
     */
    @Override
    protected boolean handleFragmentBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        boolean isFragmentHandled = false;

        if (backStackEntryCount > 0) {
            for (int i = backStackEntryCount-1; i>= 0; i--) {
                String tag = fragmentManager.getBackStackEntryAt(i).getName();
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment instanceof BaseFragment) {
                    // Each fragment receives the full entry count, not its own position in the
                    // stack.
                    isFragmentHandled = ((BaseFragment) fragment).popFragment(backStackEntryCount);
                }

                if(isFragmentHandled)
                    break;
            }
        }

        return isFragmentHandled;
    }

    /**
     * Returns the promise last stored by setPersonasLoad, or null if it was never called; this
     * class only holds it.
     */
    public Promise<Void> getPersonasLoad() {

        return promise;
    }

    public void setPersonasLoad(Promise<Void> personasLoad) {
        promise = personasLoad;
    }

    /**
     * Shows the first registration step.
     */
    public void showFirstStep() {
        showFragment(BirthdayFragment.newInstance());
    }

    /**
     * Creates an intent to open the {@link ParentActivity} and
     * uses it to make a transition to it. It also calls finishAffinity()
     * in order to make the transition definitive.
     */
    public void openMainActivity() {
        // Passes true where onLoggedIn passes false, and unlike onLoggedIn it leaves
        // RegistrationData in place.
        startActivity(ParentActivity.newIntent(this, true));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finishAffinity();
    }

    /**
     * An existing member signed in from a sign-up step: opens the main screen without the
     * account-created card, and leaves registration for good.
     */
    public void onLoggedIn() {
        // Cleared first, so the half-filled sign-up data does not outlive this flow once the main
        // screen opens.
        RegistrationData.getInstance().clear();
        startActivity(ParentActivity.newIntent(this, false));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finishAffinity();
    }

    /**
     * Launches the guest mode fragment.
     */
    public void showGuestModeFragment() {
        showFragment(GuestModeFragment.newInstance());
    }

    /**
     * Displays the personas dialog.
     */
    @SuppressLint("RestrictedApi")
    public void showPersonasDialog() {

        // Display the dialog
        this.personasView = new PersonaDialogView(this);
        this.personasView.setListener(this);
        // The same larger radius is passed as left and right insets to setView here and in the
        // suggestion, prompt, guest and deleted-credential dialogs; showRecoveryDialog passes no
        // insets.
        int radius = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger);

        DialogFactory builder = DialogFactory.newInstance(this);
        builder.setFullWidth(true);
        builder.setView(personasView, radius, 0, radius, 0);

        this.personasDialog = builder.show();
        // getWindow can return null, hence the check. Clearing the window's own background leaves
        // only the supplied view drawn; the other dialog methods repeat this step.
        if (this.personasDialog.getWindow() != null)
            this.personasDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Method used to go to the location step.
     */
    public void showLocationStep() {
        showFragment(LocationFragment.newInstance());
    }

    /**
     * Method used to go to the posting language step.
     */
    public void showSecondStep() {
        showFragment(PostingLanguageFragment.newInstance());
    }

    /**
     * Method used to go to the reading language step.
     */
    public void showThirdStep() {
        showFragment(ReadingLanguageFragment.newInstance());
    }

    /**
     * Opens the guest persona selection view as the prompt shown when leaving registration. Its
     * GuestModeCallback dismisses recoveryDialog from either button, so the field must be set here
     * before the user can press one. onBackPressed calls this when no fragment handles back.
     */
    public void showRecoveryDialog() {
        GuestPersonaSelectionView recoveryView = new GuestPersonaSelectionView(this, new GuestModeCallback(this));
        DialogFactory builder = DialogFactory.newInstance(this);
        builder.setFullWidth(true);
        builder.setView(recoveryView);
        recoveryDialog = builder.show();
        if (recoveryDialog.getWindow() != null)
            recoveryDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    /**
     * Always takes the animated showFragment path; onCreate calls showSetupProfile(false) instead
     * when resuming.
     */
    public void showSetupProfileStep() {
        showSetupProfile(true);
    }

    public void showSuggestionDialog() {
        SuggestionDialog suggestionView = new SuggestionDialog(this);
        suggestionView.setListener(this);
        int radius = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger);

        DialogFactory builder = DialogFactory.newInstance(this);
        builder.setFullWidth(true);
        // Unlike the other dialogs, this one stays open on taps outside it; its own dismiss action
        // goes through onSuggestionDismissed.
        builder.setCanceledOnTouchOutside(false);
        builder.setView(suggestionView, radius, 0, radius, 0);

        this.suggestionDialog = builder.show();
        if (this.suggestionDialog.getWindow() != null)
            this.suggestionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void showProfileStep() {
        // Shows TermsListFragment through the usual animated showFragment path.
        showFragment(TermsListFragment.newInstance());
    }

    public void showPromptDialog() {
        PromptDialog promptView = new PromptDialog(this);
        promptView.setListener(this);
        int radius = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger);

        DialogFactory builder = DialogFactory.newInstance(this);
        builder.setFullWidth(true);
        builder.setView(promptView, radius, 0, radius, 0);

        promptDialog = builder.show();
        if (promptDialog.getWindow() != null)
            promptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Passes the chosen id to whichever persona screen currentFragment is, then closes the
     * mature-persona dialog if one was opened. The two instanceof checks are independent, and a
     * currentFragment of neither type receives nothing.
     */
    @Override
    public void onPersonaChanged(int personaId) {
        if (currentFragment instanceof ChoosePersonasAlphabeticalFragment) {
            ((ChoosePersonasAlphabeticalFragment)currentFragment).addPersona(personaId);
        }
        if (currentFragment instanceof ChoosePersonasFragment) {
            ((ChoosePersonasFragment)currentFragment).addPersona(personaId);
        }
        if(guestDialog != null)
            guestDialog.dismiss();
    }

    /**
     * Displays the dialog to user when there is a client error.
     *
     * @param errorCode the client error code.
     * @return true if the client error was properly handled, false otherwise.
     */
    public boolean handleClientError(int errorCode) {
        boolean handled = false;

        // Only code 1005 is handled, by showing the out-of-date dialog; every other code leaves
        // handled false and shows nothing.
        switch (errorCode) {
            case 1005: {
                // The version text is a literal rather than read from the installed package; it
                // fills the placeholder of the formatted message.
                String clientVersion = "android.2.9.9";
                String message =
                        ResourceHelper.from(this).formatString(
                                R.string.dialog_client_out_of_date_message_formatted, new Object[]{clientVersion});

                AlertDialog.Builder builder = DialogFactory.newInstance(this);
                builder.setTitle(R.string.dialog_client_out_of_date_title);
                builder.setMessage(message);
                // A null listener makes Cancel simply close the dialog.
                builder.setNegativeButton(R.string.common_cancel, null);
                builder.setPositiveButton(R.string.dialog_client_out_of_date_app_store, (dialog, which) -> {
                    AnalyticsEvents.SplashEvents.logSplashScreenAPInvalidAlert();
                    final String appPackageName = getPackageName();
                    // The market scheme needs an app that handles it; when none exists,
                    // startActivity throws ActivityNotFoundException and the web page for the same
                    // package is opened instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                });
                builder.show();
                handled = true;
                break;
            }
        }

        return handled;
    }

    /**
     * Animated step changes go through here into registration_frame_layout. The other path, used
     * by showAccountFragment and showSetupProfile(false), replaces the container directly with
     * null animations.
     */
    public void showFragment(Fragment fragment) {
        startFragment(fragment, R.id.registration_frame_layout, true);
    }

    /**
     * Opens a new fragment with the setup-profile step.
     */
    public void showSetupProfile(boolean shouldUseFragmentTransition) {
        // Nothing happens while isStopped() is true, and setupProfileFragment keeps the previous
        // instance.
        if (isStopped()) return;

        // Assigned before either branch, so onActivityResult reaches the new instance whichever
        // way it is shown.
        this.setupProfileFragment = SetupProfileFragment.newInstance();
        if(shouldUseFragmentTransition)
            showFragment(setupProfileFragment);
        else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // null_animation on enter and exit makes the swap instant. No addToBackStack call is
            // made on this transaction, so it adds no back-stack entry of its own.
            transaction.setCustomAnimations(R.animator.null_animation, R.animator.null_animation);
            transaction.replace(R.id.registration_frame_layout, setupProfileFragment, setupProfileFragment.getClass().getCanonicalName());
            transaction.commit();
        }
    }

    public void showVerificationStep(boolean shouldShowGuestMode) {
        // The flag is passed unchanged into VerificationCodeFragment.
        showFragment(VerificationCodeFragment.newInstance(shouldShowGuestMode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded by hand to the setup-profile fragment if one was ever created; an earlier
        // instance keeps receiving results until showSetupProfile replaces it.
        if (setupProfileFragment != null) setupProfileFragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {

        // Logged on every back press, before it is known whether a fragment handles it.
        AnalyticsEvents.ApplicationEvents.logBackButtonHit(AnalyticsEvents.ScreenSource.REGISTRATION);
        if(!handleFragmentBack()) {
            AnalyticsEvents.RegistrationEvents.logRegistrationLeaveReturnMain();
            // Reached only when no back-stack fragment claimed the press; the activity itself is
            // not finished here.
            this.showRecoveryDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the theme choice is in place when the base activity
        // sets itself up.
        setLightTheme(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.registration_activity);
        this.progressText = (TextView) findViewById(R.id.registration_progress_text);

        boolean isConnected = CommonUtils.isNetworkConnected();

        if(!isConnected) {
            CommonUtils.showToastResource(this, R.string.generic_connection_issue_empty_state_message, Toast.LENGTH_LONG);
        }

        boolean resumeRegistration = getIntent().getBooleanExtra("resume_registration", false);
        boolean showSetupProfile = getIntent().getBooleanExtra("show_setup_profile", false);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_NOT_TOUCHABLE is added and then cleared on the next line, so apart from fullscreen
        // the only lasting flag is FLAG_NOT_TOUCH_MODAL.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Runs on every creation, including recreations that return early below.
        AssetSyncService.syncIfStale();

        /* A fragment that is already attached is resumed by the back stack listener. */
        int containerId = R.id.registration_frame_layout;
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);

        // A fragment already in the container means the FragmentManager restored it after
        // recreation. Returning here keeps RegistrationData and UserData from being cleared and
        // the first screen from being added again.
        if (fragment != null) return;

        Credential credential = HelloApplication.getApplication().getCredential();

        /*
         * Prefill the registration data with the attributes of the saved credential.
         */
        if(credential != null) {
            // The credential id is stored as the email, and the given and family names become
            // first and last name.
            RegistrationData.getInstance().setFirstName(credential.getGivenName());
            RegistrationData.getInstance().setLastName(credential.getFamilyName());
            RegistrationData.getInstance().setEmail(credential.getId());
        }


        OnboardingStage userMode = RegistrationData.getInstance().getUserMode();
        //check if personaListType exists for this user, if not, set default back to UserData
        String pType = UserData.getInstance().getPersonaListType();
        Log.e(TAG, "UserData value: " + pType);
        // A missing type is fetched once from remote config, saved back to UserData, and logged
        // both as a choice and as an A/B property, so later launches reuse the saved value.
        if(pType == null) {
            pType = RemoteConfigManager.getInstance().getPersonaListDefaultType();
            UserData.getInstance().setPersonaListType(pType);
            AnalyticsEvents.RegistrationEvents.logRegistrationPersonaChoiceType(pType);
            AnalyticsEvents.AbTestProperties.logPersonaListDefaultType(pType);
            Log.e(TAG, "FBRC value: " + pType);
        }

        // Only the exact value "ALPHABETICAL" selects ChoosePersonasAlphabeticalFragment. Any other
        // value, or null, gives ChoosePersonasFragment.
        boolean isAlphaOrder = Objects.equals(pType, "ALPHABETICAL");
        // Resuming needs both the intent extra and a user mode other than NONE. If either fails,
        // even with resume_registration true, everything is cleared and the flow starts over.
        if (resumeRegistration && userMode != OnboardingStage.NONE) {

            AnalyticsEvents.GuestModeEvents.logGuestModeResumed(); // log GM resumed

            // show_setup_profile matters only on the resume path. Otherwise persona selection is
            // placed first, with the guest-mode flag true, and GuestModeFragment is shown on top
            // of it.
            if (showSetupProfile) {
                // Show setup profile step.
                showSetupProfile(false);
            } else {
                // Show persona selection.
                showAccountFragment(isAlphaOrder, true);
                // Then go to the guest mode screen.
                showFragment(GuestModeFragment.newInstance());
            }
        } else {
            // Clears user data and registration data and show persona selection.
            UserData.getInstance().clearUserData();
            RegistrationData.getInstance().clear();
            // On a fresh start persona selection is shown with the guest-mode flag false.
            showAccountFragment(isAlphaOrder, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the resume listener is registered only while the activity is in
        // the foreground. Each back-stack change then calls onResume on the fragment now in the
        // container.
        getSupportFragmentManager().removeOnBackStackChangedListener(fragmentResumeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportFragmentManager().addOnBackStackChangedListener(fragmentResumeListener);
    }

    /**
     * Creates an intent to use the {@link RegistrationActivity}.
     *
     * @param context            the context used to create the intent.
     * @param resumeRegistration true if the previous registration process should continue, false otherwise.
     * @return an intent with the parameters set.
     */
    public static Intent createIntent(Context context, boolean resumeRegistration) {
        // Delegates with showSetupProfileArg false.
        return createIntent(context, resumeRegistration, false);
    }

    public void showWelcomeFragment(boolean shouldShowPersonaSelectionAlphaOrder) {
        showFragment(RegistrationToggleFragment.create(shouldShowPersonaSelectionAlphaOrder));
    }

    /**
     * Creates an intent to use the {@link RegistrationActivity}.
     *
     * @param context             the context used to create the intent.
     * @param resumeRegistration  true if the previous registration process should continue, false otherwise.
     * @param showSetupProfileArg true to open the setup profile fragment.
     * @return an intent with the parameters set.
     */
    public static Intent createIntent(Context context, boolean resumeRegistration, boolean showSetupProfileArg) {
        // These extra keys must match the strings onCreate reads.
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra("resume_registration", resumeRegistration);
        intent.putExtra("show_setup_profile", showSetupProfileArg);

        // Resuming uses MODAL_RIGHT and a fresh start uses MODAL; the choice is written into the
        // intent itself.
        if (resumeRegistration) {
            Transition.MODAL_RIGHT.writeToIntent(intent);
        } else {
            Transition.MODAL.writeToIntent(intent);
        }

        return intent;
    }

    /**
     * Wraps a persona suggestion so it can be sent through crash reporting; the exception message
     * is the suggested name itself.
     */
    private class PersonaSuggestionException extends RuntimeException{

        private PersonaSuggestionException(String message) {
            super(message);
        }
    }

    @Override
    public void onPersonaSuggested(String personaName, SuggestionDialog suggestionView){

        HTextView thankYouTextView = suggestionView.findViewById(R.id.thankYouTextView);
        HConstraintLayout constraintView = suggestionView.findViewById(R.id.suggestionConstraintView);

        // Swaps the form for the thank-you text inside the same dialog, which stays open until
        // onSuggestionDismissed.
        thankYouTextView.setVisibility(View.VISIBLE);
        constraintView.setVisibility(View.GONE);

        hideKeyboard();
        String description = "received a persona suggestion: " + personaName;
        // The suggestion reaches the crash-reporting service as a reported exception with a
        // description; this class stores it nowhere else.
        CrashReporting.reportException(new PersonaSuggestionException(personaName), description);
    }

    @Override
    public void onSuggestionDismissed(SuggestionDialog suggestionView){
        if(suggestionDialog != null)
            suggestionDialog.dismiss();
    }

    /**
     * Chooses between the two persona-selection screens and records the new one in currentFragment
     * so that onPersonaChanged can reach it. The replace is tagged with the class's canonical
     * name, uses null animations and adds no back-stack entry.
     */
    public void showAccountFragment(boolean shouldShowPersonaSelectionAlphaOrder, boolean shouldShowGuestModeFragment){
        // Skipped while isStopped() is true, in which case currentFragment keeps its previous
        // value.
        if(isStopped()) return;

        if(shouldShowPersonaSelectionAlphaOrder)
            currentFragment = ChoosePersonasAlphabeticalFragment.newInstance(shouldShowGuestModeFragment);
        else
            currentFragment = ChoosePersonasFragment.newInstance(shouldShowGuestModeFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.null_animation, R.animator.null_animation);
        transaction.replace(R.id.registration_frame_layout, currentFragment, currentFragment.getClass().getCanonicalName());
        transaction.commit();
    }

    public void showGuestDialog(int personaId) {
        MaturePersonaDialog guestView = new MaturePersonaDialog(this);
        // The persona is bound before the dialog is built. guestDialog is overwritten on each
        // call, so only the latest dialog can be dismissed through onAccepted or onPersonaChanged.
        guestView.bindPersona(personaId);
        guestView.setListener(this);

        int radius = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger);
        DialogFactory builder = DialogFactory.newInstance(this);
        builder.setFullWidth(true);
        builder.setView(guestView, radius, 0, radius, 0);

        guestDialog = builder.show();
        if (guestDialog.getWindow() != null)
            guestDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onAccepted(MaturePersonaDialog dialogView){
        // The dialog view argument is not used; only the stored guestDialog is dismissed, and the
        // null check covers a call made before any guest dialog was shown.
        if(guestDialog != null)
            guestDialog.dismiss();
    }

    public void showTermsFragment(TermsFragment.TermsType termsType) {
        showFragment(TermsFragment.newInstance(termsType));
    }

    @Override
    public void onPromptDismissed(PromptDialog dialogView){
        if(promptDialog != null)
            promptDialog.dismiss();
    }

    public void showDeletedCredentialDialog(String identifier) {
        DeletedCredentialDialog credentialView = new DeletedCredentialDialog(this);
        HTextView textView = credentialView.findViewById(R.id.deleted_credential_view);
        // The identifier is written into the view before the dialog opens; as with the other
        // dialogs, the field keeps only the latest instance.
        textView.setText(identifier);
        credentialView.setListener(this);

        int radius = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger);
        DialogFactory builder = DialogFactory.newInstance(this);
        builder.setFullWidth(true);
        builder.setView(credentialView, radius, 0, radius, 0);

        deletedCredentialDialog = builder.show();
        if (deletedCredentialDialog.getWindow() != null)
            deletedCredentialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onDeletedCredentialDismissed(DeletedCredentialDialog credentialView){
        if(deletedCredentialDialog != null)
            deletedCredentialDialog.dismiss();
    }

    /**
     * Closes the dialog.
     *
     * @param personaView the personas dialog view.
     */
    @Override
    public void onDialogAction(PersonaDialogView personaView) {
        // Dismiss the dialog.
        if (this.personasDialog != null)
            this.personasDialog.dismiss();
    }
}

package com.hello.hello.registration;

import com.hello.hello.helpers.ui.FormFragment;

/**
 * Base class for fragments of the registration flow, providing a reference to their
 * container activity.
 */

public abstract class RegistrationFragment extends FormFragment {

    /**
     * Valid only while hosted by a RegistrationActivity. Returns null when detached.
     */
    public RegistrationActivity getRegistrationActivity() {
        return (RegistrationActivity) getActivity();
    }
}

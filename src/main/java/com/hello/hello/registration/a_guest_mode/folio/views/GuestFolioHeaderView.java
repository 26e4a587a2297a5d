package com.hello.hello.registration.a_guest_mode.folio.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.OverlayType;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.RegistrationData;

/**
 * Header of the guest folio: the personas the guest picked, whose jots the folio shows.
 */
public class GuestFolioHeaderView extends LinearLayout {
    private final PersonasView personasView;

    public GuestFolioHeaderView(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_HORIZONTAL);

        personasView = new PersonasView(context);
        personasView.setShowBase(false);
        personasView.setPersonaIconStyle(OverlayType.GUEST_FOLIO);
        addView(personasView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the personas picked so far in the registration.
     */
    public void setViewData(RegistrationData data) {
        personasView.setViewData(data.getPersonaIds());
    }
}

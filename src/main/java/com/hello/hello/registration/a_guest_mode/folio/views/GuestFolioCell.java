package com.hello.hello.registration.a_guest_mode.folio.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hello.hello.R;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RJot;

/**
 * Represents a cell of the folio feature.
 */
public class GuestFolioCell extends RelativeLayout {

    // Header.
    private GuestJotHeaderView headerView;

    // Jot view.
    public GuestJotView jotView;

    // IDs.
    String jotId;

    /**
     * Views are inflated once, here, so bind() can be called again on the same cell with a
     * different jot.
     */
    public GuestFolioCell(Context context) {
        super(context);
        initViews();
    }

    /* Private methods ************************************************************************************************/

    private void initViews() {
        // Inflate content.
        LayoutInflater.from(getContext()).inflate(R.layout.guest_folio_cell, this);

        // Initialize the header view.
        headerView = (GuestJotHeaderView) findViewById(R.id.folio_cell_jot_header_id);

        // Initialize jot view.
        jotView = (GuestJotView) findViewById(R.id.folio_cell_jot_content_id);
    }

    /* Public methods *************************************************************************************************/

    /**
     * Binds a {@link RJot} into the view.
     */
    public void bind(@Nullable RJot jot, ProfileSource profileSource, Promise.PromiseScope promiseScope) {
        // A null jot returns early and leaves the previous jot's data and jotId in place.
        if (jot == null) {
            return;
        }

        // Save the jot id.
        jotId = jot.getJotId();

        // Bind Jot header data.
        headerView.setViewData(jot);

        // Bind Jot.
        jotView.bindJot(jot, profileSource, promiseScope);

        // Set header click handler.
        headerView.setOnUserClickListener(new GuestJotHeaderClickHandler(this));
    }
}

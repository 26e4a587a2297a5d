package com.hello.hello.registration.a_guest_mode.folio.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.ResourceHelper;

/**
 * Empty footer of the guest folio. It keeps the last jot clear of the create-account button.
 */
public class GuestFolioFooterView extends View {

    public GuestFolioFooterView(Context context) {
        super(context);
        int height = (int) ResourceHelper.from(context).toDp(80);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}

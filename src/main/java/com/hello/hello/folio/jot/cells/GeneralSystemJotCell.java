package com.hello.hello.folio.jot.cells;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.enums.DeepLinkType;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.DeepLink;
import com.hello.hello.models.realm.RJot;

/**
 * Cell for the General system jot type: an asset image and an optional button that opens the
 * jot's deep link.
 */
public class GeneralSystemJotCell extends LinearLayout {
    private static final String TAG = "i";
    private ImageView image;
    private Button button;

    // The deepLink for different button actions on deepLinked jots.
    private DeepLink deepLink = DeepLink.UNKNOWN;

    public GeneralSystemJotCell(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.general_system_jot_cell, this);
        image = findViewById(R.id.general_system_jot_image);
        button = findViewById(R.id.general_system_jot_button);

        // clickListener is already assigned here, because field initializers run after super() and
        // before the rest of the constructor.
        SingleClickKt.setOnSingleClickListener(button, clickListener);
    }

    public void setData(RJot jot) {
        // Replaced on every bind. The listener reads this field at click time, so a reused cell
        // always opens the latest jot's link.
        deepLink = jot.getDeepLink();

        // Get and set the image for the jot.
        if (!TextUtils.isEmpty(jot.getAssetName())) {
            AssetImageLoader.of(image).loadImage(jot.getAssetName());
        } else {
            // Without an asset name, only a log line is written. No image load is started, so the
            // image view is left unchanged.
            Log.e(TAG, "Generic jot without asset image id");
        }

        // Set the jot action text label.
        if (!TextUtils.isEmpty(jot.getText())) {
            button.setVisibility(VISIBLE);
            button.setText(jot.getText());
        } else {
            // If we don't have action label text then we don't show the button.
            button.setVisibility(GONE);
        }
    }

    /**
     * Click listener that opens the jot's deepLink in the enclosing ParentActivity.
     */
    View.OnClickListener clickListener = view -> {
        // A link of UNKNOWN type means the button does nothing.
        if (deepLink.getType() != DeepLinkType.UNKNOWN) {
            ParentActivity activity = null;
            Context context = getContext();
            // The view's context may be wrapped, for example by a theme wrapper. Walk every base
            // context until a non-wrapper is reached. Each ParentActivity found overwrites the
            // last, so the innermost one wins.
            while (context instanceof ContextWrapper) {
                if (context instanceof ParentActivity) {
                    activity = (ParentActivity)context;
                }
                context = ((ContextWrapper)context).getBaseContext();
            }
            // If the chain holds no ParentActivity, the click is dropped silently.
            if (activity != null) {
                activity.handleDeepLink(deepLink);
            }
        }
    };
}

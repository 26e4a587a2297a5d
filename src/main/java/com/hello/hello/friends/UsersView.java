/*
 * Row of up to five user avatars, each slot holding a container, an image and a remove button. Ids
 * come as a list or as a string split by CommonUtils.splitCsvToList, and populate fills slots in
 * order. Users found in Realm get a small profile image, others a placeholder. Taps on a slot or
 * its remove button report the slot's user id and index to the optional listeners. Two styled
 * attributes decide whether unused slots show as gray boxes and whether remove buttons appear.
 */
package com.hello.hello.friends;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.userinfo.UserInfoLoader;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;

public class UsersView extends FrameLayout {
    //region Variables
    private View[] containers;
    private ImageView[] images;
    private View[] removeButtons;
    private ArrayList<String> userIds;

    private OnUserClickListener userClickListener;
    private OnRemoveClickListener removeClickListener;

    private boolean showEmptySlots = false;
    private boolean showRemoveButtons = false;
    //endregion

    //region Constructors
    public UsersView(Context context) {
        super(context);
        initAttributes(null);
    }

    public UsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public UsersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }
    //endregion

    //region Events & Delegates
    public interface OnUserClickListener {
        public void onUserClick(String userId, int position);
    }

    public interface OnRemoveClickListener {
        public void onRemove(String userId, int position);
    }
    //endregion

    //region Private Methods
    private void initAttributes(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.users_view, this);
        setClipChildren(false);
        // Exactly five slots, matching the five container, image and remove ids below;
        // images.length drives the populate loop.
        containers = new View[5];
        images = new ImageView[5];
        removeButtons = new View[5];
        userIds = new ArrayList<>();

        containers[0] = findViewById(R.id.users_view_container_id_0);
        containers[1] = findViewById(R.id.users_view_container_id_1);
        containers[2] = findViewById(R.id.users_view_container_id_2);
        containers[3] = findViewById(R.id.users_view_container_id_3);
        containers[4] = findViewById(R.id.users_view_container_id_4);

        images[0] = (ImageView) findViewById(R.id.users_view_image_id_0);
        images[1] = (ImageView) findViewById(R.id.users_view_image_id_1);
        images[2] = (ImageView) findViewById(R.id.users_view_image_id_2);
        images[3] = (ImageView) findViewById(R.id.users_view_image_id_3);
        images[4] = (ImageView) findViewById(R.id.users_view_image_id_4);

        removeButtons[0] = findViewById(R.id.users_view_remove_id_0);
        removeButtons[1] = findViewById(R.id.users_view_remove_id_1);
        removeButtons[2] = findViewById(R.id.users_view_remove_id_2);
        removeButtons[3] = findViewById(R.id.users_view_remove_id_3);
        removeButtons[4] = findViewById(R.id.users_view_remove_id_4);

        //get custom attributes
        if(attrs != null)
        {
            // Reads two booleans by index from the UsersView styleable; an absent attribute keeps
            // the field's default, false.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UsersView);
            showEmptySlots = a.getBoolean(1, showEmptySlots);
            showRemoveButtons = a.getBoolean(0, showRemoveButtons);
            // Recycling returns the TypedArray to the framework, which is required after reading
            // it.
            a.recycle();
        }
        setViewData("");
    }
    //endregion

    //region Public Methods
    public ArrayList<String> getUserIds() {
        // Returns the list last passed to populate, which may hold more than the five ids on
        // screen.
        return userIds;
    }

    public void setOnRemoveClickListener(OnRemoveClickListener listener) {
        removeClickListener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        userClickListener = listener;
    }

    public void setViewData(String userIdJoinedByColons) {
        setViewDataWithPlaceholder(userIdJoinedByColons, R.drawable.vector_hello_ring_white);
    }

    public void setViewData(ArrayList<String> userIds) {
        populate(userIds, R.drawable.vector_hello_ring_white);
    }

    public void setViewDataWithPlaceholder(String userIdJoinedByColons, int placeholderResourceId) {
        ArrayList<String> userIds = CommonUtils.splitCsvToList(userIdJoinedByColons);
        populate(userIds, placeholderResourceId);
    }

    public void populate(ArrayList<String> userIds, int placeholderResourceId) {
        // Keeps the caller's list itself, and reads size() on it, so it must not be null.
        this.userIds = userIds;

        // Example: with three ids, slots 0 to 2 are bound and slots 3 and 4 are treated as empty;
        // with seven ids, only the first five are shown.
        for(int i = 0; i < images.length; i++) {
            if(i < userIds.size()) {
                final String userId = userIds.get(i);

                containers[i].setVisibility(View.VISIBLE);
                removeButtons[i].setVisibility(showRemoveButtons ? View.VISIBLE : View.GONE);
                // Clears any gray background left from an earlier pass, when this slot was empty.
                images[i].setBackground(null);

                // In the layout editor, Realm lookups and image loading are skipped, so only
                // visibility is set.
                if (!isInEditMode()) {
                    RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
                    if (user != null) {
                        // Loads a small image, showing the placeholder resource and the base64
                        // thumbnail until the profile image arrives.
                        ImageLoader loader = ImageLoader.forView(images[i]);
                        loader.setSize(ImageSize.SMALL);
                        loader.setPlaceholder(placeholderResourceId);
                        loader.setBase64Placeholder(user.getProfileImageThumbnail());
                        loader.loadUserProfile(user);
                    }
                    else {
                        // Clears any pending load for this image before showing the placeholder.
                        ImageLoader.forView(images[i]).clear();
                        images[i].setImageResource(placeholderResourceId);
                        UserInfoLoader infoLoader = new UserInfoLoader(userId);
                    }
                }

                // Copies the loop index into a final local, so each click lambda reports its own
                // slot.
                final int finalI = i;

                containers[i].setOnClickListener(v -> {
                    // The listener is checked at click time, so one set after populate still
                    // receives clicks.
                    if(userClickListener != null){
                        userClickListener.onUserClick(userId, finalI);
                    }
                });

                removeButtons[i].setOnClickListener(v -> {
                    if(removeClickListener != null){
                        removeClickListener.onRemove(userId, finalI);
                    }
                });
            }
            else {
                // Unused slots are hidden, or shown in the disabled color when showEmptySlots is
                // set. Their loads and click listeners are cleared, so a slot no longer fires for
                // an id it once held.
                containers[i].setVisibility(showEmptySlots ? View.VISIBLE : View.GONE);
                removeButtons[i].setVisibility(View.GONE);
                if(showEmptySlots) {
                    images[i].setBackgroundColor(ColorRole.DISABLED.getColor(getContext()));
                }
                else {
                    images[i].setBackground(null);
                }
                if(!isInEditMode()) {
                    ImageLoader.forView(images[i]).clear();
                }
                containers[i].setOnClickListener(null);
                removeButtons[i].setOnClickListener(null);
            }
        }
    }
    //endregion
}

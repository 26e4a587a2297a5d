/*
 * Row view for the level map list: it inflates its layout into itself, then bind fills it from one
 * user. The level number, its label and the top divider show only on the row flagged as the
 * current level, and the bottom divider is removed on the last row. The bound user is kept so a
 * click handler can read it back through getUser, which returns null until bind has run once.
 */
package com.hello.hello.milestones.level_map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hello.hello.R;
import com.hello.hello.friends.UserCell;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RUser;

public class LevelMapCell extends ConstraintLayout {
    private HTextView levelTextView;
    private TextView levelNumberView;
    private UserCell userCell;
    private HTextView topDivider;
    private HTextView bottomDivider;

    private RUser user;

    public LevelMapCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Full width with height from content, so each row spans the list and grows to fit the
        // inflated layout.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        LayoutInflater.from(getContext()).inflate(R.layout.level_map_cell, this);

        levelTextView = findViewById(com.hello.hello.R.id.levelTextView);
        levelNumberView = findViewById(R.id.level_map_cell_level_number_id);
        userCell = findViewById(R.id.level_map_cell_user_cell_id);
        topDivider = findViewById(R.id.topDivider);
        bottomDivider = findViewById(R.id.level_map_cell_bottom_divider_id);
        // The embedded user cell's own divider is hidden because this row draws its own dividers
        // through topDivider and bottomDivider.
        userCell.setDividerVisibility(View.INVISIBLE);
    }

    public void bind(RUser user, boolean isCurrentLevel, boolean isLastInList) {
        this.user = user;

        bottomDivider.setVisibility(isLastInList ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space reserved, so rows with and without the level
        // label stay aligned. The bottom divider uses GONE, so the last row gives up that space.
        topDivider.setVisibility(isCurrentLevel ? View.VISIBLE : View.INVISIBLE);
        levelNumberView.setVisibility(isCurrentLevel ? View.VISIBLE : View.INVISIBLE);
        levelTextView.setVisibility(isCurrentLevel ? View.VISIBLE : View.INVISIBLE);
        levelNumberView.setText(String.valueOf(user.getLevel()));

        userCell.bindUserId(user.getUserId(), true);
        userCell.setActionVisibility(View.GONE);
    }

    public RUser getUser() {
        return user;
    }
}

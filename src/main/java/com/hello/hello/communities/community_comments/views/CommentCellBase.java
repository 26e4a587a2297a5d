package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the chat comment cells. The adapters place each cell in its reply group; each cell
 * decides what its four states (full, pending, hidden, loaded) show.
 */
public abstract class CommentCellBase extends FrameLayout {

    public CommentCellBase(Context context) {
        super(context);
    }

    /**
     * Not part of a sequence: name and image.
     */
    public abstract void showFull();

    /**
     * First of a sequence: name only.
     */
    public abstract void showPending();

    /**
     * Middle of a sequence: neither name nor image.
     */
    public abstract void showHidden();

    /**
     * Last of a sequence: image only.
     */
    public abstract void showLoaded();

    public void showFirstOfGroup() {
        showPending();
    }

    public void showMiddleOfGroup() {
        showHidden();
    }

    public void showLastOfGroup() {
        showLoaded();
    }

    public void showUngrouped() {
        showFull();
    }
}

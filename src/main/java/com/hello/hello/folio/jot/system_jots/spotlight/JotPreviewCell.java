package com.hello.hello.folio.jot.system_jots.spotlight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.folio.jot.JotFrameView;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FolioSync;

/**
 * Preview of one jot, looked up by id. It must be built from the layout, for example through
 * inflate. The Context constructors alone leave jotFrame null.
 */
public class JotPreviewCell extends RelativeLayout {
    private JotFrameView jotFrame;

    public JotPreviewCell(Context context) {
        super(context);
    }

    public JotPreviewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JotPreviewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        jotFrame = findViewById(R.id.jot_preview_cell_jot_frame_view);
    }

    public void setViewData(String jotId) {
        final RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
        // The jot is not stored locally, so a fetch is started. This call leaves the frame showing
        // its previous content.
        if(jot == null) {
            // The jot isn't stored locally yet, so fetch it
            FolioSync.getJotAndListComments(jotId);
            return;
        }

        // The final true hides the personas in the preview.
        jotFrame.setJotWithPersonasHidden(jot, jotId, true);
    }

    public static JotPreviewCell inflate(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return (JotPreviewCell) LayoutInflater.from(parent.getContext()).inflate(R.layout.jot_preview_cell, parent, false);
    }
}

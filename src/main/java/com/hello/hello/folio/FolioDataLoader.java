package com.hello.hello.folio;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FolioSync;

import io.realm.RealmResults;

import java.util.Date;

/**
 * Provides information associated with the folio.
 */
public class FolioDataLoader extends JotFeedBase {
    private OnFolioChangedListener folioListener;

    /**
     * The persona option goes to JotFeedBase together with the current user id.
     */
    public FolioDataLoader (int personaOption){
        super(UserData.getInstance().getUserId(), personaOption);
    }

    /**
     * Attaches the OnFolioChangedListener to the Folio
     * @param listener: Listener to be processed
     */
    public void attachListener(OnFolioChangedListener listener){
        // Only one folio listener is kept; a new one replaces the old.
        folioListener = listener;
    }

    @Override
    protected RealmResults<RJot> query() {
        return RealmQueries.forRealm(realm).queryJotsForIds(feedId);
    }

    @Override
    protected Date getDateAt(int index) {
        RJot jot = getItem(index);
        // Returns null when there is no jot at the index.
        return jot == null ? null : jot.getSubscriptionModifiedDate();
    }

    //Notify the listener when data updates
    @Override
    protected void onLoadStartResult (ListResult<Void> listResult){
        // super runs first, so the listener sees the loader's updated state.
        super.onLoadStartResult(listResult);
        if(folioListener!=null){
            folioListener.onFolioChanged();
        }
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean newList){
        return FolioSync.listJots(feedName, feedId, pageControl, newList);
    }

    /**
     * Creates an interface that handles data changes with our folio
     */
    public interface OnFolioChangedListener {
        void onFolioChanged();
    }
}

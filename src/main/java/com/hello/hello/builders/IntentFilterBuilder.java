/*
 * Pairs a BroadcastReceiver with an IntentFilter and adds actions to that filter through chained
 * calls, then hands both to BroadcastHelper in register. Actions come from a fixed milestone name,
 * from each DeepLinkType's deep link id, or from the FCM identifiers of DeepLink objects built
 * with a token. Every add method changes the same filter, so calls accumulate, and register passes
 * the builder as it stands at that call.
 */
package com.hello.hello.builders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.hello.hello.enums.DeepLinkType;
import com.hello.hello.models.DeepLink;
import com.hello.hello.service.BroadcastHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class IntentFilterBuilder {
    private IntentFilter filter;
    private BroadcastReceiver receiver;

    public IntentFilterBuilder(BroadcastReceiver receiver) {
        setReceiver(receiver);
        setFilter(new IntentFilter());
    }

    public static IntentFilterBuilder forReceiver(BroadcastReceiver receiver) {
        return new IntentFilterBuilder(receiver);
    }

    private void setReceiver(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    public IntentFilter getFilter() {
        return filter;
    }

    private void setFilter(IntentFilter filter) {
        this.filter = filter;
    }

    public IntentFilterBuilder addMilestoneAction() {
        filter.addAction("SHOW_MILESTONE");
        return this;
    }

    /**
     * Adds every DeepLinkType except UNKNOWN. The list is copied into a LinkedList because the list
     * from Arrays.asList is fixed-size and remove would throw UnsupportedOperationException.
     */
    public IntentFilterBuilder addAllActions() {
        List<DeepLinkType> deepLinks = new LinkedList<>(Arrays.asList(DeepLinkType.values()));
        deepLinks.remove(DeepLinkType.UNKNOWN);
        addActions(deepLinks);
        return this;
    }

    public IntentFilterBuilder addActions(List<DeepLinkType> deepLinks) {
        for (DeepLinkType deepLink : deepLinks) {
            // The deep link id string itself serves as the broadcast action.
            String action = deepLink.getDeepLinkId();
            filter.addAction(action);
        }
        return this;
    }

    /**
     * Each type is combined with the same token into a DeepLink, whose FCM identifier becomes the
     * action. Passing no types adds nothing.
     */
    public IntentFilterBuilder addDeepLinkActions(String token, DeepLinkType... deepLinks) {
        for (DeepLinkType type : deepLinks) {
            DeepLink link = new DeepLink(type, token);
            String action = link.getFcmDeepLinkIdentifier();
            filter.addAction(action);
        }
        return this;
    }

    public void register(Context context) {
        BroadcastHelper.registerReceiver(context, this);
    }
}

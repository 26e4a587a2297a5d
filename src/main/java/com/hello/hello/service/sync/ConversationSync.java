/*
 * Sends and fetches conversation data through ConversationApi and writes the results into the
 * local Realm database; every public method is wrapped in a Firebase Performance trace. markRead,
 * openItem and deleteConversation first change the local Realm record, then undo that change from
 * a fault callback if the request fails. List calls parse responses with thenInBackground inside a
 * Realm transaction and return paging details (ListResult or ConversationHeader) that include the
 * oldest message date seen. loadConversations also keeps SyncState's connection sync time,
 * advancing it for first-page requests and restoring the previous value when the request fails.
 */
package com.hello.hello.service.sync;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.enums.JotContentType;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ConversationHeader;
import com.hello.hello.models.Image;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoints.ConversationApi;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;

import io.realm.RealmList;
import io.realm.Realm;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationSync extends ServiceBase {
    private static final String TAG = "cf";

    public static Promise<String> addMessage(final MessageBuilder message) {
        // Sends one message and resolves with its conversation id; image messages are uploaded
        // before the message request is made.
        Trace syncConversationAddMessage = FirebasePerformance.startTrace("syncConversationAddMessage");
        Promise<JSONObject> request;
        final String imageKeys[] = new String[1];
        final Image imageToUpload[] = new Image[1];

        // Image path: build the message image, store its thumbnail, upload it to get a key, then
        // attach that key as the message's image id before sending. Image messages without an
        // image take the plain path below.
        if (message.getContentType() == JotContentType.IMAGE
                && message.getImage() != null) {
            request = message.getImage().getMessageImage()
                    .flatMap(image -> image.storeThumbnail()
                            .flatMap(ImageSync::putImageToCloud)
                            .flatMap(imageKey -> {
                                ImageSync.updateImageInCloud(imageKey, image);
                                message.setImageId(imageKey);
                                return ServiceBase.fetchJson(
                                        new ConversationApi().addMessage(message));
                            }));

        } else {
            // Text, gift, expression and image-less messages are sent directly.
            request = ServiceBase.<JSONObject>fetchJson(
                    new ConversationApi().addMessage(message));
        }

        Promise.Continuation<JSONObject, String> processResponse = response -> {
            if (imageKeys[0] != null && imageToUpload[0] != null) {
                ImageSync.updateImageInCloud(imageKeys[0], imageToUpload[0]);
            }

            // If the recipient was a connection suggestion, delete the suggestion and reset the
            // recipient's friend status.
            if (!TextUtils.isEmpty(message.getParticipantUserId())) {
                // Runs for every message with a participant user id; the lambda only changes data
                // when a matching connection suggestion exists.
                executeOnObject(RConnectionSuggestion.class,
                        message.getParticipantUserId(), (realm, connectionSuggestion) -> {
                            RealmQueries queries = RealmQueries.forRealm(realm);
                            RUser recipient = queries.findByPrimaryKey(RUser.class,
                                    message.getParticipantUserId());

                            if (connectionSuggestion != null) {
                                connectionSuggestion.setSyncStatus(RecordStatus.DELETED);

                                if (recipient != null) {
                                    recipient.setFriendStatus(FriendStatus.NOT_FRIEND);
                                }
                            }
                        });
            }

            // The server's conversationId is preferred, and the message's own id is the fallback
            // when the response omits it.
            String conversationId =
                    response.optString("conversationId", message.getConversationId());
            String messageId = response.optString("messageId", null);

            // A response without a messageId is treated as a failure, even though conversationId
            // has a fallback.
            if (TextUtils.isEmpty(messageId)) {
                throw new Fault("conversationId key missing in jsonObject: " + response);
            }

            UserData user = UserData.getInstance();
            try {
                user.updateMilestonesFromMetadata(response, true);
            } catch (JSONException e) {
                throw new Fault("Failure parsing milestonesProgress from jsonObject", e,
                        "Result", response.toString()).logError(TAG);
            }

            // Gift example: coin balance 500 and a gift price of 120 leave 380 locally; a
            // heartbeat sync is then requested. If the gift is not in Realm, the balance is left
            // as is.
            if (message.getContentType() == JotContentType.GIFT) {
                try (Realm realm = Realm.getDefaultInstance()) {
                    RGift giftSent = RealmQueries
                            .forRealm(realm)
                            .findByPrimaryKeyInt(RGift.class, message.getGiftId());

                    if (giftSent != null) {
                        user.setCoinBalance(user.getCoinBalance() - giftSent.getPrice());
                    }
                }

                UserSync.requestHeartBeatSync();
            }

            // One analytics event per known content type; other types log nothing.
            if (message.getContentType() == JotContentType.TEXT) {
                AnalyticsEvents.messageEvents.logMessageTextSent();
            } else if (message.getContentType() == JotContentType.GIFT) {
                AnalyticsEvents.messageEvents.logMessageGiftSent(message.getGiftId());
            } else if (message.getContentType() == JotContentType.EXPRESSION) {
                AnalyticsEvents.messageEvents.logMessageExpressionSent(
                        message.getExpressionTitle());
            } else if (message.getContentType() == JotContentType.IMAGE) {
                AnalyticsEvents.messageEvents.logMessageImageSent();
            }

            user.notifyListeners();
            user.broadcastPendingMilestones();

            return conversationId;
        };

        Promise<String> result = request.then(processResponse);
        syncConversationAddMessage.stop();
        return result;
    }

    /**
     * No conversation id is passed to loadConversationHeader, so the header's id comes only from
     * the response.
     */
    public static Promise<ConversationHeader> listUnreadMessagesByPartId(String filterByUserId) {
        Trace syncConversationListUnreadMessagesByPartId = FirebasePerformance.startTrace(
                "syncConversationListUnreadMessagesByPartId");
        Endpoint endpoint = new ConversationApi()
                .listUnreadMessages(filterByUserId, 250,
                        40, false);
        Promise<ConversationHeader> result = loadConversationHeader(endpoint, null);
        syncConversationListUnreadMessagesByPartId.stop();
        return result;
    }

    public static Promise<Void> markRead(final String conversationId) {
        Trace syncConversationMarkRead = FirebasePerformance.startTrace("syncConversationMarkRead");
        // setConversationHasUnread inverts its flag: passing true sets hasUnreadMessages to false,
        // so the conversation shows as read before the server answers.
        setConversationHasUnread(conversationId, true);

        Endpoint endpoint = new ConversationApi().markRead(conversationId);

        Promise<JSONObject> result = ServiceBase.fetchJson(endpoint);

        // On failure, passing false sets hasUnreadMessages back to true.
        Promise.FaultCallback processFault = fault -> setConversationHasUnread(conversationId, false);

        result.addFaultCallback(processFault);

        Promise<Void> result2 = result.toVoid();
        syncConversationMarkRead.stop();
        return result2;
    }

    public static Promise<Void> openItem(final String messageId) {
        Trace syncConversationOpenItem = FirebasePerformance.startTrace("syncConversationOpenItem");
        // Optimistically marks the message opened; the fault callback below sets it back to
        // unopened.
        setMessageOpened(messageId, true);

        Endpoint endpoint = new ConversationApi().openItem(messageId);

        Promise<JSONObject> result = ServiceBase.fetchJson(endpoint);

        Promise.FaultCallback processFault = fault -> setMessageOpened(messageId, false);

        result.addFaultCallback(processFault);

        Promise<Void> result2 = result.toVoid();
        syncConversationOpenItem.stop();
        return result2;
    }

    public static Promise<ConversationHeader> listUnreadMessagesByConvId(
            String conversationId) {
        Trace syncConversationListUnreadMessagesByConvId = FirebasePerformance.startTrace(
                "syncConversationListUnreadMessagesByConvId");
        Endpoint endpoint = new ConversationApi()
                .listUnreadMessagesForConversation(conversationId, 40, 250,
                        false);
        // Here the requested conversation id is the fallback if the response has none.
        Promise<ConversationHeader> result = loadConversationHeader(endpoint, conversationId);
        syncConversationListUnreadMessagesByConvId.stop();
        return result;
    }

    private static void setMessageOpened(final String messageId, final boolean opened) {
        // The change is applied through executeOnObjectSafely for the message with this id.
        executeOnObjectSafely(RMessage.class, messageId, (realm, message) -> message.setOpened(opened));
    }

    public static Promise<Void> deleteConversation(final String conversationId) {
        Trace syncConversationDelete = FirebasePerformance.startTrace("syncConversationDelete");

        // Marked DELETED locally right away; success reloads the first conversation page and
        // failure restores NONE.
        setConversationSyncStatus(conversationId, RecordStatus.DELETED);

        Endpoint endpoint = new ConversationApi().deleteConversation(conversationId);

        Promise<JSONObject> result = ServiceBase.fetchJson(endpoint);

        result.addSuccessCallback(response -> loadConversations(null));

        result.addFaultCallback(fault -> setConversationSyncStatus(conversationId, RecordStatus.NONE));

        Promise<Void> result2 = result.toVoid();
        syncConversationDelete.stop();
        return result2;
    }

    // *************** Conversation List

    public static Promise<ListResult<Void>> loadConversations(PageControl pageControl) {
        Trace syncConversationList = FirebasePerformance.startTrace("syncConversationList");
        // Set a default PageControl, if none was provided
        if (pageControl == null) {
            // Default request: first page (0) with 250 conversations per page.
            PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder();
            builder.setPageNum(0);
            builder.setPageSize(250);
            pageControl = builder.build();
        }

        // Store the current sync date; if there is an error during the request, it will be reverted
        // to this tic.
        Date oldTic = SyncState.getInstanceFromApp().getConnectionSyncTime();

        // Keep a tic to know when conversations and connection requests were completely fetched for
        // the last time.
        if (pageControl.getPageNum() != null && pageControl.getPageNum() == 0) {
            // Only a first-page request advances the sync time, since later pages continue a fetch
            // that has already started.
            SyncState.getInstanceFromApp().setConnectionSyncTime(new Date());
        }

        // Effectively final copy so the fault callback lambda can read it.
        final PageControl finalPageControl = pageControl;
        Endpoint endpoint = new ConversationApi().listConversations(pageControl);

        Promise.Continuation<JSONObject, ListResult<Void>> processResponse = response -> {
            ListResult<Void> result = ListResult.newVoidInstanceFromJson(response);
            JSONArray conversationArray = response.optJSONArray("conversation");

            // A response without a conversation array still returns its paging data but writes
            // nothing to Realm.
            if (conversationArray == null) {
                return result;
            }

            executeTransaction(realm -> {
                try {
                    RealmSync.forRealm(realm).syncConversations(conversationArray, false);
                } catch (JSONException e) {
                    throw new Fault("Error parsing conversations list", e).logError(TAG);
                }

                return null;
            });

            return result;
        };

        Promise.FaultCallback processFault = fault -> {
            // If the download failed and the PageControl for the failed request pointed to the first
            // page (which means that it had {pageNum: 0}), it is necessary to undo the sync date
            // advancement and revert it to the old date, so the client can try again later.
            if (finalPageControl.getPageNum() != null && finalPageControl
                    .getPageNum() == 0) {
                SyncState.getInstanceFromApp().setConnectionSyncTime(oldTic);
            }
        };

        // Parsing and the Realm transaction run through thenInBackground.
        Promise<ListResult<Void>> result = ServiceBase
                .<JSONObject>fetchJson(endpoint)
                .thenInBackground(processResponse);

        // The fault callback is attached to the parsed result and restores oldTic only for
        // first-page requests.
        result.addFaultCallback(processFault);

        syncConversationList.stop();
        return result;
    }

    public static Promise<ListResult<Void>> listMessagesByConvId(final String conversationId,
            final PageControl pageControl) {
        final Trace syncConversationListMessagesByConvId = FirebasePerformance
                .startTrace("syncConversationListMessagesByConvId");
        // The caller's page control is used both for the request and as the starting point of
        // nextMaxDate.
        final Endpoint endpoint = new ConversationApi().listMessages(conversationId,
                pageControl, false);
        final Promise<ListResult<Void>> result = loadMessages(endpoint, conversationId,
                pageControl);
        syncConversationListMessagesByConvId.stop();
        return result;
    }

    private static Promise<ListResult<Void>> loadMessages(Endpoint endpoint,
            final String conversationId, final PageControl pageControl) {
        // Parses the page's messages in a transaction and records the oldest creation date for the
        // next page.
        Promise.Continuation<JSONObject, ListResult<Void>> processResponse = response -> {
            final ListResult<Void> result = ListResult.newVoidInstanceFromJson(response);

            JSONArray messageArray = response.optJSONArray("message");

            if (messageArray == null) {
                return result;
            }

            executeTransaction(realm -> {
                RealmList<RMessage> messages;
                try {
                    messages = RealmSync.forRealm(realm)
                            .parseMessages(response.optJSONArray("message"), conversationId);
                } catch (JSONException e) {
                    throw new Fault("Error parsing messages", e);
                }

                // The next page starts at the oldest message of this one.
                Date nextMaxDate = pageControl.getMaxDate();
                // nextMaxDate becomes the earliest of the page control's max date and all message
                // dates. Example: no max date and messages at 10:05, 10:02 and 10:07 give 10:02; a
                // max date of 10:00 stays 10:00.
                for (RMessage message : messages) {
                    Date msgCreatedDate = message.getCreatedDate();
                    if (nextMaxDate == null || msgCreatedDate.before(nextMaxDate)) {
                        nextMaxDate = msgCreatedDate;
                    }
                }

                Log.d(TAG, "nextMaxDate computed: " + nextMaxDate);
                result.setNextMaxDate(nextMaxDate);

                return null;
            });

            return result;
        };

        return ServiceBase
                .<JSONObject>fetchJson(endpoint)
                .thenInBackground(processResponse);
    }

    /**
     * Builds a header from the response's conversation header, then syncs its unread and read
     * message lists into Realm.
     */
    private static Promise<ConversationHeader> loadConversationHeader(Endpoint endpoint,
            final String conversationId) {
        Promise.Continuation<JSONObject, ConversationHeader> processResponse = response -> {
            final ConversationHeader header = new ConversationHeader();
            String conversationIdResponse = response.optString("conversationId",
                    conversationId);
            header.setConversationId(conversationIdResponse);
            ConversationHeader.mapJson(header, response.optJSONObject("conversationHeader"));

            // Without a conversation id from the response or the argument, the header is returned
            // with no messages stored.
            if (TextUtils.isEmpty(header.getConversationId())) {
                return header;
            }

            executeTransaction(realm -> {
                try {
                    // Both unread and read objects are required; if either is missing,
                    // getJSONObject throws and the Fault below fails the whole load.
                    JSONObject unread = response.getJSONObject("unread");
                    ConversationHeader.mapUnreadListResultJson(header, unread);
                    JSONArray unreadMessages = unread.optJSONArray("message");
                    if (unreadMessages != null) {
                        // Result sizes count the messages in the arrays actually received.
                        header.setUnreadResultSize(unreadMessages.length());
                        RealmSync.forRealm(realm)
                                .syncMessages(unreadMessages, header.getConversationId(),
                                        false);
                    }

                    JSONObject read = response.getJSONObject("read");
                    ConversationHeader.mapReadListResultJson(header, read);
                    JSONArray readMessages = read.optJSONArray("message");
                    if (readMessages != null) {
                        header.setReadResultSize(readMessages.length());
                        RealmSync.forRealm(realm)
                                .syncMessages(readMessages, header.getConversationId(),
                                        false);

                        // maxPagingDate is the oldest read message. Example: read messages at
                        // 09:30 and 09:10 give 09:10; with no read array it stays unset.
                        Date maxPagingDate = null;
                        for (RMessage m : RealmSync.forRealm(realm)
                                .parseMessages(readMessages, header.getConversationId())) {
                            Date msgCreatedDate = m.getCreatedDate();
                            if (maxPagingDate == null || msgCreatedDate.before(maxPagingDate)) {
                                maxPagingDate = msgCreatedDate;
                            }
                        }

                        header.setMaxPagingDate(maxPagingDate);
                    }
                } catch (JSONException e) {
                    throw new Fault("Error parsing messages", e);
                }

                return null;
            });

            return header;
        };

        return ServiceBase
                .<JSONObject>fetchJson(endpoint)
                .thenInBackground(processResponse);
    }

    private static void setConversationSyncStatus(String conversationId, RecordStatus status) {
        // Sets the sync status on the RConversation with this id through executeOnObjectSafely.
        executeOnObjectSafely(RConversation.class, conversationId, (realm, conversation) -> {
            conversation.setSyncStatus(status);
        });
    }

    private static void setConversationHasUnread(String conversationId, boolean hasReadMessages) {
        // The stored flag is the inverse of the argument: true marks the conversation as having no
        // unread messages.
        executeOnObjectSafely(RConversation.class, conversationId, (realm, object) -> object.setHasUnreadMessages(!hasReadMessages));
    }
}

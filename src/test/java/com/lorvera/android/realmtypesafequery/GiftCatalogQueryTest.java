/*
 * Writes six gifts straight into the default Realm and checks that queryGifts for the FUN category
 * returns only the gifts that pass its filters, in ascending id order. Each gift is built from one
 * JSON template through RGift.mapJson, with extra flags appended per gift.
 */
package com.lorvera.android.realmtypesafequery;

import static org.junit.Assert.assertEquals;


import com.hello.hello.enums.GiftCategory;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift store lists the catalogue's sendable gifts of a category, in id order (mature ones only if allowed). */
@RunWith(RobolectricTestRunner.class)
public class GiftCatalogQueryTest {

    private static void store(Realm realm, int id, String category, String extra) throws Exception {
        // The template uses single quotes and unquoted keys, which the org.json parser accepts.
        // extra must be empty or start with a comma, as ", hidden:true" does, or the JSON breaks.
        JSONObject json = new JSONObject("{category:'" + category + "', quality:'q', senderSentence:'s',"
                + " recipientSentence:'r', guestSentence:'g', title:'t', filename:'f.png', price:5,"
                + " unlockLevel:1, sendable:true" + extra + "}");
        RGift.mapJson(realm.createObject(RGift.class, id), json);
    }

    @Test
    public void hiddenDeletedAndMatureGiftsAreLeftOutAndTheRestSortById() throws Exception {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Gifts go in out of id order so the sort is exercised. Tracing the filters: 5 drops as
        // hidden, 6 as mature, 4 by category and 2 as DELETED, which leaves 7 and 3, expected back
        // as [3, 7].
        store(realm, 7, "FUN", "");
        store(realm, 3, "FUN", "");
        store(realm, 5, "FUN", ", hidden:true");
        store(realm, 6, "FUN", ", isMature:true");
        store(realm, 4, "FOOD", "");
        store(realm, 2, "FUN", "");
        realm.where(RGift.class).equalTo("giftId", 2).findFirst().setSyncStatus(RecordStatus.DELETED);
        realm.commitTransaction();
        // With mature content off, the expected list leaves out gift 6; with it on, 6 would be
        // expected between 3 and 7.
        UserData.getInstance().setAllowMatureContent(false);

        List<Integer> ids = new ArrayList<>();
        for (RGift gift : RealmQueries.forRealm(realm).queryGifts(GiftCategory.FUN)) ids.add(gift.getGiftId());
        realm.close();

        assertEquals(List.of(3, 7), ids);
    }
}

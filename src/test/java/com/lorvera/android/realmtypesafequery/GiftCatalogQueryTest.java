package com.lorvera.android.realmtypesafequery;

import static org.junit.Assert.assertEquals;


import com.hello.hello.enums.RecordStatus;
import com.hello.hello.models.realm.RGift;
import com.lorvera.android.realmtypesafequery.fields.GiftFields;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.Sort;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift store lists the catalogue's sendable gifts of a category, in id order. */
@RunWith(RobolectricTestRunner.class)
public class GiftCatalogQueryTest {

    private static void store(Realm realm, int id, String category, String extra) throws Exception {
        JSONObject json = new JSONObject("{category:'" + category + "', quality:'q', senderSentence:'s',"
                + " recipientSentence:'r', guestSentence:'g', title:'t', filename:'f.png', price:5,"
                + " unlockLevel:1, sendable:true" + extra + "}");
        RGift.mapJson(realm.createObject(RGift.class, id), json);
    }

    @Test
    public void hiddenAndDeletedGiftsAreLeftOutAndTheRestSortById() throws Exception {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        store(realm, 7, "LOVE", "");
        store(realm, 3, "LOVE", "");
        store(realm, 5, "LOVE", ", hidden:true");
        store(realm, 4, "FUN", "");
        store(realm, 2, "LOVE", "");
        realm.where(RGift.class).equalTo("giftId", 2).findFirst().setSyncStatus(RecordStatus.DELETED);
        realm.commitTransaction();

        List<Integer> ids = new ArrayList<>();
        for (RGift gift : TypeSafeQuery.from(RGift.class, realm)
                .notEqualTo(GiftFields.hidden, true)
                .notEqualTo(GiftFields.syncStatusValue, RecordStatus.DELETED.getStatus())
                .equalTo(GiftFields.category, "LOVE")
                .where(GiftFields.giftId, Sort.ASCENDING)
                .findAll()) {
            ids.add(gift.getGiftId());
        }
        realm.close();

        assertEquals(List.of(3, 7), ids);
    }
}

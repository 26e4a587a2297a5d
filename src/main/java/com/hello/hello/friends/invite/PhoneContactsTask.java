/*
 * Reads contacts that have a phone number, in the background. Rows come from the phone table
 * sorted by upper-cased display name. Empty numbers and repeats of the same raw number string are
 * dropped before parsing. Numbers that fail to parse under the current locale are dropped too.
 * Each remaining row gets a name lookup on the same raw contact, and with a display name becomes
 * Contact.fromPhone. onPostExecute delivers the list to the callback.
 */
package com.hello.hello.friends.invite;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.builders.Contact;
import com.hello.hello.helpers.LocaleUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PhoneContactsTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "w";
    private Context context;
    private ArrayList<Contact> contacts = new ArrayList<Contact>();
    /**
     * Holds hash codes of the raw number strings. "555 1234" seen twice keeps only its first row,
     * but "555-1234" has a different string and is kept as a separate entry.
     */
    private Set<Integer> seenHashes;
    private Callback callback;
    /**
     * One PhoneNumber object is parsed into again for each row, and that same object is passed to
     * Contact.fromPhone each time.
     */
    final PhoneNumber reusablePhoneNumber = new PhoneNumber();

    public PhoneContactsTask(Context context, Callback callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.seenHashes = new HashSet<>();
    }


    public interface Callback {
        void onPhoneContactsLoaded(ArrayList<Contact>  contacts);
    }


    @Override
    protected Void doInBackground(Void... params) {

        String[] phoneProjections = {ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};

        String[] nameProjections = {ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME};

        // The selection keeps only rows whose HAS_PHONE_NUMBER is "1".
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                phoneProjections,
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = ?",
                new String[] {"1"},
                "UPPER(" + phoneProjections[2] + ") ASC");

        // An early return still runs onPostExecute, which delivers an empty list.
        if (null == cursor) {
            Log.d(TAG, "cursor null");
            return null;
        }
        while (cursor.moveToNext()) {
            int contactIdIndex = cursor.getColumnIndex(phoneProjections[0]);
            int numberIndex = cursor.getColumnIndex(phoneProjections[1]);


            String raw_contact_id = cursor.getString(contactIdIndex);
            String phoneNumber = cursor.getString(numberIndex);


            if (TextUtils.isEmpty(phoneNumber)){
                continue;
            }

            // The hash is recorded before parsing and the name lookup, so a later row with the
            // same string is skipped even if this row is dropped below.
            if(!seenHashes.add(phoneNumber.hashCode())){
                continue;
            }

            // Parses into reusablePhoneNumber; false when the number can't be parsed
            if(!LocaleUtils.parsePhoneNumberWithReusablePhoneNumber(phoneNumber, LocaleUtils.getCurrentLocale(), reusablePhoneNumber)){
                continue;
            }

            // One name query per number that passes the checks above.
            Cursor nameCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    nameProjections,
                    ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.RAW_CONTACT_ID + " = ?",
                    new String[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, raw_contact_id},
                    null);
            if (nameCur == null) {
                continue;
            }
            if (nameCur.moveToFirst()) {
                String displayName = nameCur.getString(nameCur.getColumnIndex(nameProjections[0]));
                String firstName = nameCur.getString(nameCur.getColumnIndex(nameProjections[1]));
                String familyName = nameCur.getString(nameCur.getColumnIndex(nameProjections[2]));

                // A single space stands in for a missing given or family name.
                if (firstName == null)
                    firstName = " ";
                if (familyName == null)
                    familyName = " ";

                // Only the display name is required here; the number was already checked to be
                // non-empty and to parse.
                if (displayName != null) {
                    Contact contact = Contact.fromPhone(reusablePhoneNumber, firstName, familyName);
                    contact.setDisplayName(displayName);
                    this.contacts.add(contact);
                }
            }
            nameCur.close();
        }
        cursor.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        this.callback.onPhoneContactsLoaded(contacts);
    }


}

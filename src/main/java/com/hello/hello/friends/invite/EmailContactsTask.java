/*
 * Reads contacts that have an email address, in the background. It queries every email row sorted
 * by upper-cased display name. For each row it runs a second query for the structured name of the
 * same raw contact. Rows with a name row, an email and a display name become Contact.fromEmail; a
 * missing given or family name becomes a single space. onPostExecute hands the list to the
 * callback. Unlike the phone task, nothing here removes duplicates.
 */
package com.hello.hello.friends.invite;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import com.hello.hello.builders.Contact;

import java.util.ArrayList;

public class EmailContactsTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "v";
    private Context context;
    private ArrayList<Contact> contacts = new ArrayList<Contact>();
    private Callback callback;
    public interface Callback {
        void onEmailContactsLoaded(ArrayList<Contact>  contacts);
    }

    public EmailContactsTask(Context context, Callback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }
    @Override
    protected Void doInBackground(Void... params) {
        // Order matters: the index lookups below use positions 0 and 1, and the sort uses position
        // 2.
        String[] emailProjections = {ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME};

        String[] nameProjections = {ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME};
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                emailProjections,
                null,
                null, "UPPER(" + emailProjections[2] + ") ASC");

        // Returning early still leads to onPostExecute, so the callback gets an empty list and the
        // caller counts email as loaded.
        if (null == cursor) {
            Log.d(TAG, "cursor null");
            return null;
        }
        while (cursor.moveToNext()) {
            int contactIdIndex = cursor.getColumnIndex(emailProjections[0]);
            int emailIndex = cursor.getColumnIndex(emailProjections[1]);
            String raw_contact_id = cursor.getString(contactIdIndex);
            String email = cursor.getString(emailIndex);

            // One extra query per email row, so N email rows cost N + 1 queries.
            Cursor nameCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    nameProjections,
                    ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.RAW_CONTACT_ID + " = ?",
                    new String[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, raw_contact_id},
                    null);
            // A missing name cursor drops this email row.
            if (nameCur == null) {
                continue;
            }
            if (nameCur.moveToFirst()) {
                String displayName = nameCur.getString(nameCur.getColumnIndex(nameProjections[0]));
                String firstName = nameCur.getString(nameCur.getColumnIndex(nameProjections[1]));
                String familyName = nameCur.getString(nameCur.getColumnIndex(nameProjections[2]));

                // A single space, not null, for missing names, so fromEmail always gets non-null
                // strings.
                if (firstName == null)
                    firstName = " ";
                if (familyName == null)
                    familyName = " ";
                // A row without a display name is dropped even when its email is present.
                if (email != null && displayName != null) {
                    Contact contact = Contact.fromEmail(email, firstName, familyName);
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
        this.callback.onEmailContactsLoaded(contacts);
    }
}

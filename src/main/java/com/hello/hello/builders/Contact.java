package com.hello.hello.builders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.i18n.phonenumbers.Phonenumber;
import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.LocaleUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * A contact model.
 * A contact is either an email or a phone number. Never both.
 */
public class Contact implements Parcelable {

    /**
     * A Parcelable class needs this static CREATOR to be rebuilt from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new ContactCreator();

    private boolean friend=false;
    private String firstName;
    private String email;
    private String lastName;
    private String phoneNumber;
    private Gender gender = Gender.NOT_SET;
    private boolean sendSms = false;
    private boolean canInvite = false;
    private boolean mutual = false;
    private boolean verified = false;
    private int connectionCount;
    private String displayName;
    private boolean member = false;
    private boolean invited = false;
    private boolean sectionStart = false;
    private int position;

    @Override
    public int describeContents() {
        return 0;
    }


    private Contact() {
    }

    /**
     * Generates a Contact from a string
     * @param email email at hand
     * @param firstName first name of associated user
     * @param lastName last name of associated user
     * @return a contact instance
     */
    public static Contact fromEmail(String email, String firstName, String lastName) {
        // Sets only the email; the phone stays null.
        Contact contact = new Contact();
        contact.setEmail(email);
        contact.setFirstName(firstName);
        contact.setLastName(lastName);
        return contact;
    }

    private void setEmail(String email) {
        this.email = email;
    }


    /**
     * @return The display name for this contact. The name that will be displayed in the
     *      users. If the display name is not set, will return and aggregate of the first
     *      and last name of this user.
     */
    public String getDisplayName() {
        // Without a display name, first and last names are joined by a space. A null part prints
        // as "null", e.g. "Ann null".
        return displayName != null ? displayName : String.format("%s %s", firstName, lastName);
    }

    public String getEmail() {
        return email;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber(){
        return phoneNumber;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isMutual() {
        return mutual;
    }

    public boolean canInvite() {
        return canInvite;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Email and phone go through writeValue so the unset one is written as null and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeValue(email);
        dest.writeValue(phoneNumber);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(gender.getNetworkString());
        dest.writeByte((byte) (sendSms ? 1 : 0));
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public String getFirstName() {
        return firstName;
    }


    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCanInvite(boolean canInvite) {
        this.canInvite = canInvite;
    }

    public void setMutual(boolean mutual) {
        this.mutual = mutual;
    }

    /**
     * Generates a Contact from a phone number
     * @param phone the parsed phone number
     * @param firstName first name of associated user
     * @param lastName last name of associated user
     * @return a contact instance
     */
    public static Contact fromPhone(Phonenumber.PhoneNumber phone, String firstName, String lastName) {
        // Sets only the phone, keeping one contact field per instance.
        Contact contact = new Contact();
        contact.setPhoneNumber(phone);
        contact.setFirstName(firstName);
        contact.setLastName(lastName);
        return contact;
    }

    /**
     * Reads email, then phone, in the order writeToParcel writes them.
     */
    public Contact(Parcel parcel) {

        Object email = parcel.readValue(String.class.getClassLoader());
        Object phoneNumber = parcel.readValue(String.class.getClassLoader());

        // A null email selects the phone path. A phone that parses to null throws rather than
        // leaving a contact with neither field.
        if (email == null) {
            Phonenumber.PhoneNumber phone = LocaleUtils.parsePhoneNumber((String) phoneNumber);
            if (phone == null) {
                throw new IllegalArgumentException("Phone number shouldn't be null");
            }
            setPhoneNumber(phone);

        } else {
            setEmail((String) email);
        }

        setFirstName(parcel.readString());
        setLastName(parcel.readString());
        setGender(Gender.fromNetworkString(parcel.readString()));
        sendSms = parcel.readByte() != 0;
    }

    /**
     * Phone wins over email when both are set, and sendSms is sent only with a phone. With
     * neither, this throws. Gender is left out while NOT_SET. Each call builds a new map with a
     * fresh reqId.
     */
    public HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("flow", "SECRET_CODE");

        if (phoneNumber != null) {
            params.put("phoneNumber", phoneNumber);
            params.put("sendSms", String.valueOf(this.sendSms));
        } else if (email != null) {
            params.put("email", email);
        } else {
            throw new IllegalStateException("No email or phone set for invitation");
        }

        params.put("firstName", firstName);
        params.put("lastName", lastName);

        if (gender != Gender.NOT_SET) {
            params.put("gender", gender.getNetworkString());
        }

        params.put("reqId", UUID.randomUUID().toString());

        return params;
    }

    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    /**
     * Only the formatted string from LocaleUtils is kept, not the parsed number.
     */
    private void setPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        this.phoneNumber = LocaleUtils.formatPhoneNumber(phoneNumber);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    /**
     * True for the first contact of the non-friend section, where the list draws its divider.
     */
    public boolean isSectionStart() {
        return sectionStart;
    }

    public void setSectionStart(boolean sectionStart) {
        this.sectionStart = sectionStart;
    }

    /**
     * The adapter position the contact was last bound at.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

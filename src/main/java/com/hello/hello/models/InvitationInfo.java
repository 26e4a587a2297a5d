/*
 * Holds invitation data for one contact: server-provided URL, code, text and download URL, plus
 * the contact's phone number, names, optional user and list position. mapJson fills the server
 * fields with empty-string defaults and keeps an existing phone number when the JSON has none.
 * getSmsIntent turns the result into an SMS compose intent. Most setters return this for chaining,
 * but setInvitationUrl and setPosition return nothing.
 */
package com.hello.hello.models;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.models.realm.RUser;

import org.json.JSONObject;

public class InvitationInfo {
    /**
     * The strings start empty rather than null, so getSmsIntent's length and emptiness checks see
     * "" until a setter replaces them.
     */
    private String invitationUrl = "";
    private String invitationCode = "";
    private String inviteText = "";
    private String downloadUrl = "";
    private String phoneNumber = "";
    private String firstName = "";
    private String lastName = "";
    private RUser user;
    /**
     * Boxed so it can stay null; isAlreadyAMember reads null as false.
     */
    private Boolean alreadyAMember;
    /**
     * Set only through setPosition; mapJson does not touch it.
     */
    private int position;

    /**
     * The link is the download URL when non-empty, otherwise the invitation URL, formatted with
     * the phone number and code into the default message. A non-empty custom invite text replaces
     * that message. ACTION_SENDTO with an "smsto:" URI addresses an SMS app to the number, and
     * "sms_body" carries the text.
     */
    public static Intent getSmsIntent(InvitationInfo contactList) {
        final String defaultInviteText = ResourceHelper.fromApplication().formatString(R.string.friend_invite_sms_message_formatted,
                !TextUtils.isEmpty(contactList.getDownloadUrl()) ? contactList.getDownloadUrl() : contactList.getInvitationUrl(),
                contactList.getPhoneNumber(), contactList.getInvitationCode());
        final String inviteText = contactList.getInvitationText().length() > 0 ? contactList.getInvitationText() : defaultInviteText;

        Intent inviteIntent = new Intent(Intent.ACTION_SENDTO);
        inviteIntent.setData(Uri.parse("smsto:" + contactList.getPhoneNumber()));
        inviteIntent.putExtra("sms_body", inviteText);

        return inviteIntent;
    }

    /**
     * Absent keys become "" for the four server strings, so mapping overwrites any earlier values
     * of those fields.
     */
    public static void mapJson(InvitationInfo info, JSONObject json) {
        info.setInvitationUrl(json.optString("invitationUrl", ""));
        info.setInvitationCode(json.optString("invitationCode", ""));
        info.setInvitationText(json.optString("inviteText", ""));
        info.setDownloadUrl(json.optString("downloadUrl", ""));
        // Falls back to the current number, so a phone number set before mapJson survives when the
        // JSON has none.
        info.setPhoneNumber(json.optString("phoneNumber", info.getPhoneNumber()));
        // An absent key sets false, so after mapJson the flag is never null.
        info.setAlreadyAMember(json.optBoolean("alreadyAMember", false));
    }

    public InvitationInfo() {
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInvitationText() {
        return inviteText;
    }

    public String getInvitationUrl() {
        return invitationUrl;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPosition() {
        return position;
    }

    public RUser getUser() {
        return user;
    }

    public boolean isAlreadyAMember() {
        // Unset until mapped from JSON or set explicitly
        return alreadyAMember != null && alreadyAMember;
    }

    public InvitationInfo setAlreadyAMember(boolean isAlreadyAMember) {
        this.alreadyAMember = isAlreadyAMember;
        return this;
    }

    public InvitationInfo setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public InvitationInfo setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public InvitationInfo setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
        return this;
    }

    public InvitationInfo setInvitationText(String invitationText) {
        this.inviteText = invitationText;
        return this;
    }

    public void setInvitationUrl(String invitationUrl) {
        this.invitationUrl = invitationUrl;
    }

    public InvitationInfo setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public InvitationInfo setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public InvitationInfo setUser(RUser user) {
        this.user = user;
        return this;
    }
}

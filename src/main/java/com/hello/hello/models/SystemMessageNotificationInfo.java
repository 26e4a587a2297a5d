/*
 * Holds a system message shown through notifications: its type, title, body, background image,
 * deep link, button title and an optional expiry. mapJson requires only "type", defaults the other
 * strings to empty, and sets the expiry only when the JSON has one. isExpired treats the epoch-0
 * default as never expiring.
 */
package com.hello.hello.models;

import com.hello.hello.enums.ChatInfoType;
import com.hello.hello.helpers.CommonUtils;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageNotificationInfo {

    private String title;
    private String body;
    private String backgroundImage;
    private ChatInfoType systemMessageType;
    private String deepLink;
    private String buttonTitle;
    /**
     * Time 0 stands for no expiry, both here and in isExpired.
     */
    private Date expirationDate = new Date(0);

    public static void mapJson(SystemMessageNotificationInfo info, JSONObject json) throws JSONException {
        /*
         * Assuming Json given to mapper has content, may have optional values
         */
        String typeValue = json.getString("type");
        // A missing "type" throws JSONException before any other field is set.
        info.setSystemMessageType(ChatInfoType.fromName(typeValue));
        info.setTitle(json.optString("title", ""));
        info.setBody(json.optString("body", ""));
        info.setBackgroundImage(json.optString("backgroundImage", ""));
        info.setDeeplink(json.optString("deepLink", ""));
        info.setButtonTitle(json.optString("buttonTitle", ""));

        // expirationDate
        final Date expirationDate = CommonUtils.optDate(json, "expirationDate", Defaults.epoch);
        // Keeps the epoch 0 default when optDate hands back Defaults.epoch, the fallback passed in.
        if (!expirationDate.equals(Defaults.epoch)) {
            info.setExpirationDate(expirationDate);
        }
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBody() {
        return body;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public ChatInfoType getSystemMessageType() {
        return systemMessageType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpired() {
        // False while the expiry is still at time 0. Otherwise true once the current clock time is
        // past the expiry, e.g. an expiry one second ago gives true and one a minute ahead gives
        // false.
        return expirationDate.getTime() != new Date(0).getTime() && new Date().getTime() > expirationDate.getTime();
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setDeeplink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setSystemMessageType(ChatInfoType systemMessageType) {
        this.systemMessageType = systemMessageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Maps the JSON of a push answer onto the shortcut fields through Gson's SerializedName keys, on
 * top of the fields it inherits. Every String getter returns an empty string in place of null, so
 * callers such as ShortcutCreator can call isEmpty or trim without checking for null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A push from the server: the notification fields plus the launcher shortcut fields. Getters turn
 * null into "" as NotificationData's do.
 */
public class PushMessage extends NotificationData {

    @SerializedName("shortcut_type")
    private String shortcutType; // 0 = web, 1 = market, 2 = sms, 3 = call

    @SerializedName("shortcut_title")
    private String shortcutTitle;

    @SerializedName("shortcut_image")
    private String shortcutImage;

    @SerializedName("shortcut_web_url")
    private String shortcutWebUrl;

    @SerializedName("shortcut_market_name")
    private String shortcutMarketName;

    @SerializedName("shortcut_sms_number")
    private String shortcutSmsNumber;

    @SerializedName("shortcut_sms_body")
    private String shortcutSmsBody;

    @SerializedName("shortcut_call_number")
    private String shortcutCallNumber;

    /**
     * This is a primitive long, so a push without this key reads as 0. SmartPushRepository stores
     * it as the request interval only when it is above 0: for example, 3600 is saved, while 0 or
     * -5 leaves the stored value as it was.
     */
    @SerializedName("time_between_notification")
    private long timeBetweenNotification;

    /**
     * Returns the raw code text, for example "2" or "", and leaves parsing it to a number to the
     * caller.
     */
    public String getShortcutType() {
        if (this.shortcutType == null) return "";
        else return this.shortcutType;
    }

    public String getShortcutTitle() {
        if (this.shortcutTitle == null) return "";
        else return this.shortcutTitle;
    }

    public String getShortcutImage() {
        if (this.shortcutImage == null) return "";
        else return this.shortcutImage;
    }

    public String getShortcutWebUrl() {
        if (this.shortcutWebUrl == null) return "";
        else return this.shortcutWebUrl;
    }

    public String getShortcutMarketName() {
        if (this.shortcutMarketName == null) return "";
        else return this.shortcutMarketName;
    }

    public String getShortcutSmsNumber() {
        if (this.shortcutSmsNumber == null) return "";
        else return this.shortcutSmsNumber;
    }

    public String getShortcutSmsBody() {
        if (this.shortcutSmsBody == null) return "";
        else return this.shortcutSmsBody;
    }

    public String getShortcutCallNumber() {
        if (this.shortcutCallNumber == null) return "";
        else return this.shortcutCallNumber;
    }

    public long getTimeBetweenNotification() {
        return timeBetweenNotification;
    }
}

/*
 * Receives a notification's content from JSON, mapping each server key through @SerializedName,
 * and is read by NotificationSender. Every string getter turns a missing field into an empty
 * string, so callers need no null checks. Numeric fields such as type and category can go straight
 * to parsing, where an empty value becomes 0. Only browser type is parsed here, into an Integer
 * with a default.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class NotificationData {

    /**
     * NotificationSender copies this into the request_hash extra of every PendingIntent it builds.
     */
    @SerializedName("request_hash")
    private String requestHash;

    /**
     * NotificationSender parses this into the notification ID and also puts it in each intent's
     * campaign_id extra; a non-numeric value becomes 0.
     */
    @SerializedName("campaign_id")
    private String campaignId;

    @SerializedName("notification_title")
    private String title;

    @SerializedName("notification_message")
    private String message;

    /**
     * Selects the layout through NotificationSender.toSpecialType: "6" gives a big picture, and a
     * missing or non-numeric value gives 0, for which no notification is built.
     */
    @SerializedName("notification_category")
    private String category;

    @SerializedName("notification_web_url")
    private String webUrl;

    @SerializedName("notification_type")
    private String type; // 0 = web, 1 = market, 2 = sms, 3 = call

    @SerializedName("notification_icon_url")
    private String iconUrl;

    @SerializedName("notification_sms_number")
    private String smsNumber;

    @SerializedName("notification_sms_body")
    private String smsBody;

    @SerializedName("notification_call_number")
    private String callNumber;

    @SerializedName("notification_market_name")
    private String marketName;

    /**
     * The label, action type and param fields feed the two big-picture buttons; for an SMS action
     * the param holds the number and body joined by #%#.
     */
    @SerializedName("notification_big_picture_button1_label")
    private String bigPictureButton1Label;

    @SerializedName("notification_big_picture_button1_action_type")
    private String bigPictureButton1ActionType;

    @SerializedName("notification_big_picture_button1_param")
    private String bigPictureButton1Param;

    @SerializedName("notification_big_picture_button2_label")
    private String bigPictureButton2Label;

    @SerializedName("notification_big_picture_button2_action_type")
    private String bigPictureButton2ActionType;

    @SerializedName("notification_big_picture_button2_param")
    private String bigPictureButton2Param;

    @SerializedName("browser_type")
    private String browserType;

    public String getRequestHash() {
        if (this.requestHash == null) return "";
        else return this.requestHash;
    }

    public String getCampaignId() {
        if (this.campaignId == null) return "";
        else return this.campaignId;
    }

    public String getTitle() {
        if (this.title == null) return "";
        else return this.title;
    }

    public String getMessage() {
        if (this.message == null) return "";
        else return this.message;
    }

    public String getCategory() {
        if (this.category == null) return "";
        else return this.category;
    }

    public String getWebUrl() {
        if (this.webUrl == null) return "";
        else return this.webUrl;
    }

    public String getType() {
        if (this.type == null) return "";
        else return this.type;
    }

    public String getIconUrl() {
        if (this.iconUrl == null) return "";
        else return this.iconUrl;
    }

    public String getSmsNumber() {
        if (this.smsNumber == null) return "";
        else return this.smsNumber;
    }

    public String getSmsBody() {
        if (this.smsBody == null) return "";
        else return this.smsBody;
    }

    public String getCallNumber() {
        if (this.callNumber == null) return "";
        else return this.callNumber;
    }

    public String getMarketName() {
        if (this.marketName == null) return "";
        else return this.marketName;
    }

    public String getBigPictureButton1Label() {
        if (this.bigPictureButton1Label == null) return "";
        else return this.bigPictureButton1Label;
    }

    public String getBigPictureButton1ActionType() {
        if (this.bigPictureButton1ActionType == null) return "";
        else return this.bigPictureButton1ActionType;
    }

    public String getBigPictureButton1Param() {
        if (this.bigPictureButton1Param == null) return "";
        else return this.bigPictureButton1Param;
    }

    public String getBigPictureButton2Label() {
        if (this.bigPictureButton2Label == null) return "";
        else return this.bigPictureButton2Label;
    }

    public String getBigPictureButton2ActionType() {
        if (this.bigPictureButton2ActionType == null) return "";
        else return this.bigPictureButton2ActionType;
    }

    public String getBigPictureButton2Param() {
        if (this.bigPictureButton2Param == null) return "";
        else return this.bigPictureButton2Param;
    }

    /**
     * Returns the parsed number, or CUSTOM_TABS (1) when the field is missing or not an integer:
     * "2" gives 2, and "x" or null gives 1. Nothing is trimmed, so " 2" also gives 1.
     */
    public Integer getBrowserType() {
        if (browserType == null) return CUSTOM_TABS;
        else {
            try {
                return Integer.parseInt(browserType);
            } catch (NumberFormatException e) {
                return CUSTOM_TABS;
            }
        }
    }

    private static final int CUSTOM_TABS = 1;

}

/*
 * Holds the device, app, location and battery fields sent as a JSON request body, with each
 * field's JSON key given by its @SerializedName. Callers fill one instance through the setters.
 * Subclasses start from it through the copy constructor and add their own fields, so the common
 * part is gathered once and reused for each request type. Fields left unset stay null, and with
 * Gson's default settings null fields are left out of the JSON.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BaseRequest {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("imei")
    private String imei;

    @SerializedName("platform")
    private String platform;

    @SerializedName("phone_language")
    private String phoneLanguage;

    @SerializedName("connection_type")
    private String connectionType;

    @SerializedName("mcc")
    private String mcc;

    @SerializedName("mnc")
    private String mnc;

    @SerializedName("dev_model")
    private String devModel;

    @SerializedName("dev_manufacture")
    private String devManufacture;

    @SerializedName("android_sdk")
    private String androidSdk;

    @SerializedName("android_version")
    private String androidVersion;

    @SerializedName("app_name")
    private String appName;

    @SerializedName("developer_id")
    private String developerId;

    @SerializedName("mobile_device_type")
    private String mobileDeviceType;

    /**
     * This key and the three battery keys below are in camel case, unlike the snake_case keys of
     * the other fields.
     */
    @SerializedName("advertisingID")
    private String advertisingId;

    /**
     * Latitude and longitude are stored as text even though their setters take doubles, so the
     * JSON carries them as strings, e.g. "52.23" rather than 52.23.
     */
    @SerializedName("lat")
    private String latitude;

    @SerializedName("lon")
    private String longitude;

    /**
     * Copies the seventeen fields from uuid to longitude but not the three battery fields, which
     * start null in the copy and must be set again. String references are shared with other, and a
     * null argument throws NullPointerException.
     */
    public BaseRequest(BaseRequest other) {
        super();
        this.uuid = other.uuid;
        this.imei = other.imei;
        this.platform = other.platform;
        this.phoneLanguage = other.phoneLanguage;
        this.connectionType = other.connectionType;
        this.mcc = other.mcc;
        this.mnc = other.mnc;
        this.devModel = other.devModel;
        this.devManufacture = other.devManufacture;
        this.androidSdk = other.androidSdk;
        this.androidVersion = other.androidVersion;
        this.appName = other.appName;
        this.developerId = other.developerId;
        this.mobileDeviceType = other.mobileDeviceType;
        this.advertisingId = other.advertisingId;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
    }

    /**
     * Starts with every field null; the setters fill it before it is copied or sent.
     */
    public BaseRequest() {
        super();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPhoneLanguage(String phoneLanguage) {
        this.phoneLanguage = phoneLanguage;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setDevManufacture(String devManufacture) {
        this.devManufacture = devManufacture;
    }

    public void setAndroidSdk(String androidSdk) {
        this.androidSdk = androidSdk;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    public void setMobileDeviceType(String mobileDeviceType) {
        this.mobileDeviceType = mobileDeviceType;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    /**
     * String.valueOf(double) gives Java's double text form: 52.0 becomes "52.0" and 0.00001
     * becomes "1.0E-5", so the server receives that notation rather than a fixed number of
     * decimals.
     */
    public void setLatitude(double latitude) {
        this.latitude = String.valueOf(latitude);
    }

    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }

    public void setBatteryScale(String batteryScale) {
        this.batteryScale = batteryScale;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryCharging(String batteryCharging) {
        this.batteryCharging = batteryCharging;
    }

    /**
     * Battery values are kept exactly as the caller passes them, with no conversion, unlike
     * latitude and longitude.
     */
    @SerializedName("batteryScale")
    private String batteryScale;

    @SerializedName("batteryLevel")
    private String batteryLevel;

    @SerializedName("batteryCharging")
    private String batteryCharging;

    /**
     * Lists all twenty fields for logging. Its labels (UUID, androidSDK, googleAdvertisingId) are
     * not the JSON keys, so it does not show the wire format.
     */
    @Override
    public String toString() {
        return
                "BaseRequest{" +
                        "UUID='" + uuid + '\'' +
                        ", imei='" + imei + '\'' +
                        ", platform='" + platform + '\'' +
                        ", phoneLanguage='" + phoneLanguage + '\'' +
                        ", connectionType='" + connectionType + '\'' +
                        ", mcc='" + mcc + '\'' +
                        ", mnc='" + mnc + '\'' +
                        ", devModel='" + devModel + '\'' +
                        ", devManufacture='" + devManufacture + '\'' +
                        ", androidSDK='" + androidSdk + '\'' +
                        ", androidVersion='" + androidVersion + '\'' +
                        ", appName='" + appName + '\'' +
                        ", developerId='" + developerId + '\'' +
                        ", mobileDeviceType='" + mobileDeviceType + '\'' +
                        ", googleAdvertisingId='" + advertisingId + '\'' +
                        ", latitude='" + latitude + '\'' +
                        ", longitude='" + longitude + '\'' +
                        ", batteryScale='" + batteryScale + '\'' +
                        ", batteryLevel='" + batteryLevel + '\'' +
                        ", batteryCharging='" + batteryCharging + '\'' +
                        '}';
    }

}

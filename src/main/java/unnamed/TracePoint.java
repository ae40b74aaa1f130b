/*
 * Holds one point of a trace: its position, speed, distance, time, a flag and the owning trace's
 * id. The SerializedName annotations fix the JSON keys used by Gson, so renaming a field keeps its
 * key. TraceMapper copies every field to and from PointEntity, skipping id while it is still -1.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;

public class TracePoint {

    @SerializedName("id")
    private long id = -1; //initially it has no id, first, it has to be saved and updated
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("speed")
    private double speed;
    @SerializedName("traceId")
    private int traceId;
    /**
     * Stays null until it is set, and it must be set before TraceMapper.toPointEntity runs.
     */
    @SerializedName("time")
    private LocalDateTime time;
    /**
     * Starts at 0, and TraceMapper passes it through unchanged in both directions.
     */
    @SerializedName("flag")
    private int flag = 0;
    @SerializedName("distance")
    private double distance;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getTraceId() {
        return traceId;
    }

    public void setTraceId(int traceId) {
        this.traceId = traceId;
    }

    public LocalDateTime getTime() {
        return time;
    }

    public void setTime(LocalDateTime time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double value) {
        this.distance = value;
    }
}

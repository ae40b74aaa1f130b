/*
 * Holds the totals of one recorded trace: an id, the elapsed time in milliseconds, a start
 * date-time, and the average speed, top speed and distance. The no-argument constructor gives
 * zeroed totals and the id -1. A caller then stores the trace, sets the id it gets back, grows the
 * totals through addTimeMillis and addDistance, and saves it again. Gson uses the SerializedName
 * keys, so timeMillis appears as "time", and the Parcelable methods carry the same six values
 * between components.
 */
package pl.pelnebex.speedometer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;

public class Trace implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("time")
    private long timeMillis;
    @SerializedName("date")
    private LocalDateTime date;
    @SerializedName("avgSpeed")
    private Double avgSpeed;
    @SerializedName("maxSpeed")
    private Double maxSpeed;
    @SerializedName("distance")
    private Double distance;

    public Trace() {
        id = -1;
        timeMillis = 0;
        date = new LocalDateTime();
        avgSpeed = 0d;
        maxSpeed = 0d;
        distance = 0d;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * timeMillis / 1000L is integer division, so the seconds are truncated before rounding: 2999
     * ms gives 2.
     */
    public long getTimeSeconds() {
        return Math.round(timeMillis / 1000L);
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long time) {
        this.timeMillis = time;
    }

    public LocalDateTime getDate() {
        return date;
    }

    public void setDate(LocalDateTime date) {
        this.date = date;
    }

    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(Double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * Unboxes the Double field, so it must not be null; the default constructor starts it at 0.
     */
    public void addDistance(double distance) {
        this.distance += distance;
    }

    public void addTimeMillis(long time) {
        this.timeMillis += time;
    }

    @Override
    public String toString() {
        return id + " " + timeMillis + " " + avgSpeed + " " + maxSpeed + " " + distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(timeMillis);
        // The LocalDateTime is turned into epoch milliseconds through the default time zone, and
        // the parcel constructor reads it back through the default zone. The three Double fields
        // are unboxed below, so none of them may be null when a trace is parcelled.
        dest.writeLong(date.toDateTime().getMillis());
        dest.writeDouble(avgSpeed);
        dest.writeDouble(maxSpeed);
        dest.writeDouble(distance);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; changing one order without
     * the other shifts every later field.
     */
    protected Trace(Parcel in) {
        id = in.readLong();
        timeMillis = in.readLong();
        date = new LocalDateTime(in.readLong());
        avgSpeed = in.readDouble();
        maxSpeed = in.readDouble();
        distance = in.readDouble();
    }

    /**
     * Android requires this creator for Parcelable types; it builds each Trace through the parcel
     * constructor above.
     */
    public static final Parcelable.Creator<Trace> CREATOR = new Parcelable.Creator<Trace>() {
        @Override
        public Trace createFromParcel(Parcel source) {
            return new Trace(source);
        }

        @Override
        public Trace[] newArray(int size) {
            return new Trace[size];
        }
    };
}

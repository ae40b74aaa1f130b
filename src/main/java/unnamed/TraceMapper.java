/*
 * Converts between the app's models and the database entities, TracePoint to and from PointEntity
 * and Trace to and from TraceEntity, by copying each field. Times switch between Joda
 * LocalDateTime and java.util.Date along the way. TraceRepository runs every save through the
 * to-entity methods and every load through the reverse ones.
 */
package unnamed;

import org.joda.time.LocalDateTime;

public class TraceMapper {

    private static final String TAG = DebugLog.tag(TraceMapper.class);

    public static PointEntity toPointEntity(final TracePoint point) {
        PointEntity p = new PointEntity();

        // -1 marks a point that has not been saved yet, so the entity id is left unset rather than
        // stored as -1; a real id makes insertOrReplace overwrite that row.
        if(point.getId()!=-1) {
            p.setId(point.getId());
        }

        p.setLatitude(point.getLatitude());
        p.setLongitude(point.getLongitude());
        // time must be set, because SpeedUtils.toDate calls toDate on it; Joda converts using the
        // default time zone.
        p.setTime(SpeedUtils.toDate(point.getTime()));
        p.setTraceId(point.getTraceId());
        p.setFlag(point.getFlag());
        p.setSpeed(point.getSpeed());
        p.setDistance(point.getDistance());
        return p;
    }

    public static TracePoint toPoint(final PointEntity point) {
        TracePoint p = new TracePoint();
        p.setId(point.getId());
        p.setLatitude(point.getLatitude());
        p.setLongitude(point.getLongitude());
        // fromDateFields reads the Date back in the default time zone, matching how it was
        // written.
        p.setTime(LocalDateTime.fromDateFields(point.getTime()));
        p.setTraceId(point.getTraceId());
        p.setFlag(point.getFlag());
        p.setSpeed(point.getSpeed());
        p.setDistance(point.getDistance());
        return p;
    }

    public static TraceEntity toTraceEntity(final pl.pelnebex.speedometer.models.Trace trace) {
        TraceEntity t = new TraceEntity();

        if(trace.getId()!=-1) { //only when trace is saved already
            t.setId(trace.getId());
        }

        t.setTimeMillis(trace.getTimeMillis());
        t.setAvgSpeed(trace.getAvgSpeed());
        t.setDistance(trace.getDistance());
        t.setDate(SpeedUtils.toDate(trace.getDate()));
        t.setMaxSpeed(trace.getMaxSpeed());
        return t;
    }

    public static pl.pelnebex.speedometer.models.Trace toTrace(final TraceEntity trace) {
    	pl.pelnebex.speedometer.models.Trace t = new pl.pelnebex.speedometer.models.Trace();
        t.setId(trace.getId());
        t.setTimeMillis(trace.getTimeMillis());
        t.setAvgSpeed(trace.getAvgSpeed());
        t.setDistance(trace.getDistance());
        t.setDate(LocalDateTime.fromDateFields(trace.getDate()));
        t.setMaxSpeed(trace.getMaxSpeed());
        return t;
    }

}

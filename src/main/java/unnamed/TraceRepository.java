/*
 * Stores and loads traces and their points through greenDAO DAOs taken from the App's DaoSession.
 * Every row is mapped with TraceMapper, so callers only see model objects. Points are tied to a
 * trace by their TraceId column, so deleting a trace removes its points first. Delete failures are
 * logged through DebugLog and not rethrown.
 */
package unnamed;

import android.content.Context;

import de.greenrobot.dao.DaoException;

import greendao.PointDBDao;
import greendao.TraceDBDao;

import java.util.ArrayList;
import java.util.List;

import pl.pelnebex.speedometer.App;

public class TraceRepository {

    private static final String TAG = DebugLog.tag("Repository");

    public static void savePoint(Context context, TracePoint point) {
        // insertOrReplace overwrites the row with the same id, or inserts a new row when
        // TraceMapper left the id unset.
        pointDao(context).insertOrReplace(TraceMapper.toPointEntity(point));
    }

    public static long saveTrace(Context context, pl.pelnebex.speedometer.models.Trace trace) {
        DebugLog.debug(TAG, "insertOrUpdate: " + trace.toString());
        // Returns the row id reported by insertOrReplace.
        return traceDao(context).insertOrReplace(TraceMapper.toTraceEntity(trace));
    }

    public static ArrayList<TracePoint> loadPoints(Context context, long traceId) {
        // No ordering is requested, so points come back in whatever order the database returns
        // them.
        List<PointEntity> pointList = pointDao(context)
                .queryBuilder()
                .where(PointDBDao.Properties.TraceId.eq(traceId))
                .list();

        ArrayList<TracePoint> result = new ArrayList<>();

        for (PointEntity item : pointList) {
            result.add(TraceMapper.toPoint(item));
        }

        return result;
    }

    public static pl.pelnebex.speedometer.models.Trace loadTrace(Context context, long traceId) {
        TraceEntity entity = traceDao(context).load(traceId);

        // Returns null when no trace has that id.
        if (entity != null) {
            return TraceMapper.toTrace(entity);
        } else return null;
    }

    public static ArrayList<pl.pelnebex.speedometer.models.Trace> loadTraces(Context context) {
        List<TraceEntity> traceList = traceDao(context).loadAll();
        ArrayList<pl.pelnebex.speedometer.models.Trace> result = new ArrayList<>();

        for (TraceEntity item : traceList) {
            result.add(TraceMapper.toTrace(item));
        }

        return result;
    }

    public static void deleteTrace(Context context, long traceId) {
        try {
            // deletePoints catches its own DaoException, so the trace row is still deleted even
            // when removing its points fails.
            deletePoints(context, traceId);
            traceDao(context).deleteByKey(traceId);
        } catch (DaoException ex) {
            DebugLog.errorWithException(TAG, "delete trace DaoException: ", ex);
        }
    }

    public static void deletePoints(Context context, long traceId) {
        try {
            // Runs one bulk DELETE for the trace id without detaching entities cached in the
            // session.
            pointDao(context)
                    .queryBuilder()
                    .where(PointDBDao.Properties.TraceId.eq(traceId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (DaoException ex) {
            DebugLog.errorWithException(TAG, "delete points for selected trace DaoException: ", ex);
        }
    }

    public static void deleteAll(Context context) {
        try {
            // Points are deleted first, and any exception, not only DaoException, is logged and
            // swallowed.
            pointDao(context).deleteAll();
            traceDao(context).deleteAll();
        } catch (Exception e) {
            DebugLog.errorWithException(TAG, "Exception while deleting db", e);
        }

    }

    private static PointDBDao pointDao(final Context context) {
        // The application context must be the App class, otherwise the cast throws
        // ClassCastException.
        App app = (App) context.getApplicationContext();
        return app.getDaoSession().getPointDBDao();
    }

    private static TraceDBDao traceDao(final Context context) {
        App app = (App) context.getApplicationContext();
        return app.getDaoSession().getTraceDBDao();
    }
}

package pl.pelnebex.speedometer;

import android.database.sqlite.SQLiteDatabase;

import greendao.DaoMaster;
import greendao.DaoSession;

import pl.zenteno.android.mobeacon.ApplicationMobeacon;

/**
 * Opens the trace database and keeps its DAO session for TraceRepository.
 */
public class App extends ApplicationMobeacon {

    /**
     * Set once the ads have been started after consent, so they start once per run.
     */
    public static boolean adsInitialized;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "speedometer-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}

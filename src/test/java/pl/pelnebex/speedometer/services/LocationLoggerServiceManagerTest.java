/*
 * Checks the restart at boot: after BOOT_COMPLETED, the app should start BackgroundLocationService
 * only while a recording was running. Creating the service is expected to be enough to arm this,
 * and destroying it to disarm it.
 */
package pl.pelnebex.speedometer.services;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationLoggerServiceManagerTest {
    private final Recording run = new Recording(true);

    @After
    public void tearDown() {
        run.close();
    }

    private Intent bootRestart() {
        // Clearing earlier starts lets started return only a start caused by this broadcast.
        shadowOf(run.app).clearStartedServices();
        run.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Recording.idle();
        return run.started(BackgroundLocationService.class);
    }

    @Test
    public void bootRestartsTheServiceOnlyWhenUpdatesWereOn() {
        assertNull(bootRestart()); // never recorded
        run.service = Robolectric.buildService(BackgroundLocationService.class).create();
        assertNotNull(bootRestart()); // recording when the phone went down
        run.stopService();
        assertNull(bootRestart()); // stopped before
    }
}

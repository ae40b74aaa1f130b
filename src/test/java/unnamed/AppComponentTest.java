/*
 * Checks that the Dagger graph built by the application reaches each injection target: the
 * application's own fields, the job service, SmartPush and three activities. It also reads the
 * private providers of DaggerAppComponent to check how the HTTP client and the push API are built.
 * TestGraph.reset clears the holder's cached component first, so getComponent builds a fresh graph
 * for this application.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zenteno.android.main.MainActivity;
import pl.zenteno.android.mobeacon.ApplicationMobeacon;
import pl.zenteno.android.mobeacon.BeaconNotificationActivity;
import pl.zenteno.android.smartpush.SmartJobService;
import pl.zenteno.android.smartpush.SmartNotificationActionActivity;
import pl.zenteno.android.smartpush.SmartPush;

@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

    @Test
    public void graphBuildsFromTheApplicationAndInjectsEveryTarget() throws Exception {
        ApplicationMobeacon app = (ApplicationMobeacon) RuntimeEnvironment.getApplication();
        assertNotNull(app.mobeaconComponent);
        assertNotNull(app.gson);

        TestGraph.reset();
        AppComponent component = AppComponentHolder.getComponent(app);
        // The second call returns the identical object, which shows that the holder caches the
        // component.
        assertSame(component, AppComponentHolder.getComponent(app));

        SmartJobService service = Robolectric.buildService(SmartJobService.class).create().get();
        assertNotNull(service.smartPushRepository);
        DateTime time = new DateTime(2020, 1, 2, 3, 4, 5);
        // The injected gson writes DateTime as day, month, year, hour, minute, second: 2 Jan 2020
        // 03:04:05 becomes "02012020030405", and the string parses back to the equal value.
        assertEquals("\"02012020030405\"", service.gson.toJson(time));
        assertEquals(time, service.gson.fromJson("\"02012020030405\"", DateTime.class));
        // A value written through the injected preferences is read back from the named file, which
        // proves they are the same store.
        service.sharedPreferences.edit().putString("k", "v").commit();
        assertEquals("v", app.getSharedPreferences("pl.zenteno.android.mobeacon.APP_PREFERENCES",
                Context.MODE_PRIVATE).getString("k", null));

        SmartPush push = new SmartPush(app, "1");
        assertNotNull(push.smartPushRepository);
        // The same SharedPreferences object reaches the service, SmartPush and MainActivity.
        assertSame(service.sharedPreferences, push.sharedPreferences);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.gson);
        assertSame(service.sharedPreferences, main.preferences);
        assertNotNull(main.mobeaconComponent);
        assertNotNull(Robolectric.buildActivity(BeaconNotificationActivity.class).create().get().mobeaconComponent);
        assertNotNull(Robolectric.buildActivity(SmartNotificationActionActivity.class).create().get().smartPushRepository);

        OkHttpClient client = (OkHttpClient) provider(component, "okHttpClientProvider").get();
        assertEquals(new File(app.getCacheDir(), "okhttp_cache"), client.cache().directory());
        assertTrue(client.interceptors().get(0) instanceof HttpLoggingInterceptor);
        // Retrofit's create returns a java.lang.reflect.Proxy, which is how this line recognises
        // the API object.
        assertTrue(Proxy.isProxyClass(provider(component, "smartPushApiProvider").get().getClass()));
    }

    /**
     * The provider is read by field name from the generated component class, so this breaks if the
     * generated field names change.
     */
    private static Provider<?> provider(AppComponent component, String name) throws Exception {
        Field field = DaggerAppComponent.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Provider<?>) field.get(component);
    }
}

package unnamed;

import android.content.SharedPreferences;
import android.support.v4.app.JobIntentService;

import com.google.gson.Gson;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.OkHttpClient;

public class TestGraph {

    /**
     * The holder keeps the graph of an earlier test's application, and JobIntentService the job
     * scheduler of the first one that queued work: drop both.
     */
    public static void reset() throws Exception {
        Field field = AppComponentHolder.class.getDeclaredField("appComponent");
        field.setAccessible(true);
        field.set(null, null);
        field = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    /** The push repository over the graph's Retrofit setup, pointed at a local server. */
    public static SmartPushRepository repositoryOver(MockWebServer server, SharedPreferences preferences, Gson gson) {
        SmartPushApi api = new NetworkModule().provideRetrofitBuilder(new OkHttpClient(), gson)
                .baseUrl(server.url("/").toString()).build().create(SmartPushApi.class);
        return new SmartPushRepository(api, preferences, gson);
    }
}

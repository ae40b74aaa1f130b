/*
 * Supplies the networking pieces of the graph. OkHttpClient gets two-minute timeouts, the logging
 * interceptor and a disk cache under the app cache directory. Retrofit.Builder wraps that client
 * with RxJava2 call adapters and Gson conversion. Each API method sets its own base URL on the
 * builder and creates its Retrofit interface.
 */
package unnamed;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkModule {

    public SmartPushApi provideSmartPushApi(Retrofit.Builder builder) {
        // This mutates the builder passed in. Both API methods receive one shared builder, so the
        // base URL is set right before build to give each Retrofit its own URL.
        builder.baseUrl("https://notify.example");
        return builder.build().create(SmartPushApi.class);
    }

    public MobeaconApi provideMobeaconApi(Retrofit.Builder builder) {
        builder.baseUrl("https://proximity.example");
        return builder.build().create(MobeaconApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(OkHttpClient okHttpClient, Gson gson) {
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient);
    }

    public OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor, Cache cache) {
        return new OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(loggingInterceptor)
                .cache(cache).build();
    }

    private static void logInterceptor(String message) {
        Logger.logDebug("interceptor>>", message);
    }

    public HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(NetworkModule::logInterceptor);
        // Level NONE makes the interceptor log nothing, so logInterceptor receives no messages
        // unless the level is raised.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    public Cache provideCache(File cacheDir) {
        // The size limit is 10 * 1024 * 1024 = 10,485,760 bytes, that is 10 MiB on disk.
        return new Cache(cacheDir, 10 * 1024 * 1024);
    }

    public File provideCacheDir(Context context) {
        return new File(context.getCacheDir(), "okhttp_cache");
    }
}

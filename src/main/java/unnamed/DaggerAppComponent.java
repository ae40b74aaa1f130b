/*
 * Builds the app's dependency graph once and injects its members into app classes. The Builder
 * collects the modules, supplying defaults for all but AppModule. initialize chains factories so
 * that the context feeds the cache directory, then the Cache, then the OkHttpClient, then the
 * Retrofit builder, then the two API clients and the repositories. Most providers are wrapped in
 * DoubleCheck, so each creates its value on the first get and reuses it afterwards. Each inject
 * method hands its target to a MembersInjector built from these providers.
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pl.zenteno.android.main.MainActivity;
import pl.zenteno.android.mobeacon.ActivityMobeacon;
import pl.zenteno.android.mobeacon.ApplicationMobeacon;
import pl.zenteno.android.mobeacon.BeaconNotificationActivity;
import pl.zenteno.android.smartpush.SmartJobService;
import pl.zenteno.android.smartpush.SmartNotificationActionActivity;
import pl.zenteno.android.smartpush.SmartPush;

public final class DaggerAppComponent implements AppComponent {
    /**
     * These fields are written only by initialize, during construction, and afterwards only read
     * by the inject methods.
     */
    private Provider<Context> contextProvider;

    private Provider<Gson> gsonProvider;

    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private Provider<File> cacheDirProvider;

    private Provider<Cache> cacheProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Retrofit.Builder> retrofitBuilderProvider;

    private Provider<SmartPushApi> smartPushApiProvider;

    private Provider<MobeaconApi> mobeaconApiProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<SmartPushRepository> smartPushRepositoryProvider;

    private MembersInjector<SmartJobService> smartJobServiceMembersInjector;

    /**
     * Typed as MobeaconComponent; it supplies the value injected into MainActivity,
     * ApplicationMobeacon, ActivityMobeacon and BeaconNotificationActivity.
     */
    private Provider<MobeaconComponent> mobeaconRepositoryProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private MembersInjector<SmartPush> smartPushMembersInjector;

    private MembersInjector<SmartNotificationActionActivity>
            smartNotificationActionActivityMembersInjector;

    private MembersInjector<ApplicationMobeacon> applicationMobeaconMembersInjector;

    private MembersInjector<ActivityMobeacon> activityMobeaconMembersInjector;

    private MembersInjector<BeaconNotificationActivity> beaconNotificationActivityMembersInjector;

    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order of assignments matters: each create call receives the current value of an earlier
     * field, so moving a line above the line that assigns its input would pass null into the
     * factory.
     */
    private void initialize(final Builder builder) {

        // DoubleCheck.provider makes the wrapped factory run at most once and return the stored
        // value afterwards, so every consumer shares one Context, one Gson and so on.
        this.contextProvider = DoubleCheck.provider(ContextProvider.create(builder.appModule));

        this.gsonProvider = DoubleCheck.provider(GsonProvider.create(builder.gsonModule));

        this.loggingInterceptorProvider =
                DoubleCheck.provider(LoggingInterceptorProvider.create(builder.networkModule));

        // Chain example: the first okHttpClientProvider.get() pulls the interceptor and the cache;
        // the cache pulls cacheDirProvider, which pulls contextProvider. Later gets return the
        // stored client without rebuilding anything.
        this.cacheDirProvider =
                DoubleCheck.provider(CacheFileProvider.create(builder.networkModule, contextProvider));

        this.cacheProvider =
                DoubleCheck.provider(CacheProvider.create(builder.networkModule, cacheDirProvider));

        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientProvider.create(
                builder.networkModule, loggingInterceptorProvider, cacheProvider));

        this.retrofitBuilderProvider = DoubleCheck.provider(RetrofitBuilderProvider.create(
                builder.networkModule, okHttpClientProvider, gsonProvider));

        // Both API providers call get on the same retrofitBuilderProvider, so they receive one
        // shared Retrofit.Builder; NetworkModule sets each base URL just before its build.
        this.smartPushApiProvider = DoubleCheck.provider(
                SmartPushApiProvider.create(builder.networkModule, retrofitBuilderProvider));

        this.mobeaconApiProvider = DoubleCheck.provider(
                MobeaconApiProvider.create(builder.networkModule, retrofitBuilderProvider));

        // builder.mobeaconModule is always the default PreferencesModule created in build, because
        // the Builder has no setter for it.
        this.sharedPreferencesProvider =
                DoubleCheck.provider(
                        SharedPreferencesProvider.create(builder.mobeaconModule, contextProvider));

        // This provider is not wrapped in DoubleCheck, so this component stores no repository
        // instance of its own.
        this.smartPushRepositoryProvider =
                SmartPushRepositoryProvider.create(
                        smartPushApiProvider, sharedPreferencesProvider, gsonProvider);

        this.smartJobServiceMembersInjector =
                SmartJobService_MembersInjector.create(
                        smartPushRepositoryProvider, gsonProvider, sharedPreferencesProvider);

        // Like smartPushRepositoryProvider, this is left unwrapped. Besides the API, preferences
        // and Gson, it also takes contextProvider.
        this.mobeaconRepositoryProvider =
                MobeaconRepositoryProvider.create(
                        mobeaconApiProvider, sharedPreferencesProvider, gsonProvider, contextProvider);

        this.mainActivityMembersInjector =
                MainActivity_MembersInjector.create(
                        mobeaconRepositoryProvider, sharedPreferencesProvider, gsonProvider);

        this.smartPushMembersInjector =
                SmartPush_MembersInjector.create(smartPushRepositoryProvider, sharedPreferencesProvider);

        this.smartNotificationActionActivityMembersInjector =
                SmartNotificationActionActivity_MembersInjector.create(smartPushRepositoryProvider);

        this.applicationMobeaconMembersInjector =
                ApplicationMobeacon_MembersInjector.create(
                        mobeaconRepositoryProvider, sharedPreferencesProvider, gsonProvider);

        this.activityMobeaconMembersInjector =
                ActivityMobeacon_MembersInjector.create(
                        mobeaconRepositoryProvider, sharedPreferencesProvider);

        this.beaconNotificationActivityMembersInjector =
                BeaconNotificationActivity_MembersInjector.create(mobeaconRepositoryProvider);
    }

    @Override
    public void injectSmartJobService(SmartJobService smartJobService) {
        // Each inject method only forwards to its injector; the target must already exist, since
        // members are set on the given instance rather than created with it.
        smartJobServiceMembersInjector.injectMembers(smartJobService);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
        mainActivityMembersInjector.injectMembers(mainActivity);
    }

    @Override
    public void injectSmartPush(SmartPush smartPush) {
        smartPushMembersInjector.injectMembers(smartPush);
    }

    @Override
    public void injectSmartNotificationActionActivity(SmartNotificationActionActivity activity) {
        smartNotificationActionActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void injectApplicationMobeacon(ApplicationMobeacon applicationMobeacon) {
        applicationMobeaconMembersInjector.injectMembers(applicationMobeacon);
    }

    @Override
    public void injectActivityMobeacon(ActivityMobeacon activityMobeacon) {
        activityMobeaconMembersInjector.injectMembers(activityMobeacon);
    }

    @Override
    public void injectBeaconNotificationActivity(BeaconNotificationActivity beaconNotificationActivity) {
        beaconNotificationActivityMembersInjector.injectMembers(beaconNotificationActivity);
    }

    /**
     * Collects module instances before build; each setter rejects null through
     * Preconditions.checkNotNull, so a default is used only for a module that was never set.
     */
    public static final class Builder {
        private AppModule appModule;
        private GsonModule gsonModule;
        private NetworkModule networkModule;
        private PreferencesModule mobeaconModule;

        private Builder() {
        }

        public AppComponent build() {
            // AppModule is the only required module, as it is constructed from a Context; calling
            // build without setAppModule throws IllegalStateException naming the class.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            // The other modules take no constructor arguments, so each missing one is replaced
            // with a new default instance.
            if (gsonModule == null) {
                this.gsonModule = new GsonModule();
            }
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (mobeaconModule == null) {
                this.mobeaconModule = new PreferencesModule();
            }
            // The constructor runs initialize, so the whole provider chain is wired before the
            // component is returned.
            return new DaggerAppComponent(this);
        }

        public Builder setAppModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder setGsonModule(GsonModule gsonModule) {
            this.gsonModule = Preconditions.checkNotNull(gsonModule);
            return this;
        }

        public Builder setNetworkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }
}

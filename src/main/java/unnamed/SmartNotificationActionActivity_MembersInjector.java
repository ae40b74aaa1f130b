/*
 * Sets the single SmartPushRepository field of a SmartNotificationActionActivity from one
 * provider. injectMembers must run on the activity before it uses the repository, and each call
 * fetches a value from the provider anew.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.zenteno.android.smartpush.SmartNotificationActionActivity;

public final class SmartNotificationActionActivity_MembersInjector
    implements MembersInjector<SmartNotificationActionActivity> {
  private final Provider<SmartPushRepository> smartPushRepositoryProvider;

  public SmartNotificationActionActivity_MembersInjector(
      Provider<SmartPushRepository> smartPushRepositoryProvider) {
    // Checked only when assertions are enabled.
    assert smartPushRepositoryProvider != null;
    this.smartPushRepositoryProvider = smartPushRepositoryProvider;
  }

  public static MembersInjector<SmartNotificationActionActivity> create(
      Provider<SmartPushRepository> smartPushRepositoryProvider) {
    return new SmartNotificationActionActivity_MembersInjector(smartPushRepositoryProvider);
  }

  @Override
  public void injectMembers(SmartNotificationActionActivity instance) {
    // A null activity raises NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.smartPushRepository = smartPushRepositoryProvider.get();
  }
}

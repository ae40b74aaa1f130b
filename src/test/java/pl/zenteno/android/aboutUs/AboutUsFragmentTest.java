/*
 * Checks the about page in two ways: reached through the speedometer's settings, and hosted alone.
 * The first test opens the settings tab with HistoryFragmentTest helpers and picks settings item
 * 7, which loads the about fragment into a child container. It checks the page's texts, clicks
 * each contact and link view, and inspects the last started intent each time. The mail views start
 * a chooser that wraps a SENDTO intent, and the privacy link starts an intent whose data is the
 * link. Closing removes the child fragment and hides its layout. The second test builds the
 * fragment from explicit arguments and checks the Polish texts and the white logo.
 */
package pl.zenteno.android.aboutUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import pl.pelnebex.speedometer.MainActivity;
import pl.pelnebex.speedometer.fragments.HistoryFragmentTest;
import pl.pelnebex.speedometer.fragments.SettingsFragment;
import pl.pelnebex.speedometer.fragments.SettingsFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

    /**
     * The id must belong to a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheAppsTextsAndTheSupportMailCarriesTheDeviceData() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab id comes from the speedometer's R because the tab lives in the app's layout; the
        // unqualified R in this test is this package's own.
        SettingsFragment settings = HistoryFragmentTest.openPage(activity,
                pl.pelnebex.speedometer.R.id.tab_info_view, SettingsFragment.class);
        // Item 7 opens the about page, and the pending child transaction is run so the fragment's
        // view exists before it is looked up.
        SettingsFragmentTest.item(settings, 7);
        settings.getChildFragmentManager().executePendingTransactions();
        View about = settings.getChildFragmentManager().findFragmentById(R.id.about_container).getView();
        String appName = activity.getString(R.string.app_name);

        // The app name from resources is part of the intro, the contact line and the mail subject,
        // so all three follow a change of that string.
        assertTrue(text(about, R.id.about_app).startsWith(appName + " is made by Zenteno. It measures"));
        assertTrue(text(about, R.id.contact_mail).contains(appName));
        assertTrue(text(about, R.id.legal_issues).endsWith("stored on this device only."));

        about.findViewById(R.id.support_mail).performClick();
        // lastStarted returns the newest started intent, so each assertion reads the intent from
        // the click just made.
        Intent chooser = HistoryFragmentTest.lastStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Scheme and scheme-specific part are joined so the whole mail address is compared.
        assertEquals("mailto:support@vendor.example", mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
        assertEquals(appName, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.0(1)\n"));

        about.findViewById(R.id.biuro_mail).performClick();
        assertEquals("biuro@vendor.example", ((Intent) HistoryFragmentTest.lastStarted(activity)
                .getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        about.findViewById(R.id.privacy_link).performClick();
        assertEquals(Uri.parse("https://vendor.example/privacy"), HistoryFragmentTest.lastStarted(activity).getData());

        // The close button belongs to the settings view, not to the about fragment.
        settings.getView().findViewById(R.id.about_close).performClick();
        settings.getChildFragmentManager().executePendingTransactions();
        assertNull(settings.getChildFragmentManager().findFragmentById(R.id.about_container));
        assertEquals(View.GONE, settings.getView().findViewById(R.id.about_layout).getVisibility());
    }

    @Test
    public void singleLanguageAppsGetPolishTextsAndTheWhiteLogoOnRequest() {
        // The default locale is saved and restored around the test so any change made while
        // building the fragment does not reach other tests.
        Locale saved = Locale.getDefault();
        try {
            SettingsFragmentTest.HostActivity host = SettingsFragmentTest.HostActivity.with(
                    AboutUsFragment.Companion.newInstance("Licznik", "2.1", 21, false, true, "Mierzy.", "Dane."));
            // The host holds only this fragment, so the first fragment is the about page.
            View about = host.getSupportFragmentManager().getFragments().get(0).getView();
            assertEquals("Aplikację Licznik tworzy Zenteno. Mierzy.", text(about, R.id.about_app));
            assertEquals("Regulamin", text(about, R.id.regulations_link));
            // getCreatedFromResId tells which drawable resource the logo was loaded from.
            assertEquals(R.drawable.zenteno_logo_white,
                    shadowOf(((ImageView) about.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
        } finally {
            Locale.setDefault(saved);
        }
    }
}

/*
 * Shows an about screen whose texts come from arguments packed by Companion.newInstance, with tap
 * handlers that open an email chooser or a link taken from string resources. onAttach runs first
 * and, for single-language use, switches the locale before any text is read. onCreateView then
 * inflates with a fixed dialog style, binds views, copies the arguments into fields, wires
 * listeners and formats the strings. Both lifecycle methods read the arguments without a null
 * check, so the fragment must be created through newInstance.
 */
package pl.zenteno.android.aboutUs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

public final class AboutUsFragment extends Fragment {
    /**
     * Starts empty but is overwritten by the argument; Bundle.getString returns null for an absent
     * key.
     */
    private String appName = "";
    private int appVersionCode;
    private String appVersionName = "";
    private String contentPart3 = "";
    private String legalIssuesContentPart2 = "";
    private boolean logoColorWhite;
    private TextView aboutAppText;
    private TextView advertisingText;
    private TextView contactMailText;
    private TextView legalIssuesText;
    private TextView supportMailView;
    private TextView biuroMailView;
    private TextView regulationsLinkView;
    private TextView privacyLinkView;
    private ImageView logoView;

    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater localInflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the host activity in the AlertDialog.AppCompat style, so the cloned inflater below
        // styles every inflated view with it rather than with the activity theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AlertDialog_AppCompat);
        localInflater = localInflater.cloneInContext(contextThemeWrapper);

        View view = localInflater.inflate(R.layout.fragment_about_us, container, false);

        aboutAppText = view.findViewById(R.id.about_app);
        advertisingText = view.findViewById(R.id.advertising);
        contactMailText = view.findViewById(R.id.contact_mail);
        legalIssuesText = view.findViewById(R.id.legal_issues);
        supportMailView = view.findViewById(R.id.support_mail);
        biuroMailView = view.findViewById(R.id.biuro_mail);
        regulationsLinkView = view.findViewById(R.id.regulations_link);
        privacyLinkView = view.findViewById(R.id.privacy_link);
        logoView = view.findViewById(R.id.logo);

        // Keys must match those written in Companion.newInstance; a missing int or boolean falls
        // back to 0 or false, and a missing string to null.
        appName = getArguments().getString("pl.zenteno.android.aboutUs.APP_NAME");
        appVersionCode = getArguments().getInt("pl.zenteno.android.aboutUs.APP_VERSION_CODE", 0);
        appVersionName = getArguments().getString("pl.zenteno.android.aboutUs.APP_VERSION_NAME");
        contentPart3 = getArguments().getString("pl.zenteno.android.aboutUs.CONTENT_PART3");
        legalIssuesContentPart2 = getArguments().getString("pl.zenteno.android.aboutUs.LEGAL_ISSUES_CONTENT2");
        logoColorWhite = getArguments().getBoolean("pl.zenteno.android.aboutUs.LOGO_COLOR_WHITE", false);

        // Must follow the findViewById calls, since it registers listeners on those fields.
        setupClickListeners();

        if (logoColorWhite)
            logoView.setImageResource(R.drawable.zenteno_logo_white);

        // Each string resource is a format; aboutUs_about_app_content receives appName as its
        // first argument and contentPart3 as its second.
        aboutAppText.setText(getString(R.string.aboutUs_about_app_content, appName, contentPart3));
        advertisingText.setText(getString(R.string.aboutUs_advertising_content, appName));
        contactMailText.setText(getString(R.string.aboutUs_contact_mail_title, appName));
        legalIssuesText.setText(getString(R.string.aboutUs_legal_issues_content, legalIssuesContentPart2));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * The listeners read appName, appVersionName and appVersionCode only when tapped, so they see
     * the values loaded in onCreateView.
     */
    private void setupClickListeners() {
        supportMailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits handlers to apps that accept that scheme,
                // with this address as the only recipient.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@vendor.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                // Builds a report body of the message text, device brand and model, Android
                // release, app name and version, ending in a row of asterisks; with appVersionName
                // "2.1" and appVersionCode 21 the version line is the version title, a space, then
                // 2.1(21).
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.aboutUs_email_content_message) + "\n\n" +
                        getString(R.string.aboutUs_mobile_device_title) + " " + android.os.Build.BRAND + " " + Build.MODEL + "\n" +
                        getString(R.string.aboutUs_android_version_title) + " " + Build.VERSION.RELEASE + "\n" +
                        getString(R.string.aboutUs_app_name_title) + " " + appName + "\n" +
                        getString(R.string.aboutUs_app_version_title) + " " + appVersionName + "(" + appVersionCode + ")\n" +
                        "*****************");

                // createChooser shows the app picker on every tap instead of letting a saved
                // default handler take the intent.
                startActivity(Intent.createChooser(intent, getString(R.string.aboutUs_send_email_title)));
            }
        });

        biuroMailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "biuro@vendor.example", null));
                startActivity(Intent.createChooser(intent, getString(R.string.aboutUs_send_email_title)));
            }
        });

        regulationsLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.aboutUs_regulations_link_intent)));
                startActivity(intent);
            }
        });

        privacyLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.aboutUs_privacy_link_intent)));
                startActivity(intent);
            }
        });
    }

    /**
     * Runs before super.onAttach and before onCreateView, so the locale change is in place when
     * the texts are formatted.
     */
    @Override
    public void onAttach(Context context) {
        // Defaults to true, which leaves the device locale untouched when the flag was never set.
        boolean multilanguage = this.getArguments().getBoolean("pl.zenteno.android.aboutUs.IS_MULTILANGUAGE", true);

        // Single-language apps always show the Polish texts
        if (!multilanguage) {
            Locale locale = new Locale("pl");
            // Locale.setDefault changes the default for the whole process, not only for this
            // fragment.
            Locale.setDefault(locale);
            // A fresh Configuration carrying only the locale is applied to the context's
            // resources, keeping their current display metrics.
            Configuration config = new Configuration();
            config.locale = locale;
            if (context != null) {
                Resources resources = context.getResources();

                if (resources != null) {
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                }
            }
        }

        super.onAttach(context);
    }

    /**
     * Static holder for the factory; the private constructor leaves the Companion field as its
     * only instance.
     */
    public static final class Companion {
        /**
         * The version name comes before the version code. contentPart3 and
         * legalIssuesContentPart2 are inserted into the about and legal texts.
         */
        public final Fragment newInstance(String appName, String appVersionName, int appVersionCode, boolean isMultilanguage, boolean logoColorWhite, String contentPart3, String legalIssuesContentPart2) {
            // Each value is stored under the key that onAttach or onCreateView reads back, so
            // these keys and those reads must change together.
            Bundle args = new Bundle();
            Fragment newFragment = new AboutUsFragment();
            args.putString("pl.zenteno.android.aboutUs.APP_NAME", appName);
            args.putString("pl.zenteno.android.aboutUs.APP_VERSION_NAME", appVersionName);
            args.putInt("pl.zenteno.android.aboutUs.APP_VERSION_CODE", appVersionCode);
            args.putBoolean("pl.zenteno.android.aboutUs.IS_MULTILANGUAGE", isMultilanguage);
            args.putBoolean("pl.zenteno.android.aboutUs.LOGO_COLOR_WHITE", logoColorWhite);
            args.putString("pl.zenteno.android.aboutUs.CONTENT_PART3", contentPart3);
            args.putString("pl.zenteno.android.aboutUs.LEGAL_ISSUES_CONTENT2", legalIssuesContentPart2);
            newFragment.setArguments(args);
            return newFragment;
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Does nothing while viewCache is null; onDestroyView calls it once the view hierarchy is
     * gone.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}

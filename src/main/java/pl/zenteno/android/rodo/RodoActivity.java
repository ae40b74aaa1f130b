/*
 * onCreate reads the advertising id and which checkboxes to show from the launching Intent, and
 * onClick turns the pressed button into a stored agreement and a result, then finishes. The fields
 * set in onCreate are read only in onClick, so a click relies on onCreate having run.
 */
package pl.zenteno.android.rodo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;

/**
 * The consent screen: the consents RodoAppConnector asks for, accept and decline. Accept stores the
 * agreement for the advertising id, sends its confirmation and returns RESULT_OK; decline returns
 * RESULT_CANCELED.
 */
public class RodoActivity extends AppCompatActivity implements View.OnClickListener {
    private String advertisingId;
    private CheckBox adsConsent;
    private CheckBox partnersConsent;
    private CheckBox analyticsConsent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rodo);
        Intent intent = getIntent();
        advertisingId = intent.getStringExtra(RodoAppConnector.EXTRA_ADVERTISING_ID);
        adsConsent = (CheckBox) findViewById(R.id.rodo_consent_ads);
        partnersConsent = (CheckBox) findViewById(R.id.rodo_consent_partners);
        analyticsConsent = (CheckBox) findViewById(R.id.rodo_consent_analytics);
        // A missing extra defaults to true, so a screen started without flags asks for all three
        // consents.
        adsConsent.setVisibility(intent.getBooleanExtra(RodoAppConnector.EXTRA_ASK_ADS, true) ? View.VISIBLE : View.GONE);
        partnersConsent.setVisibility(intent.getBooleanExtra(RodoAppConnector.EXTRA_ASK_PARTNERS, true) ? View.VISIBLE : View.GONE);
        analyticsConsent.setVisibility(intent.getBooleanExtra(RodoAppConnector.EXTRA_ASK_ANALYTICS, true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.rodo_accept).setOnClickListener(this);
        findViewById(R.id.rodo_decline).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rodo_accept) {
            // A consent not asked stays unchecked, so it is stored as not given.
            Agreement agreement = new Agreement(advertisingId, adsConsent.isChecked(), partnersConsent.isChecked(),
                    analyticsConsent.isChecked(), System.currentTimeMillis(), 0L);
            // The application context is used because the store and the confirmation callback live
            // on after finish().
            AgreementStore store = RodoAppConnector.agreementStore(getApplicationContext());
            // Saved first with sent time 0; sendConfirmation rewrites it with the sent time only
            // when the server accepts, so after a failed send the stored copy keeps 0.
            store.saveAgreement(agreement);
            RodoAppConnector.sendConfirmation(getApplicationContext(), store, agreement);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Both buttons end here, returning the result to the caller's onActivityResult under
        // RODO_REQUEST_CODE.
        finish();
    }
}

/*
 * Keeps the single consent Agreement as a Gson JSON string in SharedPreferences, under the
 * agreement name from RodoConstants. Reads turn that string back into an Agreement, and a missing
 * entry yields a fresh default Agreement rather than null.
 */
package pl.zenteno.android.rodo;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class PreferencesAgreementStore implements AgreementStore {
    private final SharedPreferences preferences;
    private final Gson gson;

    public PreferencesAgreementStore(SharedPreferences preferences) {
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        this.preferences = preferences;
        this.gson = new Gson();
    }

    @Override
    public void clearData() {
        // Removes every key in these preferences, not only the agreement entry; apply writes to
        // disk asynchronously.
        preferences.edit().clear().apply();
    }

    @Override
    public Agreement readAgreement() {
        String strAgreement = preferences.getString(RodoConstants.companion.getAgreementName(), null);
        if (strAgreement == null) {
            return new Agreement(null, false, false, false, 0L, 0L, 63, null);
        }

        // Malformed JSON makes Gson throw here, and a null result fails the check below.
        Agreement agreement = gson.fromJson(strAgreement, Agreement.class);
        Intrinsics.checkExpressionValueIsNotNull(agreement, "gson.fromJson(strAgreement, Agreement::class.java)");
        return agreement;
    }

    @Override
    public void saveAgreement(Agreement agreement) {
        Intrinsics.checkParameterIsNotNull(agreement, "agreement");
        preferences.edit().putString(RodoConstants.companion.getAgreementName(), gson.toJson(agreement, Agreement.class)).apply();
    }

}

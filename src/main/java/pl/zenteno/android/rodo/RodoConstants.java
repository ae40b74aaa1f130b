/*
 * Holds the SharedPreferences file name and the key of the stored agreement, both read through the
 * static companion object's getters.
 */
package pl.zenteno.android.rodo;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RodoConstants {

    private static String preferencesName = "rodo_preferences";
    private static String agreementName = "rodo_agreement";

    public static final class Companion {
        private Companion() {
        }

        public final String getPreferencesName() {
            return preferencesName;
        }

        public final String getAgreementName() {
            return agreementName;
        }

        /**
         * A public entry point so the static field can build the single instance; the marker
         * argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);

}

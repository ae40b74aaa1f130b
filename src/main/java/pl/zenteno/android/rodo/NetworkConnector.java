/*
 * Contract for the consent server's two calls, asking whether to show the screen and sending a
 * confirmation, each answering through its listener.
 */
package pl.zenteno.android.rodo;

public interface NetworkConnector {
    void checkRodoDisplay(String url, String phoneIp, NetworkActionListener networkActionListener, String userAgent);

    void sendConfirmation(String url, RodoConfirmation rodoConfirmation, NetworkActionListener networkActionListener, String userAgent);
}

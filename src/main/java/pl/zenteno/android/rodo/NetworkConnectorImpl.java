/*
 * Sends the two consent requests with OkHttp, each as an asynchronous GET on a fresh client.
 * checkRodoDisplay asks whether the consent view should appear and lets AdCheckCallback judge the
 * JSON reply. sendConfirmation serializes a RodoConfirmation with Gson, signs it as an HS256 JWS,
 * and puts the compact token in a "data" header; RequestCallback then treats any 2xx status as
 * success. Both results reach the caller only through the NetworkActionListener, off the calling
 * thread.
 */
package pl.zenteno.android.rodo;

import android.util.Base64;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;

import pl.zenteno.android.aboutUs.RodoLogger;

public final class NetworkConnectorImpl implements NetworkConnector {
    @Override
    public void checkRodoDisplay(String url, String phoneIp, NetworkActionListener networkActionListener, String userAgent) {
        // url, phoneIp and the listener are rejected when null; userAgent may be null.
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(phoneIp, "phoneIp");
        Intrinsics.checkParameterIsNotNull(networkActionListener, "networkActionListener");
        String tag = "NetworkConnectorImp->";
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();
        // As in sendConfirmation: User-Agent only when one is supplied.
        if (userAgent != null) {
            requestBuilder.addHeader("User-Agent", userAgent);
        }
        Request request = requestBuilder.build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new AdCheckCallback(tag, networkActionListener));
    }

    @Override
    public void sendConfirmation(String url, RodoConfirmation rodoConfirmation, NetworkActionListener networkActionListener, String userAgent) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(rodoConfirmation, "rodoConfirmation");
        Intrinsics.checkParameterIsNotNull(networkActionListener, "networkActionListener");
        String tag = "NetworkConnectorImp->";
        // The key bytes come from decoding a Base64 string; SecretKeySpec labels them with HS256's
        // JCA algorithm name so the signer accepts them.
        byte[] encodedKey = Base64.decode("SIGNING_KEY_PLACEHOLDER", Base64.DEFAULT);
        Key secretKey = new SecretKeySpec(encodedKey, SignatureAlgorithm.HS256.getJcaName());
        // Gson writes the fields under their SerializedName keys, so this JSON string becomes the
        // token's payload as is.
        String payload = new Gson().toJson(rodoConfirmation);

        String compactJws = Jwts.builder()
                .setPayload(payload)
                .signWith(secretKey, SignatureAlgorithm.HS256)
                .compact();

        OkHttpClient client = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder()
                .addHeader("data", compactJws)
                .url(url)
                .get();
        if (userAgent != null) {
            requestBuilder.addHeader("User-Agent", userAgent);
        }

        Request request = requestBuilder.build();
        RodoLogger.INSTANCE.log(tag, "doRequest request: " + request + ", headers: " + request.header("data") + ", object: " + rodoConfirmation);
        client.newCall(request).enqueue(new RequestCallback(tag, networkActionListener));
    }
}

/*
 * Checks a TLS session in two steps: the platform's default hostname check must pass first, and
 * then, when pins are configured, some certificate in the peer chain must carry a public key whose
 * SHA-256 hash, in base64 without line breaks, equals one of the pins.
 */
package app.security.ssl;

import android.content.Context;
import android.util.Base64;

import de.talnolor.app.MainConfig;

import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that also pins the server: one certificate of the chain must have a public key
 * whose SHA-256 (base64) is among the ":"-separated SSL_PINNING_KEYS of the config.
 */
public class SslPinningVerifier implements HostnameVerifier {
    public final Context context;
    public final List<String> pins;

    public SslPinningVerifier(Context context) {
        this.context = context;
        String value = MainConfig.INSTANCE.getString("SSL_PINNING_KEYS", "");
        // An empty setting gives no pins rather than one empty pin; "a:b" gives the two pins a and
        // b.
        this.pins = value.isEmpty() ? List.of() : Arrays.asList(value.split(":"));
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
            return false;
        }
        // With no pins, the default hostname check alone decides.
        if (pins.isEmpty()) {
            return true;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Certificate certificate : session.getPeerCertificates()) {
                // digest() resets the digest after each call, so one instance serves every
                // certificate in the chain.
                String pin = Base64.encodeToString(digest.digest(certificate.getPublicKey().getEncoded()), Base64.NO_WRAP);
                if (pins.contains(pin)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure while reading the chain or hashing a key rejects the session.
            return false;
        }
        return false;
    }
}

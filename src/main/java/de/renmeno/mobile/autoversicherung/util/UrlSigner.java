package de.renmeno.mobile.autoversicherung.util;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs URLs using the HMAC-SHA1 algorithm and the
 * "modified Base64 for URL" encoding.
 */
public final class UrlSigner {

    /**
     * Raw key bytes, decoded once in the constructor and reused for every signature.
     */
    private byte[] key;

    /**
     * Constructs a new UrlSigner. The key is not checked for validity.
     *
     * @param keyString the signing key in Base64 or URL-safe Base64 form
     * @throws IOException if the key cannot be decoded
     */
    public UrlSigner(String keyString) throws IOException {
        // convert URL-safe Base64 to standard Base64
        keyString = keyString.replace('-', '+');
        // From here on the string is standard Base64. Input that is already standard Base64 passes
        // through unchanged.
        keyString = keyString.replace('_', '/');
        key = Base64.decode(keyString);
    }

    /**
     * Signs the given URL and query with the URL signer's key and returns the URL with the signature.
     *
     * @param url           the URL to sign
     * @param mapsUrlParams the query string appended to {@code url}
     * @return a signed URL
     * @throws NoSuchAlgorithmException if HmacSHA1 is not available
     * @throws InvalidKeyException      if the key is rejected
     */
    public String sign(String url, String mapsUrlParams) throws InvalidKeyException, NoSuchAlgorithmException {
        // the URL together with its query string
        String resource = url + "?" + mapsUrlParams;

        // get an HMAC-SHA1 signing key from the raw key bytes
        SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1");
        // get an HMAC-SHA1 Mac instance and initialize it with the HMAC-SHA1 key
        Mac mac = Mac.getInstance("HmacSHA1");
        // A new Mac is created on every call, so concurrent sign calls do not share Mac state. The
        // input bytes come from the platform default charset, so non-ASCII query text is signed in
        // that encoding.
        mac.init(sha1Key);

        // compute the HMAC on input data bytes
        byte[] rawHmac = mac.doFinal(resource.getBytes());

        // base 64 encode the HMAC
        String signature = Base64.encode(rawHmac);

        // convert the signature to 'web safe' base 64
        signature = signature.replace('+', '-');
        // The URL-safe alphabet lets the signature sit in the query without percent-encoding.
        signature = signature.replace('/', '_');

        // The signature covers url + "?" + mapsUrlParams exactly, so changing either after signing
        // breaks it. mapsUrlParams should not start with "?", since one is added.
        return (resource + "&signature=" + signature);
    }
}

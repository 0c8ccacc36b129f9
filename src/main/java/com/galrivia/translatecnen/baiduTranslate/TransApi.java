/*
 * Calls the Baidu translate endpoint with an MD5-signed GET request and returns the raw JSON reply
 * as text, or null on any failure. getTransResult builds the signature from the app id, the query,
 * a millisecond salt and the key, then reads the reply through Google.streamToString.
 */
package com.galrivia.translatecnen.baiduTranslate;

import com.galrivia.translatecnen.http.Google;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 百度翻译通用接口：GET q, from, to, appid, salt, sign = MD5(appid + q + salt + key)，返回 JSON 文本
 */
public class TransApi {
    private static final String TRANS_API_HOST = "https://fanyi-api.baidu.com/api/trans/vip/translate";

    private final String appid;
    private final String securityKey;

    public TransApi(String appid, String securityKey) {
        this.appid = appid;
        this.securityKey = securityKey;
    }

    public String getTransResult(String query, String from, String to) {
        try {
            String salt = String.valueOf(System.currentTimeMillis());
            String sign = md5(appid + query + salt + securityKey);
            // When the system property translate.api.url is set, it replaces the host; the tests
            // point it at a local server. The signature uses the raw query, while the URL carries
            // it UTF-8 encoded.
            String url = System.getProperty("translate.api.url", TRANS_API_HOST) + "?q=" + URLEncoder.encode(query, "UTF-8")
                    + "&from=" + from + "&to=" + to + "&appid=" + appid + "&salt=" + salt + "&sign=" + sign;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 5 seconds; the timeout lands in the catch
            // and yields null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            return Google.streamToString(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String md5(String input) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bits, so %032x pads the result back to 32 hex digits.
        // Without the padding, a digest starting with byte 0x0a would print as "a..." instead of
        // "0a...".
        return String.format("%032x", new BigInteger(1, digest));
    }
}

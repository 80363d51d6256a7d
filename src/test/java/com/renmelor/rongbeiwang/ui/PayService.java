package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import com.renmelor.rongbeiwang.utils.SignUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What happens outside the app's screens: the user on a payment page, or on another device. */
final class PayService {

    /** Loads a payment page address as a browser does and presses its confirm button; returns the page. */
    static String confirm(String url, String fields) throws Exception {
        return read(new URL(new URI(url + "&confirm=1" + fields).toASCIIString()).openConnection());
    }

    /** A signed API call made for the logged-on user elsewhere (e.g. delBanks from another device). */
    static String call(String api, String... pairs) throws Exception {
        String ts = new JSONObject(post("getTimestamp", "")).getJSONObject("data").getString("timestamp");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
            body.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8")).append('&');
        }
        return post(api, body + "sign=" + SignUtils.sign(api, params, ts));
    }

    static String post(String api, String body) throws Exception {
        URLConnection c = new URL(AppConfig.getServer() + "/AppApi3/" + api).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(URLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

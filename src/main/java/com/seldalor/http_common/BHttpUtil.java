/*
 * Builds a form POST from the caller's params, optionally merged with app and device fields and
 * signed, then sends it with a shared OkHttp client and reports the outcome through the callback.
 * init must run first; until then the app id, channel id and key are empty strings. A TreeMap
 * sorts the keys, which fixes both the order of the form fields and the canonical order the
 * signature is computed over. Network errors, non-2xx statuses and failed body reads all end in
 * fail.
 */
package com.seldalor.http_common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.seldalor.common_device.DeviceInfo;
import com.seldalor.common_utils.XmlUtil;
import com.seldalor.http_common.callback.BHttpCallback;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs to the union server, sent off the main thread; the answer comes back on the main
 * looper.
 */
public class BHttpUtil {

    /**
     * One client for all calls, so connections and threads are pooled.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static String sAppId = "";
    private static String sChannelId = "";
    private static String sAppKey = "";

    /**
     * Takes APP_ID, CHANNEL_ID and APP_KEY from the game's config.
     */
    public static void init(Context context) {
        sAppId = XmlUtil.getStringValue(context, "APP_ID");
        sChannelId = XmlUtil.getStringValue(context, "CHANNEL_ID");
        sAppKey = XmlUtil.getStringValue(context, "APP_KEY");
    }

    /**
     * addCommonParams adds app_id, platform_id and the common device data; the caller's params win
     * over them. sign adds "sign", the MD5 of the sorted k=v pairs joined by '&amp;' followed by
     * APP_KEY.
     */
    public static void post(String url, Map<String, Object> params, boolean addCommonParams, boolean sign,
                            final BHttpCallback callback) {
        // Keys sort in String natural order, which sign relies on to build the same text for the
        // same params.
        Map<String, Object> all = new TreeMap<>();
        if (addCommonParams) {
            all.put("app_id", sAppId);
            all.put("platform_id", sChannelId);
            all.putAll(DeviceInfo.getInstance().getCommonDeviceData());
        }
        all.putAll(params);
        if (sign) {
            // The sign is computed before it is put, so it covers every other field but not
            // itself; for {a=1, b=2} with key K the hashed text is a=1&b=2K.
            all.put("sign", sign(all, sAppKey));
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            // String.valueOf turns a null value into the text "null" instead of failing.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so post returns at once.
        CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached on connection or timeout errors, when no response exists at all.
                fail(callback, -1, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response through try-with-resources releases its body on every path,
                // including the early return for a bad status.
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        fail(callback, answer.code(), new IOException("HTTP " + answer.code()));
                        return;
                    }
                    // The body is read here on the OkHttp thread, because the response is closed
                    // when this block ends, before the main-thread task runs.
                    final String text = answer.body().string();
                    // A Handler on the main looper moves delivery to the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text);
                        }
                    });
                } catch (IOException e) {
                    // Reached when the status was fine but reading the body failed, so -1 is
                    // reported as for a call that got no answer.
                    fail(callback, -1, e);
                }
            }
        });
    }

    private static void fail(final BHttpCallback callback, final int code, final IOException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, e);
            }
        });
    }

    /**
     * Joins entries as k=v with '&' in the map's iteration order, appends the key with no
     * separator, and returns the MD5 as lowercase hex.
     */
    private static String sign(Map<String, Object> sortedParams, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : sortedParams.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger read the digest as unsigned, and %032x pads leading zeros,
            // so the result is always 32 characters: a digest starting 0x0a gives "0a…" rather
            // than "a…".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the digests every Java platform must provide, so this is not expected
            // in practice.
            throw new IllegalStateException(e);
        }
    }
}

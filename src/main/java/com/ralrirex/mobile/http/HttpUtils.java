package com.ralrirex.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.parser.ResponseParser;
import com.ralrirex.mobile.http.response.HttpResponse;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends ReqMsgUtil envelopes {"uri":…,"_GET"|"_POST":{…}} over HttpURLConnection off the main
 * thread and answers on the main thread. The session cookie the server sets at login goes back with
 * every later request (java.net's default CookieManager, which CookieHelper also reads).
 */
public class HttpUtils {
    private static HttpUtils instance;
    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones. The threads
     * are daemons, so pending requests never keep the process alive.
     */
    private final Executor executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tfz-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpUtils() {
        // A default handler set elsewhere is kept as it is. When none is set, ACCEPT_ALL stores
        // cookies from any host.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    /**
     * Synchronized so two threads racing on first use build one instance and install the cookie
     * handler once.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public void post(final String url, final String envelope, final IHttpCallBack cb, final Class<?> beanClass) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // uri stays "" when the envelope is not JSON. execute then fails too, so the
                // failure reaches the callback under "".
                String uri = "";
                try {
                    uri = new JSONObject(envelope).optString("uri");
                } catch (Exception e) {
                    LogUtil.e("bad envelope " + envelope);
                }
                answer(uri, execute(url, envelope), cb, beanClass);
            }
        });
    }

    public void post(final ResponseParser parser, final IHttpCallBack cb, final Class<?> beanClass) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    // A thrown parser exception becomes code -1 with its text, like an IO error in
                    // execute. The callback gets the base URL as its uri.
                    response = parser.parse(URLConstant.url);
                } catch (Exception e) {
                    response = new HttpResponse(-1, String.valueOf(e));
                }
                answer(URLConstant.url, response, cb, beanClass);
            }
        });
    }

    /**
     * Sends the envelope synchronously: GET base+uri?params or POST base+uri with form params.
     * An IO error gives code -1 and the error text as body.
     */
    public HttpResponse execute(String url, String envelope) {
        HttpURLConnection conn = null;
        try {
            JSONObject json = new JSONObject(envelope);
            boolean get = json.has("_GET");
            String query = encode(json.optJSONObject(get ? "_GET" : "_POST"));
            String uri = json.optString("uri");
            String target = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
            target += uri.isEmpty() || uri.startsWith("/") ? uri : "/" + uri;
            // Only GET puts params in the URL. A uri that already has "?" gets them after "&".
            if (get && !query.isEmpty()) {
                target += (target.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // POST sends the params as a form body. Without setDoOutput, getOutputStream throws.
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // For 4xx and 5xx, getInputStream throws, so the error stream is read. It can be null,
            // which read turns into "".
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(code, read(in));
        } catch (Exception e) {
            LogUtil.e("http error " + url + " " + e);
            return new HttpResponse(-1, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void answer(final String uri, final HttpResponse response, final IHttpCallBack cb, final Class<?> beanClass) {
        Object result = null;
        String error = null;
        // Code -1 reports the exception text. Any other non-2xx reports only "HTTP <code>" and
        // drops the body.
        if (response == null) {
            error = "no response";
        } else if (response.getCode() < 200 || response.getCode() > 299) {
            error = response.getCode() < 0 ? response.getBody() : "HTTP " + response.getCode();
        } else if (beanClass == null) {
            result = response.getBody();
        } else {
            result = GsonUtil.getInstance().toModel(response.getBody(), beanClass);
            // isInstance is false for null, so an unparsable body becomes a failure that carries
            // the body.
            if (!beanClass.isInstance(result)) {
                result = null;
                error = "bad response: " + response.getBody();
            }
        }
        final Object success = result;
        final String failure = error;
        // Parsing runs on the worker and only delivery runs on the main thread. With a null cb the
        // request still runs and the answer is dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (failure == null) {
                    cb.onSuccess(uri, success);
                } else {
                    cb.onFailed(uri, failure);
                }
            }
        });
    }

    private static String encode(JSONObject params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // A missing "_GET"/"_POST" object gives an empty query or body.
        if (params == null) {
            return "";
        }
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys and values are UTF-8 URL-encoded in keys() order: {"a":"x y","b":2} gives
            // "a=x+y&b=2".
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * A null stream (no error body) reads as "".
     */
    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decodes as UTF-8 whatever charset the server declares.
        return bytes.toString("UTF-8");
    }
}

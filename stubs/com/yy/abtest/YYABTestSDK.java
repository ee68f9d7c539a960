/*
 * Stand-in for the YY A/B test SDK: a small HTTP client that fetches this app's layer configs for
 * a uid, area and app version from the URL it is given, keeps them in memory, answers
 * getLayerConfig and calls a layer's listeners when its config arrives or changes.
 *
 * Protocol (plain JSON over HTTP), one request per init(), config().apply() or getLayerConfig with
 * a callback (a request asked for while one is waiting to start is not sent twice):
 *   GET <url>?appId=<appId>&uid=<uid>&area=<areaCode>&version=<appVersion>&type=<abTestType>
 *             &debug=<0|1>&intl=<0|1>
 *   answer, HTTP 200: {"layers":{"<layer name>":{<layer config>}, ...}}
 *   The layer config of the app's NEW-type tests names the group in "value" and may carry more keys,
 *   e.g. {"value":"B","limit":"3"}. A layer missing from an answer has no config.
 * Callbacks carry the layer's last known config (null when none) and one of these codes:
 *   0 an answer was received, 1 no answer yet, -1 the request failed, -2 timeout.
 * A new listener is told the layer's current state at once; after that it hears of each change.
 * Callbacks run one after another on the SDK's own thread.
 */
package com.yy.abtest;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YYABTestSDK {
    public static final int OK = 0;
    public static final int NOT_READY = 1;
    public static final int ERR_REQUEST = -1;
    public static final int ERR_TIMEOUT = -2;
    private static final String TAG = "YYABTestSDK";

    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    };
    private static final YYABTestSDK INSTANCE = new YYABTestSDK();

    private final Config config = new Config();
    private final Map<String, JSONObject> layers = new ConcurrentHashMap<>();
    private final Map<String, List<IConfigChangedCallback>> listeners = new ConcurrentHashMap<>();
    private final Set<Pending> pending = new CopyOnWriteArraySet<>();
    /** Runs the requests, one at a time. */
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor(DAEMON);
    /** Runs every callback and timeout, in order. */
    private final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor(DAEMON);
    private final AtomicBoolean fetchQueued = new AtomicBoolean();
    private final OkHttpClient client = new OkHttpClient();
    private volatile boolean answered;
    private volatile String appId = "";
    private volatile String sdkAppVersion;

    public static YYABTestSDK getInstance() {
        return INSTANCE;
    }

    /** The layer API; this stand-in serves it from the same client. */
    public static YYABTestSDK getLayerInstance() {
        return INSTANCE;
    }

    public Config config() {
        return config;
    }

    /** Overrides the version set through config(). */
    public void setAppVersion(String version) {
        sdkAppVersion = version;
    }

    public void init(Context context, String appKey, String appId) {
        this.appId = appId;
        fetch();
    }

    public void addConfigChangedListener(String layer, IConfigChangedCallback callback) {
        listeners.computeIfAbsent(layer, k -> new CopyOnWriteArrayList<>()).add(callback);
        callbacks.execute(() -> callback.onCallback(layers.get(layer), answered ? OK : NOT_READY));
    }

    /** The layer's last known config, null when none. */
    public JSONObject getLayerConfig(String layer) {
        return layers.get(layer);
    }

    /** Requests the configs and answers with the layer's config, or after timeoutMs with ERR_TIMEOUT. */
    public void getLayerConfig(String layer, IGetLayerConfigCallback callback, long timeoutMs) {
        Pending p = new Pending(layer, callback);
        pending.add(p);
        callbacks.schedule(() -> answer(p, ERR_TIMEOUT), timeoutMs, TimeUnit.MILLISECONDS);
        fetch();
    }

    private void answer(Pending p, int code) {
        if (pending.remove(p)) {
            p.callback.onCallback(layers.get(p.layer), code);
        }
    }

    private void fetch() {
        if (fetchQueued.compareAndSet(false, true)) {
            fetcher.execute(this::doFetch);
        }
    }

    private void doFetch() {
        fetchQueued.set(false);
        List<Pending> waiting = new ArrayList<>(pending);
        Map<String, JSONObject> result = null;
        try {
            result = request();
        } catch (Exception e) {
            if (config.log != null) {
                config.log.error(TAG, "request failed", e);
            }
        }
        final Map<String, JSONObject> answer = result;
        callbacks.execute(() -> {
            if (answer != null) {
                update(answer);
            }
            for (Pending p : waiting) {
                answer(p, answer != null ? OK : ERR_REQUEST);
            }
        });
    }

    private void update(Map<String, JSONObject> answer) {
        answered = true;
        Set<String> names = new HashSet<>(layers.keySet());
        names.addAll(answer.keySet());
        for (String name : names) {
            JSONObject old = layers.get(name);
            JSONObject now = answer.get(name);
            if (now == null) {
                layers.remove(name);
            } else {
                layers.put(name, now);
            }
            List<IConfigChangedCallback> list = listeners.get(name);
            if (list != null && !String.valueOf(old).equals(String.valueOf(now))) {
                for (IConfigChangedCallback callback : list) {
                    callback.onCallback(now, OK);
                }
            }
        }
    }

    private Map<String, JSONObject> request() throws Exception {
        Config c = config;
        String version = sdkAppVersion != null ? sdkAppVersion : c.appVersion;
        HttpUrl url = HttpUrl.get(c.url).newBuilder()
                .addQueryParameter("appId", appId).addQueryParameter("uid", String.valueOf(c.uid))
                .addQueryParameter("area", c.areaCode).addQueryParameter("version", version == null ? "" : version)
                .addQueryParameter("type", String.valueOf(c.abTestType))
                .addQueryParameter("debug", c.debugEnv ? "1" : "0")
                .addQueryParameter("intl", c.internationalEnv ? "1" : "0").build();
        if (c.log != null) {
            c.log.info(TAG, "request " + url);
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.code() != 200) {
                throw new IllegalStateException("http code " + response.code());
            }
            JSONObject root = new JSONObject(response.body().string());
            JSONObject list = root.optJSONObject("layers");
            Map<String, JSONObject> result = new HashMap<>();
            if (list != null) {
                for (Iterator<String> it = list.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONObject layer = list.optJSONObject(name);
                    if (layer != null) {
                        result.put(name, layer);
                    }
                }
            }
            return result;
        }
    }

    private static class Pending {
        final String layer;
        final IGetLayerConfigCallback callback;

        Pending(String layer, IGetLayerConfigCallback callback) {
            this.layer = layer;
            this.callback = callback;
        }
    }

    /** The request settings; apply() sends a request with them. */
    public class Config {
        private volatile IYYABTestLog log;
        private volatile boolean debugEnv;
        private volatile boolean internationalEnv;
        private volatile String areaCode = "";
        private volatile String appVersion = "";
        private volatile int abTestType;
        private volatile long uid;
        private volatile String url = "";

        public void setLoger(IYYABTestLog log) {
            this.log = log;
        }

        public void setUseDebugEnv(boolean debugEnv) {
            this.debugEnv = debugEnv;
        }

        public void setUseInternationalEnv(boolean internationalEnv) {
            this.internationalEnv = internationalEnv;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setABTestType(int abTestType) {
            this.abTestType = abTestType;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void apply() {
            fetch();
        }
    }
}

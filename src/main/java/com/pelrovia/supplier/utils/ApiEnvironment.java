/*
 * Holds four fixed API server configurations and tracks which one is in use, as an index into
 * ENVIRONMENT_NAMES kept by a lazily created singleton. The index comes from the stored
 * "environment" preference on first use. getCurrentConfig maps the index to a config map, and
 * applyCurrentConfig pushes that map's scheme, host, port and base URL into the two ApiClient
 * classes. switchEnvironment moves to the next environment, applies it, stores its name and
 * reports the new config to a listener.
 */
package com.pelrovia.supplier.utils;

import com.pelrovia.supplier.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.HttpUrl;

public class ApiEnvironment {

    /**
     * Callback for switchEnvironment; the default onSwitched does nothing, so callers override it.
     */
    public static class SwitchListener {
        public void onSwitched(HashMap<String, Object> config) { }
    }

    /**
     * Order matters: a position here is the value kept in currentIndex, and each name must also be
     * a key of CONFIGS_BY_NAME.
     */
    private final static ArrayList<String> ENVIRONMENT_NAMES = new ArrayList<String>()
    {
        {
            add(0, "production"); add(1, "development"); add(2, "test"); add(3, "sandbox");
        }
    };
    private final static HashMap<String, Object> PRODUCTION_CONFIG = new HashMap<String, Object>()
    {
        {
            put("API_HOST", "api.service.example"); put("API_PORT", 443); put("API_SCHEME", "https");
            put("API_BASE_URL", "https://api.service.example/v1");
            put("NAME", "生产");
        }
    };
    private final static HashMap<String, Object> DEVELOPMENT_CONFIG = new HashMap<String, Object>()
    {
        {
            put("API_HOST", "dev.service.example"); put("API_PORT", 61001); put("API_SCHEME", "https");
            put("API_BASE_URL", "https://dev.service.example:61001/v1");
            put("NAME", "开发");
        }
    };
    private final static HashMap<String, Object> TEST_CONFIG = new HashMap<String, Object>()
    {
        {
            put("API_HOST", "test.service.example"); put("API_PORT", 61001); put("API_SCHEME", "https");
            put("API_BASE_URL", "https://test.service.example:61001/v1");
            put("NAME", "测试");
        }
    };
    private final static HashMap<String, Object> SANDBOX_CONFIG = new HashMap<String, Object>()
    {
        {
            put("API_HOST", "sandbox.service.example"); put("API_PORT", 61001); put("API_SCHEME", "https");
            put("API_BASE_URL", "https://sandbox.service.example:61001/v1");
            put("NAME", "预发");
        }
    };
    /**
     * Every config map holds API_HOST, API_PORT (an Integer, as applyCurrentConfig casts it),
     * API_SCHEME, API_BASE_URL and NAME.
     */
    private final static HashMap<String, HashMap<String, Object>> CONFIGS_BY_NAME = new HashMap<String, HashMap<String, Object>>()
    {
        {
            put("production", PRODUCTION_CONFIG); put("development", DEVELOPMENT_CONFIG); put("test", TEST_CONFIG); put("sandbox", SANDBOX_CONFIG);
        }
    };

    /**
     * The holder class is initialized on the first getInstance call, so the preference is read
     * then and only once.
     */
    private static class InstanceHolder {
        private static final ApiEnvironment INSTANCE = new ApiEnvironment();
    }

    private int currentIndex;

    private ApiEnvironment() {
        String environment = BaseApplication.getPref("environment");

        // An empty stored name selects index 0, production; otherwise the index is the name's
        // position in ENVIRONMENT_NAMES.
        if (environment.length() > 0) {
            currentIndex = ENVIRONMENT_NAMES.indexOf(environment);
        } else {
            currentIndex = 0;
        }

    }

    public static ApiEnvironment getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static int getCurrentIndex() {
        return getInstance().currentIndex;
    }

    public static HashMap<String, Object> getCurrentConfig() {
        String environmentName = ENVIRONMENT_NAMES.get(getCurrentIndex());
        // The system property supplier.api.url (e.g. http://127.0.0.1:8123/v1), when set, puts a
        // backend of one's own in place of the current environment's server.
        String apiUrl = System.getProperty("supplier.api.url");
        if (apiUrl != null) {
            // HttpUrl.get throws IllegalArgumentException for text it cannot parse as an http or
            // https URL.
            HttpUrl url = HttpUrl.get(apiUrl);
            HashMap<String, Object> config = new HashMap<>(CONFIGS_BY_NAME.get(environmentName));
            config.put("API_SCHEME", url.scheme()); config.put("API_HOST", url.host()); config.put("API_PORT", url.port());
            config.put("API_BASE_URL", apiUrl);
            return config;
        }
        // Without the override the shared static map itself is returned, so a caller that changes
        // it changes it for every later call.
        return CONFIGS_BY_NAME.get(environmentName);
    }

    public static void switchEnvironment(SwitchListener listener) {
        // The index advances before the config is read, so the returned config, the applied
        // endpoint, the stored name and the listener all refer to the new environment.
        int index = getInstance().nextIndex();
        HashMap<String, Object> config = getCurrentConfig();
        applyCurrentConfig();
        BaseApplication.putPref("environment", ENVIRONMENT_NAMES.get(index));
        listener.onSwitched(config);
    }

    public static void applyCurrentConfig() {
        HashMap<String, Object> config = getCurrentConfig();
        ApiClient.setEndpoint((String)config.get("API_SCHEME"), (String)config.get("API_HOST"), (Integer)config.get("API_PORT"));
        com.pelrovia.supplier.utils.http.ApiClient.setBaseUrl((String)config.get("API_BASE_URL"));
    }

    private int nextIndex() {
        // Cycles 0, 1, 2, 3, 0: from index 3, ++ gives 4 and 4 % 4 is 0.
        currentIndex = (++currentIndex % 4);
        return currentIndex;
    }
}

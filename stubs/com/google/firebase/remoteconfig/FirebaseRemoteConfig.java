// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (the real library and its server are
// not available). The "server" is the JSON object file named by the system property
// vpnapp.remoteconfig.file: fetchAndActivate reads it at once and activates/completes on the main looper.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) { this.app = app; }

    /** One per FirebaseApp: re-initializing FirebaseApp with a new context gives a fresh instance. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp current = FirebaseApp.getInstance();
        if (instance == null || instance.app != current) instance = new FirebaseRemoteConfig(current);
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) { this.settings = settings; }
        return done();
    }

    /** Replaces the defaults; non-string values are kept as their text (byte arrays as UTF-8). */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this) {
            this.defaults.clear();
            if (defaults != null) {
                for (Map.Entry<String, Object> e : defaults.entrySet()) {
                    Object v = e.getValue();
                    this.defaults.put(e.getKey(), v instanceof byte[]
                            ? new String((byte[]) v, StandardCharsets.UTF_8) : String.valueOf(v));
                }
            }
        }
        return done();
    }

    /**
     * True once the file's values are active; false when no file is set/found (active values are
     * cleared, only defaults apply); fails with the exception if the file can't be read or parsed.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        Handler main = new Handler(Looper.getMainLooper());
        String path = System.getProperty("vpnapp.remoteconfig.file");
        Map<String, String> fetched = new HashMap<>();
        // Ignores the minimum fetch interval; the library throttles fetches by it.
        if (path != null && !path.isEmpty() && new File(path).exists()) {
            try {
                JSONObject json = new JSONObject(
                        new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = json.get(key);
                    fetched.put(key, value instanceof String ? (String) value : String.valueOf(value));
                }
            } catch (Exception e) {
                main.post(() -> source.setException(e));
                return source.getTask();
            }
            main.post(() -> activate(fetched, source, true));
        } else {
            // A missing file still clears the active values; the library would keep them.
            main.post(() -> activate(fetched, source, false));
        }
        return source.getTask();
    }

    private void activate(Map<String, String> values, TaskCompletionSource<Boolean> source, boolean found) {
        synchronized (this) {
            active.clear();
            active.putAll(values);
        }
        source.setResult(found);
    }

    /** The active value, else the default, else "". */
    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}

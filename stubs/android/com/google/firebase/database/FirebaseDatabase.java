// Stand-in for the realtime database client (not served). It reads the tree over the database's
// REST form, GET <url>/<path>.json, from the URL in the system property firebase.database.url
// (by default the app's database host). Reads run one after another on one worker thread and their
// callbacks are posted to the main thread, so they never run inside the add call and keep the
// order in which listeners were added.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FirebaseDatabase {

    private static final String DEFAULT_URL = "https://dorrovel-messages.firebaseio.example";
    private static FirebaseDatabase instance;

    final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FirebaseDatabase");
        thread.setDaemon(true);
        return thread;
    });
    final Handler mainThread = new Handler(Looper.getMainLooper());
    /** Like the real client's default app, an instance belongs to the application that made it. */
    private final Application application = ActivityThread.currentApplication();
    private final String url = System.getProperty("firebase.database.url", DEFAULT_URL);

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null || !instance.isCurrent()) {
            if (instance != null) {
                instance.worker.shutdownNow();
            }
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    boolean isCurrent() {
        // While a host sets up the next application there is no current one.
        return ActivityThread.currentActivityThread() != null && application == ActivityThread.currentApplication();
    }

    JsonElement read(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + path + ".json").openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("GET " + path + ".json answered " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Runs a callback on the main thread, unless the application has changed meanwhile. */
    void deliver(Runnable callback) {
        mainThread.post(() -> {
            if (isCurrent()) {
                callback.run();
            }
        });
    }
}

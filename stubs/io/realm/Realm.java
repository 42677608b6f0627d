// Stand-in for the object database (the real one needs a build-time transformer and a native
// library that can't be had here): a small store that keeps the objects of each class as JSON
// in one file under the app's files dir (<filesDir>/default.realm.json), so they survive a
// restart. File layout: {"schemaVersion": n, "classes": {"<class name>": [ {...}, ... ]}}.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private static final String KEY_SCHEMA_VERSION = "schemaVersion";
    private static final String KEY_CLASSES = "classes";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Guards every read and write of the store file, across all instances. */
    private static final Object FILE_LOCK = new Object();
    private static final Gson GSON = new Gson();

    private static volatile Context appContext;
    private static volatile RealmConfiguration defaultConfiguration;

    private final File file;
    private final RealmConfiguration configuration;
    /** Objects copied in the open transaction, per class name, as JSON snapshots. */
    private final Map<String, List<JsonElement>> pending = new LinkedHashMap<>();
    private boolean inTransaction;
    private boolean closed;

    private Realm(File file, RealmConfiguration configuration) {
        this.file = file;
        this.configuration = configuration;
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Opens the store. When the file holds a lower schema version than the configuration, the
     * configuration's migration runs once and the new version is stored.
     */
    public static Realm getDefaultInstance() {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmConfiguration config = defaultConfiguration;
        if (config == null) {
            config = new RealmConfiguration.Builder().build();
        }
        File file = new File(context.getFilesDir(), config.getFileName());
        Realm realm = new Realm(file, config);
        synchronized (FILE_LOCK) {
            JsonObject root = readRoot(file);
            if (root != null) {
                long storedVersion = schemaVersionOf(root);
                long newVersion = config.getSchemaVersion();
                if (storedVersion < newVersion) {
                    RealmMigration migration = config.getMigration();
                    if (migration != null) {
                        migration.migrate(realm, storedVersion, newVersion);
                    }
                    // The migration may have written; read again before storing the version.
                    JsonObject migrated = readRoot(file);
                    if (migrated == null) {
                        migrated = newRoot(newVersion);
                    }
                    migrated.addProperty(KEY_SCHEMA_VERSION, newVersion);
                    writeRoot(file, migrated);
                }
            }
        }
        return realm;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        pending.clear();
        inTransaction = true;
    }

    /** Stores a snapshot of the object's fields; it is written on commitTransaction. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
        String key = object.getClass().getName();
        List<JsonElement> list = pending.get(key);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(key, list);
        }
        list.add(GSON.toJsonTree(object));
        return object;
    }

    /** Appends the objects of the transaction to the file. */
    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction");
        }
        synchronized (FILE_LOCK) {
            JsonObject root = readRoot(file);
            if (root == null) {
                root = newRoot(configuration.getSchemaVersion());
            }
            JsonObject classes = classesOf(root);
            for (Map.Entry<String, List<JsonElement>> entry : pending.entrySet()) {
                JsonArray array = classes.has(entry.getKey()) && classes.get(entry.getKey()).isJsonArray()
                        ? classes.getAsJsonArray(entry.getKey())
                        : new JsonArray();
                for (JsonElement element : entry.getValue()) {
                    array.add(element);
                }
                classes.add(entry.getKey(), array);
            }
            writeRoot(file, root);
        }
        pending.clear();
        inTransaction = false;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (clazz == null) {
            throw new IllegalArgumentException("Non-null class required.");
        }
        return new RealmQuery<>(this, clazz);
    }

    /** Closes this instance; an open transaction is discarded. */
    @Override
    public void close() {
        pending.clear();
        inTransaction = false;
        closed = true;
    }

    /** Stored objects of the class, then those copied in this instance's open transaction. */
    <E extends RealmObject> List<E> readAll(Class<E> clazz) {
        checkOpen();
        String key = clazz.getName();
        List<E> result = new ArrayList<>();
        JsonObject root;
        synchronized (FILE_LOCK) {
            root = readRoot(file);
        }
        if (root != null) {
            JsonElement stored = classesOf(root).get(key);
            if (stored != null && stored.isJsonArray()) {
                for (JsonElement element : stored.getAsJsonArray()) {
                    result.add(GSON.fromJson(element, clazz));
                }
            }
        }
        List<JsonElement> uncommitted = pending.get(key);
        if (uncommitted != null) {
            for (JsonElement element : uncommitted) {
                result.add(GSON.fromJson(element, clazz));
            }
        }
        return result;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private static JsonObject newRoot(long schemaVersion) {
        JsonObject root = new JsonObject();
        root.addProperty(KEY_SCHEMA_VERSION, schemaVersion);
        root.add(KEY_CLASSES, new JsonObject());
        return root;
    }

    private static long schemaVersionOf(JsonObject root) {
        JsonElement version = root.get(KEY_SCHEMA_VERSION);
        if (version == null || !version.isJsonPrimitive()) {
            return 0L;
        }
        try {
            return version.getAsLong();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static JsonObject classesOf(JsonObject root) {
        JsonElement classes = root.get(KEY_CLASSES);
        if (classes == null || !classes.isJsonObject()) {
            JsonObject fresh = new JsonObject();
            root.add(KEY_CLASSES, fresh);
            return fresh;
        }
        return classes.getAsJsonObject();
    }

    /** The file's content, or null when there is no file yet. */
    private static JsonObject readRoot(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), UTF8)) {
            JsonElement element = JsonParser.parseReader(reader);
            if (!element.isJsonObject()) {
                throw new IllegalStateException("Realm file is not a JSON object: " + file);
            }
            return element.getAsJsonObject();
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("Could not read Realm file " + file, e);
        }
    }

    /** Writes through a temporary file, so a failed write leaves the old file in place. */
    private static void writeRoot(File file, JsonObject root) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Could not create directory " + dir);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), UTF8)) {
                GSON.toJson(root, writer);
            }
            if (!tmp.renameTo(file)) {
                // Some file systems do not replace on rename: remove the old file and retry.
                if (file.exists() && !file.delete()) {
                    throw new IOException("Could not delete " + file);
                }
                if (!tmp.renameTo(file)) {
                    throw new IOException("Could not rename " + tmp + " to " + file);
                }
            }
        } catch (IOException e) {
            tmp.delete();
            throw new IllegalStateException("Could not write Realm file " + file, e);
        }
    }
}

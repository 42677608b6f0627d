// Stand-in for the object database (the real one needs a build-time transformer and a native
// library that can't be had here): a small store that keeps the objects of each class as JSON
// in one file under the app's files dir (<filesDir>/default.realm.json), so they survive a
// restart. File layout: {"schemaVersion": n, "<class name>": [ {...}, ... ], ...}.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static final String SCHEMA_VERSION = "schemaVersion";
    private static final Gson GSON = new Gson();
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final File file;
    private final JsonObject root;

    private Realm(File file) {
        this.file = file;
        if (file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        } else {
            root = new JsonObject();
        }
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Opens the store. When the file holds a lower schema version than the configuration, the
     * configuration's migration runs once and the new version is stored.
     */
    public static synchronized Realm getDefaultInstance() {
        Realm realm = new Realm(new File(filesDir, RealmConfiguration.DEFAULT_FILE_NAME));
        long version = defaultConfiguration.getSchemaVersion();
        if (realm.root.has(SCHEMA_VERSION) && realm.root.get(SCHEMA_VERSION).getAsLong() < version) {
            defaultConfiguration.getMigration().migrate(realm, realm.root.get(SCHEMA_VERSION).getAsLong(), version);
            realm.root.addProperty(SCHEMA_VERSION, version);
            realm.write();
        }
        realm.root.addProperty(SCHEMA_VERSION, version);
        return realm;
    }

    public void beginTransaction() {
    }

    /** Keeps a copy of the object's fields; commitTransaction writes it. */
    public <E extends RealmObject> E copyToRealm(E object) {
        String name = object.getClass().getName();
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        root.getAsJsonArray(name).add(GSON.toJsonTree(object));
        return object;
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            write();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void close() {
    }

    /** The objects of the class, in the order they were stored. */
    <E extends RealmObject> List<E> readAll(Class<E> clazz) {
        List<E> result = new ArrayList<>();
        if (root.has(clazz.getName())) {
            for (JsonElement element : root.getAsJsonArray(clazz.getName())) {
                result.add(GSON.fromJson(element, clazz));
            }
        }
        return result;
    }

    private void write() {
        try (Writer writer = new FileWriter(file)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }
}

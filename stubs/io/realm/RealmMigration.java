// Stand-in for the object database's migration hook (the real one needs a build-time
// transformer and a native library that can't be had here).
package io.realm;

public interface RealmMigration {
    void migrate(Realm realm, long oldVersion, long newVersion);
}

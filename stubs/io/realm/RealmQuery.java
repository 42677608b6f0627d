// Stand-in for the object database's query (the real one needs a build-time transformer and a
// native library that can't be had here): only "all objects of a class" is supported.
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The objects of the class, in the order they were stored. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm.readAll(clazz));
    }
}

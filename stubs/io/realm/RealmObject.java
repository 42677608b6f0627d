// Stand-in for the object database's model base class (the real one needs a build-time
// transformer and a native library that can't be had here). Subclasses are plain beans; their
// fields are stored as JSON.
package io.realm;

public abstract class RealmObject {
}

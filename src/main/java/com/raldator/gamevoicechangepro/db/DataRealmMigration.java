package com.raldator.gamevoicechangepro.db;

import io.realm.Realm;
import io.realm.RealmMigration;

/**
 * Steps between stored schema versions. Version 0 is the first, so there is no step yet.
 */
public class DataRealmMigration implements RealmMigration {
    @Override
    public void migrate(Realm realm, long oldVersion, long newVersion) {
    }
}

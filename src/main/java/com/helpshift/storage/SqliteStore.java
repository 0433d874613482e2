/*
 * Subclasses BaseSqliteHelper and passes its Context and DatabaseConfig straight to the parent
 * constructor, adding nothing else.
 */
package com.helpshift.storage;

import android.content.Context;

import com.helpshift.db.base.BaseSqliteHelper;
import com.helpshift.db.base.DatabaseConfig;

public class SqliteStore extends BaseSqliteHelper {

    public SqliteStore(Context context, DatabaseConfig listener) {
        super(context, listener);
    }

}

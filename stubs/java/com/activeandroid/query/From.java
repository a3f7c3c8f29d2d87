// Stand-in for ActiveAndroid's com.activeandroid.query.From (not served here): the table, an
// optional where clause with bound arguments, and execute() running the select or delete in SQLite.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.Collections;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /** The clause is used as given; its "?" placeholders take the args as bound values. */
    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** A select returns the matching rows as new instances; a delete removes them and returns an empty list. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = "\"" + ActiveAndroid.tableFor(type) + "\"";
        // A delete returns an empty list here; ActiveAndroid's From returns null.
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, args);
            return Collections.emptyList();
        }
        return ActiveAndroid.load((Class<T>) type,
                ActiveAndroid.getDatabase().query(table, null, where, args, null, null, null));
    }
}

// Stand-in for ActiveAndroid's com.activeandroid.Model (not served here): a row of the class's
// table, kept under the primary key column "Id"; save() inserts or updates it in SQLite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    public final Long getId() {
        return id;
    }

    final void setId(Long id) {
        this.id = id;
    }

    /** Inserts the row (or updates it when it has an id) and returns its id, -1 on failure. */
    public final long save() {
        String table = ActiveAndroid.tableFor(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columnFields(getClass())) {
                put(values, ActiveAndroid.columnName(field), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot save " + getClass().getName(), e);
        }
        // Unlike ActiveAndroid, which updates whenever an id is set, this stub inserts the row
        // with that id when the update matches nothing.
        if (id != null && db.update("\"" + table + "\"", values,
                "\"" + ActiveAndroid.ID_COLUMN + "\" = ?", new String[]{String.valueOf(id)}) > 0) {
            return id;
        }
        if (id != null) {
            values.put(ActiveAndroid.ID_COLUMN, id);
        }
        long rowId = db.insert("\"" + table + "\"", null, values);
        if (rowId != -1) {
            id = rowId;
        }
        return rowId;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) values.putNull(key);
        else if (value instanceof Boolean) values.put(key, ((Boolean) value) ? 1 : 0);
        else if (value instanceof Integer) values.put(key, (Integer) value);
        else if (value instanceof Long) values.put(key, (Long) value);
        else if (value instanceof Float) values.put(key, (Float) value);
        else if (value instanceof Double) values.put(key, (Double) value);
        else values.put(key, value.toString());
    }
}

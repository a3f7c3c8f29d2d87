// Stand-in for ActiveAndroid's com.activeandroid.query.Delete (not served here): starts a query
// that deletes rows of a Model class.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}

// Stand-in for ActiveAndroid's com.activeandroid.query.Select (not served here): starts a query
// that reads rows of a Model class.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}

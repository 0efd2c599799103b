// Replacement for the ActiveAndroid library, which no registry serves: written from this app's
// own calls. new Update(Model.class).set(...).where(...).execute() runs one UPDATE with its
// arguments bound as parameters.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {

    private final Class<? extends Model> type;
    private String set;
    private String where;
    private final List<Object> arguments = new ArrayList<>();

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Update set(String set, Object... args) {
        this.set = set;
        arguments.addAll(Arrays.asList(args));
        return this;
    }

    public Update where(String where, Object... args) {
        this.where = where;
        arguments.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + ActiveAndroid.getTableName(type) + " SET " + set
                + (where == null ? "" : " WHERE " + where);
        ActiveAndroid.getDatabase(type).execSQL(sql, arguments.toArray());
    }
}

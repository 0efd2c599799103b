// Replacement for the ActiveAndroid library, which no registry serves: written from this app's
// own calls. new Select().from(Model.class).execute() reads every stored row of a model.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class Select {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }

    public static final class From {
        private final Class<? extends Model> type;

        From(Class<? extends Model> type) {
            this.type = type;
        }

        /**
         * Every row, in the order stored, in a list the caller may change.
         */
        @SuppressWarnings("unchecked")
        public <T extends Model> List<T> execute() {
            List<T> rows = new ArrayList<>();
            Cursor cursor = ActiveAndroid.getDatabase(type).rawQuery(
                    "SELECT * FROM " + ActiveAndroid.getTableName(type) + " ORDER BY Id", null);
            while (cursor.moveToNext()) {
                rows.add((T) Model.load(type, cursor));
            }
            cursor.close();
            return rows;
        }
    }
}

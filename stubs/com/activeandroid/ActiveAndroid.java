// Replacement for the ActiveAndroid library, which no registry serves: written from this app's
// own calls. Holds the models' own SQLite database and makes each model's table from its
// annotations when first needed.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "models.db";

    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        tables.clear();
    }

    /**
     * The database, with the table of the given model made if it is not there yet.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<?> type) {
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + getTableName(type)
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumns(type)) {
                Class<?> kind = field.getType();
                boolean integer = kind == int.class || kind == long.class || kind == boolean.class;
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(integer ? " INTEGER" : kind == float.class || kind == double.class ? " REAL" : " TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String getTableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * The fields marked @Column, made accessible.
     */
    public static List<Field> getColumns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}

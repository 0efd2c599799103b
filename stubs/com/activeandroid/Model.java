// Replacement for the ActiveAndroid library, which no registry serves: written from this app's
// own calls. A stored row: its fields marked @Column are its columns, and Id is its key.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {

    private Long id = null;

    public final Long getId() {
        return id;
    }

    /**
     * Inserts a new row, or updates the row of this id.
     */
    public final void save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.getColumns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Number || value instanceof Boolean) {
                    // Every number is stored as a long, so a float or double loses its fraction in
                    // this stub, unlike ActiveAndroid, which stores those as REAL.
                    values.put(name, value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id == null) {
            id = db.insertOrThrow(ActiveAndroid.getTableName(getClass()), null, values);
        } else {
            db.update(ActiveAndroid.getTableName(getClass()), values, "Id = ?", new String[]{id.toString()});
        }
    }

    public final void delete() {
        ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.getTableName(getClass()), "Id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Makes an object of the given model from the cursor's current row.
     */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.newInstance();
            ((Model) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : ActiveAndroid.getColumns(type)) {
                int column = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> kind = field.getType();
                if (kind == int.class) {
                    field.setInt(model, cursor.getInt(column));
                } else if (kind == long.class) {
                    field.setLong(model, cursor.getLong(column));
                } else if (kind == boolean.class) {
                    field.setBoolean(model, cursor.getInt(column) != 0);
                } else {
                    // Any field type other than int, long or boolean is given the column's text
                    // here, unlike ActiveAndroid, which converts each type it supports.
                    field.set(model, cursor.getString(column));
                }
            }
            return model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Builds a WHERE clause from parenthesized clauses joined by AND or OR, binding each argument as a
 * string, then runs it either as a SELECT that loads models or as a DELETE.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ORM's query builder: the table and the WHERE clause of a Select or Delete.
 * Arguments are bound as parameters.
 */
public class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        return add(" AND ", clause, args);
    }

    public From or(String clause, Object... args) {
        return add(" OR ", clause, args);
    }

    private From add(String operator, String clause, Object... args) {
        where.append(where.length() == 0 ? "" : operator).append('(').append(clause).append(')');
        for (Object arg : args) {
            arguments.add(String.valueOf(arg));
        }
        return this;
    }

    /**
     * The matching rows as models; for a Delete, deletes them and gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = Model.database(type);
        String[] args = arguments.toArray(new String[0]);
        List<T> models = new ArrayList<>();
        if (delete) {
            db.delete(Model.tableName(type), where.length() == 0 ? null : where.toString(), args);
            return models;
        }
        String sql = "SELECT * FROM \"" + Model.tableName(type) + "\"" + (where.length() == 0 ? "" : " WHERE " + where);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                models.add((T) Model.load(type, cursor));
            }
        }
        return models;
    }

    public <T extends Model> T executeSingle() {
        List<T> models = execute();
        return models.isEmpty() ? null : models.get(0);
    }
}

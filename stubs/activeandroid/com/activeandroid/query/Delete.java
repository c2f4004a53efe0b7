package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for the ORM's query builder: DELETE FROM a model's table.
 */
public class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}

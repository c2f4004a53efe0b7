package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for the ORM's query builder: SELECT * FROM a model's table.
 */
public class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}

package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the ORM that the library was written against: a field stored in a column.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    enum ConflictAction { ROLLBACK, ABORT, FAIL, IGNORE, REPLACE }

    String name();

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;
}

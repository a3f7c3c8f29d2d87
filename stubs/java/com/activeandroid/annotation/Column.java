// Stand-in for ActiveAndroid's com.activeandroid.annotation.Column (not served here): marks a field
// stored as a column. Target FIELD, so Kotlin puts it on a property's backing field.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Required here; ActiveAndroid lets it be left out.
     */
    String name();
}

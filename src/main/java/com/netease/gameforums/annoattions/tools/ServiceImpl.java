/*
 * Annotation for types carrying an int value (default 0), kept in class files but not visible at
 * runtime.
 */
package com.netease.gameforums.annoattions.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ServiceImpl {
    int value() default 0;
}

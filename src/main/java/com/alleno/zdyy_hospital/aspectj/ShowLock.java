/*
 * Marks methods for ShowLockAspect's pattern lock check; target becomes the Bundle's target_url,
 * and BUNDLE type makes the second argument that Bundle.
 */
package com.alleno.zdyy_hospital.aspectj;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ShowLock {

    enum ParamType {
        BUNDLE, STRING
    }

    String param() default "";
    String target() default "";
    ParamType type() default ParamType.STRING;
}

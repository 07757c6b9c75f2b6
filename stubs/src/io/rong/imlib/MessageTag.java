/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.MessageTag), written from the app's callers:
 * the object name a message content travels under, and whether it is stored (ISPERSISTED) and
 * counted as unread (ISCOUNTED).
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    String value();

    int flag() default NONE;

    Class<?> messageHandler() default Object.class;
}

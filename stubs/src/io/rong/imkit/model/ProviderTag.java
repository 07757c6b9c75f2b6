/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.model.ProviderTag), written from the app's
 * callers: marks a message provider with the content class it draws and how its rows look.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {

    Class<? extends MessageContent> messageContent();

    /** Shows the sender's portrait beside the bubble. */
    boolean showPortrait() default true;

    /** Centers the row without portrait, as for notices. */
    boolean centerInHorizontal() default false;

    /** Shows "sending" while an own message is on its way. */
    boolean showProgress() default true;

    /** Shows whether an own message was sent. */
    boolean showReadState() default false;
}

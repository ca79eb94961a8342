package org.spongepowered.plugin.builtin.jvm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Sponge plug-in annotation, not the real API: kept at run time so that the
 * stand-in host can match the class to its descriptor's id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {

    String value();
}

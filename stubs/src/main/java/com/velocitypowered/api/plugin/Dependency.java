package com.velocitypowered.api.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Velocity API: a plug-in another one may load after.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Dependency {

    String id();

    boolean optional() default false;
}

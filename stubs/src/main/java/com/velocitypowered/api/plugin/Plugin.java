package com.velocitypowered.api.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Velocity API: marks a plug-in's main class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Plugin {

    String id();

    String name() default "";

    String version() default "";

    String description() default "";

    String url() default "";

    String[] authors() default {};

    Dependency[] dependencies() default {};
}

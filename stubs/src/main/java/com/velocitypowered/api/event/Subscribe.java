package com.velocitypowered.api.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Velocity API: a listener method that takes one event.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
}

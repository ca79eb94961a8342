package com.velocitypowered.api.plugin.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Velocity API: asks the proxy to inject the plug-in's data folder (a Path) into
 * the constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DataDirectory {
}

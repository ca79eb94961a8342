package com.velocitypowered.api.plugin.annotation;

/**
 * Stand-in for the Velocity API: asks the proxy to inject the plug-in's data folder (a Path) into
 * the constructor.
 */
public @interface DataDirectory {
}

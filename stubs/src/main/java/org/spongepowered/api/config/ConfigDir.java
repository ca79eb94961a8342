package org.spongepowered.api.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Sponge's config folder annotation, not the real API: sharedRoot false asks for the
 * plug-in's own folder under config/.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ConfigDir {

    boolean sharedRoot();
}

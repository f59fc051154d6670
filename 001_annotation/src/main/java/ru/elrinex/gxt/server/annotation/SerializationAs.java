/*
 * Runtime-visible method annotation choosing one of two serialization modes, list or detailed.
 */
package ru.elrinex.gxt.server.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface SerializationAs {
	public enum SerializationMode {
		LIST, DETAILED
	}
	
	// Has no default, so every use must name a mode.
	public SerializationMode value();
}

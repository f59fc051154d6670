/*
 * Runtime-visible type annotation naming a required detailed class and an optional list class.
 */
package ru.elrinex.gxt.server.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
public @interface JsonViewCrudInfo {
	public Class<?> detailedClass();
	// Object.class is the default because annotation members cannot default to null.
	public Class<?> listClass() default Object.class;
}

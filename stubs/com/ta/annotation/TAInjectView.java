/*
 * Stand-in for the injection framework behind com.ta (not served by any package registry): the
 * annotation that marks a view field to be filled from the content view by its id.
 */
package com.ta.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TAInjectView {
	/** The id of the view that fills the field. */
	int id();
}

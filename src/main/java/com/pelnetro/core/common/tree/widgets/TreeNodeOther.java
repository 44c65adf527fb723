/*
 * Field marker annotation with no members, kept at run time so it can be read by reflection.
 */
package com.pelnetro.core.common.tree.widgets;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface TreeNodeOther {
}

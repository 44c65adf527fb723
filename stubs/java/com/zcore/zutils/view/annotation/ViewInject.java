// Stand-in for zutils' @ViewInject (com.zcore.zutils.view.annotation), written for this
// project: ViewUtils.inject sets the field to the view with this id.
package com.zcore.zutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int value();
}

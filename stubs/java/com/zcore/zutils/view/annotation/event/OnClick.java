// Stand-in for zutils' @OnClick (com.zcore.zutils.view.annotation.event), written for this
// project: ViewUtils.inject makes a click on any of these views call the method.
package com.zcore.zutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}

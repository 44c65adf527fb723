/*
 * A single-method callback that takes one untyped Object result.
 */
package com.pelnetro.core.listener;

public interface CallbackListener {
	public void callback(Object o);
}

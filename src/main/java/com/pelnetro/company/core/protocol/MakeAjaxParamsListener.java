/*
 * Callback contract whose implementer builds and returns the AjaxParams for a request.
 */
package com.pelnetro.company.core.protocol;

import net.tsz.afinal.http.AjaxParams;

public interface MakeAjaxParamsListener {
	public AjaxParams makeAjaxParams();
}

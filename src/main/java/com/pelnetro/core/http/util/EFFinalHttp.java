/*
 * Pre-configures an HTTP client with a 1000 timeout and user token, version and account headers,
 * read once when the client is constructed.
 */
package com.pelnetro.core.http.util;

import com.pelnetro.core.base.EFApplication;

import net.tsz.afinal.FinalHttp;

public class EFFinalHttp extends FinalHttp {

	public EFFinalHttp() {
		super();
		this.configTimeout(1000);
		this.addHeader("EF_USER_TOKEN", EFApplication.getInstance().getToken());
		this.addHeader("EF_VERSION", "1.2.4");	
		this.addHeader("EF_ACCOUNT",EFApplication.getInstance().getUserAccount());
	}
}

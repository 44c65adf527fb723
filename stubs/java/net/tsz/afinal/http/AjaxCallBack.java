// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http), written for this project: the
// callbacks FinalHttp calls on the main thread. Only the members the app overrides.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	/**
	 * errorNo is the HTTP status for a status of 300 or more, 0 when no answer was had.
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}

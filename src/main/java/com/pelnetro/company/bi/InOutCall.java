/*
 * Hook for pushing an integer type into a fragment's chart page.
 */
package com.pelnetro.company.bi;

public interface InOutCall {
    public void call(int type);
}

/*
 * Thread subclass whose constructor and run() are both empty, so running it does nothing.
 */
package com.pelnetro.company.core.photo.thread;

public class BillImgCheckThread extends Thread {

    public BillImgCheckThread() {
    }

    @Override
    public void run() {
    }
}

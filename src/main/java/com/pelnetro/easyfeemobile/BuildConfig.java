package com.pelnetro.easyfeemobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

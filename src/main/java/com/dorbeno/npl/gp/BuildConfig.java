package com.dorbeno.npl.gp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package com.zendavia.nucar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

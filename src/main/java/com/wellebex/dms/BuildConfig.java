package com.wellebex.dms;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

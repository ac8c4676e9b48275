package com.zalrorix.gaoduanbao;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

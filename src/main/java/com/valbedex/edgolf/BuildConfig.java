package com.valbedex.edgolf;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}

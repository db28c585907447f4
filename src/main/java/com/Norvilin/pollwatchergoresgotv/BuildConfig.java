package com.Norvilin.pollwatchergoresgotv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

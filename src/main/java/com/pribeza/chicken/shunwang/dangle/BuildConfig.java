package com.pribeza.chicken.shunwang.dangle;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

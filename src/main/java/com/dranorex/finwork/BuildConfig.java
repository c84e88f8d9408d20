package com.dranorex.finwork;

/**
 * The build's constants, as the Android build generates them: this build is the Zijinbao flavour.
 */
public final class BuildConfig {
    public static final String FLAVOR = "Zijinbao";
}

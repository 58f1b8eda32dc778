/*
 * Compile-time constants for this library's build: debugging off, release build type, package name
 * and version fields.
 */
package com.lanvatia.commlib;

public final class CommLibBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.lanvatia.commlib";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}

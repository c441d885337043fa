/*
 * Precompiled regular expressions kept as shared constants, compiled once when the class loads so
 * callers reuse them without recompiling.
 */
package com.cyvovia.bflib.common;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * References for patterns.
 */
public class PatternReferences {

    @NotNull
    public static final Pattern MINECRAFT_USERNAME = Pattern.compile("^[a-zA-Z0-9_]{2,16}$");
    @NotNull
    public static final Pattern UUID = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");
    /**
     * Anchored only at the start, so it tests for a scheme prefix with find() or lookingAt();
     * matches() fails on any full link because the rest of the text is not consumed.
     */
    @NotNull
    public static final Pattern LINK = Pattern.compile("^(http|https)://");
    @NotNull
    public static final Pattern CLAN_NAME = Pattern.compile("^[a-zA-Z0-9_-]{2,4}$");
    @NotNull
    public static final Pattern IP_ADDRESS = Pattern.compile("^([0-9]{1,3}\\.){3}[0-9]{1,3}$");
    /**
     * Unanchored and case-insensitive, so find() flags the word anywhere, such as "X-Ray", "x_ray"
     * or "XRAY".
     */
    @NotNull
    public static final Pattern XRAY = Pattern.compile("x[\\-_]?ray", Pattern.CASE_INSENSITIVE);
    @NotNull
    public static final Pattern ANYTHING = Pattern.compile("(.*?)");
    /**
     * The * quantifier lets the empty string match this pattern and every pattern below it.
     */
    @NotNull
    public static final Pattern ALPHANUMERIC = Pattern.compile("^[a-zA-Z0-9]*$");
    @NotNull
    public static final Pattern NUMERIC = Pattern.compile("^[0-9]*$");
    @NotNull
    public static final Pattern COMMON = Pattern.compile("^[a-zA-Z0-9~!@#$£%^&*()`\\[\\]{};':,./<>?| ]*$");
    @NotNull
    public static final Pattern NO_UPPERCASE = Pattern.compile("^[^A-Z]*$");
    @NotNull
    public static final Pattern NO_LOWERCASE = Pattern.compile("^[^a-z]*$");
    @NotNull
    public static final Pattern MINECRAFT_RESOURCE = Pattern.compile("^[a-z0-9/._-]*$");
}

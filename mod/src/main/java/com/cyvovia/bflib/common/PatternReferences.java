/*
 * Holds shared, precompiled regular expressions for validating or searching strings; most are
 * anchored with ^ and $, so they judge the whole input.
 */
package com.cyvovia.bflib.common;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class PatternReferences {
    public static final @NotNull Pattern MINECRAFT_USERNAME = Pattern.compile("^[a-zA-Z0-9_]{2,16}$");
    public static final @NotNull Pattern UUID = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");
    public static final @NotNull Pattern LINK = Pattern.compile("^(http|https)://");
    public static final @NotNull Pattern CLAN_TAG = Pattern.compile("^[a-zA-Z0-9_-]{2,5}$");
    /**
     * The lookahead caps total length at 3 to 16; ends must be letters or digits, and a space may
     * not follow a space, so "Red Fox" matches but "Red  Fox" does not.
     */
    public static final @NotNull Pattern CLAN_NAME = Pattern.compile("^(?=.{3,16}$)[a-zA-Z0-9](?:[a-zA-Z0-9_'-]| (?! ))*[a-zA-Z0-9]$");
    public static final @NotNull Pattern IP_ADDRESS = Pattern.compile("^([0-9]{1,3}\\.){3}[0-9]{1,3}$");
    /**
     * Unanchored and case-insensitive, so find() hits xray, X-Ray or x_ray inside longer text.
     */
    public static final @NotNull Pattern XRAY = Pattern.compile("x[\\-_]?ray", Pattern.CASE_INSENSITIVE);
    public static final @NotNull Pattern ANYTHING = Pattern.compile("(.*?)");
    public static final @NotNull Pattern ALPHANUMERIC = Pattern.compile("^[a-zA-Z0-9]*$");
    /**
     * The * quantifier lets the empty string match here, as in the other starred patterns.
     */
    public static final @NotNull Pattern NUMERIC = Pattern.compile("^[0-9]*$");
    public static final @NotNull Pattern COMMON = Pattern.compile("^[a-zA-Z0-9~!@#$£%^&*()`\\[\\]{};':,./<>?| ]*$");
    public static final @NotNull Pattern NO_UPPERCASE = Pattern.compile("^[^A-Z]*$");
    public static final @NotNull Pattern NO_LOWERCASE = Pattern.compile("^[^a-z]*$");
    public static final @NotNull Pattern MINECRAFT_RESOURCE = Pattern.compile("^[a-z0-9/._-]*$");
}

/*
 * Catalogue of the known skin patterns, each with its name and size. SkinPatternUtils.decodeUV
 * uses the size to scale a packed value to coordinates from 0 to width minus one and height minus
 * one.
 */
package com.cyvovia.bflib.cloud.common.item.pattern;

public class SkinPatterns {

    /**
     * Only this pattern is 258 by 258, so its decoded coordinates reach at most 257; the rest
     * reach 319.
     */
    public static final SkinPattern SPLITTER = new SkinPattern("splitter", 258, 258);
    public static final SkinPattern SNOW_STRIPE = new SkinPattern("snow_stripe", 320, 320);
    public static final SkinPattern RUST = new SkinPattern("rust", 320, 320);
    public static final SkinPattern CHROMA = new SkinPattern("chroma", 320, 320);
    public static final SkinPattern COPPER_DUST = new SkinPattern("copper_dust", 320, 320);
    public static final SkinPattern CASE_HARDENED = new SkinPattern("case_hardened", 320, 320);
    public static final SkinPattern CACHEE = new SkinPattern("cachee", 320, 320);
    public static final SkinPattern FROGSKIN = new SkinPattern("frogskin", 320, 320);
    public static final SkinPattern GASCAN = new SkinPattern("gascan", 320, 320);
    public static final SkinPattern HEAT_TREATED = new SkinPattern("heat_treated", 320, 320);
    public static final SkinPattern MIMETICO = new SkinPattern("mimetico", 320, 320);
    public static final SkinPattern PLATANEN = new SkinPattern("platanen", 320, 320);
    public static final SkinPattern TTSMKK = new SkinPattern("ttsmkk", 320, 320);

}

/*
 * ResourceLocation constants built with ModResources.bfLocation from fixed lowercase paths. Code
 * can then compare or look up ids through one shared instance instead of rebuilding them from
 * strings.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

public final class WeaponIds2 {

    /**
     * The private constructor prevents instantiation, so the class only holds constants.
     */
    private WeaponIds2() {
    }

    /**
     * NONE is an ordinary location with the path "none", not null, so it compares like any other
     * id.
     */
    public static final ResourceLocation NONE = ModResources.bfLocation("none");
    public static final ResourceLocation PISTOL = ModResources.bfLocation("pistol");
    public static final ResourceLocation REVOLVER = ModResources.bfLocation("revolver");
    public static final ResourceLocation WELROD = ModResources.bfLocation("welrod");

    public static final ResourceLocation RIFLE = ModResources.bfLocation("rifle");
    public static final ResourceLocation CARBINE = ModResources.bfLocation("carbine");
    public static final ResourceLocation M1_CARBINE = ModResources.bfLocation("m1_carbine");
    public static final ResourceLocation SMG = ModResources.bfLocation("smg");
    public static final ResourceLocation SMG_PPSH = ModResources.bfLocation("smg_ppsh");
    public static final ResourceLocation SMG_HEAVY = ModResources.bfLocation("smg_heavy");
    public static final ResourceLocation LMG = ModResources.bfLocation("lmg");

    public static final ResourceLocation ANTI_TANK = ModResources.bfLocation("anti_tank");

    public static final ResourceLocation MG = ModResources.bfLocation("mg");
    public static final ResourceLocation MG_TYPE_92 = ModResources.bfLocation("mg_type_92");

    public static final ResourceLocation SHOTGUN = ModResources.bfLocation("shotgun");
}

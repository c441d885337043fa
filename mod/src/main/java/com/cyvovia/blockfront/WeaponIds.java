/*
 * Shared ResourceLocation constants for weapon ids, each built by ModResources.bfLocation from a
 * short path. Code can compare weapon ids through these fields without repeating the strings.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

public final class WeaponIds {
    /**
     * The constructor is private; the class only holds constants and is never instantiated.
     */
    private WeaponIds() {}

    /**
     * DEFAULT uses the path default. The others use their field names in lower case, for example
     * SMG_RAPID with smg_rapid.
     */
    public static final ResourceLocation DEFAULT = ModResources.bfLocation("default");
    public static final ResourceLocation PISTOL = ModResources.bfLocation("pistol");
    public static final ResourceLocation REVOLVER = ModResources.bfLocation("revolver");
    public static final ResourceLocation RIFLE = ModResources.bfLocation("rifle");
    public static final ResourceLocation CARBINE = ModResources.bfLocation("carbine");
    public static final ResourceLocation SMG = ModResources.bfLocation("smg");
    public static final ResourceLocation SMG_RAPID = ModResources.bfLocation("smg_rapid");
    public static final ResourceLocation LMG = ModResources.bfLocation("lmg");
    public static final ResourceLocation MG = ModResources.bfLocation("mg");
    public static final ResourceLocation MG_RAPID = ModResources.bfLocation("mg_rapid");
    public static final ResourceLocation ROCKET = ModResources.bfLocation("rocket");
    public static final ResourceLocation AT = ModResources.bfLocation("at");
    public static final ResourceLocation SHOTGUN = ModResources.bfLocation("shotgun");
    public static final ResourceLocation FLAMETHROWER = ModResources.bfLocation("flamethrower");
    public static final ResourceLocation MELEE = ModResources.bfLocation("melee");
}

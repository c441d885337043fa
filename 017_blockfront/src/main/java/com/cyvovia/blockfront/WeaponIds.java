/*
 * Holds the mod's standard weapon identifiers as constants. Each one is built once, when the class
 * loads, by passing a lowercase path string to ResourceLocations.bfLocation. Callers can then
 * compare or look up weapons by these shared ResourceLocation values rather than by raw strings.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

/**
 * Catalog of standard weapon IDs.
 */
public final class WeaponIds {
    /**
     * The private constructor blocks instantiation, since the class only exposes static constants.
     */
    private WeaponIds() {
        // Utility class
    }
    
    /**
     * NONE is an ID like the others, built from the path "none", so it can fill a slot where a
     * weapon ID is expected instead of null.
     */
    public static final ResourceLocation NONE = ResourceLocations.bfLocation("none");
    
    // Handguns
    public static final ResourceLocation PISTOL = ResourceLocations.bfLocation("pistol");
    public static final ResourceLocation REVOLVER = ResourceLocations.bfLocation("revolver");
    public static final ResourceLocation WELROD = ResourceLocations.bfLocation("welrod");
    
    // Rifles
    public static final ResourceLocation RIFLE = ResourceLocations.bfLocation("rifle");
    public static final ResourceLocation CARBINE = ResourceLocations.bfLocation("carbine");
    public static final ResourceLocation M1_CARBINE = ResourceLocations.bfLocation("m1_carbine");
    
    // Submachine Guns
    public static final ResourceLocation SMG = ResourceLocations.bfLocation("smg");
    public static final ResourceLocation SMG_PPSH = ResourceLocations.bfLocation("smg_ppsh");
    public static final ResourceLocation SMG_HEAVY = ResourceLocations.bfLocation("smg_heavy");
    
    // Light Machine Guns
    public static final ResourceLocation LMG = ResourceLocations.bfLocation("lmg");
    
    // Heavy Weapons
    public static final ResourceLocation ANTI_TANK = ResourceLocations.bfLocation("anti_tank");
    public static final ResourceLocation MG = ResourceLocations.bfLocation("mg");
    public static final ResourceLocation MG_TYPE_92 = ResourceLocations.bfLocation("mg_type_92");
    
    // Shotguns
    public static final ResourceLocation SHOTGUN = ResourceLocations.bfLocation("shotgun");
}

/*
 * Defines thirteen static final SpreadConfig presets, each created once when the class loads from
 * nine float arguments given in constructor order. Every field is one shared instance, so all code
 * reading the same preset gets the same object.
 */
package com.cyvovia.blockfront;

public class ShotPresets {

    /**
     * Shares its first three arguments with MEDIUM_RANGE; the two presets differ from the fourth
     * argument onward.
     */
    public static final SpreadConfig SHORT_RANGE = new SpreadConfig(
            0.1F,
            2.0F,
            15.0F,
            0.17F,
            0.35F,
            0.45F,
            0.5F,
            0.15F,
            0.5F
    );

    public static final SpreadConfig MEDIUM_RANGE = new SpreadConfig(
            0.1F,
            2.0F,
            15.0F,
            0.15F,
            0.3F,
            0.3F,
            0.3F,
            0.3F,
            0.4F
    );

    public static final SpreadConfig LONG_RANGE = new SpreadConfig(
            0.5F,
            14.0F,
            25.0F,
            0.13F,
            0.35F,
            0.45F,
            0.5F,
            0.3F,
            0.5F
    );

    public static final SpreadConfig SNIPER = new SpreadConfig(
            0.4F,
            10.0F,
            20.0F,
            0.2F,
            0.3F,
            0.4F,
            0.45F,
            0.25F,
            0.45F
    );

    /**
     * RIFLE, PISTOL and SMG pass identical arguments four through nine and differ only in the
     * first three.
     */
    public static final SpreadConfig RIFLE = new SpreadConfig(
            0.1F,
            3.0F,
            20.0F,
            0.15F,
            0.35F,
            0.45F,
            0.5F,
            0.2F,
            0.5F
    );

    /**
     * PISTOL passes the smallest first argument of any preset, 0.01.
     */
    public static final SpreadConfig PISTOL = new SpreadConfig(
            0.01F,
            1.5F,
            15.0F,
            0.15F,
            0.35F,
            0.45F,
            0.5F,
            0.2F,
            0.5F
    );

    public static final SpreadConfig SMG = new SpreadConfig(
            0.15F,
            2.5F,
            10.0F,
            0.15F,
            0.35F,
            0.45F,
            0.5F,
            0.2F,
            0.5F
    );

    /**
     * SHOTGUN is the only preset that passes 1.0, here as arguments five, six, seven and nine.
     */
    public static final SpreadConfig SHOTGUN = new SpreadConfig(
            0.25F,
            15.0F,
            25.0F,
            0.05F,
            1.0F,
            1.0F,
            1.0F,
            0.5F,
            1.0F
    );

    public static final SpreadConfig EXPLOSIVE = new SpreadConfig(
            0.375F,
            7.5F,
            40.0F,
            0.05F,
            0.175F,
            0.5F,
            0.5F,
            0.25F,
            0.5F
    );

    /**
     * HEAVY passes the largest third argument of any preset, 50.0, while SMG passes the smallest,
     * 10.0.
     */
    public static final SpreadConfig HEAVY = new SpreadConfig(
            0.4F,
            4.5F,
            50.0F,
            0.1F,
            0.35F,
            0.45F,
            0.5F,
            0.2F,
            0.5F
    );

    /**
     * ROCKET and CANNON share their first argument and arguments five through nine, differing in
     * the second, third and fourth.
     */
    public static final SpreadConfig ROCKET = new SpreadConfig(
            0.6F,
            15.0F,
            25.0F,
            0.3F,
            0.35F,
            0.45F,
            0.5F,
            0.2F,
            0.5F
    );

    public static final SpreadConfig CARBINE = new SpreadConfig(
            0.1F,
            2.0F,
            20.0F,
            0.15F,
            0.3F,
            0.4F,
            0.5F,
            0.3F,
            0.4F
    );

    /**
     * CANNON passes the largest second argument of any preset, 30.0, and ties ROCKET for the
     * largest first argument, 0.6.
     */
    public static final SpreadConfig CANNON = new SpreadConfig(
            0.6F,
            30.0F,
            40.0F,
            0.15F,
            0.35F,
            0.45F,
            0.5F,
            0.2F,
            0.5F
    );
}

/*
 * Holds shared Size constants, each built from the two float values that its field name and the
 * comment above it spell out; for example, SIZE_9_16 is new Size(9.0F, 16.0F).
 */
package com.cyvovia.blockfront;

/**
 * Each constant is a single instance created when the class loads, so every caller that reads, for
 * example, SIZE_5_8 gets the same object and not a fresh copy.
 */
public class Dimensions {

    /* SIZE 0-0 */
    public static Size SIZE_0_0 = new Size(0.0F, 0.0F);

    /* SIZE 5-8 */
    public static Size SIZE_5_8 = new Size(5.0F, 8.0F);

    /* SIZE 9-16 */
    public static Size SIZE_9_16 = new Size(9.0F, 16.0F);

    /* SIZE 10-20 */
    public static Size SIZE_10_20 = new Size(10.0F, 20.0F);

    /* SIZE 17-21 */
    public static Size SIZE_17_21 = new Size(17.0F, 21.0F);

    /* SIZE 9-19 */
    public static Size SIZE_9_19 = new Size(9.0F, 19.0F);

    /* SIZE 9-12 */
    public static Size SIZE_9_12 = new Size(9.0F, 12.0F);

    /* SIZE 6-13 */
    public static Size SIZE_6_13 = new Size(6.0F, 13.0F);

    /* SIZE 5-9 */
    public static Size SIZE_5_9 = new Size(5.0F, 9.0F);

    /* SIZE 7-14 */
    public static Size SIZE_7_14 = new Size(7.0F, 14.0F);

    /* SIZE 8-14 */
    public static Size SIZE_8_14 = new Size(8.0F, 14.0F);

    /* SIZE 40-80 */
    public static Size SIZE_40_80 = new Size(40.0F, 80.0F);

    /* SIZE 9-15 */
    public static Size SIZE_9_15 = new Size(9.0F, 15.0F);

    /* SIZE 16-18 */
    public static Size SIZE_16_18 = new Size(16.0F, 18.0F);

    /* SIZE 3-7 */
    public static Size SIZE_3_7 = new Size(3.0F, 7.0F);

}

/*
 * Holds a fixed set of named TrailStyle presets, each built once during static initialization from
 * nine constructor arguments: eight floats and a final int. Presets are grouped by name, and many
 * share most arguments while differing in one or two. The comments below record those differences
 * as they appear in the arguments, without relying on what each argument means inside TrailStyle.
 */
package com.cyvovia.blockfront;

public class TrailPresets {
   /**
    * mediumSlow, mediumFast, mediumNormal and mediumSlowest share every argument except the
    * eighth, which is 0.6, 0.4, 0.5 and 0.7.
    */
   public static final TrailStyle mediumSlow = new TrailStyle(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.6F, 0);
   public static final TrailStyle mediumFast = new TrailStyle(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.4F, 0);
   public static final TrailStyle mediumNormal = new TrailStyle(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.5F, 0);
   /**
    * Matches mediumNormal except for the first and third arguments, 2.0 and 1.5 instead of 3.0 and
    * 2.0.
    */
   public static final TrailStyle smallNormal = new TrailStyle(2.0F, 1.0F, 1.5F, 1.8F, 1.9F, 2.0F, 1.0F, 0.5F, 0);
   public static final TrailStyle largeQuick = new TrailStyle(4.0F, 2.0F, 3.5F, 1.8F, 1.9F, 2.0F, 1.0F, 0.25F, 0);
   public static final TrailStyle narrowQuick = new TrailStyle(2.0F, 1.0F, 2.5F, 1.8F, 1.9F, 2.0F, 1.0F, 0.3F, 0);
   /**
    * Shares its first three arguments with largeQuick but uses 1.0, 1.1 and 1.2 for the fourth to
    * sixth and 0.2 for the eighth.
    */
   public static final TrailStyle largeLowFrequency = new TrailStyle(4.0F, 2.0F, 3.5F, 1.0F, 1.1F, 1.2F, 1.0F, 0.2F, 0);
   public static final TrailStyle mediumSlowest = new TrailStyle(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.7F, 0);
   /**
    * tinyNormal, tinyQuick and compactQuick are the only presets with 0.0 as the seventh argument.
    */
   public static final TrailStyle tinyNormal = new TrailStyle(0.6F, 0.2F, 0.4F, 1.8F, 1.9F, 2.0F, 0.0F, 0.5F, 0);
   public static final TrailStyle tinyQuick = new TrailStyle(0.6F, 0.2F, 0.4F, 1.8F, 1.9F, 2.0F, 0.0F, 0.3F, 0);
   public static final TrailStyle compactQuick = new TrailStyle(0.8F, 0.4F, 0.6F, 1.8F, 1.9F, 2.0F, 0.0F, 0.25F, 0);
   /**
    * strongUniform and weakUniform use equal first three arguments, and strongVertical keeps
    * strongUniform's other values but raises the second and third to 7.0.
    */
   public static final TrailStyle strongUniform = new TrailStyle(5.0F, 5.0F, 5.0F, 2.0F, 3.0F, 4.0F, 1.0F, 0.2F, 0);
   public static final TrailStyle weakUniform = new TrailStyle(1.0F, 1.0F, 1.0F, 2.0F, 3.0F, 4.0F, 1.0F, 0.3F, 0);
   public static final TrailStyle violentBurst = new TrailStyle(8.0F, 3.0F, 4.0F, 2.8F, 2.7F, 0.1F, 1.0F, 0.3F, 0);
   public static final TrailStyle moderateBurst = new TrailStyle(4.0F, 1.5F, 2.0F, 1.2F, 1.0F, 0.3F, 1.0F, 0.15F, 0);
   public static final TrailStyle strongVertical = new TrailStyle(5.0F, 7.0F, 7.0F, 2.0F, 3.0F, 4.0F, 1.0F, 0.2F, 0);
   /**
    * faintRising through minimalTwitch use a ninth argument between 1 and 5, except massiveBlast,
    * which uses 0 like every preset above.
    */
   public static final TrailStyle faintRising = new TrailStyle(0.3F, 0.4F, 0.6F, 1.5F, 1.6F, 1.7F, 0.6F, 0.15F, 5);
   public static final TrailStyle risingSweep = new TrailStyle(1.0F, 2.5F, 5.0F, 1.6F, 1.4F, 1.8F, 0.8F, 0.1F, 4);
   public static final TrailStyle slowWobble = new TrailStyle(1.5F, 1.5F, 2.0F, 0.1F, 0.2F, 0.3F, 0.5F, 0.4F, 3);
   public static final TrailStyle lightShudder = new TrailStyle(1.0F, 0.5F, 1.2F, 1.8F, 1.9F, 2.0F, 1.0F, 0.4F, 3);
   public static final TrailStyle faintShudder = new TrailStyle(0.5F, 0.5F, 0.8F, 1.8F, 1.9F, 2.0F, 1.0F, 0.35F, 3);
   public static final TrailStyle steadyPulse = new TrailStyle(2.0F, 2.0F, 2.0F, 0.5F, 0.4F, 0.3F, 0.5F, 0.25F, 4);
   /**
    * slowSway, gentleSway, driftSway and lazySway are built from identical arguments.
    */
   public static final TrailStyle slowSway = new TrailStyle(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
   public static final TrailStyle mediumTremor = new TrailStyle(3.0F, 1.0F, 3.0F, 1.0F, 1.2F, 1.4F, 1.0F, 0.3F, 3);
   public static final TrailStyle gentleSway = new TrailStyle(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
   public static final TrailStyle quickJitter = new TrailStyle(1.2F, 1.2F, 1.8F, 2.2F, 2.3F, 2.4F, 1.0F, 0.4F, 2);
   public static final TrailStyle driftSway = new TrailStyle(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
   public static final TrailStyle lazySway = new TrailStyle(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
   public static final TrailStyle uprightKick = new TrailStyle(1.2F, 3.0F, 2.0F, 0.9F, 1.0F, 1.1F, 1.0F, 0.5F, 2);
   public static final TrailStyle broadKick = new TrailStyle(3.0F, 2.0F, 4.0F, 0.9F, 1.0F, 1.1F, 1.0F, 0.3F, 2);
   /**
    * Differs from tallKick only in the fifth to seventh arguments, 1.2 instead of 1.0.
    */
   public static final TrailStyle tallKickFast = new TrailStyle(2.0F, 4.0F, 4.0F, 0.9F, 1.2F, 1.2F, 1.2F, 0.3F, 2);
   public static final TrailStyle tallKick = new TrailStyle(2.0F, 4.0F, 4.0F, 0.9F, 1.0F, 1.0F, 1.0F, 0.3F, 2);
   /**
    * smallNudge and tinyNudge differ only in their first two arguments, 0.5 against 0.3.
    */
   public static final TrailStyle smallNudge = new TrailStyle(0.5F, 0.5F, 1.0F, 1.0F, 1.2F, 1.4F, 1.0F, 0.5F, 2);
   public static final TrailStyle tinyNudge = new TrailStyle(0.3F, 0.3F, 1.0F, 1.0F, 1.2F, 1.4F, 1.0F, 0.5F, 2);
   /**
    * Its first three arguments (18, 18, 20) are the largest of any preset, more than twice
    * violentBurst's 8.0.
    */
   public static final TrailStyle massiveBlast = new TrailStyle(18.0F, 18.0F, 20.0F, 0.3F, 0.5F, 3.8F, 1.0F, 0.6F, 0);
   public static final TrailStyle minimalTwitch = new TrailStyle(0.1F, 0.1F, 0.8F, 2.0F, 2.2F, 1.8F, 1.0F, 0.4F, 1);
}

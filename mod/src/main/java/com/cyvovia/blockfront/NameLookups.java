/*
 * Holds eight public static final String constants, each value being the lowercase name its
 * constant spells out, such as FIELD_F_95988 holding f_95988_, so callers share one spelling.
 */
package com.cyvovia.blockfront;

public class NameLookups {
   public static final String FIELD_F_95988 = "f_95988_";
   public static final String FIELD_F_47930 = "f_47930_";
   public static final String FIELD_F_47928 = "f_47928_";
   public static final String FIELD_F_114363 = "f_114363_";
   public static final String FIELD_F_119573 = "f_119573_";
   public static final String FIELD_F_31943 = "f_31943_";
   public static final String FIELD_F_31947 = "f_31947_";
   public static final String FIELD_F_94821 = "f_94821_";
}

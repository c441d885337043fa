/*
 * Names weather effects by fixed string constants, so code that sets or compares an effect uses
 * one shared spelling; the class holds no state or logic.
 */
package com.cyvovia.blockfront;

public class WeatherEffects {
   public static final String SNOW = "snow";
   public static final String LIGHT_SNOW = "light_snow";
   public static final String FALLING_LEAVES = "falling_leaves";
   public static final String FALLING_ASH = "falling_ash";
   public static final String CITY_WAR = "city_war";
   public static final String SPUKEN = "spuken";
   public static final String INFECTED_NEZHIT = "infected_nezhit";
   public static final String RAINSTORM = "rainstorm";
}

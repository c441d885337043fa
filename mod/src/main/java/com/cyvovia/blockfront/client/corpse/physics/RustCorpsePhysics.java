/*
 * Three public static methods, each taking no arguments, whose bodies are empty.
 */
package com.cyvovia.blockfront.client.corpse.physics;

public class RustCorpsePhysics {
   public static void init() {
   }

   public static void s() {
   }

   public static void setup() {
   }
}

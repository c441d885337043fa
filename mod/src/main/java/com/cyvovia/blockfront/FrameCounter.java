/*
 * Holds one static counter that callers bump by one and read back; nothing in the class resets it.
 */
package com.cyvovia.blockfront;

public final class FrameCounter {
  private static int frameCount;

  private FrameCounter() {
  }

  public static int getFrameCount() {
    return frameCount;
  }

  public static void incrementFrameCount() {
    ++frameCount;
  }
}

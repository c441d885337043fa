package com.cyvovia.blockfront;

/**
 * A listener that receives integer values.
 */
public interface ValueListener {

  /**
   * Called with a new value.
   *
   * @param value The new value.
   */
  void onValueChanged(int value);
}

package com.cyvovia.blockfront;

/**
 * A held item that can be lowered; canLower says whether it allows that right now.
 */
public interface LowerableItem {

    boolean canLower();
}

/*
 * Declares two constants, BASIC and COSMETIC, with no fields or behaviour.
 */
package com.cyvovia.blockfront;

public enum ContentType {
    BASIC,
    COSMETIC;
}

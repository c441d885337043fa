/*
 * Empty marker interface with no members; FlagItem implements it.
 */
package com.cyvovia.blockfront;

public interface ExtendedItem {
}

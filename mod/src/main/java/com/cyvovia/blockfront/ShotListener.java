/*
 * Declares ShotListener, a public interface with no members at all.
 */
package com.cyvovia.blockfront;

public interface ShotListener {
}

/*
 * Declares one method that reports an integer maximum ammunition count.
 */
package com.cyvovia.blockfront;

public interface AmmoProvider {
    int getMaxAmmo();
}

/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.cyvovia.blockfront;

public interface MarkerInterface {

}

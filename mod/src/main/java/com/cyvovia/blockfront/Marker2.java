package com.cyvovia.blockfront;

/**
 * Marker interface.
 */
public interface Marker2 {}

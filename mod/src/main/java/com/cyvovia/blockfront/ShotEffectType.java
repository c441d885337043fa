/*
 * Two shot visual kinds; EffectFactories.factoryFor maps each to its factory.
 */
package com.cyvovia.blockfront;

public enum ShotEffectType {

    BULLETS,
    FLAMETHROWER;
}

package com.cyvovia.blockfront;

/** The head box kind of an {@link EffectHandler} part: hits on it are headshots on the owner. */
public final class HeadHitbox {
}

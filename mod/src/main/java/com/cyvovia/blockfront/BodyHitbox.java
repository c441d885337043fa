package com.cyvovia.blockfront;

/** The body box kind of an {@link EffectHandler} part: hits on it are body shots on the owner. */
public final class BodyHitbox {
}

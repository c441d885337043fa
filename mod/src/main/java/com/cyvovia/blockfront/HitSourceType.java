package com.cyvovia.blockfront;

/**
 * Kinds of hit source: a bullet or an entity.
 */
public enum HitSourceType {
    /**
     * Only these two kinds exist. Code handling hit sources must cover both.
     */
    BULLET,
    ENTITY
}

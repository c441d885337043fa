package com.cyvovia.blockfront;

/**
 * Marks a block whose block entity is drawn as a geo model: the section compiler bakes those
 * models, and the geo renderer can leave them out while they are baked.
 */
public interface GeoBlock {
}

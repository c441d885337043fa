package com.cyvovia.blockfront;

/** The entity types under the name some callers use (see EntityTypes). */
public final class ModEntities extends EntityTypes { private ModEntities() {} }

package com.cyvovia.blockfront;

/** The shot block ray casts of {@link RayCaster}, under the name the penetration trace uses. */
public final class BlockTraceUtil extends RayCaster { private BlockTraceUtil() {} }

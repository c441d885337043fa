package com.cyvovia.blockfront;

/** The effect codecs under the name the tracer effect uses. */
public final class MapEffectCodecs extends EffectCodecs { private MapEffectCodecs() {} }

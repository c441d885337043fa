package com.cyvovia.blockfront;

/** The effect codecs under the name some map effects use. */
public final class MapCodecs extends EffectCodecs { private MapCodecs() {} }

package com.cyvovia.blockfront;

/** {@link BlockRefs} under the name the sound entries use. */
public final class SoundHelper extends BlockRefs { private SoundHelper() {} }

package com.cyvovia.blockfront;

/** {@link BlockRefs} under the name the sound and particle map effects use. */
public final class SoundEvents2 extends BlockRefs { private SoundEvents2() {} }

package com.cyvovia.bflib.common.util;

import org.jetbrains.annotations.NotNull;

public final class HardwareId {
    @NotNull
    public static final String ALGORITHM = "SHA3-512";
    /**
     * SHA3-512 yields a 512-bit digest, which is exactly 64 bytes.
     */
    public static final int LENGTH = 64;

    private HardwareId() {
    }
}

package com.cyvovia.bflib.common.util;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HardwareId {
    @NotNull
    public static final String ALGORITHM = "SHA3-512";
    /**
     * SHA3-512 yields a 512-bit digest, which is exactly 64 bytes.
     */
    public static final int LENGTH = 64;
    private static byte[] cached;

    private HardwareId() {
    }

    /**
     * The id of this machine: the digest of the OS, processor count and the hardware addresses of its
     * network interfaces (sorted, so their order does not matter). Computed once; a copy is returned.
     */
    public static synchronized byte @NotNull [] get() {
        if (cached == null) {
            List<String> parts = new ArrayList<>();
            parts.add(System.getProperty("os.name", ""));
            parts.add(System.getProperty("os.arch", ""));
            parts.add(String.valueOf(Runtime.getRuntime().availableProcessors()));
            List<String> macs = new ArrayList<>();
            try {
                for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] mac = nic.isLoopback() ? null : nic.getHardwareAddress();
                    if (mac != null && mac.length > 0) {
                        macs.add(HexFormat.of().formatHex(mac));
                    }
                }
            } catch (Exception ignored) {
                // No interface list: the id rests on the other parts.
            }
            Collections.sort(macs);
            parts.addAll(macs);
            try {
                cached = MessageDigest.getInstance(ALGORITHM).digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(ALGORITHM + " is not available", e);
            }
        }
        return cached.clone();
    }
}

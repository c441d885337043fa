// Stand-in for the host's net.minecraft.client.GraphicsStatus (written from its callers).
package net.minecraft.client;

public enum GraphicsStatus {
    FAST,
    FANCY,
    FABULOUS
}

// Stand-in for the host's net.minecraft.client.GraphicsStatus.
package net.minecraft.client;

public enum GraphicsStatus {
    FAST,
    FANCY,
    FABULOUS
}

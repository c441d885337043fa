// Stand-in for the host's net.minecraft.WorldVersion (written from its callers).
package net.minecraft;

public interface WorldVersion {
    String getId();

    String getName();
}

// Stand-in for the host's net.minecraft.WorldVersion.
package net.minecraft;

public interface WorldVersion {
    String getId();

    String getName();
}

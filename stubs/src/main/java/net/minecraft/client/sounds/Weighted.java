// Stand-in for the host's net.minecraft.client.sounds.Weighted.
package net.minecraft.client.sounds;

public interface Weighted<T> {
    int getWeight();

    T getSound();
}

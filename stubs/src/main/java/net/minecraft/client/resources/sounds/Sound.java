// Stand-in for the host's net.minecraft.client.resources.sounds.Sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.Weighted;
import net.minecraft.resources.ResourceLocation;

public class Sound implements Weighted<Sound> {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;
    private final int weight;
    private final boolean stream;

    public Sound(ResourceLocation location, float volume, float pitch, int weight, boolean stream) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
        this.weight = weight;
        this.stream = stream;
    }

    public ResourceLocation getLocation() {
        return this.location;
    }

    /** Where the sound's file lies in the resources: sounds/NAME.ogg of its namespace. */
    public ResourceLocation getPath() {
        return ResourceLocation.fromNamespaceAndPath(this.location.getNamespace(), "sounds/" + this.location.getPath() + ".ogg");
    }

    public float getVolume() {
        return this.volume;
    }

    public float getPitch() {
        return this.pitch;
    }

    /** A streamed sound (music, long records) is read as it plays. */
    public boolean shouldStream() {
        return this.stream;
    }

    @Override
    public int getWeight() {
        return this.weight;
    }

    @Override
    public Sound getSound() {
        return this;
    }

    @Override
    public String toString() {
        return "Sound[" + this.location + "]";
    }
}

/*
 * Stores a map point with a texture name and resolves that name to a texture resource under
 * textures/misc/waypoints/. The resource is derived whenever the name is set, either by the full
 * constructor or by readFrom. There are two serialized forms. The codec carries position, pitch,
 * yaw and texture. The byte-buffer form appends the texture string after the superclass fields.
 * Copies go through the full constructor, so the resource location is recomputed rather than
 * shared state being patched.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * A map data that stores a waypoint.
 */
public final class Waypoint extends MapData {

    /**
     * Pitch maps to rotation.x and yaw to rotation.y; decoding runs through fromCodec and the full
     * constructor, so textureLocation is derived on load.
     */
    @NotNull
    public static final Codec<Waypoint> CODEC4 = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.fieldOf("x").forGetter(block -> block.position.x),
            Codec.DOUBLE.fieldOf("y").forGetter(block -> block.position.y),
            Codec.DOUBLE.fieldOf("z").forGetter(block -> block.position.z),
            Codec.FLOAT.fieldOf("pitch").forGetter(block -> block.rotation.x),
            Codec.FLOAT.fieldOf("yaw").forGetter(block -> block.rotation.y),
            Codec.STRING.fieldOf("texture").forGetter(block -> block.texture)
    ).apply(instance, Waypoint::fromCodec));
    /**
     * Plain name only, without folder or extension; it is the value the codec and writeTo store.
     */
    @NotNull
    public String texture;
    /**
     * Kept in step with texture only by the constructor and readFrom; assigning texture directly
     * leaves this unchanged.
     */
    @NotNull
    private ResourceLocation textureLocation;

    /**
     * Leaves texture and textureLocation null until readFrom fills them.
     */
    public Waypoint() {
    }

    public Waypoint(double x, double y, double z, float pitch, float yaw, @NotNull String texture) {
        super(x, y, z, pitch, yaw);
        this.texture = texture;
        // For example, texture "flag" gives the path textures/misc/waypoints/flag.png.
        this.textureLocation = ModResources.bfLocation("textures/misc/waypoints/" + texture + ".png");
    }

    @Override
    public void readFrom(@NotNull ByteBuf buf) throws IOException {
        // Superclass fields are read first, then the texture, matching the order writeTo writes
        // them.
        super.readFrom(buf);
        this.texture = IPacket.readString(buf);
        this.textureLocation = ModResources.bfLocation("textures/misc/waypoints/" + texture + ".png");
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void writeTo(@NotNull ByteBuf buf) throws IOException {
        // Mirrors readFrom: base fields first, texture string last.
        super.writeTo(buf);
        IPacket.writeString(buf, this.texture);
    }

    @NotNull
    public Waypoint copy() {
        // Rebuilds from the stored name, so the copy derives its own resource location.
        return new Waypoint(this.position.x, this.position.y, this.position.z, this.rotation.x, this.rotation.y, this.texture);
    }

    @NotNull
    public ResourceLocation getTexture() {
        return this.textureLocation;
    }

    @Override
    @NotNull
    public MapData copy2() {
        return this.copy();
    }

    private static Waypoint fromCodec(
            final Double x,
            final Double y,
            final Double z,
            final Float pitch,
            final Float yaw,
            final String texture
    ) {
        return new Waypoint(x, y, z, pitch, yaw, texture);
    }
}

/*
 * Holds a text component placed at a world position with a scale, and draws it on the client
 * through renderWorldText. It has three wire forms: a codec that stores the text as a JSON string,
 * a FriendlyByteBuf form written by encode and read by its matching constructor, and a raw netty
 * ByteBuf form written by encodeRaw and read by its matching constructor. Each reader must consume
 * the fields in the order its writer produces them: text, then position, then scale.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class WorldLabel {

    /**
     * The component is converted to and from JSON with an empty registry access in both
     * directions, as in the buffer forms.
     */
    @NotNull
    public static final Codec<WorldLabel> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Codec.STRING
                            .fieldOf("component")
                            .forGetter(label -> Component.Serializer.toJson(label.text, RegistryAccess.EMPTY)),
                    CodecHolder.VEC3_CODEC
                            .fieldOf("position")
                            .forGetter(label -> label.position),
                    Codec.FLOAT.fieldOf("scale").forGetter(label -> label.scale))
            .apply(instance, (text, pos, scale) -> new WorldLabel(Component.Serializer.fromJson(text, RegistryAccess.EMPTY), pos, scale)));
    private final Component text;
    private final Vec3 position;
    private final float scale;

    public WorldLabel(@NotNull FriendlyByteBuf buf) {
        // readUtf rejects a JSON string longer than 32767 characters.
        this.text = Component.Serializer.fromJson(buf.readUtf(32767), RegistryAccess.EMPTY);
        this.position = buf.readVec3();
        this.scale = buf.readFloat();
    }

    /**
     * Mirrors encodeRaw: a string read by IPacket.readString, then x, y and z as doubles, then the
     * scale float.
     */
    public WorldLabel(@NotNull ByteBuf buf) throws IOException {
        this.text = Component.Serializer.fromJson(IPacket.readString(buf), RegistryAccess.EMPTY);
        this.position = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.scale = buf.readFloat();
    }

    public WorldLabel(@NotNull Component text, @NotNull Vec3 position, float scale) {
        this.text = text;
        this.position = position;
        this.scale = scale;
    }

    public void encode(@NotNull RegistryFriendlyByteBuf buf) {
        buf.writeUtf(Component.Serializer.toJson(this.text, RegistryAccess.EMPTY));
        buf.writeVec3(this.position);
        buf.writeFloat(this.scale);
    }

    /**
     * Writes the same fields as encode, but with the position as three explicit doubles, for the
     * raw ByteBuf constructor to read back.
     */
    public void encodeRaw(@NotNull ByteBuf buf) throws IOException {
        IPacket.writeString(buf, Component.Serializer.toJson(this.text, RegistryAccess.EMPTY));
        buf.writeDouble(this.position.x);
        buf.writeDouble(this.position.y);
        buf.writeDouble(this.position.z);
        buf.writeFloat(this.scale);
    }

    /**
     * Client-only; passes the stored position components and scale unchanged to the world-text
     * renderer.
     */
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull PoseStack poseStack, @NotNull Font font, @NotNull GuiGraphics guiGraphics, @NotNull Camera camera) {
        GuiRenderUtil.renderWorldText(poseStack, font, camera, guiGraphics, this.text, this.position.x, this.position.y, this.position.z, this.scale);
    }
}

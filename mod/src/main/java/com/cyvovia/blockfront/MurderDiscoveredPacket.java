/*
 * Network message that carries a dead player's name, UUID and role key, plus a discovered flag, on
 * top of the position and rotation kept by PositionRotation. Serialization writes the parent
 * fields first, then the four fields here in a fixed order that readFrom mirrors. announce marks
 * the body as discovered and tells the match who found whom and what role they held.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the effect when someone inspects a body.
 */
public class MurderDiscoveredPacket extends PositionRotation {
    private String username;
    private UUID uuid;
    private String roleKey;
    private boolean discovered = false;

    /**
     * The no-arg form leaves every field unset until readFrom fills it.
     */
    public MurderDiscoveredPacket() {
    }

    public MurderDiscoveredPacket(@NotNull final String username, @NotNull final UUID uuid, @NotNull final String roleKey, final double x, final double y, final double z, final float yaw, final float pitch) {
        super(x, y, z, yaw, pitch);

        this.username = username;
        this.uuid = uuid;
        this.roleKey = roleKey;
    }

    @Override
    public void readFrom(@NotNull final ByteBuf buf) throws IOException {
        super.readFrom(buf);

        // The field order must match writeTo exactly. A new field has to be added at the same spot
        // in both methods.
        this.username = IPacket.readString(buf);
        this.uuid = IPacket.readUUID(buf);
        this.roleKey = IPacket.readString(buf);
        this.discovered = IPacket.readBoolean(buf);
    }

    @Override
    public void writeTo(@NotNull final ByteBuf buf) throws IOException {
        super.writeTo(buf);

        IPacket.writeString(buf, this.username);
        IPacket.writeUUID(buf, this.uuid);
        IPacket.writeString(buf, this.roleKey);
        IPacket.writeBoolean(buf, this.discovered);
    }

    public String getUsername() {
        return this.username;
    }

    public String getRoleKey() {
        return this.roleKey;
    }

    public boolean isDiscovered() {
        return this.discovered;
    }

    public void announce(@NotNull final RandomatContext context, @NotNull final Player player) {
        final PlayerRoster state = context.getState();
        // The roster is refreshed before the role lookup. The role comes from the context by UUID,
        // not from roleKey.
        state.refresh();

        final PlayerRole role = context.getRole(this.uuid);
        // This is set before broadcasting, so a later writeTo sends discovered as true.
        this.discovered = true;

        final MutableComponent inspector = Component.literal(player.getScoreboardName()).withColor(0xFFFFFF);
        final MutableComponent discovered = Component.literal(this.username).withColor(0xFFFFFF);
        // The role is shown by its key in the role's own colour, while both player names are
        // white.
        final MutableComponent roleText = Component.literal(role.getKey()).withColor(TextColor.fromRgb(role.getColor()).getValue());

        final MutableComponent discoveredText = Component.translatable("bf.message.gamemode.ttt.murderinfo.discovered", inspector, discovered).withStyle(ChatFormatting.GRAY);
        final MutableComponent roleInfo = Component.translatable("bf.message.gamemode.ttt.murderinfo.discovered.role", discovered, roleText).withStyle(ChatFormatting.GRAY);

        // Both lines go out once together, with 120 and the key ttt.murderinfo. Then each line is
        // sent again in its own broadcast.
        BlockUtil.broadcast(context, List.of(discoveredText, roleInfo), 120, "ttt.murderinfo");
        BlockUtil.broadcast(context, discoveredText);
        BlockUtil.broadcast(context, roleInfo);
    }

    public UUID getUUID() {
        return this.uuid;
    }
}

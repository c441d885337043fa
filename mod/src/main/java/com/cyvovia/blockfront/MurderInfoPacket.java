/*
 * Carries a player's name, UUID, a detail string and a discovered flag on top of a position and
 * rotation. read and write handle the parent fields first and then these four in the same order,
 * so the two must change together. announce marks the record discovered and broadcasts two
 * translated lines. The lines name the announcing player, the recorded username and that UUID's
 * role, and go out as an on-screen message and as chat.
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

public class MurderInfoPacket extends PositionRotation {
    private String username;
    private UUID uuid;
    private String detail;
    /**
     * Starts false and becomes true only through announce or when read from a buffer; it is
     * serialized, so the receiver sees the current state.
     */
    private boolean discovered = false;

    /**
     * Leaves username, uuid and detail null until read fills them, so it is only usable as a
     * target for decoding.
     */
    public MurderInfoPacket() {
        super();
    }

    public MurderInfoPacket(@NotNull String username, @NotNull UUID target, @NotNull String detail, double x, double y, double z, float yaw, float pitch) {
        super(x, y, z, yaw, pitch);
        this.username = username;
        this.uuid = target;
        this.detail = detail;
    }

    @Override
    public void read(@NotNull ByteBuf buf) throws IOException {
        super.read(buf);
        this.username = IPacket.readString(buf);
        this.uuid = IPacket.readUUID(buf);
        this.detail = IPacket.readString(buf);
        this.discovered = IPacket.readBoolean(buf);
    }

    @Override
    public void write(@NotNull ByteBuf buf) throws IOException {
        super.write(buf);
        IPacket.writeString(buf, this.username);
        IPacket.writeUUID(buf, this.uuid);
        IPacket.writeString(buf, this.detail);
        IPacket.writeBoolean(buf, this.discovered);
    }

    public String getUsername() {
        return this.username;
    }

    public String getDetail() {
        return this.detail;
    }

    public boolean isDiscovered() {
        return this.discovered;
    }

    public void announce(@NotNull GameState<TraitorsNT> state, @NotNull Player player) {
        PlayerRoster<TraitorsNT> roster = state.getPlayerManager();
        roster.refresh();

        PlayerRole role = state.getRole(this.uuid);
        // Set before broadcasting, so writing this packet afterwards sends discovered as true.
        this.discovered = true;

        // Despite the variable names, componentToken holds the announcing player's name,
        // componentRole the recorded username, and componentTarget the role key tinted with the
        // role's RGB colour.
        MutableComponent componentToken = Component.literal(player.getScoreboardName()).withColor(0xFFFFFF);
        MutableComponent componentRole = Component.literal(this.username).withColor(0xFFFFFF);
        MutableComponent componentTarget = Component.literal(role.getKey()).withColor(TextColor.fromRgb(role.getColor()).getValue());

        MutableComponent component1 = Component.translatable("bf.message.gamemode.ttt.murderinfo.discovered", componentToken, componentRole).withStyle(ChatFormatting.GRAY);
        MutableComponent component2 = Component.translatable("bf.message.gamemode.ttt.murderinfo.discovered.role", componentRole, componentTarget).withStyle(ChatFormatting.GRAY);

        // The same two lines are shown once through showMessages, with the value 120 and the key
        // "ttt.murderinfo", and are then also sent one by one through sendMessage.
        PlayerLookup.showMessages(state, List.of(component1, component2), 120, "ttt.murderinfo");
        PlayerLookup.sendMessage(state, component1);
        PlayerLookup.sendMessage(state, component2);
    }

    public UUID getUUID() {
        return this.uuid;
    }
}

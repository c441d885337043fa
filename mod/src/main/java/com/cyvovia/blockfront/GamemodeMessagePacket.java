/*
 * Lets a client choose a spawn by name in a conquest match. The payload is one UTF string. apply
 * runs on the main thread and only acts when the sender's game is a ConquestMatch; spawnAt then
 * matches the string. A teleport to a capture point goes through InteractionRules.teleportPlayer
 * with the map's player context.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class GamemodeMessagePacket implements CustomPacketPayload {
  public static final Type<GamemodeMessagePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_gamemode_message"));
  public static final StreamCodec<FriendlyByteBuf, GamemodeMessagePacket> CODEC = CustomPacketPayload.codec(GamemodeMessagePacket::write, GamemodeMessagePacket::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private final String message;

  public GamemodeMessagePacket(@Nonnull String message) {
    this.message = message;
  }

  public static void write(GamemodeMessagePacket packet, FriendlyByteBuf buffer) {
    // writeUtf and readUtf here use FriendlyByteBuf's default limit of 32767 characters on both
    // sides.
    buffer.writeUtf(packet.message);
  }

  public static GamemodeMessagePacket read(FriendlyByteBuf buffer) {
    return new GamemodeMessagePacket(buffer.readUtf());
  }

  public static void handle(GamemodeMessagePacket packet, IPayloadContext context) {
    context.enqueueWork(() -> apply(packet, context));
  }

  public static void apply(GamemodeMessagePacket packet, IPayloadContext context) {
    ServerPlayer sender = ((ServerPlayer) context.player());
    if (sender != null) {
      UUID uuid = sender.getUUID();
      // The pattern match also rejects null, so a sender outside any game gets no effect.
      if (BlockFrontMod.getInstance().getMatchContext().getGame(uuid) instanceof ConquestMatch game) {
        spawnAt(game, sender, packet.message);
      }
    }
  }

  /**
   * The player picked where to spawn: "HQ" sends him to a spawn of his team, a capture point name
   * to that point when his team holds it; other names do nothing.
   */
  private static void spawnAt(@Nonnull ConquestMatch game, @Nonnull ServerPlayer sender, @Nonnull String choice) {
    // Matching ignores case, so "hq" or "Hq" also reach the HQ spawn.
    if (choice.equalsIgnoreCase("HQ")) {
      ConquestMatch.spawnPlayer(game, BlockFrontMod.getInstance().getMatchContext(), sender.getUUID(), true);
      return;
    }
    Team team = game.getMap().getTeam(sender.getUUID());
    for (ConquestPoint point : game.getCapturePoints()) {
      // The first point that matches both the name and the team's ownership wins. A null team
      // never matches, so a player without a team can only use "HQ".
      if (point.name.equalsIgnoreCase(choice) && team != null && point.owner == team) {
        InteractionRules.teleportPlayer(game.getMap().getPlayerContext(), sender, point);
        return;
      }
    }
  }
}

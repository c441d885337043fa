/*
 * Carries a PlayerAction enum from client to server. apply runs on the main thread. For a sender
 * whose PlayerState is not locked and whose game implements PlayerActionHandler, it first passes
 * the action to onPlayerAction. A FORWARD action in a game that also implements WarCryAbility then
 * tries a war cry. A commander whose cooldown has run out plays the faction's cry to the game and
 * starts a 1200 cooldown. Online teammates in range get an ally timer, and nearby bots of the team
 * speak after a short random delay.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerState;
import com.cyvovia.blockfront.common.player.PlayerStateManager;

import net.minecraft.core.Holder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class PlayerActionPacket2 implements CustomPacketPayload {
  public static final Type<PlayerActionPacket2> TYPE = new Type<>(ResourceLocations.bfLocation("packet_player_action_packet2"));
  public static final StreamCodec<FriendlyByteBuf, PlayerActionPacket2> CODEC = CustomPacketPayload.codec(PlayerActionPacket2::write, PlayerActionPacket2::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  /**
   * Amount added to the WAR_CRY_ALLY_TIMER stat of each online teammate within the radius,
   * including the sender, whose distance to themselves is 0.
   */
  private static final int WAR_CRY_DURATION = 160;
  private final PlayerAction action;

  public PlayerActionPacket2(PlayerAction data) {
    this.action = data;
  }

  public static void write(PlayerActionPacket2 packet, FriendlyByteBuf buffer) {
    EnumBufferUtil.writeEnum(buffer, packet.action);
  }

  public static PlayerActionPacket2 read(FriendlyByteBuf buffer) {
    return new PlayerActionPacket2(EnumBufferUtil.readEnum(buffer, PlayerAction.class));
  }

  public static void handle(PlayerActionPacket2 packet, IPayloadContext context) {
    context.enqueueWork(() -> apply(packet, context));
  }

  public static void apply(PlayerActionPacket2 packet, IPayloadContext context) {
    ServerPlayer sender = ((ServerPlayer) context.player());
    if (sender != null) {
      UUID uniqueId = sender.getUUID();
      PlayerState state = PlayerStateManager.getPlayerState(uniqueId);
      if (!state.isLocked()) {
        Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(uniqueId);
        if (game != null) {
          if (game instanceof PlayerActionHandler) {
            PlayerActionHandler handler = (PlayerActionHandler) game;
            handler.onPlayerAction(sender, uniqueId, packet.action);
            // onPlayerAction has already run for FORWARD before the war cry is tried, so the game
            // sees the action whether or not a cry follows.
            if (packet.action == PlayerAction.FORWARD && game instanceof WarCryAbility) {
              WarCryAbility warCryGame = (WarCryAbility) game;
              applyWarCry(game, warCryGame, sender, state, uniqueId);
            }
          }
        }
      }
    }
  }

  private static void applyWarCry(
    @Nonnull Game<?, ?, ?> game, @Nonnull WarCryAbility warCryGame,
    @Nonnull ServerPlayer sender,
    @Nonnull PlayerState state, @Nonnull UUID uuid
  ) {
    // Restricted players cannot cry. The cooldown stat must be 0 or below, and a missing value
    // reads as 0.
    if (!InteractionRules.isRestricted(sender, state)) {
      if (game.getPlayerData(uuid).getInteger(ScoreType.WAR_CRY_COOLDOWN.getKey(), 0) <= 0) {
        // The class stat is stored as a SoldierClass ordinal, so reordering SoldierClass changes
        // who counts as a commander. A missing value reads as -1 and never matches.
        if (game.getPlayerData(uuid).getInteger(ScoreType.CLASS.getKey(), -1) == SoldierClass.CLASS_COMMANDER.ordinal()) {
          Team team = game.getMap().getTeam(uuid);
          if (team != null) {
            Faction2 nation = team.getTeamIcon(game).getTeam();
            // A faction without its own first sound falls back to Sounds.teamSharedWarcry.
            DeferredHolder warCrySound = nation.getFirstSound() != null ? nation.getFirstSound() : Sounds.teamSharedWarcry;
            PacketHandler.sendToPlayersIn(new EntitySoundData(sender.getId(), warCrySound, 1.0F, 5.0F), game);
            // The stat is added to rather than set. Because the cooldown was at most 0, it ends at
            // most 1200.
            GameUtil.addStat(game, uuid, ScoreType.WAR_CRY_COOLDOWN, 1200);
            float radius = warCryGame.getRadius();

            // Only teammates found online by GameUtil.getPlayer are measured; offline members are
            // skipped.
            for (UUID member : team.getPlayers()) {
              ServerPlayer playerById = GameUtil.getPlayer(member);
              if (playerById != null) {
                float distance = playerById.distanceTo(sender);
                if (distance <= radius) {
                  GameUtil.addStat(game, member, ScoreType.WAR_CRY_ALLY_TIMER, WAR_CRY_DURATION);
                }
              }
            }
            // The inflated bounding box is a cube, so the distanceTo check below trims its corners
            // to the same radius used for players.
            sender.level().getEntitiesOfClass(AlternateModelEntity.class, sender.getBoundingBox().inflate(radius)).forEach((bot) -> {
              if (team.equals(bot.getAssignedTeam())) {
                if (bot.distanceTo(sender) <= radius) {
                  // 80 * Math.random() truncates to 0 through 79, so the delay ranges from 20 to
                  // 99.
                  bot.delaySpeak(20 + (int) (80.0F * Math.random()));
                }
              }
            });
          }
        }
      }
    }
  }
}

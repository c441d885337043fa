/*
 * A supply bag that heals a server player by 5 health when applyHeal() is called, with credit and
 * cooldown handling tied to the bag's owner. No heal happens without an owner, at full health, or
 * while the player is on cooldown against that owner. For teammates the owner earns a MEDIC_HEAL
 * stat once per other player per bag and gets a popup. The player is recorded as healed, and a
 * per-owner cooldown is set when the game's heal cooldown is positive. The bag also supplies its
 * waypoint texture.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class MedicBag extends SupplyBagEntity implements WaypointProvider {
   @NotNull
   private static final ResourceLocation waypointTexture = ModResources.bfLocation("textures/misc/worldpoint/medical.png");
   @NotNull
   private static final Component healedPopup = Component.translatable("bf.popup.message.medic.bag.player.healed").withStyle(ChatFormatting.GREEN);
   @NotNull
   private static final Component healMessage = Component.translatable("bf.message.gamemode.medic.bag.heal");
   public static final float healAmount = 5.0f;
   @NotNull
   private final IntSet healedPlayerIds = ( new IntOpenHashSet() );

   public MedicBag(@NotNull EntityType<? extends MedicBag> entityType, @NotNull Level level) {
      super(entityType, level);
   }

   @Override
   void applyHeal(@NotNull MatchContext<?, ?, ?> context, @NotNull ServerPlayer serverPlayer, @NotNull Game game, @NotNull MapProvider<?> map) {
      if (this.owner == null) {
         return;
      }

      UUID uuid = serverPlayer.getUUID();
      UUID ownerUuid = this.owner.getUUID();

      // Returning here skips the sound, stat and message, so a full-health player triggers
      // nothing.
      if (!(serverPlayer.getHealth() < serverPlayer.getMaxHealth())) {
         return;
      }

      // Nor do players this bag's owner healed within the heal cooldown.
      if (context.getHost().getPlayerData(serverPlayer).isOnCooldown(ownerUuid, serverPlayer.level().getGameTime())) {
         return;
      }

      InteractionRules.playSoundAt(serverPlayer, Sounds.itemMedicalbagHeal.get(), SoundSource.NEUTRAL, 1.0F, this.position());

      // Non-teammates fall through and are still healed at the end, but the owner gets no stat,
      // popup or cooldown entry for them.
      if (InteractionRules.areTeammates(map, uuid, ownerUuid)) {
         // When the healed player is the owner no stat is given, though the popup, marking and
         // cooldown below still apply.
         if (!uuid.equals(ownerUuid)) {
            if (this.canHeal(serverPlayer.getId())) {
               InteractionRules.addStat(context, game, ownerUuid, MessageKind.MEDIC_HEAL, 1);
            }
         }

         if (this.owner instanceof ServerPlayer healerPlayer) {
            InteractionRules.sendPopup(healerPlayer, new PopupMessage(healedPopup, 40));
         }

         // Marked after the canHeal() check, so the first heal of a player earns the stat and
         // later heals from this bag do not.
         this.markHealed(serverPlayer.getId());

         int cooldownTicks = game.getHealCooldown();
         // The cooldown ends at current game time plus the ticks; for example time 1000 with a
         // cooldown of 200 ends at 1200. Zero or negative disables it.
         if (cooldownTicks > 0) {
            context.getHost().getPlayerData(serverPlayer).addCooldown(ownerUuid, serverPlayer.level().getGameTime() + (long) cooldownTicks);
         }
      }

      serverPlayer.heal(healAmount);
      serverPlayer.sendSystemMessage(healMessage);

      // For an RGB value below 2^24, subtracting 2^24 leaves the same colour bits with an alpha
      // byte of 0xFF, giving a fully opaque green for the flash.
      int color = ChatFormatting.GREEN.getColor() - 16777216;
      PacketDispatcher.sendToPlayer(new ScreenFlashPacket(color, 1.0F, 0.015F, 0.2F), serverPlayer);
   }

   public void markHealed(int playerId) {
      this.healedPlayerIds.add(playerId);
   }

   public boolean canHeal(int playerId) {
      return !this.healedPlayerIds.contains(playerId);
   }

   @Override
   public @NotNull ResourceLocation getWaypointTexture() {
      return waypointTexture;
   }
}

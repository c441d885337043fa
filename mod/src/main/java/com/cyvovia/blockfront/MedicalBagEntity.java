/*
 * Medical bag that heals players through applyToPlayer(). It acts only on a player whose
 * m_21223_() is below m_21233_(), and for that player it plays a sound, calls m_5634_(5.0F) and
 * sends a message. When the player shares a non-null team with the owner, the owner gets a popup
 * and the heal is counted per entity id in healCounts. Score is added for heals of other players
 * while canHeal() allows it.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.registries.RegistryObject;

public final class MedicalBagEntity extends TimedAuraEntity {
   /**
    * Maps an entity id to the number of same-team heals recorded for it, and entries are never
    * removed. A missing key counts as zero heals.
    */
   private final Int2IntMap healCounts = new Int2IntOpenHashMap();

   public MedicalBagEntity(EntityType<? extends MedicalBagEntity> type, Level level) {
      super(type, level);
   }

   @Override
   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }

   @Override
   protected RegistryObject<SoundEvent> getBounceSound(@Nonnull SoundType type) {
      return ModSounds.ITEM_MEDICALBAG_BOUNCE;
   }

   @Override
   void applyToPlayer(ServerPlayer player, Game<?, ?, ?, ?> game) {
      TeamGameMode teamGameMode = game.getGameMode();
      UUID uuid = player.m_20148_();
      UUID owner = this.owner.m_20148_();
      if (player.m_21223_() < player.m_21233_()) {
         GameUtil.playSound(player, ModSounds.ITEM_MEDICALBAG_HEAL);
         Team possibleTeam = teamGameMode.getPlayerTeam(uuid);
         Team targetTeam = teamGameMode.getPlayerTeam(owner);
         if (possibleTeam != null && possibleTeam.equals(targetTeam)) {
            // Score only for healing other players, limited per player
            if (!uuid.equals(owner) && this.canHeal(player.m_19879_())) {
               GameUtil.addScore(game, owner, ScoreType.HEAL, 1);
            }

            MutableComponent mutableComponent = Component.m_237115_("bf.popup.message.medicalbag.playerhealed").m_130940_(ChatFormatting.GREEN);
            GameUtil.sendPopup(this.owner, new FadingNotice(mutableComponent, 40));
            this.recordHeal(player.m_19879_());
         }

         // Runs for any player that passed the first check, whatever their team.
         player.m_5634_(5.0F);
         player.m_213846_(Component.m_237115_("bf.message.gamemode.medicalbag.heal"));
      }
   }

   public void recordHeal(int entityId) {
      int i = this.healCounts.containsKey(entityId) ? this.healCounts.get(entityId) : 0;
      this.healCounts.put(entityId, i + 1);
   }

   public boolean canHeal(int entityId) {
      return !this.healCounts.containsKey(entityId) || this.healCounts.get(entityId) < 3;
   }
}

/*
 * A random event that, on its eleventh tick, picks a random traitor who is online and not
 * spectating and plays a sound at them. It fires at most once. If no traitor qualifies when it
 * fires, nothing plays, and it does not retry later.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TraitorSoundTrigger extends RandomatEvent {
   private int ticksUntilTrigger = 10;
   private boolean triggered = false;

   @Override
   public void tick(Match match, Level level, List<UUID> sortedPlayers) {
      // The post-decrement means the test first passes when the counter reads 0, which is on the
      // 11th call (10 down to 0). The flag then blocks every later call, while the counter keeps
      // falling.
      if (this.ticksUntilTrigger-- <= 0 && !this.triggered) {
         this.triggered = true;
         List<UUID> traitors = match.filterByStatus(PlayerStatus2.TRAITOR, sortedPlayers);
         // Shuffling makes the first qualifying traitor in the loop a random pick.
         Collections.shuffle(traitors);

         for (UUID uuid : traitors) {
            ServerPlayer player = GameUtil.getPlayer(uuid);
            if (player != null && !GameUtil.isSpectator(player, PlayerDataManager.getState(uuid))) {
               // The last argument falls between 0.8 and just under 1.1, since Math.random()
               // returns a value from 0 up to but not including 1.
               player.m_5496_((SoundEvent)Sounds.MATCH_GAMEMODE_TTT_RANDOMAT_FART.get(), 8.0F, (float)(0.8F + 0.3F * Math.random()));
               // Returns after the first sound, so exactly one traitor is chosen.
               return;
            }
         }
      }
   }

   @Override
   public void onPlayerAction(Match match, Player player, Level level, List<UUID> sortedPlayers) {
   }

   @Override
   public void onEnd(Match match, Level level, List<UUID> sortedPlayers) {
   }

   @Override
   public String getName() {
      return "bf.message.gamemode.ttt.traitor.fart";
   }
}

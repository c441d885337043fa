/*
 * Reacts to the local player jumping. Each such jump ends aiming and tells the server. Then, for a
 * non-creative player in the client's match, the jump is either paid from the match bonus or has
 * its horizontal motion dampened.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

@OnlyIn(Dist.CLIENT)
public final class JumpHandler {
   public static void onLivingJump(@Nonnull LivingEvent.LivingJumpEvent event) {
      LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
      // Jump events fire for every living entity, and only the local player is handled here.
      if (event.getEntity() instanceof Player player && player.equals(localPlayer)) {
         // Stop aiming when jumping.
         PlayerState.aiming = false;
         // This is sent before the creative and match checks, so it happens on every local jump.
         PacketHandler2.sendToServer(new AimPacket(false));

         // Ignore creative players.
         if (player.m_7500_()) {
            return;
         }

         Game match = GameManager.getInstance().getClientGame();
         if (match == null) {
            return;
         }

         if (match.isPlayerInGame(player)) {
            // A jump costs 3.0; without enough left, horizontal motion is reduced instead.
            Bonus bot = match.getBonus();
            float value = bot.getValue();
            if (value < 3.0F) {
               // X and Z velocity are scaled by 0.4 while Y is kept. For example, with a value of
               // 2.5, a horizontal speed of 0.5 becomes 0.2. At exactly 3.0 the else branch runs
               // and consumes all of it.
               player.m_20256_(player.m_20184_().m_82542_(0.4F, 1.0F, 0.4F));
            } else {
               bot.consume(3.0F);
            }
         }
      }
   }
}

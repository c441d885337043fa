package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;

@OnlyIn(Dist.CLIENT)
public class InputHandler {
   /** Forces first person when the perspective key is pressed in a restricted game. */
   public static void onKeyInput(@Nonnull InputEvent.Key event) {
      Minecraft minecraft = Minecraft.m_91087_();
      if (minecraft.f_91074_ != null) {
         // This compares raw key codes, so only the key currently bound to that mapping matches.
         if (event.getKey() == minecraft.f_91066_.f_92103_.getKey().m_84873_()) {
            CloudClientManager manager = CloudClientManager.getInstance();
            ClientGame game = manager.getClientGame();
            // Only acts while a game is active and its settings are restricted. Outside a
            // game, the perspective is left alone.
            if (game != null && game.getSettings().isRestricted()) {
               minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            }
         }

      }
   }

   public static void onInteractionKey(@Nonnull InputEvent.InteractionKeyMappingTriggered event) {
      Minecraft minecraft = Minecraft.m_91087_();
      LocalPlayer player = minecraft.f_91074_;
      if (player != null) {
         ItemStack itemStack = player.m_21205_();
         // The empty check comes first, so an empty hand never counts as a firearm.
         boolean isFirearm = !itemStack.m_41619_() && itemStack.m_41720_() instanceof FirearmItem;
         // While a firearm is in the main hand, cancelling skips the vanilla handling of this one
         // mapping. Other mappings pass through.
         if (isFirearm && event.getKeyMapping() == minecraft.f_91066_.f_92096_) {
            event.setCanceled(true);
         }

      }
   }
}

package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.InputEvent;

@OnlyIn(Dist.CLIENT)
public class InputHandler {
   /** Forces first person when the perspective key is pressed in a restricted game. */
   public static void onKeyInput(@Nonnull InputEvent.Key event) {
      Minecraft minecraft = Minecraft.getInstance();
      if (minecraft.player != null) {
         // This compares raw key codes, so only the key currently bound to that mapping matches.
         if (event.getKey() == minecraft.options.f_92103_.getKey().m_84873_()) {
            ClientModManager manager = ClientModManager.getInstance();
            ClientGame game = manager.getGame();
            // Only acts while a game is active and its settings are not restricted. Outside a
            // game, the perspective is left alone.
            if (game != null && !game.getSettings().isRestricted()) {
               minecraft.options.m_92157_(CameraType.FIRST_PERSON);
            }
         }

      }
   }

   public static void onInteractionKey(@Nonnull InputEvent.InteractionKeyMappingTriggered event) {
      Minecraft minecraft = Minecraft.getInstance();
      LocalPlayer player = minecraft.player;
      if (player != null) {
         ItemStack itemStack = player.getMainHandItem();
         // The empty check comes first, so an empty hand never counts as a firearm.
         boolean isFirearm = !itemStack.isEmpty() && itemStack.getItem() instanceof GunItem;
         // While a firearm is in the main hand, cancelling skips the vanilla handling of this one
         // mapping. Other mappings pass through.
         if (isFirearm && event.getKeyMapping() == minecraft.options.f_92096_) {
            event.setCanceled(true);
         }

      }
   }
}

/*
 * Plays the UI sounds for a trophy-style cloud item stack. An alternate base sound plays first,
 * and a second trophy sound follows only when the resolved cloud item is a CloudItemTrophy. Both
 * go to Minecraft's sound manager as UI sounds at pitch and volume 1.0.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemTrophy;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

public class TrophySoundPlayer {

   public static void playTrophySound(@Nonnull Minecraft minecraft, @Nonnull CloudItemStack stack) {
      CloudItem<?> cloudItem = stack.getCloudItem(ClientModManager.getInstance().getCloudRegistry());
      SoundManager soundManager = minecraft.getSoundManager();
      var baseSound = ModSounds.CLOUD_ITEM_ALT_BASE;
      // Remains null for any other item type, in which case only the base sound plays.
      DeferredHolder<SoundEvent, SoundEvent> categoricalSound = null;
      if (cloudItem instanceof CloudItemTrophy) {
         categoricalSound = ModSounds.CLOUD_ITEM_TROPHY;
      }

      soundManager.play(SimpleSoundInstance.forUI(baseSound.get(), 1.0F, 1.0F));
      if (categoricalSound != null) { 
         soundManager.play(SimpleSoundInstance.forUI(categoricalSound.get(), 1.0F, 1.0F));
      }
   }
}

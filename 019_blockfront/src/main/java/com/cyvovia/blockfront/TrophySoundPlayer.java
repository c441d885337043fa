/*
 * Plays the sounds for inspecting a cloud item on the client. A shared inspect sound is always
 * submitted, and for a trophy a second trophy sound follows it, the same two-step pattern as
 * CloudItemSoundPlayer.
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
import net.minecraftforge.registries.RegistryObject;

public class TrophySoundPlayer {
   public static void playTrophySound(@Nonnull Minecraft mc, @Nonnull CloudItemStack stack) {
      CloudItem item = stack.getCloudItem();
      SoundManager soundManager = mc.m_91106_();
      RegistryObject<SoundEvent> startSound = ModSounds.GUI_INVENTORY_ITEM_INSPECT;
      // Left null for anything but a trophy, and null skips the second sound.
      RegistryObject<SoundEvent> specificSound = null;
      if (item instanceof CloudItemTrophy) {
         specificSound = ModSounds.GUI_INVENTORY_ITEM_TROPHY;
      }

      // The inspect sound is submitted first and the trophy sound second, each with 1.0 for both
      // float arguments.
      soundManager.m_120367_(SimpleSoundInstance.m_119755_((SoundEvent)startSound.get(), 1.0F, 1.0F));
      if (specificSound != null) {
         soundManager.m_120367_(SimpleSoundInstance.m_119755_((SoundEvent)specificSound.get(), 1.0F, 1.0F));
      }

   }
}

/*
 * Plays the sounds for equipping a cloud item on the client. A shared armory sound is submitted
 * for every item, then a second sound chosen by the item's class for guns, melee weapons, calling
 * cards and armor. An item of any other class gets only the shared sound.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemArmor;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCallingCard;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemGun;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemMelee;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

public class CloudItemSoundPlayer {
   public static void playEquipSound(@Nonnull Minecraft mc, @Nonnull CloudItemStack stack) {
      CloudItem item = stack.getCloudItem();
      SoundManager soundManager = mc.m_91106_();
      RegistryObject<SoundEvent> startSound = ModSounds.GUI_ARMORY_DEFAULT_SHARED;
      // Stays null for item classes outside the four checked below, and null skips the second
      // sound.
      RegistryObject<SoundEvent> specificSound = null;
      // The checks run in order, so an item matching more than one class gets the sound of the
      // first match.
      if (item instanceof CloudItemGun) {
         specificSound = ModSounds.GUI_ARMORY_DEFAULT_GUN;
      } else if (item instanceof CloudItemMelee) {
         specificSound = ModSounds.GUI_ARMORY_DEFAULT_MELEE;
      } else if (item instanceof CloudItemCallingCard) {
         specificSound = ModSounds.GUI_ARMORY_DEFAULT_CARD;
      } else if (item instanceof CloudItemArmor) {
         specificSound = ModSounds.GUI_ARMORY_DEFAULT_ARMOR;
      }

      // The shared sound is submitted before the specific one, and both are built with 1.0 for
      // each float argument.
      soundManager.m_120367_(SimpleSoundInstance.m_119755_((SoundEvent)startSound.get(), 1.0F, 1.0F));
      if (specificSound != null) {
         soundManager.m_120367_(SimpleSoundInstance.m_119755_((SoundEvent)specificSound.get(), 1.0F, 1.0F));
      }

   }
}

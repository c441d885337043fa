/*
 * Plays the UI sounds for a cloud item stack. A shared base sound always plays, and guns, melee
 * weapons, calling cards and armour also get a second sound picked by the item's type. Both sounds
 * go to Minecraft's sound manager as UI sounds.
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
import net.neoforged.neoforge.registries.DeferredHolder;

public class CloudItemSoundPlayer {

   public static void playCloudItemSound(@Nonnull Minecraft minecraft, @Nonnull CloudItemStack stack) {
      // The stack's item is looked up through the cloud registry held by the ClientModManager
      // instance.
      CloudItem<?> cloudItem = stack.getCloudItem(ClientModManager.getInstance().getCloudRegistry());
      SoundManager soundManager = minecraft.getSoundManager();
      var baseSound = ModSounds.CLOUD_ITEM_BASE;
      // Stays null for any type not matched below. The checks run in order, so an item matching
      // several types takes the first match, and guns are checked first.
      DeferredHolder<SoundEvent, SoundEvent> categoricalSound = null;
      if (cloudItem instanceof CloudItemGun) {
         categoricalSound = ModSounds.CLOUD_ITEM_GUN;
      } else if (cloudItem instanceof CloudItemMelee) {
         categoricalSound = ModSounds.CLOUD_ITEM_MELEE;
      } else if (cloudItem instanceof CloudItemCallingCard) {
         categoricalSound = ModSounds.CLOUD_ITEM_CALLING_CARD;
      } else if (cloudItem instanceof CloudItemArmor) {
         categoricalSound = ModSounds.CLOUD_ITEM_ARMOR;
      }
      
      // The base sound is queued before the category sound, both at pitch 1.0 and volume 1.0. A
      // gun therefore triggers two sounds, while an item of none of the four types triggers only
      // the base one.
      soundManager.play(SimpleSoundInstance.forUI(baseSound.get(), 1.0F, 1.0F));
      if (categoricalSound != null) { 
         soundManager.play(SimpleSoundInstance.forUI(categoricalSound.get(), 1.0F, 1.0F));
      }
   }
}

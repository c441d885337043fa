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

/**
 * Plays UI feedback for a cloud item: a shared base sound, plus a category sound for guns, melee,
 * calling cards and armor.
 */
public class CloudItemSoundPlayer {

   public static void playCloudItemSound(@Nonnull Minecraft minecraft, @Nonnull CloudItemStack stack) {
      CloudItem<?> cloudItem = stack.getCloudItem();
      SoundManager soundManager = minecraft.getSoundManager();
      var baseSound = Sounds.guiArmoryDefaultShared;
      DeferredHolder<SoundEvent, SoundEvent> categoricalSound = null;
      // The first matching type wins, which matters only for an item that is an instance of more
      // than one of these types.
      if (cloudItem instanceof CloudItemGun) {
         categoricalSound = Sounds.guiArmoryDefaultGun;
      } else if (cloudItem instanceof CloudItemMelee) {
         categoricalSound = Sounds.guiArmoryDefaultMelee;
      } else if (cloudItem instanceof CloudItemCallingCard) {
         categoricalSound = Sounds.guiArmoryDefaultCard;
      } else if (cloudItem instanceof CloudItemArmor) {
         categoricalSound = Sounds.guiArmoryDefaultArmor;
      }
      
      // The base sound always plays, and both sounds start together at volume 1 and pitch 1.
      soundManager.play(SimpleSoundInstance.forUI(baseSound.get(), 1.0F, 1.0F));
      // Items of any other type get only the base sound.
      if (categoricalSound != null) { 
         soundManager.play(SimpleSoundInstance.forUI(categoricalSound.get(), 1.0F, 1.0F));
      }
   }
}

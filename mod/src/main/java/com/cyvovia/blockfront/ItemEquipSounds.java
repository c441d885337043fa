/*
 * Plays UI sounds for a cloud item stack: a shared base sound each time, then a second sound
 * picked by instanceof tests on the stack's cloud item. Items that are not a gun, melee, calling
 * card or armor get only the base sound.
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

public class ItemEquipSounds {
    public static void playItemSounds(@Nonnull Minecraft minecraft, @Nonnull CloudItemStack stack) {
        CloudItem<?> item = stack.getCloudItem();
        SoundManager soundManager = minecraft.getSoundManager();
        DeferredHolder<SoundEvent, SoundEvent> baseSound = ModSounds.ITEM_BASE;
        DeferredHolder<SoundEvent, SoundEvent> itemSound = null;

        // The first matching test wins, and a null item matches none of them.
        if (item instanceof CloudItemGun) {
            itemSound = ModSounds.ITEM_GUN;
        } else if (item instanceof CloudItemMelee) {
            itemSound = ModSounds.ITEM_MELEE;
        } else if (item instanceof CloudItemCallingCard) {
            itemSound = ModSounds.ITEM_CALLING_CARD;
        } else if (item instanceof CloudItemArmor) {
            itemSound = ModSounds.ITEM_ARMOR;
        }

        // Both sounds play at once with pitch and volume 1.0, the base one started first; get
        // resolves each holder's registered event at call time.
        soundManager.play(SimpleSoundInstance.forUI(baseSound.get(), 1.0F, 1.0F));

        if (itemSound != null) {
            soundManager.play(SimpleSoundInstance.forUI(itemSound.get(), 1.0F, 1.0F));
        }
    }
}

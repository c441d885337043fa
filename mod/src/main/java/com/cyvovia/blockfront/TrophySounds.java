/*
 * Plays UI sounds for a cloud item stack: the trophy base sound each time, and the trophy sound as
 * well when the item is a CloudItemTrophy.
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

public class TrophySounds {
    public static void playTrophySounds(@Nonnull Minecraft minecraft, @Nonnull CloudItemStack stack) {
        CloudItem<?> item = stack.getCloudItem();
        SoundManager soundManager = minecraft.getSoundManager();
        DeferredHolder<SoundEvent, SoundEvent> baseSound = ModSounds.TROPHY_BASE;
        DeferredHolder<SoundEvent, SoundEvent> itemSound = null;

        // A null or non-trophy item fails this test and gets only the base sound.
        if (item instanceof CloudItemTrophy) {
            itemSound = ModSounds.TROPHY;
        }

        // Both play at once with pitch and volume 1.0, base first.
        soundManager.play(SimpleSoundInstance.forUI(baseSound.get(), 1.0F, 1.0F));

        if (itemSound != null) {
            soundManager.play(SimpleSoundInstance.forUI(itemSound.get(), 1.0F, 1.0F));
        }
    }
}

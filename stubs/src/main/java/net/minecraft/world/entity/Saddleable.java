// Stand-in for the host's net.minecraft.world.entity.Saddleable.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

public interface Saddleable {
    boolean isSaddleable();

    void equipSaddle(ItemStack stack, SoundSource source);

    boolean isSaddled();
}

/*
 * Throws a frag grenade when the item is used. The throw sound plays on both sides, but only the
 * server creates the entity at the player's eye height, aims it along the player's view and adds
 * it to the level. Afterwards the stack shrinks by one unless the player can build instantly.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GrenadeItem extends NamedItem
{
    public GrenadeItem(String name) {
        super(name);
    }

    @Nonnull
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, @Nonnull InteractionHand pHand) {
        ItemStack itemstack = pPlayer.getItemInHand(pHand);
        ThreadLocalRandom threadlocalrandom = ThreadLocalRandom.current();

        // Pitch is 0.4 divided by a random value from 0.8 up to 1.2, so it falls between about
        // 0.33 and 0.5.
        pLevel.playSound(null, pPlayer.getX(), pPlayer.getY(), pPlayer.getZ(), SoundEvents.SNOWBALL_THROW, SoundSource.NEUTRAL, 0.5F, 0.4F / (threadlocalrandom.nextFloat() * 0.4F + 0.8F));
        boolean client = pLevel.isClientSide();

        if (!client) {
            FragGrenadeEntity thrownGrenade = EntityTypes.FRAG_GRENADE.get().create(pLevel);

            // When create returns null nothing is thrown, yet the stat is still awarded and the
            // stack still shrinks.
            if (thrownGrenade != null) {
                thrownGrenade.setPos(pPlayer.getX(), pPlayer.getEyeY(), pPlayer.getZ());
                thrownGrenade.setItem(itemstack);
                thrownGrenade.shootFromRotation(pPlayer, pPlayer.getXRot(), pPlayer.getYRot(), 0.0F, 1.5F, 1.0F);
                pLevel.addFreshEntity(thrownGrenade);
            }
        }

        pPlayer.awardStat(Stats.ITEM_USED.get(this));
        if (!pPlayer.getAbilities().instabuild) {
            itemstack.shrink(1);
        }

        return InteractionResultHolder.sidedSuccess(itemstack, client);
    }
}

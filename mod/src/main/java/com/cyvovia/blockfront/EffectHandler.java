package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerRoundData;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A hitbox part of a larger entity (its head or its body box) that shots test on their own: a
 * hit on the part counts as a hit on the owner, as a headshot when the part is a head box.
 */
public abstract class EffectHandler extends Entity {
    protected EffectHandler(@Nonnull EntityType<?> type, @Nonnull Level level) {
        super(type, level);
    }

    /** Client tick of a player's round data: a player who is not frozen keeps a hit helper attached ({@link AttachedEntity}). */
    public static void update(@Nonnull Player player, @Nonnull PlayerRoundData data) {
        if (!data.isFrozen()) AttachedEntity.spawnFor(player);
    }

    /** Which box this part is: a {@link HeadHitbox} or a {@link BodyHitbox}. */
    @Nonnull
    public abstract Object getHitbox();

    /** The entity the box belongs to. */
    @Nonnull
    public abstract Entity getOwner();
}

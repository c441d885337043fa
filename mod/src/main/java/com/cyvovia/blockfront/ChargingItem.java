package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Charge progress is kept in the static chargeTicks, so every charging item on this client shares
 * one counter. getMaxPlayers reports that counter and getMinPlayers sets the tick count at which a
 * charge completes.
 */
public abstract class ChargingItem extends NamedItem implements TeamDefinition {
    /**
     * Reset to 0 whenever charging stops. Set to -10 after a completed charge, so holding on needs
     * ten extra ticks before the next completion.
     */
    public static int chargeTicks = 0;

    /**
     * Constructs a new {@link ChargingItem} with the specified name.
     *
     * @param name The name assigned to this charging item.
     */
    public ChargingItem(final @Nonnull String name) {
        super(name);
    }

    /**
     * Invoked every tick to process the charging action for the item.
     * {@inheritDoc}
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_6883_(final @Nonnull ItemStack itemStack, final @Nonnull Level level, final @Nonnull Entity entity, final int slotId, final boolean isSelected) {
        super.m_6883_(itemStack, level, entity, slotId, isSelected);

        // Ensure the entity is a player.
        if (!(entity instanceof Player player)) {
            return;
        }

        // Ensure we're on the client and the item is selected.
        if (!level.m_5776_() || !isSelected) {
            return;
        }

        UUID id = player.m_20148_();
        Vec3 velocity = player.m_20184_();
        Vec3 vec = player.m_20318_(1.0F);
        ActiveMatch match = CloudClientManager.getInstance().getClientGame();

        PlayerState state = PlayerDataManager.getState(id);

        // Update the player's ability to charge.
        boolean canCharge = canCharge(level, player, this, itemStack);

        if (MatchUtil.isBlocked(player, state)) {
            canCharge = false;
        }

        if (match instanceof ItemUseListener itemListener && !itemListener.canUseItem(level, player, this, itemStack)) {
            canCharge = false;
        }

        // The player cannot use the item, so we will reset and stop the tick here.
        if (!canCharge) {
            chargeTicks = 0;
            return;
        }

        Minecraft mc = Minecraft.m_91087_();

        // Progress only advances on ticks where this holds; any other tick resets the counter to 0
        // in the else branch.
        if (mc.f_91067_.m_91584_()) {
            // Lock the players X/Z position.
            entity.m_20334_(0, velocity.f_82480_, 0);
            // Velocity and position are re-set on every charging tick, so the player stays in
            // place for the whole charge.
            entity.m_6034_(entity.f_19790_, entity.f_19791_, entity.f_19792_);

            // Play "charge begin" sound effect.
            if (chargeTicks == 4) {
                level.m_7785_(vec.f_82479_, vec.f_82480_, vec.f_82481_, SoundEvents.f_11893_, SoundSource.BLOCKS, 1.0f, 1.5f, false);
            }

            // Play the charge sound once every charge interval.
            if (chargeTicks % getChargeInterval() == 0 && chargeTicks != 0) {
                // Pitch is spread between 0.8 and 1.2 so repeated charge sounds vary.
                level.m_7785_(vec.f_82479_, vec.f_82480_, vec.f_82481_, getChargeSound(), SoundSource.BLOCKS, 1.0f, (float) (0.8f + (0.4f * Math.random())), false);
            }

            // The player has finished charging their item, so notify the server.
            if (chargeTicks++ >= getMinPlayers()) {
                // Play "charge complete" sound effect.
                level.m_7785_(vec.f_82479_, vec.f_82480_, vec.f_82481_, SoundEvents.f_11893_, SoundSource.BLOCKS, 1.0f, 1.2f, false);

                // Send packet to server.
                Network.sendToServer(new ChargeCompletePacket());
                chargeTicks = -10;
            }

        } else {
            chargeTicks = 0;
        }
    }

    /**
     * Gets whether the player using the {@link ChargingItem item} can charge the item.
     *
     * @param level The {@link Level level} the item is located in.
     * @param player The {@link Player player} who is using the item.
     * @param item The {@link ChargingItem item} being used by the {@link Player player}.
     * @param stack The {@link ItemStack item stack} being used by the {@link Player player}.
     * @return Whether the player can charge the item.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract boolean canCharge(@Nonnull final Level level, @Nonnull final Player player,
                                      @Nonnull final ChargingItem item, @Nonnull final ItemStack stack);

    /**
     * Invoked when the player successfully charged {@link ChargingItem this item}.
     *
     * @param level The {@link ServerLevel level} the item is located in.
     * @param player The {@link Player player} who is using the item.
     * @param item The {@link ChargingItem item} being used by the {@link Player player}.
     * @param stack The {@link ItemStack item stack} being used by the {@link Player player}.
     */
    public void onCharged(@Nonnull final ServerLevel level, @Nonnull final Player player,
                          @Nonnull final ChargingItem item, @Nonnull final ItemStack stack) {
        // On the server, the match is found by the player's id rather than through the client
        // game.
        ActiveMatch match = CloudClientManager.getInstance().getGame(player.m_20148_());

        // canUseItem is checked again here, because the client-side check in the tick handler does
        // not run on the server.
        if (match instanceof ItemUseListener listener && listener.canUseItem(level, player, item, stack)) {
            listener.onUseItem(level, player, item, stack);
        }
    }

    /**
     * The animation is allowed when the counter is at or below 0, and on interval ticks while
     * charging; all other charging ticks suppress it.
     */
    @Override
    public boolean shouldCauseReequipAnimation(final ItemStack oldStack, final ItemStack newStack, final boolean slotChanged) {
        return chargeTicks <= 0 || chargeTicks % this.getChargeInterval() == 0;
    }

    /**
     * Gets the current charge progress of {@link ChargingItem this item}.
     *
     * @return The current charge ticks.
     */
    @Override
    public int getMaxPlayers() {
        return ChargingItem.chargeTicks;
    }

    /**
     * Gets the charge time of {@link ChargingItem this item}.
     *
     * @return The time required for charge.
     */
    @Override
    public abstract int getMinPlayers();

    /**
     * Gets the name of {@link ChargingItem this item}.
     *
     * @return The name.
     */
    @Override
    public abstract String getDisplayName();

    /**
     * Gets the color of {@link ChargingItem this item}.
     *
     * @return The color.
     */
    @Override
    public abstract int getColor();

    /**
     * Gets the item texture of {@link ChargingItem this item}.
     *
     * @return The texture of the item.
     */
    @Override
    public abstract ResourceLocation getIcon();

    public abstract int getChargeInterval();

    public abstract SoundEvent getChargeSound();
}

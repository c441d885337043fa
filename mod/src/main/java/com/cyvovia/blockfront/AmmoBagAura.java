/*
 * A timed aura whose periodic effect refills guns. For each player it covers, applyToPlayer walks
 * the stacks in f_35974_ and asks GameUtil.refillAmmo to refill each one holding a GunItem. It
 * sends one notification per refilled stack and plays the refill sound once if at least one stack
 * was refilled.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.registries.RegistryObject;

/**
 * Aura for refilling players ammo.
 */
public final class AmmoBagAura extends TimedAuraEntity {

    public AmmoBagAura(EntityType<? extends AmmoBagAura> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    protected RegistryObject<SoundEvent> getBounceSound(@Nonnull SoundType soundType) {
        return Sounds.ITEM_MEDICALBAG_BOUNCE;
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    void applyToPlayer(ServerPlayer serverPlayer, Game<?, ?, ?, ?> game) {
        boolean refilled = false;
        for (final ItemStack stack : serverPlayer.m_150109_().f_35974_) {
            // The && chain short-circuits, so refillAmmo runs only when m_41619_() is false and
            // the item is a GunItem. Its true result is what counts as a refill.
            if (!stack.m_41619_() && stack.m_41720_() instanceof GunItem gunItem && GameUtil.refillAmmo(stack, gunItem)) {
                refilled = true;
                // This sits inside the loop, so two refilled guns give two notifications.
                GameUtil.sendNotification(serverPlayer, Component.m_237113_(String.valueOf('\ue009')).m_130940_(ChatFormatting.WHITE).m_130946_(" "), Component.m_237115_("bf.message.gamemode.ammobag.refill"));
            }
        }
        if (refilled) {
            // The sound is outside the loop, so it plays once per call however many guns were
            // refilled.
            GameUtil.playSound(serverPlayer, Sounds.MATCH_AMMOPOINT_REFILL);
        }
    }
}

/*
 * A pickup entity that marks its spot with an ammo waypoint icon and reports a refill to a player
 * when refillAmmo runs for them during a match. refillAmmo only scans the player's main inventory
 * for ammo stacks and then sends a chat message and plays a sound. It does not change any stack,
 * and getRefillAmount reports zero. The client learns of the entity through the vanilla add-entity
 * packet.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.Iterator;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public final class AmmoBoxEntity extends PickupEntity implements WaypointProvider {
    private static final ResourceLocation AMMO_TEXTURE = ResourceLocations.bfLocation("textures/misc/worldpoint/ammo.png");
    private static final Component REFILL_MESSAGE = Component.translatable("bf.message.gamemode.ammo.box.refill");

    public AmmoBoxEntity(EntityType<? extends AmmoBoxEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Ignores the surface's sound type and always uses the ammo-box bounce.
     */
    @Override
    protected DeferredHolder<SoundEvent, SoundEvent> getPlaceSound(@NotNull SoundType sound) {
        return BlockfrontSounds.itemAmmoBoxBounce;
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> getAddEntityPacket(@NotNull ServerEntity entity) {
        return new ClientboundAddEntityPacket(this, entity);
    }

    @Override
    void refillAmmo(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game, @NotNull MapProvider<?> mode) {
        // Set when any non-empty stack passes BlockUtil.isAmmo. The loop keeps scanning after a
        // match, so the result is a plain any-match over the inventory.
        boolean filled = false;
        Iterator iterator = player.getInventory().items.iterator();

        while (iterator.hasNext()) {
            ItemStack itemStack = (ItemStack) iterator.next();
            if (!itemStack.isEmpty() && BlockUtil.isAmmo(itemStack)) {
                filled = true;
            }
        }

        // A player carrying no ammo stacks gets neither the message nor the sound.
        if (filled) {
            // The icon glyph is shown in white and followed by a space before the refill text.
            BlockUtil.sendMessage(player, Component.literal(String.valueOf('\ue009')).withColor(ColorReferences.COLOR_WHITE).append(" "), REFILL_MESSAGE);
            InteractionRules.playSound(player, Sounds.itemAmmoBoxHeal.get(), SoundSource.NEUTRAL);
        }

    }

    @Override
    public int getRefillAmount() {
        return 0;
    }

    @Override
    public @NotNull ResourceLocation getWaypointTexture() {
        return AMMO_TEXTURE;
    }
}

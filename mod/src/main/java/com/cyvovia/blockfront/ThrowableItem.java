package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import net.neoforged.neoforge.network.PacketDistributor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrowableItem extends NamedItem {

    /**
     * Initializes a new instance of {@link ThrowableItem}.
     *
     * @param name The name of the item.
     * @param properties The item's properties (its stack limit).
     */
    public ThrowableItem(final @Nonnull String name, final @Nonnull Properties properties) {
        super(name, properties);
    }

    /**
     * Invoked when the player right-clicks while holding {@link ThrowableItem this item}. This will send a packet to
     * the server to handle the throw.
     * {@inheritDoc}
     */
    @Override
    public @Nonnull InteractionResultHolder<ItemStack> use(final Level level,
                                                               final @Nonnull Player player,
                                                               final @Nonnull InteractionHand hand) {
        // Only the client side sends the throw request. The stack is changed only in spawnThrown.
        if (level.isClientSide()) {
            PacketDistributor.sendToServer(new GrenadeThrowPacket(1.0F));
        }

        // FAIL is returned on both sides with the held stack unchanged, so this call consumes
        // nothing.
        return new InteractionResultHolder<>(InteractionResult.FAIL, player.getItemInHand(hand));
    }

    /**
     * Invoked on server-side to play the throw sound and spawn the thrown item entity to interact with.
     *
     * @param stack The {@link ItemStack stack} of the thrown item.
     * @param level The {@link Level level} the item is being spawned into.
     * @param player The {@link ServerPlayer player} who threw the {@link ThrowableItem item}.
     */
    /** The server's answer to a throw request (GrenadeThrowPacket); the power does not change this throw. */
    public void throwItem(final ItemStack stack, final Level level, final ServerPlayer player, final float power) {
        this.spawnThrown(stack, level, player);
    }

    public void spawnThrown(final ItemStack stack, final Level level, final ServerPlayer player) {
        // The sound plays before the entity check, so it is heard even if no entity is created.
        level.playSound(null, player, ModSounds.ITEM_GRENADE_THROW.get(), SoundSource.PLAYERS, 1f, 0.5f);

        BombMob bombMob = EntityTypes.bombMob.get().create(level);

        // Returning here skips the stack shrink below, so a spawn that yields no entity costs no
        // item.
        if (bombMob == null) {
            return;
        }

        bombMob.setOwner(player);

        bombMob.setPos(player.getX(), player.getY(), player.getZ());
        level.addFreshEntity(bombMob);

        // Shrink item stack.
        if (!player.isCreative()) {
            stack.shrink(1);
        }
    }
}

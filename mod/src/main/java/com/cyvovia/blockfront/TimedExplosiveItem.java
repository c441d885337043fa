package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

/**
 * An item that, once used, counts down a fuse stored in its own stack tag and explodes while it
 * sits in an inventory.
 */
public class TimedExplosiveItem extends BaseItem {

    /**
     * The radius of the explosion.
     */
    private static final float EXPLOSION_RADIUS = 6.0F;

    /**
     * Main constructor method for a {@link TimedExplosiveItem} that also takes a display name.
     *
     * @param name Takes the display name of the item.
     */
    public TimedExplosiveItem(String name) {
        super(name);
    }

    /**
     * Method fired every tick while the item is in an inventory. Using the {@link CompoundTag} stored in the stack,
     * the explode timer of an active bomb counts down. When it reaches zero, a {@link BlastExplosion} is set off and
     * every player in the level is sent a damage packet.
     *
     * @param stack The stack of the item.
     * @param level The level the item is being ticked in.
     * @param entity The entity that is holding the item.
     * @param slot The inventory slot of the item.
     * @param selected Whether or not the item is selected.
     */
    @Override
    public void m_6883_(@Nonnull ItemStack stack, @Nonnull Level level, @Nonnull Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);

        // The fuse pauses while the holder is dead.
        if (!entity.m_6084_()) {
            return;
        }

        if (entity instanceof Player player) {
            UUID uuid = player.m_20148_();

            // The fuse also pauses while the holding player is out of play.
            if (GameUtil.isOutOfPlay(player, PlayerDataManager.getPlayerData(uuid))) {
                return;
            }
        }

        CompoundTag tag = stack.m_41784_();
        boolean active = tag.m_128471_("active");
        int explodeTime = tag.m_128451_("explodeTime");

        if (active) {
            if (explodeTime > 0) {
                tag.m_128405_("explodeTime", explodeTime - 1);
            }

            // The test uses the value read before the decrement. A fuse of 43 therefore takes 43
            // decrementing ticks, and the tick that reads 0 explodes: 44 ticks in all.
            if (explodeTime == 0) {
                Vec3 position = entity.m_20182_();

                stack.m_41774_(1);
                BlastExplosion explosion = new BlastExplosion(level, entity, position, EXPLOSION_RADIUS, false, Explosion.BlockInteraction.KEEP, stack);
                explosion.m_46061_();
                explosion.m_46075_(true);
                explosion.m_46080_();

                // Every player in the level is sent the packet, whatever their distance. Only
                // ServerPlayer instances are sent to, so nothing is sent from the client side.
                for (Player target : level.m_6907_()) {
                    DamagePacket packet = new DamagePacket(DamageType2.GENERIC, position);
                    if (target instanceof ServerPlayer serverPlayer) PacketHandler2.sendToPlayer(packet, serverPlayer);
                }
            }
        }
    }

    /**
     * Method used for player interactions with the timed explosive. In this method, we try to activate the explosion by
     * marking the item as active, adding a delay to the explosion, and playing a sound.
     *
     * @param level The {@link Level} the action is taking place in.
     * @param player The {@link Player} performing the interaction.
     * @param hand The hand the item is being interacted with.
     * @return An interaction result holder.
     */
    @Override
    public @Nonnull InteractionResultHolder<ItemStack> m_7203_(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        CompoundTag tag = stack.m_41784_();
        boolean active = tag.m_128471_("active");

        // An armed stack returns early, so using it again cannot reset or extend the fuse.
        if (active) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!stack.m_41619_()) {
            Item item = stack.m_41720_();
            if (item instanceof TimedExplosiveItem) {
                // See the tick method: 43 here gives 44 ticks, about 2.2 seconds.
                tag.m_128405_("explodeTime", 43);
                tag.m_128379_("active", true);
                // The second argument reuses EXPLOSION_RADIUS, so changing the radius changes this
                // call too. The third argument is random in [0.9, 1.1).
                player.m_5496_(Sounds.ITEM_BOMB_JIHAD.get(), EXPLOSION_RADIUS, (float) (0.9F + 0.2F * Math.random()));
                player.m_216990_(Sounds.ITEM_GRENADE_THROW.get());
            }
        }

        return InteractionResultHolder.m_19096_(stack);
    }
}

/*
 * Makes a bomb whose fuse and armed flag live in data components on the item stack itself. Using
 * the item arms it and sets the fuse. While the stack sits in a living entity's inventory, each
 * server tick counts the fuse down, and at zero the bomb explodes at the holder's position. Exempt
 * players pause the countdown.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class TimedBombItem extends RegisteredToolItem implements ArmSwayable {

    private static final float EXPLOSION_RADIUS = 6f;

    public TimedBombItem(String name, Item.Properties properties) {
        super(name, properties);
    }

    /**
     * The position is read before the stack shrinks; the shrunk stack is passed to the explosion.
     * The explosion is run through its full sequence, then an effect packet goes to every player.
     */
    private static void explode(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity) {
        Vec3 pos = entity.position();
        stack.shrink(1);

        Explosion explosion = InteractionRules.createExplosion(level, entity, pos, stack, EXPLOSION_RADIUS);
        explosion.explode();
        explosion.finalizeExplosion(true);
        explosion.clearToBlow();

        ModPackets.sendToAllPlayers(new ExplosionEffectPacket(ExplosionType.GENERIC, pos));
    }

    @Override
    public void inventoryTick(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slotId, boolean isSelected) {
        super.inventoryTick(stack, level, entity, slotId, isSelected);

        // Counting only on the server keeps the fuse in one place; dead holders freeze it.
        if (!entity.isAlive() || level.isClientSide()) return;

        if (entity instanceof Player player) {
            MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
            assert ctx != null : "Mod manager is null!";
            // Non-player holders never hit this check, so their bombs always count down.
            if (InteractionRules.isExempt(player, ctx.getHost().getPlayerData(player))) return;
        }

        // An unarmed stack reads false here and does nothing.
        boolean armed = stack.getOrDefault(ModDataComponents.ARMED, false);
        int fuseTicks = stack.getOrDefault(ModDataComponents.FUSE_TICKS, 0);

        if (armed) {
            if (fuseTicks > 0) {
                stack.set(ModDataComponents.FUSE_TICKS, fuseTicks - 1);
            }

            // Detonates on the tick after the stored fuse has reached zero
            if (fuseTicks == 0) {
                explode(stack, level, entity);
            }
        }
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Refusing an armed stack keeps a second use from resetting a running fuse.
        if (stack.getOrDefault(ModDataComponents.ARMED, false)) {
            return InteractionResultHolder.fail(stack);
        }

        if (!stack.isEmpty() && stack.getItem() instanceof TimedBombItem) {
            // Starting at 43, the fuse is decremented on 43 ticks and the bomb detonates on the
            // 44th server tick.
            stack.set(ModDataComponents.FUSE_TICKS, 43);
            stack.set(ModDataComponents.ARMED, true);

            player.playSound(Sounds.itemGrenadeThrow.get());
        }

        return InteractionResultHolder.consume(stack);
    }
}

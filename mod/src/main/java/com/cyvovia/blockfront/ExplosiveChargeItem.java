/*
 * Hand-held explosive that the holder arms with use and that blows up at the holder's position
 * after a countdown kept in the stack's data components. use sets ARMED and COUNTDOWN once;
 * inventoryTick then counts down on the server each tick the item sits in an inventory, pausing
 * while a restricted player holds it, and calls detonate when it reads zero.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerData;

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

public class ExplosiveChargeItem extends ModItem implements ExtendedItem {

    private static final float EXPLOSION_RADIUS = 6.0f;

    public ExplosiveChargeItem(String name, Item.@NotNull Properties properties) {
        super(name, properties);
    }

    private static void detonate(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity) {
        final Vec3 position = entity.position();

        // The stack shrinks before the explosion is built, so createExplosion receives the reduced
        // stack; if items remain, they keep ARMED with COUNTDOWN 0 and go off on the next tick.
        stack.shrink(1);

        final Explosion explosion = GameUtils.createExplosion(level, entity, position, stack, EXPLOSION_RADIUS);
        explosion.explode();
        explosion.finalizeExplosion(true);
        explosion.clearToBlow();

        // The effect packet goes to every connected player regardless of distance.
        PacketSender.sendToAllPlayers(new ExplosionEffectPacket(DamageType2.GENERIC, position));
    }

    @Override
    public void inventoryTick(@NotNull ItemStack itemStack, @NotNull Level level, @NotNull Entity entity, int itemSlot, boolean isSelected) {
        super.inventoryTick(itemStack, level, entity, itemSlot, isSelected);

        if (!entity.isAlive() || level.isClientSide()) {
            return;
        }

        if (entity instanceof Player player) {
            final MatchContext<?, ?, ?> matchContext = BlockFrontMod.getInstance().getMatchContext();
            assert matchContext != null : "Mod manager is null!";
            final com.cyvovia.blockfront.common.player.PlayerContext<?> host = matchContext.getHost();
            final PlayerData playerData = host.getPlayerData(player);

            if (InteractionRules.isRestricted(player, playerData)) {
                return;
            }
        }

        boolean armed = itemStack.getOrDefault(ComponentTypes.ARMED, false);
        int countdown = itemStack.getOrDefault(ComponentTypes.COUNTDOWN, 0);

        if (!armed) {
            return;
        }

        // countdown is read once per tick, so the tick that lowers 1 to 0 does not detonate; only
        // the next tick, reading 0, does.
        if (countdown > 0) {
            itemStack.set(ComponentTypes.COUNTDOWN, countdown - 1);
        }

        if (countdown == 0) {
            detonate(itemStack, level, entity);
        }
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        final ItemStack stack = player.getItemInHand(hand);
        boolean armed = stack.getOrDefault(ComponentTypes.ARMED, false);

        if (armed) {
            return InteractionResultHolder.fail(stack);
        }

        if (!stack.isEmpty() && stack.getItem() instanceof ExplosiveChargeItem) {
            // 43 ticks: counting 43 down to 0 takes 43 ticks and detonation follows on the 44th, a
            // little over two seconds.
            stack.set(ComponentTypes.COUNTDOWN, 20 * 2 + 3);
            stack.set(ComponentTypes.ARMED, true);

            player.playSound(Sounds.itemBombBeep.get());
        }

        return InteractionResultHolder.consume(stack);
    }
}

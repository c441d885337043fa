/*
 * Creative-only tool that turns a Positional map effect toward a block. The first client use picks
 * the effect under the crosshair, and the second aims it at the block the player is looking at.
 * use forwards each client click to TargetLinker.toggleLink, which keeps the chosen effect's id in
 * one static field. Aiming sets the direction on the local effect, sends its three rotation values
 * to the server in a SetPositionPacket, and clears the link; cancelLink clears the link without
 * changing anything.
 */
package com.cyvovia.blockfront;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Linker item which links entities to the target.
 */
public class TargetLinkItem extends Item {

    /**
     * Length in blocks of both the ray that picks an effect and the ray that finds the target
     * block.
     */
    public static final double REACH_DISTANCE = 64.0;

    public TargetLinkItem(@NotNull Properties properties) {
        super(properties);
    }

    /**
     * Non-creative players get pass; on the server nothing happens, but success is still returned.
     */
    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        final ItemStack heldItem = player.getItemInHand(hand);

        if (!player.isCreative())
            return InteractionResultHolder.pass(heldItem);

        if (level.isClientSide()) {
            TargetLinker.toggleLink(player);
        }

        return InteractionResultHolder.success(heldItem);
    }

    /**
     * Client-only. The static field gives one link per client, shared by every call.
     */
    @OnlyIn(Dist.CLIENT)
    public static final class TargetLinker {

        @Nullable
        private static UUID linkedEntityId = null;

        private TargetLinker() {
        }

        @Nullable
        public static UUID getLinkedEntityId() {
            return linkedEntityId;
        }

        /**
         * Toggle linking: first press selects the entity under the crosshair,
         * second press aims it at the block under the crosshair and sends the result to the server.
         */
        public static void toggleLink(@NotNull Player player) {
            if (linkedEntityId != null) {
                final MapProfile manager = getEntityManager();
                // With no loaded profile the link is kept and nothing happens, so a later press
                // can try again.
                if (manager == null) {
                    return;
                }

                final MapEffect entity = manager.findEffect(linkedEntityId);
                // If the effect is gone or is not Positional, the link is dropped without a sound.
                if (!(entity instanceof Positional positional)) {
                    unlink();
                    return;
                }

                final Vec3 eyePos = player.getEyePosition(1.0F);
                final Vec3 lookDir = player.getViewVector(1.0F);
                final Vec3 endPos = eyePos.add(lookDir.scale(REACH_DISTANCE));
                final BlockHitResult blockHit = player.level().clip(new ClipContext(eyePos, endPos, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));

                // A miss keeps the link and plays a low note, so the player can aim again.
                if (blockHit.getType() == HitResult.Type.MISS) {
                    playSound(SoundEvents.NOTE_BLOCK_BASS, 0.7F);
                    return;
                }

                // Apply the normalized direction from the entity to the hit point locally
                positional.setDirection(blockHit.getLocation().subtract(entity.position).normalize());

                // Send the updated values to the server
                PacketDispatcher.sendToServer(new SetPositionPacket(linkedEntityId, positional.getRotationX(), positional.getRotationY(), positional.getRotationZ()));
                unlink();
                playSound(SoundEvents.NOTE_BLOCK_BELL, 1.0F);
                return;
            }

            final MapEffect entity = findTargetEntity(player);
            if (entity == null) {
                return;
            }

            // Only Positional effects can be picked, so the instanceof check on the second press
            // fails only if the effect under this id has changed or gone.
            linkedEntityId = entity.uniqueId;
            playSound(SoundEvents.NOTE_BLOCK_PLING, 1.5F);
        }

        /**
         * Cancels the current linking session, leaving the entity in place.
         */
        public static void cancelLink() {
            // Does nothing when there is no link, so no sound plays.
            if (linkedEntityId == null)
                return;
            unlink();
            playSound(SoundEvents.NOTE_BLOCK_BASS, 0.7F);
        }

        private static void unlink() {
            linkedEntityId = null;
        }

        @Nullable
        private static MapEffect findTargetEntity(@NotNull Player player) {
            final MapProfile manager = getEntityManager();
            if (manager == null) {
                return null;
            }

            final Vec3 eyePos = player.getEyePosition(1.0F);
            final Vec3 lookDir = player.getViewVector(1.0F);
            final Vec3 endPos = eyePos.add(lookDir.scale(REACH_DISTANCE));
            MapEffect closest = null;
            double closestDist = Double.MAX_VALUE;

            for (MapEffect entity : manager.getActiveEffects()) {
                // Other effects are skipped, so the ray picks the nearest Positional effect even
                // when a different effect's bounds lie in front of it.
                if (!(entity instanceof Positional))
                    continue;

                final AABB aabb = entity.getBounds();
                final Optional<Vec3> clip = aabb.clip(eyePos, endPos);
                if (clip.isEmpty())
                    continue;

                // Squared distances keep the order without a square root; ties keep the first
                // effect found.
                final double dist = clip.get().distanceToSqr(eyePos);
                if (dist < closestDist) {
                    closestDist = dist;
                    closest = entity;
                }
            }

            return closest;
        }

        private static void playSound(@NotNull Holder<SoundEvent> sound, float pitch) {
            final Minecraft mc = Minecraft.getInstance();
            mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch));
        }

        @Nullable
        private static MapProfile getEntityManager() {
            // Null outside a ClientContext2 phase or when no game is loaded; both callers then do
            // nothing.
            if (BlockFrontMod.getInstance().getPhase() instanceof ClientContext2 ctx) {
                final Game game = ctx.getGame();
                if (game == null) return null;
                return game.getMapProfile();
            }
            return null;
        }
    }
}

package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public final class AmmoPoint extends PositionRotation {
    /**
     * Wraps the PositionRotation codec. Only position and rotation are stored, so tickCounter and
     * notifiedPlayers always start fresh.
     */
    @NotNull
    public static final Codec<AmmoPoint> CODEC2 = CODEC.xmap(
            posRot -> new AmmoPoint(posRot.position.x, posRot.position.y, posRot.position.z, posRot.rotation.x, posRot.rotation.y),
            entry -> new PositionRotation(entry.position.x, entry.position.y, entry.position.z, entry.rotation.x, entry.rotation.y)
    );

    private static final int CHECK_INTERVAL = 5;
    private static final int SEARCH_RANGE = 6;
    private int tickCounter = 0;

    @NotNull
    private final Set<UUID> notifiedPlayers = new ObjectOpenHashSet<>();

    public AmmoPoint(double x, double y, double z, float yaw, float pitch) {
        super(x, y, z, yaw, pitch);
    }

    public AmmoPoint() {
    }

    public AmmoPoint(@NotNull Player entity) {
        super(entity);
    }

    /**
     * Ticks this point on the server. This refills the ammo of players near this point.
     * @param level level that is running the game.
     * @param spectators set of spectators
     */
    public void tickServer(@NotNull ServerLevel level, @NotNull Set<UUID> spectators) {
        // Only check the nearby players at an interval
        if (this.tickCounter++ <= CHECK_INTERVAL) {
            return;
        } else {
            this.tickCounter = 0;
        }

        List<ServerPlayer> players = findServerPlayersNear(level, SEARCH_RANGE, spectators);

        // Forget players that are no longer nearby.
        this.notifiedPlayers.removeIf(id -> {
            return players.stream().noneMatch(p -> p.getUUID().equals(id));
        });

        // Tick the players around this point.
        for (ServerPlayer player : players) {
            boolean noticeSent = false;
            boolean ammoRefilled = false;

            // Only the main inventory is checked.
            for (ItemStack stack : player.getInventory().items) {
                // Skip this stack if it's empty.
                if (stack.isEmpty()) {
                    continue;
                }

                // Skip this stack if it's not a gun.
                if (!(stack.getItem() instanceof GunItem gun)) {
                    continue;
                }

                // Refill the gun, if possible.
                if (BlockUtil.refillAmmo(stack)) {
                    ammoRefilled = true;

                    // Send component message to player.
                    @NotNull final MutableComponent gunName = gun.getName(stack).copy().withColor(ColorReferences.COLOR_WHITE);
                    BlockUtil.sendMessage(
                            player,
                            Component.literal(String.valueOf('\ue009')).withColor(ColorReferences.COLOR_WHITE).append(" "),
                            Component.translatable("bf.message.gamemode.ammopoint.refill", gunName)
                    );
                    // Once a stack is refilled, the no-refill notice is skipped for that stack.
                    continue;
                }

                // The notice is sent only for guns with finite ammo that are not full, and only if
                // the player has not been told during this visit.
                if (!gun.hasInfiniteAmmo() &&
                        GunItem.getAmmo(stack) != gun.getMagazineSize() &&
                        !this.notifiedPlayers.contains(player.getUUID())) {
                    @NotNull final MutableComponent gunName = gun.getName(stack).copy().withColor(ColorReferences.COLOR_WHITE);
                    noticeSent = true;
                    BlockUtil.sendMessage(
                            player,
                            Component.literal(String.valueOf('\ue009')).withColor(ColorReferences.COLOR_WHITE).append(" "),
                            Component.translatable("bf.message.gamemode.ammopoint.norefill", gunName).withStyle(ChatFormatting.RED)
                    );
                }
            }

            // The player is recorded only after the loop, so every non-full gun in the same pass
            // gets its notice.
            if (noticeSent) {
                this.notifiedPlayers.add(player.getUUID());
            }

            // One sound per player per pass, however many guns were refilled.
            if (ammoRefilled) {
                BlockUtil.playSound(
                        player,
                        BlockfrontSounds.matchAmmopointRefill.get(),
                        SoundSource.NEUTRAL
                );
            }
        }
    }

    @NotNull
    public AmmoPoint copyPoint() {
        // Only position and rotation are carried over; the counter and the player set start empty.
        return new AmmoPoint(this.position.x, this.position.y, this.position.z, this.rotation.x, this.rotation.y);
    }

    @Override
    @NotNull
    public PositionRotation copy() {
        return this.copyPoint();
    }
}

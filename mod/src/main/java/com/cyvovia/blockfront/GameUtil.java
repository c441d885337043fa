package com.cyvovia.blockfront;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The helpers of {@link InteractionRules}, under the name that part 019's files call them by, and the
 * few that only part 019's stages and effects use ({@link MatchUtil} reaches the same ones).
 */
public class GameUtil extends InteractionRules {
    /** A centred struck-through rule that frames the end-of-round chat block. */
    public static final Component SEPARATOR = Component.literal("/c " + ChatFormatting.GRAY + ChatFormatting.STRIKETHROUGH + " ".repeat(48));

    protected GameUtil() {
    }

    public static void sendMessage(Collection<UUID> players, Component message) {
        broadcast(players, message);
    }

    public static void sendMessage(UUID uuid, Component message) {
        final ServerPlayer player = getPlayer(uuid);
        if (player != null) {
            sendMessage(player, message);
        }
    }

    public static void playSound(UUID uuid, DeferredHolder<SoundEvent, SoundEvent> sound) {
        playSound(uuid, sound.get(), SoundSource.MASTER);
    }

    public static void playSound(Player player, DeferredHolder<SoundEvent, SoundEvent> sound) {
        if (player instanceof ServerPlayer serverPlayer) {
            playSound(serverPlayer, sound.get(), SoundSource.MASTER);
        }
    }

    /** Each online player of the list hears the sound where they stand. */
    public static void playSoundToAll(Level level, Collection<UUID> players, SoundEvent sound) {
        playSound(players, sound, SoundSource.MASTER);
    }

    public static void sendBlankLine(Collection<UUID> players) {
        broadcast(players, Component.empty());
    }

    public static void sendText(Collection<UUID> players, String text) {
        broadcast(players, text);
    }

    /** The lobby's hint while nobody is there to start the countdown, shown above the hotbar. */
    public static void sendWaiting(Collection<UUID> players) {
        final Component message = Component.translatable("bf.message.gamemode.waiting").withStyle(ChatFormatting.GRAY);
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                sendActionBar(player, message);
            }
        }
    }

    /** The countdown's last seconds: a second, lower cue on top of the countdown's own tick. */
    public static void sendCountdownWarning(Collection<UUID> players) {
        playSound(players, Sounds.matchTock);
    }

    public static void playTickSound(Collection<UUID> players) {
        playSound(players, Sounds.matchTick);
    }

    /** Prepares every online player of the list (reset, empty inventory, adventure mode). */
    public static void preparePlayers(Collection<UUID> players) {
        for (UUID uuid : players) {
            preparePlayer(uuid);
        }
    }

    /** Clears the inventory, then gives the kit: armour worn, the rest carried. */
    public static void giveKit(ServerPlayer player, Loadout kit) {
        player.getInventory().clearContent();
        for (ItemStack stack : kit.getAllItems()) {
            if (stack.getItem() instanceof ArmorItem armor) {
                player.setItemSlot(armor.getType().getSlot(), stack.copy());
            } else {
                player.getInventory().add(stack.copy());
            }
        }
        refreshPlayer(player);
    }

    public static void giveKitById(UUID uuid, Loadout kit) {
        final ServerPlayer player = getPlayer(uuid);
        if (player != null) {
            giveKit(player, kit);
        }
    }

    /** Movie Studio is free play: while it runs nobody goes hungry or stays hurt. */
    public static void tickPlayers(Collection<UUID> players) {
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            if (player != null) {
                player.getFoodData().setFoodLevel(20);
                player.setHealth(player.getMaxHealth());
            }
        }
    }

    /** Puts each online player of the list on the emptier team that still has room. */
    public static void assignTeams(MovieStudioGame game, Collection<UUID> players) {
        final MovieTeamManager manager = game.getTeamManager();
        for (UUID uuid : players) {
            final ServerPlayer player = getPlayer(uuid);
            final Team team = manager.getAvailableTeam();
            if (player != null && team != null && team.addPlayer(player)) {
                manager.assignTeam(player, uuid, team);
            }
        }
    }

    public static void spawnOnTeam(MovieStudioGame game, ServerPlayer player, Team team) {
        placeAtSpawn(player.serverLevel(), player, game, team);
    }

    /** The lightning flash (no harm) that marks an air drop or a loot refill. */
    public static void playEffect(Level level, Vec3 pos) {
        if (level instanceof ServerLevel serverLevel) {
            spawnLightningAt(serverLevel, pos);
        }
    }

    /**
     * {@code count} particles scattered up to {@code spread} blocks around {@code origin}, each
     * flying outwards at {@code speed} with up to {@code jitter} of random motion added.
     */
    public static void spawnParticleBurst(Level level, ParticleOptions particle, Vec3 origin, float speed, float spread, int count, float jitter) {
        spawnBurst(level, particle, origin, speed, spread, count, jitter, false);
    }

    /** As {@link #spawnParticleBurst}, but on the ground: nothing starts below or flies downwards. */
    public static void spawnGroundParticleBurst(Level level, ParticleOptions particle, Vec3 origin, float speed, float spread, int count, float jitter) {
        spawnBurst(level, particle, origin, speed, spread, count, jitter, true);
    }

    private static void spawnBurst(Level level, ParticleOptions particle, Vec3 origin, float speed, float spread, int count, float jitter, boolean ground) {
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < count; i++) {
            double dx = (random.nextDouble() * 2.0 - 1.0) * spread;
            double dy = (random.nextDouble() * 2.0 - 1.0) * spread;
            double dz = (random.nextDouble() * 2.0 - 1.0) * spread;
            if (ground) {
                dy = Math.abs(dy);
            }
            final double length = Math.max(1.0E-4, Math.sqrt(dx * dx + dy * dy + dz * dz));
            double vy = dy / length * speed + (random.nextDouble() * 2.0 - 1.0) * jitter;
            if (ground) {
                vy = Math.abs(vy);
            }
            level.addParticle(particle, true, origin.x + dx, origin.y + dy, origin.z + dz,
                    dx / length * speed + (random.nextDouble() * 2.0 - 1.0) * jitter, vy,
                    dz / length * speed + (random.nextDouble() * 2.0 - 1.0) * jitter);
        }
    }
}

package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import net.neoforged.neoforge.network.PacketDistributor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * An ability a server player can trigger; the static helpers below are shared by its
 * implementations.
 */
public interface WarCryAbility {
    /**
     * Defines if a {@link ServerPlayer} can trigger an {@link WarCryAbility}
     *
     * @param level  The {@link Level} instance.
     * @param player The {@link ServerPlayer}.
     * @param uuid The {@link UUID}.
     * @return {@code true} if the player can trigger the ability. otherwise, {@code false}
     */
    boolean canTrigger(@Nonnull Level level, @Nonnull ServerPlayer player, @Nonnull UUID uuid);

    /**
     * Triggers an {@link WarCryAbility}.
     *
     * @param level  The {@link Level} instance.
     * @param player The {@link ServerPlayer}.
     * @param uuid The {@link UUID}.
     */
    void trigger(@Nonnull Level level, @Nonnull ServerPlayer player, @Nonnull UUID uuid);

    /**
     * Gets the radius of the ability.
     *
     * @return radius
     */
    float getRadius();

    /**
     * Defines if the player data of the specified UUID is not allied to a {@link ServerPlayer}.
     *
     * @param player The {@link ServerPlayer}.
     * @param uuid   The UUID to check.
     * @return {@code true} if the two are not allied.
     */
    static boolean isNotAlly(@Nonnull ServerPlayer player, @Nonnull UUID uuid) {
        // True also when the looked-up player data is not allied with the player; the result is
        // the plain negation of isAlliedWith.
        return !GameUtil.isAlliedWith(player, PlayerDataManager.getPlayerData(uuid));
    }

    /**
     * Plays the war cry of the {@link Faction} from the given entity.
     *
     * @param game    The {@link Game} instance.
     * @param faction The {@link Faction} whose war cry is played.
     * @param entity  The {@link LivingEntity} instance.
     * @param uuid  The UUID of the source.
     */
    static void playWarCry(
            @Nonnull Game<?, ?, ?> game,
            @Nonnull Appearance faction,
            @Nonnull LivingEntity entity,
            @Nonnull UUID uuid) {
        Faction2 nation = faction.getTeam();

        // If the entity is a player...
        if (entity instanceof ServerPlayer player) {
            // Add score to the player.
            InteractionRules.addStat(game, uuid, ScoreType.WAR_CRY, 0);

            // Play the nation's war cry sound for the player.
            GameUtil.playSound(player, nation.getWarCrySound(), 2.0F);

            // Add a "buff" effect on the player.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 120, 1, false, false));
        }

        // Obtain all players except the source.
        List<UUID> uuidsForSound = new ArrayList<>(game.getMap().getAllMembers());
        // Removes the source from the returned list so it gets no packets; a source that is a
        // player already heard the close sound above. Only the first matching entry is removed.
        uuidsForSound.remove(uuid);

        // To get a unique sound, randomize the pitch slightly.
        float pitch = (float) (0.9F + 0.2F * Math.random());

        // get sound data.
        int id = entity.getId();
        // The close and distant layers share one pitch and entity id so they stay in step, with
        // volumes 2 and 5.
        EntitySoundData dataClose = new EntitySoundData(id, nation.getWarCrySound(), pitch, 2.0F);
        EntitySoundData dataDistant = new EntitySoundData(id, nation.getWarCrySoundDistant(), pitch, 5.0F);

        // Loop though every player.
        for (UUID uuidForSound : uuidsForSound) {
            // Players that cannot be resolved to a ServerPlayer are skipped.
            ServerPlayer playerForSound = GameUtil.getPlayer(uuidForSound);
            if (playerForSound != null) {
                // Send the packet to each player.
                PacketDistributor.sendToPlayer(playerForSound, dataClose);
                PacketDistributor.sendToPlayer(playerForSound, dataDistant);
            }
        }
    }
}

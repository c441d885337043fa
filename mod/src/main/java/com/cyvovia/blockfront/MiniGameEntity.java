/*
 * A plain entity tied to a match. Each server-side tick calls validateMatch, which acts only on a
 * dedicated server: it logs and discards the entity when it has no match, when that match is no
 * longer registered in the mod's match context, or when the match has reached the post-game phase.
 * The match is saved by its UUID under "gameId" and looked up again through the match context on
 * load.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.syncher.SynchedEntityData;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MiniGameEntity extends Entity implements MatchBound {

    @Nullable
    protected Game<?, ?, ?> match;

    public MiniGameEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide) {
            this.validateMatch();
        }
    }

    public void validateMatch() {
        final Level level = this.level();
        if (level.getServer() != null && level.getServer().isDedicatedServer()) {
            // Rechecking the context by UUID catches a match that was set earlier but has since
            // been removed, even though this field still points to it.
            if (this.match == null || BlockFrontMod.getInstance().getMatchContext().getGameById(this.match.getUUID()) == null || this.match.getPhase() == GamePhase.POST_GAME) {
                ModLogger.log("Failed to load match for mini-game mob '" + this.getId() + "'. Discarding.");
                this.discard();
            }
        }
    }

    @Nullable
    @Override
    public Game<?, ?, ?> getMatch() {
        return this.match;
    }

    @Override
    public void setMatch(@Nullable Game<?, ?, ?> match) {
        this.match = match;
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void addAdditionalSaveData(@Nonnull CompoundTag compoundTag) {
        // Without a match a random UUID is written, which on reload almost certainly resolves to
        // no game, leaving match null so the next dedicated-server tick discards the entity.
        compoundTag.putUUID("gameId", this.match != null ? this.match.getUUID() : UUID.randomUUID());
    }

    protected void readAdditionalSaveData(@Nonnull CompoundTag compoundTag) {
        if (compoundTag.contains("gameId")) {
            this.setMatch(BlockFrontMod.getInstance().getMatchContext().getGameById(compoundTag.getUUID("gameId")));
        }
    }
}

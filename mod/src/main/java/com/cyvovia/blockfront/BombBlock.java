/*
 * Thin wall block that acts as a bomb target. On the client it plays a near hit sound and a
 * distant hit sound at the block centre. On the server it hands a player's use to that player's
 * current game when that game is a BombHandler. canEmit reports false.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BombBlock extends ThinWallBlock implements ClientEffectProvider {

    public BombBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void spawnClientEffect(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull ClientLevel level, int data, Vec3 hitPos, @NotNull BlockPos pos, @NotNull BlockState state, Direction face) {
        // nextInt(8) gives 0 to 7, so pitch steps from 1.0 to 1.35 in steps of 0.05. For example,
        // 3 gives 1.15. Both sounds share this pitch.
        final float pitch = 1.0F + (0.05F * level.random.nextInt(8));

        final Vec3 center = pos.getCenter();
        // Volume above 1 widens the range at which a sound is heard, so the distant variant at 12
        // carries further than this one at 5. The final true delays each sound by the listener's
        // distance.
        level.playLocalSound(center.x, center.y, center.z, Sounds.blockTargetHit.get(), SoundSource.BLOCKS, 5.0F, pitch, true);
        level.playLocalSound(center.x, center.y, center.z, Sounds.blockTargetHitDistant.get(), SoundSource.BLOCKS, 12.0F, pitch, true);
    }

    @Override
    public void onServerEffect(@NotNull ServerLevel level, @NotNull BlockPos pos, @NotNull BlockState state, @Nullable LivingEntity entity) {
        // Only server players go on; a null entity or any other kind of entity ends here.
        if (!(entity instanceof ServerPlayer serverPlayer))
            return;

        // Without a match context there is nothing to look the game up in, so the use is dropped.
        final MatchContext gameHost = BlockFrontMod.getInstance().getMatchContext();
        if (gameHost == null)
            return;

        // The game is found by the player's UUID. A player in no game, or in a game that is not a
        // BombHandler, triggers nothing.
        if (gameHost.getGame(serverPlayer.getUUID()) instanceof BombHandler handler) {
            handler.handleBlockUse(gameHost, serverPlayer);
        }
    }

    @Override
    public boolean canEmit() {
        return false;
    }
}

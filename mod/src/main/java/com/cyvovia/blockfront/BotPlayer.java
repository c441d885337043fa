/*
 * A player entity for drawing bots. Each tick it pins itself at -99,-99,-99 with zero rotation and
 * motion and sets its own walk animation. It also eases a two-axis offset toward a random wander
 * target, which callers read through getInterpolatedMove or getOffsets. While its player data is
 * dirty it holds a random loadout's primary item; otherwise it re-equips from the player's
 * inventory every 20 ticks.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemGun;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemMelee;
import com.cyvovia.blockfront.common.player.PlayerState;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.floats.FloatFloatPair;

import java.util.Collection;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * The base of bot rendering for the player.
 */
public class BotPlayer extends RemotePlayer {

    /**
     * Shared by every bot; it supplies each bot's skin tone and the random loadouts.
     */
    public static final Appearance LOADOUT_MANAGER = Appearance.getRandom();
    private final PlayerInfo playerInfo;
    private final float walkSpeed;
    private int actionCooldown = 20;
    /**
     * From 0 to 3, fixed per bot, and used as the image name in getSkinTexture.
     */
    private final int skinVariant = ThreadLocalRandom.current().nextInt(4);
    private final SkinTone skinTone = LOADOUT_MANAGER.getRandomClass();
    private Vec2 wanderTarget = Vec2.ZERO;
    private Vec2 previousMove = Vec2.ZERO;
    private Vec2 smoothedMove = Vec2.ZERO;
    private int wanderTimer = 0;

    /**
     * The constructor for a {@link BotPlayer}.
     *
     * @param level       The {@link DummyClientLevel} the bot will be subjected to.
     * @param gameProfile The {@link GameProfile} of the bot.
     */
    public BotPlayer(DummyClientLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.playerInfo = new PlayerInfo(gameProfile);
        // Each bot keeps one random walk speed for its lifetime, applied every tick.
        this.walkSpeed = VectorUtil.randomFloat(0.4f, 0.8f);
    }

    public boolean isBoss() {
        return false;
    }

    @Override
    public boolean isInvisibleTo(@Nonnull Player player) {
        return false;
    }

    /**
     * Left empty so the movement-based animation step does not run; tick sets walkAnimation
     * itself.
     */
    @Override
    public void calculateEntityAnimation(boolean hidden) {

    }

    @Override
    public void tick() {
        super.tick();
        PlayerState playerState = PlayerDataManager.getPlayerState(this.uuid);
        PlayerProfile playerData = PlayerDataManager.getPlayerData(this.uuid);
        this.walkAnimation.update(1.5f, Minecraft.getInstance().getFrameTime());
        this.walkAnimation.setSpeed(this.walkSpeed);

        // Position, rotations and motion are reset every tick, so the entity stays put and any
        // sway comes from the wander offset.
        this.setPos(-99, -99, -99);

        this.xRotO = 0.0f;
        this.yRotO = 0.0f;
        this.yBodyRot = 0.0f;
        this.yBodyRotO = 0.0f;
        this.yHeadRot = 0.0f;
        this.yHeadRotO = 0.0f;
        this.setDeltaMovement(Vec3.ZERO);

        // Saved before smoothing so getInterpolatedMove can blend the last two steps.
        this.previousMove = new Vec2(this.smoothedMove.x, this.smoothedMove.y);

        // Each tick closes 30% of the gap: from 0 toward a target of 10 the offset goes 3, 5.1,
        // 6.57.
        float lerpX = Mth.lerp(0.3f, this.smoothedMove.x, this.wanderTarget.x);
        float lerpY = Mth.lerp(0.3f, this.smoothedMove.y, this.wanderTarget.y);

        this.smoothedMove = new Vec2(lerpX, lerpY);

        // The && skips the decrement when data is not dirty, so the timer only runs down on dirty
        // ticks, and a decision runs on the first dirty tick that finds it at or below zero.
        if (playerData.isDirty() && this.wanderTimer-- <= 0) {
            // 50% chance to pick a new target.
            if (Math.random() < 0.5d) {

                // 40% chance to stand.
                if (playerState.isCrouching() && Math.random() < 0.4f) {
                    playerState.setCrouching(false);
                }
                // 10% chance to crouch.
                else if (!playerState.isCrouching() && Math.random() < 0.1f) {
                    playerState.setCrouching(true);
                }

                // These spreads go to randomFloat; the -2 below shifts the sideways target.
                float wanderRange = 4.0f;
                float wanderRangeZ = 10.0f;

                // Wait between 20 and 79 ticks before the next decision.
                this.wanderTimer = 20 + ThreadLocalRandom.current().nextInt(60);

                this.wanderTarget = new Vec2(-2.0f + VectorUtil.randomFloat(-wanderRange, wanderRange),
                        VectorUtil.randomFloat(-wanderRangeZ, wanderRangeZ));
            } else {
                // The timer is not reset here, so it stays at or below zero and the next dirty
                // tick decides again, while the zero target eases the offset back to centre.
                this.wanderTarget = Vec2.ZERO;
            }
        }

        // Counts down on every tick, dirty or not, so a re-equip can run on the first clean tick.
        this.actionCooldown--;

        if (playerData.isDirty()) {
            // Only an empty main hand is filled, so a picked item stays until the hands are
            // cleared.
            if (this.getMainHandItem().isEmpty()) {
                LOADOUT_MANAGER.pickRandomLoadout(true)
                        .ifPresent(pick -> this.setItemInHand(InteractionHand.MAIN_HAND, pick.getLeft().getPrimary()));
            }
        } else if (this.actionCooldown <= 0) {
            this.actionCooldown = 20;
            // Both hands are emptied first, so the isEmpty checks below let the first default
            // melee item take the off hand and the first default gun the main hand.
            this.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            this.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);

            CloudInventory inventory = playerData.getInventory();
            // The raw cast reads the listed entries as CloudItemStack; entries whose cloud item or
            // cached ItemStack is null are skipped.
            for (CloudItemStack stack : (Collection<CloudItemStack>) (Collection) inventory.getListed()) {
                CloudItem cloudItem = stack.getCloudItem(ClientModManager.getInstance().getCloudRegistry());
                if (cloudItem == null) continue;

                ItemStack itemStack = CloudItemStackCache.getItemStack(cloudItem);
                if (itemStack == null) continue;

                boolean isDefault = playerData.isDefaultStack(stack);

                if (cloudItem instanceof CloudItemMelee
                        && this.getItemInHand(InteractionHand.OFF_HAND).isEmpty() && isDefault) {
                    this.setItemInHand(InteractionHand.OFF_HAND, itemStack);
                    continue;
                }

                if (cloudItem instanceof CloudItemGun
                        && this.getItemInHand(InteractionHand.MAIN_HAND).isEmpty() && isDefault) {
                    this.setItemInHand(InteractionHand.MAIN_HAND, itemStack);
                }
            }
        }
    }

    @Nullable
    @Override
    protected PlayerInfo getPlayerInfo() {
        return this.playerInfo;
    }

    public Vec2 getInterpolatedMove(float partialTicks) {
        // Blends this tick's and the previous tick's smoothed offsets by partialTicks through
        // VectorUtil.lerpFloat.
        float interpolatedX = VectorUtil.lerpFloat(this.smoothedMove.x, this.previousMove.x, partialTicks);
        float interpolatedY = VectorUtil.lerpFloat(this.smoothedMove.y, this.previousMove.y, partialTicks);

        return new Vec2(interpolatedX, interpolatedY);
    }

    /** The same wander offsets as a pair, as the player preview widget reads them. */
    public FloatFloatPair getOffsets(float partialTicks) {
        Vec2 move = this.getInterpolatedMove(partialTicks);
        return FloatFloatPair.of(move.x, move.y);
    }

    public ResourceLocation getSkinTexture() {
        // Built from the skin tone's name and the variant, so variant 2 ends in /2.png.
        return ResourceLocations.bfLocation("textures/models/entities/bot/" + this.skinTone.getSkin() + "/" + this.skinVariant + ".png");
    }
}

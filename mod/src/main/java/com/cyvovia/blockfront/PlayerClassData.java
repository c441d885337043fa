/*
 * Holds per-player client state that tick advances once per call: it ticks the smoke-emitter
 * state, counts down grace, look, waypoint and backpack timers, zeroes walking input while frozen,
 * updates visibility and aim easing, refreshes skin textures periodically and swaps a chest-armor
 * sound when the chest item changes. Textures come from SkinTextureResolver, or only from
 * setTextures for DISPLAY data. A waypoint lasts WAYPOINT_DURATION ticks unless the look check or
 * clearWaypoint ends it sooner.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerDataType;

import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;

import com.cyvovia.blockfront.common.player.PlayerData;

import org.jetbrains.annotations.NotNull;

// Client-side per-player data: skin textures, waypoint state, attached sounds,
// aim offset and visibility tracking.
public class PlayerClassData extends PlayerData<ClientModManager, Level, Player, PlayerSmokeEmitter> {
    @NotNull
    private static final String NATION_SKIN_PATH = "textures/skins/game/nations/";
    /**
     * Passed to SkinTextureResolver in place of a class key to resolve the secondary texture.
     */
    @NotNull
    public static final String BACKPACK_KEY = "backpack";
    /**
     * Starts as the medic texture and is replaced only by setWaypoint when the action has a
     * waypoint texture; clearWaypoint and the timer expiry leave it as it is.
     */
    private @NotNull ResourceLocation texture = PlayerAction.MEDIC.getTexture();
    private int backpackCooldown = 0;
    /** While set, stopMovement zeroes the player's walking input every tick. */
    private boolean movementFrozen = false;
    private int waypointTimer = 0;
    @Nullable
    private PlayerAction waypoint = null;

    private @Nullable FadeOutSoundInstance sound;
    /**
     * Copies the owner id from the base class; refreshSkins and canAimAssist use it for data and
     * team lookups.
     */
    private final @NotNull UUID uuid = this.ownerUuid;
    public PlayerClassData(final @NotNull UUID uuid) {
		super(uuid);
    }

    @Override
    public @NotNull PlayerSmokeEmitter createState() {
        return new PlayerSmokeEmitter(this);
    }

    public @NotNull ResourceLocation getTexture() {
		return this.texture;
    }

    public void setMovementFrozen(final boolean movementFrozen) {
        this.movementFrozen = movementFrozen;
    }

    public void setBackpackCooldown(final int backpackCooldown) {
    	this.backpackCooldown = backpackCooldown;
    }

    public int getBackpackCooldown() {
		return this.backpackCooldown;
    }

    private void stopMovement(final @NotNull Player player) {
        if (this.movementFrozen) {
            player.zza = 0.0f;
            player.xxa = 0.0f;
        }
    }

    private void tickTimers() {
		this.prevSwingProgress = this.swingProgress;
		// Eases the swing toward zero by 40% of the remainder each tick, so 1.0 becomes 0.6, then
		// 0.36.
		this.swingProgress = Mth.lerp(0.4f, this.swingProgress, 0.0f);
		// The waypoint expires when its timer runs out.
		if (this.waypointTimer > 0) {
			// A timer of 300 reaches 0 after 300 ticks, and the waypoint is cleared on that tick;
			// a timer already at 0 leaves the waypoint untouched.
			this.waypointTimer--;
			if (this.waypointTimer == 0) {
				this.waypoint = null;
			}
		}
		if (this.backpackCooldown > 0) {
			this.backpackCooldown--;
		}
    }

    /**
     * Always visible for the local player or a BotPlayer and within 32 blocks; beyond that, a
     * line-of-sight check runs only after markVisibilityDirty and at most once per few requested
     * updates.
     */
    private final @NotNull EntityVisibilityTracker<Player> visibility = new EntityVisibilityTracker<>();

    /**
     * Asks the visibility tracker to run a line-of-sight check on its next update.
     */
    public void markVisibilityDirty() {
        this.visibility.requestRayCast();
    }

    /**
     * Whether the tracker currently considers this player visible.
     */
    public boolean isVisible() {
        return this.visibility.isVisible();
    }

    public void tick(final @NotNull Minecraft mc, final @NotNull Random rand, final @NotNull ClientLevel level, final @NotNull LocalPlayer localPlayer, final @Nullable Game<?, ?, ?> game, final @Nullable ClientGamemode<?, ?> playerState, final @NotNull Player player) {
    	// Compares by equals, so the local player gets zeroed bobbing, a quieter chest sound and
    	// always counts as visible.
    	final boolean isLocalPlayer = player.equals(localPlayer);
		this.state.tick(level, player, rand);
        if (this.graceTicks > 0) {
            this.graceTicks--;
        }
		// Runs before tickTimers, so a waypoint set on this player does not survive a tick in
		// which the look check passes.
		updateLookTimer(player);
		stopMovement(player);
		tickTimers();
        visibility.updateVisibility(isLocalPlayer, localPlayer, player);
        tickAim(game, isLocalPlayer, localPlayer, player);
        tickSkinRefresh(mc, game, playerState);
        updateChestSound(mc, player, isLocalPlayer);
    }

    /**
     * Held at 10 (and the waypoint cleared) while the look check passes,
     * counts down otherwise.
     */
    private int lookTimer = 0;
    private void updateLookTimer(final @NotNull Player player) {
        if (InteractionRules.isLookingAt(player, this)) {
            this.lookTimer = 10;
            clearWaypoint();
            return;
        }
        if (this.lookTimer > 0) {
            this.lookTimer--;
        }
    }

    public int getLookTimer() {
		return this.lookTimer;
    }

    public void setLookTimer(final int lookTimer) {
    	this.lookTimer = lookTimer;
    }

    // chestItem caches the chest item we last bound a sound for; chestSound holds the
    // playing sound so it can be stopped when the item changes.
    private @Nullable EntitySound chestSound;
    private @Nullable Item chestItem = null;

    private void updateChestSound(final @NotNull Minecraft mc, final @NotNull Player player, final boolean isLocalPlayer) {
        // Bot players never get a chest sound.
        if (player instanceof BotPlayer) return;
        final SoundManager sm = mc.getSoundManager();
        final Item currentChest = player.getItemBySlot(EquipmentSlot.CHEST).getItem();
        // Item identity is compared, so re-equipping the same item type keeps the running sound,
        // while swapping to another item or to air stops it.
        if (currentChest != this.chestItem) {
            this.chestItem = currentChest;
            // Stop the prior sound, if any, before swapping.
            if (this.chestSound != null && sm.isActive(this.chestSound)) {
                sm.stop(this.chestSound);
                this.chestSound = null;
            }
            if (currentChest instanceof ChestArmorItem armor) {
                final DeferredHolder<SoundEvent, SoundEvent> holder = armor.getEquipSound();
                if (holder != null) {
                	// The local player hears their own armor at 0.1 volume, others at 0.25.
                	final float vol = isLocalPlayer ? 0.1f : 0.25f;
                    this.chestSound = new EntitySound(player, holder.get(), SoundSource.PLAYERS, armor.getSoundPitch(), vol);
                    sm.play(this.chestSound);
                }
            }
		}
        // Stop the sound when the chest slot is empty.
        if (this.chestItem == null || this.chestItem == Items.AIR) {
            if (this.chestSound != null && sm.isActive(this.chestSound)) {
                sm.stop(this.chestSound);
                this.chestSound = null;
            }
        }
    }

    public void resetSkinRefresh() {
        // The next tickSkinRefresh then refreshes at once instead of waiting out the countdown.
        this.skinRefreshTimer = 0;
    }

	private int skinRefreshTimer = 0;
	private @Nullable ResourceLocation primaryTexture;
	private @Nullable ResourceLocation secondaryTexture;
	private int updateTimer = 0;
	private float aimOffset = 0.0f;
	private static final int WAYPOINT_DURATION = 300;

	private void tickSkinRefresh(final @NotNull Minecraft mc, final @Nullable Game<?, ?, ?> game, final @Nullable ClientGamemode<?, ?> playerState) {
		// DISPLAY data gets its textures only through setTextures.
		if (this.getDataType() == PlayerDataType.DISPLAY) return;
		// The counter starts at 0, so the first tick refreshes; after that it is set to 80 and
		// counts down through zero before the next refresh.
		if (this.skinRefreshTimer-- <= 0) {
			this.skinRefreshTimer = 80;
			if (game != null && playerState != null) {
				this.refreshSkins(mc, game, playerState);
			} else {
				// Without a game or player state both textures are cleared, so the getters return
				// null until a game is present.
				this.primaryTexture = null;
				this.secondaryTexture = null;
			}
		}
	}

	/**
	 * Sets both textures from the outside. {@link PlayerDataType#DISPLAY}
	 * instances skip {@link #tickSkinRefresh}, so these are not overwritten.
	 */
	public void setTextures(final @Nullable ResourceLocation primary, final @Nullable ResourceLocation secondary) {
		this.primaryTexture = primary;
		this.secondaryTexture = secondary;
	}

	private void refreshSkins(final @NotNull Minecraft mc, final @NotNull Game<?, ?, ?> game, final @NotNull ClientGamemode<?, ?> playerState) {
		final MapProvider mapProvider = game.getMap();
		final Set seeds = mapProvider.getSeeds();
		// -1 means no selection, which falls back to the "rifleman" key. The selection is the picked class's ordinal.
		final int classIndex = game.getPlayerData(uuid).getInteger(MessageKind.SELECTED_CLASS.getKey(), -1);
		// Any other value is used directly as an ordinal into SoldierClass.values().
		final String classType = classIndex != -1 ? SoldierClass.values()[classIndex].getKey() : "rifleman";
		this.primaryTexture = SkinTextureResolver.resolve(uuid, playerState, classType, seeds);
		this.secondaryTexture = SkinTextureResolver.resolve(uuid, playerState, BACKPACK_KEY, seeds);
		// While the local player has the challenge screen open, show the selected challenge's skin.
		if (mc.screen instanceof ChallengeHost challengeHost
				&& uuid.equals(mc.getUser().getProfileId())) {
			final ChallengeWidget widget = challengeHost.getChallengeWidget();
			final Team team = mapProvider.getTeam(uuid);
			if (widget != null && team != null && widget.getSelectedChallenge() != null) {
				final Appearance appearance = team.getTeamIcon(game);
				final String challengeKey = widget.getChallengeType().getKey();
				// Builds the path from nation id, skin and challenge key, e.g. nation n, skin s
				// and key k give textures/skins/game/nations/n/s/k.png; only the primary texture
				// is replaced, the backpack one stays resolved.
				this.primaryTexture = ResourceLocations.bfLocation(
						NATION_SKIN_PATH + appearance.getTeam().getNationId() + "/" + appearance.getSkin() + "/" + challengeKey + ".png");
			}
		}
	}

	/**
	 * For other players, eases the bobbing value toward the aim offset and
	 * recomputes that offset every 10 ticks; for the local player both values are zeroed.
	 */
	private void tickAim(final @Nullable Game<?, ?, ?> game, final boolean isLocalPlayer, final @Nullable LocalPlayer localPlayer, final @NotNull Player player) {
		if (!isLocalPlayer) {
			prevBobbing = bobbing;
			// Moves bobbing halfway to aimOffset each tick, so with bobbing 0 and offset 8 it
			// reads 4, then 6, then 7.
			bobbing = Mth.lerp(0.5f, bobbing, aimOffset);
			// Post-increments, so updateAimOffset runs once the counter has read 10, after which
			// it restarts at 0.
			if (updateTimer++ >= 10) {
				updateAimOffset(game, localPlayer, player);
				updateTimer = 0;
			}
		} else {
			prevBobbing = 0.0f;
			bobbing = 0.0f;
		}
    }

	private void updateAimOffset(final @Nullable Game<?, ?, ?> game, final @Nullable LocalPlayer localPlayer, final @NotNull Player player) {
		if (localPlayer != null && canAimAssist(game, localPlayer, player)) {
			// The offset is the yaw from the local player toward this player, as computed by
			// PositionHelper.
			aimOffset = PositionHelper.yawToEntity(localPlayer, player);
		} else {
			aimOffset = 0.0f;
		}
	}

	/**
	 * True when this player is aiming, in the local player's line of sight and holding
	 * a shootable {@link WeaponData}, and is not in the same role as the local player.
	 */
	private boolean canAimAssist(final @Nullable Game<?, ?, ?> game, final @NotNull LocalPlayer localPlayer, final @NotNull Player player) {
		if (!isAiming()) return false;
		if (!localPlayer.hasLineOfSight(player)) return false;
		final ItemStack mainHand = player.getMainHandItem();
		if (mainHand.isEmpty() || !(mainHand.getItem() instanceof GunItem)) return false;
		if (!GunItem.isShootable(mainHand)) return false;
		if (game != null) {
			final MapProvider mapProvider = game.getMap();
			final Team localTeam = mapProvider.getTeam(localPlayer.getUUID());
			final Team playerTeam = mapProvider.getTeam(uuid);
			// Returns true when the local player has no team, or when this player's team differs
			// from it.
			return localTeam == null || !localTeam.equals(playerTeam);
		}
		// With no game there are no teams, so any aiming, visible player holding a shootable gun
		// qualifies.
		return true;
    }

    public @Nullable ResourceLocation getPrimaryTexture() {
    	return this.primaryTexture;
    }

    public @Nullable ResourceLocation getSecondaryTexture() {
    	return this.secondaryTexture;
    }

    public void setWaypoint(final @NotNull PlayerAction waypoint) {
    	// Resets the timer even when a waypoint is already shown, so each call gives a fresh 300
    	// ticks.
    	this.waypointTimer = WAYPOINT_DURATION;
    	this.waypoint = waypoint;
    	final ResourceLocation waypointTexture = waypoint.getWaypointTexture();
    	if (waypointTexture != null) {
    		this.texture = waypointTexture;
    	}
    }

    public void clearWaypoint() {
    	this.waypointTimer = 0;
    	this.waypoint = null;
    }

    public @Nullable PlayerAction getWaypoint() {
    	return this.waypoint;
    }

    public int getWaypointTimer() {
    	return this.waypointTimer;
    }

    public @Nullable FadeOutSoundInstance getSound() {
    	return this.sound;
    }

    public void setSound(final @NotNull FadeOutSoundInstance sound) {
    	this.sound = sound;
    }

    public static boolean isSurvivalPlayer(final @NotNull LocalPlayer localPlayer) {
        // Adventure mode counts as survival here; only creative and spectator are excluded.
        return !localPlayer.isCreative() && !localPlayer.isSpectator();
    }

    private @Nullable SimpleSoundInstance ambientSound;

    private @Nullable SimpleSoundInstance loopSound;

    public @Nullable SimpleSoundInstance getAmbientSound() {
        return this.ambientSound;
    }

    public void setAmbientSound(final @NotNull SimpleSoundInstance sound) {
        this.ambientSound = sound;
    }

    public @Nullable SimpleSoundInstance getLoopSound() {
        return this.loopSound;
    }

    public void setLoopSound(final @NotNull SimpleSoundInstance sound) {
        this.loopSound = sound;
    }
}

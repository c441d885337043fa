/*
 * Holds one shot's fixed inputs (seed, weapon stack, origin, aim angle and spread) and lazily
 * builds one Projectile2 per batch index from them. Each projectile is cached, so later lookups
 * return the same one. recordShot raises a shot counter, which is checked against a limit that
 * updateMaxShots only raises. That check, together with the projectiles' finished state, decides
 * isActive, and the seed doubles as the group's id and as the first lastTime.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class ShotGroup {

	private final long seed;
	@NotNull
	private final ItemStack stack;
	@NotNull
	private final GunItem weapon;
	private final boolean flagged;
	@NotNull
	private final Vec3 origin;
	@NotNull
	private final Vec2 angle;
	private final float spreadX;
	private final float spreadY;

	@NotNull
	private final Int2ObjectMap<Projectile2> projectiles = new Int2ObjectOpenHashMap<>();

	private long lastTime;
	private int shotCount = 0;
	private int maxShots = 0;

	public ShotGroup(long seed,
					 @NotNull ItemStack itemStack,
					 @NotNull GunItem weaponData,
					 boolean flag,
					 @NotNull Vec3 origin,
					 @NotNull Vec2 angle,
					 float spreadX, float spreadY
	) {
		this.seed = seed;
		this.stack = itemStack;
		this.weapon = weaponData;
		this.flagged = flag;
		this.origin = origin;
		this.angle = angle;
		this.spreadX = spreadX;
		this.spreadY = spreadY;
		this.lastTime = seed;
	}

	@NotNull
	public Projectile2 getProjectile(@NotNull ServerPlayer player,
									 @NotNull GamePlayerDataCache playerData, @NotNull EntityCache worldManager,
									 int batch, int batchIndex
	) {
		// A cached projectile is returned as is, so the player, caches and batch passed on later
		// calls for the same batchIndex are ignored.
		Projectile2 projectile = this.projectiles.get(batchIndex);
		if (projectile != null) {
			return projectile;
		}

		projectile = new Projectile2(player, playerData, this.weapon.getProjectileSpeed(), worldManager, this.origin, this.angle, this.spreadX, this.spreadY, this.seed, batch);
		// Each projectile gets its own seed, derived from the shooter's UUID, the group seed and
		// batchIndex. That seed both creates its RandomSource and is passed to initialize.
		long seed = UuidHasher.hash(player.getUUID(), this.seed, batchIndex);
		projectile.initialize(player, RandomSource.create(seed), this.weapon, this.weapon.getStats(this.stack), seed, batchIndex);

		this.projectiles.put(batchIndex, projectile);
		return projectile;
	}

	public boolean allFinished() {
		// With no projectiles built yet the group counts as not finished, so isActive stays true
		// while shots remain.
		if (this.projectiles.isEmpty()) return false;

		for (Projectile2 projectile : this.projectiles.values()) {
			if (!projectile.isFinished()) return false;
		}
		return true;
	}

	public void recordShot(long timeStamp) {
		this.lastTime = timeStamp;
		this.shotCount++;
	}

	public void updateMaxShots(int max) {
		// Only raises the limit: with maxShots 4, updateMaxShots(2) leaves it at 4.
		this.maxShots = Math.max(this.maxShots, max);
	}

	public boolean hasShotsRemaining() {
		// Inclusive check: with maxShots 2, counts 0, 1 and 2 pass, and the third recordShot
		// (count 3) ends it. If maxShots was never raised, a single recorded shot is enough to end
		// it.
		return this.shotCount <= this.maxShots;
	}

	@NotNull
	public Int2ObjectMap<Projectile2> getProjectiles() {
		return this.projectiles;
	}

	public long getSeed() {
		return this.seed;
	}

	@NotNull
	public ItemStack getStack() {
		return this.stack;
	}

	@NotNull
	public GunItem getWeapon() {
		return this.weapon;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public int getShotCount() {
		return this.shotCount;
	}

	public long getLastTime() {
		return this.lastTime;
	}

	/** The group's key in the shooter's registry: its seed. */
	public long getId() {
		return this.seed;
	}

	/** The tick of the last recorded shot (the seed before any); the registry evicts by it. */
	public long getTimestamp() {
		return this.lastTime;
	}

	/** Still taking shots and not all of its projectiles done. */
	public boolean isActive() {
		return this.hasShotsRemaining() && !this.allFinished();
	}
}

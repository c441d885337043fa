package com.cyvovia.blockfront;

/**
 * Shared, immutable-reference presets built once at class load; every weapon that uses one reads
 * the same ShakeParams instance.
 */
public class WeaponPresets {
    /**
     * Pistol, revolver, SMG and machine pistol differ only in the eighth argument (0.6, 0.4, 0.5,
     * 0.7), so changing one of the others here leaves those four in step only if all are edited.
     */
    public static final ShakeParams pistolStats = new ShakeParams(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.6F, 0);
    public static final ShakeParams revolverStats = new ShakeParams(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.4F, 0);
    public static final ShakeParams smgStats = new ShakeParams(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.5F, 0);
    public static final ShakeParams carbineStats = new ShakeParams(2.0F, 1.0F, 1.5F, 1.8F, 1.9F, 2.0F, 1.0F, 0.5F, 0);
    public static final ShakeParams sniperStats = new ShakeParams(4.0F, 2.0F, 3.5F, 1.8F, 1.9F, 2.0F, 1.0F, 0.25F, 0);
    public static final ShakeParams shotgunStats = new ShakeParams(2.0F, 1.0F, 2.5F, 1.8F, 1.9F, 2.0F, 1.0F, 0.3F, 0);
    public static final ShakeParams heavyStats = new ShakeParams(4.0F, 2.0F, 3.5F, 1.0F, 1.1F, 1.2F, 1.0F, 0.2F, 0);
    public static final ShakeParams machinePistolStats = new ShakeParams(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.7F, 0);
    /**
     * The melee presets (knife, dagger, hatchet) are the only ones with 0.0 as the seventh
     * argument; all others use a positive value.
     */
    public static final ShakeParams knifeStats = new ShakeParams(0.6F, 0.2F, 0.4F, 1.8F, 1.9F, 2.0F, 0.0F, 0.5F, 0);
    public static final ShakeParams daggerStats = new ShakeParams(0.6F, 0.2F, 0.4F, 1.8F, 1.9F, 2.0F, 0.0F, 0.3F, 0);
    public static final ShakeParams hatchetStats = new ShakeParams(0.8F, 0.4F, 0.6F, 1.8F, 1.9F, 2.0F, 0.0F, 0.25F, 0);
    public static final ShakeParams barrageStats = new ShakeParams(5.0F, 5.0F, 5.0F, 2.0F, 3.0F, 4.0F, 1.0F, 0.2F, 0);
    public static final ShakeParams flashStats = new ShakeParams(1.0F, 1.0F, 1.0F, 2.0F, 3.0F, 4.0F, 1.0F, 0.3F, 0);
    public static final ShakeParams smokeStats = new ShakeParams(8.0F, 3.0F, 4.0F, 2.8F, 2.7F, 0.1F, 1.0F, 0.3F, 0);
    public static final ShakeParams fragStats = new ShakeParams(4.0F, 1.5F, 2.0F, 1.2F, 1.0F, 0.3F, 1.0F, 0.15F, 0);
    public static final ShakeParams explosiveStats = new ShakeParams(5.0F, 7.0F, 7.0F, 2.0F, 3.0F, 4.0F, 1.0F, 0.2F, 0);
    /**
     * From here on the ninth argument is non-zero (1 to 5); the presets above all pass 0.
     */
    public static final ShakeParams grenadeLauncherStats = new ShakeParams(0.3F, 0.4F, 0.6F, 1.5F, 1.6F, 1.7F, 0.6F, 0.15F, 5);
    public static final ShakeParams rocketStats = new ShakeParams(1.0F, 2.5F, 5.0F, 1.6F, 1.4F, 1.8F, 0.8F, 0.1F, 4);
    public static final ShakeParams mineStats = new ShakeParams(1.5F, 1.5F, 2.0F, 0.1F, 0.2F, 0.3F, 0.5F, 0.4F, 3);
    public static final ShakeParams rifleStats = new ShakeParams(1.0F, 0.5F, 1.2F, 1.8F, 1.9F, 2.0F, 1.0F, 0.4F, 3);
    public static final ShakeParams marksmanStats = new ShakeParams(0.5F, 0.5F, 0.8F, 1.8F, 1.9F, 2.0F, 1.0F, 0.35F, 3);
    public static final ShakeParams bazookaStats = new ShakeParams(2.0F, 2.0F, 2.0F, 0.5F, 0.4F, 0.3F, 0.5F, 0.25F, 4);
    /**
     * Mortar, flamethrower, trench and bunker carry identical values but are separate instances,
     * so each can be tuned without affecting the others.
     */
    public static final ShakeParams mortarStats = new ShakeParams(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
    public static final ShakeParams machineGunStats = new ShakeParams(3.0F, 1.0F, 3.0F, 1.0F, 1.2F, 1.4F, 1.0F, 0.3F, 3);
    public static final ShakeParams flamethrowerStats = new ShakeParams(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
    public static final ShakeParams antiTankStats = new ShakeParams(1.2F, 1.2F, 1.8F, 2.2F, 2.3F, 2.4F, 1.0F, 0.4F, 2);
    public static final ShakeParams trenchStats = new ShakeParams(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
    public static final ShakeParams bunkerStats = new ShakeParams(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
    public static final ShakeParams vehicleStats = new ShakeParams(1.2F, 3.0F, 2.0F, 0.9F, 1.0F, 1.1F, 1.0F, 0.5F, 2);
    public static final ShakeParams truckStats = new ShakeParams(3.0F, 2.0F, 4.0F, 0.9F, 1.0F, 1.1F, 1.0F, 0.3F, 2);
    public static final ShakeParams tankStats = new ShakeParams(2.0F, 4.0F, 4.0F, 0.9F, 1.2F, 1.2F, 1.2F, 0.3F, 2);
    public static final ShakeParams halftrackStats = new ShakeParams(2.0F, 4.0F, 4.0F, 0.9F, 1.0F, 1.0F, 1.0F, 0.3F, 2);
    public static final ShakeParams scoutStats = new ShakeParams(0.5F, 0.5F, 1.0F, 1.0F, 1.2F, 1.4F, 1.0F, 0.5F, 2);
    public static final ShakeParams patrolStats = new ShakeParams(0.3F, 0.3F, 1.0F, 1.0F, 1.2F, 1.4F, 1.0F, 0.5F, 2);
    public static final ShakeParams bombStats = new ShakeParams(18.0F, 18.0F, 20.0F, 0.3F, 0.5F, 3.8F, 1.0F, 0.6F, 0);
    public static final ShakeParams decoyStats = new ShakeParams(0.05F, 0.05F, 0.4F, 2.0F, 2.2F, 1.8F, 1.0F, 0.4F, 1);

    public WeaponPresets() {
    }
}

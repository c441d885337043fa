/*
 * Holds fixed ShakeData values for kinds of weapons, explosives and vehicles as shared static
 * instances. Each has nine constructor arguments: eight floats and a trailing int. Code elsewhere
 * reads these presets directly instead of building new ShakeData objects.
 */
package com.cyvovia.blockfront;

public class WeaponPresets {
    /**
     * Pistol, revolver, smg and machine pistol share the first seven arguments and differ only in
     * the eighth: 0.6, 0.4, 0.5 and 0.7.
     */
    public static final ShakeData pistolStats = new ShakeData(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.6F, 0);
    public static final ShakeData revolverStats = new ShakeData(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.4F, 0);
    public static final ShakeData smgStats = new ShakeData(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.5F, 0);
    public static final ShakeData carbineStats = new ShakeData(2.0F, 1.0F, 1.5F, 1.8F, 1.9F, 2.0F, 1.0F, 0.5F, 0);
    public static final ShakeData sniperStats = new ShakeData(4.0F, 2.0F, 3.5F, 1.8F, 1.9F, 2.0F, 1.0F, 0.25F, 0);
    public static final ShakeData shotgunStats = new ShakeData(2.0F, 1.0F, 2.5F, 1.8F, 1.9F, 2.0F, 1.0F, 0.3F, 0);
    public static final ShakeData heavyStats = new ShakeData(4.0F, 2.0F, 3.5F, 1.0F, 1.1F, 1.2F, 1.0F, 0.2F, 0);
    public static final ShakeData machinePistolStats = new ShakeData(3.0F, 1.0F, 2.0F, 1.8F, 1.9F, 2.0F, 1.0F, 0.7F, 0);
    /**
     * The three melee presets are the only ones whose seventh argument is 0.0; knife and dagger
     * differ only in the eighth value.
     */
    public static final ShakeData knifeStats = new ShakeData(0.6F, 0.2F, 0.4F, 1.8F, 1.9F, 2.0F, 0.0F, 0.5F, 0);
    public static final ShakeData daggerStats = new ShakeData(0.6F, 0.2F, 0.4F, 1.8F, 1.9F, 2.0F, 0.0F, 0.3F, 0);
    public static final ShakeData hatchetStats = new ShakeData(0.8F, 0.4F, 0.6F, 1.8F, 1.9F, 2.0F, 0.0F, 0.25F, 0);
    public static final ShakeData barrageStats = new ShakeData(5.0F, 5.0F, 5.0F, 2.0F, 3.0F, 4.0F, 1.0F, 0.2F, 0);
    public static final ShakeData flashStats = new ShakeData(1.0F, 1.0F, 1.0F, 2.0F, 3.0F, 4.0F, 1.0F, 0.3F, 0);
    public static final ShakeData smokeStats = new ShakeData(8.0F, 3.0F, 4.0F, 2.8F, 2.7F, 0.1F, 1.0F, 0.3F, 0);
    public static final ShakeData fragStats = new ShakeData(4.0F, 1.5F, 2.0F, 1.2F, 1.0F, 0.3F, 1.0F, 0.15F, 0);
    public static final ShakeData explosiveStats = new ShakeData(5.0F, 7.0F, 7.0F, 2.0F, 3.0F, 4.0F, 1.0F, 0.2F, 0);
    /**
     * Its trailing int of 5 is the largest of any preset; the others range from 0 to 4.
     */
    public static final ShakeData grenadeLauncherStats = new ShakeData(0.3F, 0.4F, 0.6F, 1.5F, 1.6F, 1.7F, 0.6F, 0.15F, 5);
    public static final ShakeData rocketStats = new ShakeData(1.0F, 2.5F, 5.0F, 1.6F, 1.4F, 1.8F, 0.8F, 0.1F, 4);
    public static final ShakeData mineStats = new ShakeData(1.5F, 1.5F, 2.0F, 0.1F, 0.2F, 0.3F, 0.5F, 0.4F, 3);
    public static final ShakeData rifleStats = new ShakeData(1.0F, 0.5F, 1.2F, 1.8F, 1.9F, 2.0F, 1.0F, 0.4F, 3);
    public static final ShakeData marksmanStats = new ShakeData(0.5F, 0.5F, 0.8F, 1.8F, 1.9F, 2.0F, 1.0F, 0.35F, 3);
    public static final ShakeData bazookaStats = new ShakeData(2.0F, 2.0F, 2.0F, 0.5F, 0.4F, 0.3F, 0.5F, 0.25F, 4);
    /**
     * Mortar, flamethrower, trench and bunker hold identical values but are four separate
     * instances, so a check on reference identity tells them apart.
     */
    public static final ShakeData mortarStats = new ShakeData(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
    public static final ShakeData machineGunStats = new ShakeData(3.0F, 1.0F, 3.0F, 1.0F, 1.2F, 1.4F, 1.0F, 0.3F, 3);
    public static final ShakeData flamethrowerStats = new ShakeData(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
    public static final ShakeData antiTankStats = new ShakeData(1.2F, 1.2F, 1.8F, 2.2F, 2.3F, 2.4F, 1.0F, 0.4F, 2);
    public static final ShakeData trenchStats = new ShakeData(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
    public static final ShakeData bunkerStats = new ShakeData(2.5F, 2.5F, 3.0F, 0.1F, 0.2F, 0.3F, 0.6F, 0.4F, 3);
    public static final ShakeData vehicleStats = new ShakeData(1.2F, 3.0F, 2.0F, 0.9F, 1.0F, 1.1F, 1.0F, 0.5F, 2);
    public static final ShakeData truckStats = new ShakeData(3.0F, 2.0F, 4.0F, 0.9F, 1.0F, 1.1F, 1.0F, 0.3F, 2);
    public static final ShakeData tankStats = new ShakeData(2.0F, 4.0F, 4.0F, 0.9F, 1.2F, 1.2F, 1.2F, 0.3F, 2);
    public static final ShakeData halftrackStats = new ShakeData(2.0F, 4.0F, 4.0F, 0.9F, 1.0F, 1.0F, 1.0F, 0.3F, 2);
    public static final ShakeData scoutStats = new ShakeData(0.5F, 0.5F, 1.0F, 1.0F, 1.2F, 1.4F, 1.0F, 0.5F, 2);
    public static final ShakeData patrolStats = new ShakeData(0.3F, 0.3F, 1.0F, 1.0F, 1.2F, 1.4F, 1.0F, 0.5F, 2);
    /**
     * Has the largest first three arguments here, 18, 18 and 20, against a next highest of 8.0 for
     * smoke.
     */
    public static final ShakeData bombStats = new ShakeData(18.0F, 18.0F, 20.0F, 0.3F, 0.5F, 3.8F, 1.0F, 0.6F, 0);
    /**
     * Has the smallest first two arguments, 0.05 each, and is the only preset with a trailing int
     * of 1.
     */
    public static final ShakeData decoyStats = new ShakeData(0.05F, 0.05F, 0.4F, 2.0F, 2.2F, 1.8F, 1.0F, 0.4F, 1);

    /**
     * Every member is static, so an instance gives access to nothing the class name does not.
     */
    public WeaponPresets() {
    }
}

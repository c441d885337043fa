/*
 * Builds a name-to-BlockModelSpec table when the class initializes, and creates block entities
 * that display a chosen spec. Each registration field calls registerId or registerVanillaId. These
 * build a spec, store it under its name and return it, so the fields and the map hold the same
 * instances. createBlockEntityByName looks the name up with findByName and passes the result to
 * createBlockEntity. The alias fields near the end reuse earlier specs and add no entries.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry of vehicle model specs, looked up by name.
 */
public final class VehicleRegistry {

    /**
     * Declared before the registration fields so it exists when their initializers run. Static
     * initializers run in textual order, and declaring it later would leave it null at the first
     * put.
     */
    @NotNull
    private static final Map<String, BlockModelSpec> REGISTRY = new Object2ObjectOpenHashMap<>();

    private VehicleRegistry() {
    }

    public static @Nullable BlockModelSpec findByName(@NotNull String name) {
        // Returns null for unknown names; the key match is exact and case-sensitive.
        return REGISTRY.get(name);
    }

    public static @NotNull Set<String> getNames() {
        // Returns a read-only view, not a copy: it reflects the map's current keys, and any
        // attempt to modify it throws UnsupportedOperationException.
        return Collections.unmodifiableSet(REGISTRY.keySet());
    }

    /**
     * Creates a new {@link AnimatedBlockEntity} showing the given model spec.
     *
     * @param spec the model spec to display
     * @return a new block entity (not placed in any level)
     */
    public static @NotNull AnimatedBlockEntity createBlockEntity(@NotNull BlockModelSpec spec) {
        // Builds the entity at BlockPos.ZERO with the configurable geo block's default state. Both
        // deferred registry holders must already be bound when this runs, or their get calls fail.
        AnimatedBlockEntity entity = new AnimatedBlockEntity(
                BlockEntityRegistry.vehiclePuppet.get(),
                BlockPos.ZERO,
                ModBlocks.CONFIGURABLE_GEO_BLOCK.get().defaultBlockState()
        );

        // The spec is set right after construction, so the returned entity already carries it.
        entity.setModelSpec(spec, 0);
        return entity;
    }

    /**
     * Looks up the spec by name and creates the block entity.
     *
     * @param name the registered model name
     * @return a new block entity, or {@code null} if the name is unknown
     */
    public static @Nullable AnimatedBlockEntity createBlockEntityByName(@NotNull String name) {
        BlockModelSpec spec = findByName(name);
        // An unknown name returns null and creates nothing.
        return spec == null ? null : createBlockEntity(spec);
    }

    // -----------------------------------------------------------------------
    // Registrations
    // -----------------------------------------------------------------------

    public static final BlockModelSpec flak88Shield           = registerId("flak88_shield");
    /**
     * These use BlockModelSpec.withVariants. Registering a name twice would replace the earlier
     * map entry, while the older field would keep its own spec.
     */
    public static final BlockModelSpec flak88ShieldDestroyed  = registerId("flak88_shield_destroyed");
    public static final BlockModelSpec flak88NoShield         = registerId("flak88_noshield");
    public static final BlockModelSpec flak88NoShieldDestroyed= registerId("flak88_noshield_destroyed");
    public static final BlockModelSpec flak38                 = registerId("flak38");
    public static final BlockModelSpec type96Shield           = registerId("type96_shield");
    public static final BlockModelSpec type96ShieldDestroyed  = registerId("type96_shield_destroyed");
    public static final BlockModelSpec type96NoShield         = registerId("type96_noshield");
    public static final BlockModelSpec type96NoShieldDestroyed= registerId("type96_noshield_destroyed");
    public static final BlockModelSpec p51Mustang             = registerId("p51_mustang");
    public static final BlockModelSpec a6mZero                = registerId("a6m_zero");
    public static final BlockModelSpec a6mZeroParked          = registerId("a6m_zero_parked");
    public static final BlockModelSpec shermanTank            = registerId("sherman_tank");
    public static final BlockModelSpec shermanTankDestroyed   = registerId("sherman_tank_destroyed");
    public static final BlockModelSpec renaultFtTank          = registerId("renault_ft_tank");
    public static final BlockModelSpec panzerIvTank           = registerId("panzeriv_tank");
    public static final BlockModelSpec kubelwagen             = registerId("kubel");
    public static final BlockModelSpec renaultAhn             = registerId("renault_ahn");
    public static final BlockModelSpec citroen11cvTractionAvant = registerId("citroen_11cv_traction_avant");
    public static final BlockModelSpec citroen11cvTractionAvantDestroyed = registerId("citroen_11cv_traction_avant_destroyed");
    public static final BlockModelSpec lancia1zm              = registerId("lancia_1zm");
    public static final BlockModelSpec tigerAusfHTank         = registerId("tiger_ausf_h_tank");
    public static final BlockModelSpec lcvp                   = registerId("lcvp");
    public static final BlockModelSpec lcvpOpen               = registerId("lcvp_open");
    public static final BlockModelSpec pelican7tp             = registerId("7tp_pelican");
    public static final BlockModelSpec pelican7tpDestroyed    = registerId("7tp_pelican_destroyed");
    public static final BlockModelSpec opelBlitz             = registerId("opel_blitz");
    public static final BlockModelSpec opelBlitzDestroyed     = registerId("opel_blitz_destroyed");
    public static final BlockModelSpec ju52                   = registerId("ju52");

    /**
     * These use BlockModelSpec.of instead; the map handling is identical.
     */
    public static final BlockModelSpec pzl11c                 = registerVanillaId("pzl11c");
    public static final BlockModelSpec junkersJu87            = registerVanillaId("junkers_ju87");
    public static final BlockModelSpec reggianeRe2005         = registerVanillaId("reggiane_re2005");
    public static final BlockModelSpec shermanTankSnorkel     = registerVanillaId("sherman_tank_snorkel");
    public static final BlockModelSpec shermanTankSnorkelDestroyed = registerVanillaId("sherman_tank_snorkel_destroyed");
    public static final BlockModelSpec t34Tank                = registerVanillaId("t34_tank");
    public static final BlockModelSpec t34TankDestroyed       = registerVanillaId("t34_tank_destroyed");
    public static final BlockModelSpec panzerIvTankDestroyed  = registerVanillaId("panzeriv_tank_destroyed");
    public static final BlockModelSpec chihaTank              = registerVanillaId("chiha_tank");
    public static final BlockModelSpec chihaTankDestroyed     = registerVanillaId("chiha_tank_destroyed");
    public static final BlockModelSpec kurogane               = registerVanillaId("kurogane");
    public static final BlockModelSpec willysJeep             = registerVanillaId("willys_jeep");
    public static final BlockModelSpec willysJeepDestroyed    = registerVanillaId("willys_jeep_destroyed");
    public static final BlockModelSpec lancia1zmDestroyed     = registerVanillaId("lancia_1zm_destroyed");
    public static final BlockModelSpec tbtsk150mmGun          = registerVanillaId("150mm_tbtsk_c36_gun");
    public static final BlockModelSpec flakscheinwerfer150     = registerVanillaId("150cm_flakscheinwerfer");

    /** The models the vehicle entities are built with (model, destroyed model). */
    public static final BlockModelSpec dualGunVehicle = flak88Shield;
    /**
     * Aliases hold the same instances as the fields they copy. The map keys stay the original
     * names, such as flak88_shield and lancia_1zm.
     */
    public static final BlockModelSpec dualGunVehicleVariant = flak88ShieldDestroyed;
    public static final BlockModelSpec transportVehicle = lancia1zm;
    public static final BlockModelSpec transportVehicleVariant = lancia1zmDestroyed;

    /** The planes the map fly-bys send over, by side (MapEventSetup). */
    public static final BlockModelSpec CASTLE_PLANE = ju52;
    /**
     * These only point at specs registered above, and they draw on both groups. ALLIED_PLANE comes
     * from the withVariants group, AXIS_PLANE from the BlockModelSpec.of group.
     */
    public static final BlockModelSpec AXIS_PLANE = junkersJu87;
    public static final BlockModelSpec ALLIED_PLANE = p51Mustang;
    public static final BlockModelSpec ITALIAN_PLANE = reggianeRe2005;
    public static final BlockModelSpec EASTERN_PLANE = pzl11c;

    /** Registers a spec created with {@link BlockModelSpec#of} under its name. */
    private static @NotNull BlockModelSpec registerVanillaId(@NotNull String path) {
        BlockModelSpec spec = BlockModelSpec.of(path);
        // put replaces any existing entry with the same path.
        REGISTRY.put(path, spec);
        return spec;
    }

    /** Registers a spec created with {@link BlockModelSpec#withVariants} under its name. */
    private static @NotNull BlockModelSpec registerId(@NotNull String path) {
        BlockModelSpec spec = BlockModelSpec.withVariants(path);
        // Same map handling as registerVanillaId; only the factory call differs.
        REGISTRY.put(path, spec);
        return spec;
    }
}

package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.challenge.GunType;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data of one gun, read from assets/bf/guns/&lt;id&gt;.json (see {@link GunDefinitions}). Class-based
 * values accept a preset name of {@link GunCodecs} ("rifle", "smg" ...) or a literal value; a key
 * left out keeps the default below.
 */
public class GunDefinition {
    @NotNull
    private static final Codec<DeferredHolder<SoundEvent, SoundEvent>> SOUND_CODEC = CodecHelper.deferredHolderCodec(Registries.SOUND_EVENT);

    @NotNull
    public static final Codec<GunDefinition> CODEC = ObjectCodecBuilder.of(GunDefinition::new, d -> d)
            .field("type", CodecHelper.enumCodec(GunType.class), GunDefinition::getGunType, (d, v) -> d.gunType = v)
            .field("primary", Codec.BOOL, GunDefinition::isPrimary, (d, v) -> d.primary = v)
            .field("magazine", Codec.INT, GunDefinition::getMagazineSize, (d, v) -> d.magazineSize = v)
            .field("reserve", Codec.INT, GunDefinition::getReserve, (d, v) -> d.reserve = v)
            .field("fireDelay", Codec.INT, GunDefinition::getFireDelay, (d, v) -> d.fireDelay = v)
            .field("fireModes", CodecHelper.enumCodec(FireMode.class).listOf(), GunDefinition::getFireModes, (d, v) -> d.fireModes = v.isEmpty() ? d.fireModes : List.copyOf(v))
            .field("penetration", Codec.INT, GunDefinition::getPenetration, (d, v) -> d.penetration = v)
            .field("range", Codec.DOUBLE, GunDefinition::getRange, (d, v) -> d.range = v)
            .field("effectiveRange", GunCodecs.rangeByClass, GunDefinition::getEffectiveRange, (d, v) -> d.effectiveRange = v)
            .field("spread", GunCodecs.spreadByClass, GunDefinition::getSpread, (d, v) -> d.spread = v)
            .field("adsSpeed", GunCodecs.adsSpeedByClass, GunDefinition::getAdsSpeed, (d, v) -> d.adsSpeed = v)
            .field("recoil", Codec.FLOAT, GunDefinition::getRecoil, (d, v) -> d.recoil = v)
            .field("dryFireChance", Codec.FLOAT, GunDefinition::getDryFireChance, (d, v) -> d.dryFireChance = v)
            .field("barrelOffset", CodecHelper.VEC3_CODEC, GunDefinition::getBarrelOffset, (d, v) -> d.barrelOffset = v)
            .field("aimBarrelOffset", CodecHelper.VEC3_CODEC, GunDefinition::getAimBarrelOffset, (d, v) -> d.aimBarrelOffset = v)
            .field("sight", SightConfig.CODEC, GunDefinition::getSight, (d, v) -> d.sight = v)
            .field("soundSet", GunCodecs.soundSetCodec, GunDefinition::getSoundSet, (d, v) -> d.soundSet = v)
            .field("dryFireSound", GunCodecs.soundSetCodec, GunDefinition::getDryFireSound, (d, v) -> d.dryFireSound = v)
            .field("attachment", GunCodecs.attachmentCodec, GunDefinition::getAttachment, (d, v) -> d.attachment = v)
            .field("scope", GunCodecs.scopeCodec, GunDefinition::getScope, (d, v) -> d.scope = v)
            .field("flashLight", GunCodecs.flashLightCodec, GunDefinition::getFlashLight, (d, v) -> d.flashLight = v)
            .field("impactEffect", GunCodecs.impactEffectCodec, GunDefinition::getImpactEffect, (d, v) -> d.impactEffect = v)
            .field("model", GunCodecs.modelCodec, GunDefinition::getModel, (d, v) -> d.model = v)
            .field("shots", ShotData.CODEC.listOf(), GunDefinition::getShots, (d, v) -> d.shots = v.isEmpty() ? d.shots : List.copyOf(v))
            .field("damageConfig", ResourceLocation.CODEC, GunDefinition::getDamageConfigId, (d, v) -> d.damageConfigId = v)
            .field("spreadConfig", ResourceLocation.CODEC, GunDefinition::getSpreadConfigId, (d, v) -> d.spreadConfigId = v)
            .field("sounds", SoundEventGroup.CODEC, GunDefinition::getSoundGroup, (d, v) -> d.soundGroup = v)
            .field("barrels", GunBarrelType.CODEC.listOf(), d -> List.copyOf(d.soundGroups.values()), GunDefinition::setBarrels)
            .field("primarySound", SOUND_CODEC, GunDefinition::getPrimarySound, (d, v) -> d.primarySound = v)
            .field("secondarySound", SOUND_CODEC, GunDefinition::getSecondarySound, (d, v) -> d.secondarySound = v)
            .field("tracerType", Codec.INT, GunDefinition::getTracerType, (d, v) -> d.tracerType = v)
            .field("tracerChance", Codec.FLOAT, GunDefinition::getTracerChance, (d, v) -> d.tracerChance = v)
            .field("infiniteAmmo", Codec.BOOL, GunDefinition::hasInfiniteAmmo, (d, v) -> d.infiniteAmmo = v)
            .field("bulletBones", Codec.BOOL, GunDefinition::hasBulletBones, (d, v) -> d.bulletBones = v)
            .field("bulletsHidden", Codec.BOOL, GunDefinition::isBulletsHidden, (d, v) -> d.bulletsHidden = v)
            .field("countingDown", Codec.BOOL, GunDefinition::isCountingDown, (d, v) -> d.countingDown = v)
            .field("magazineOffset", CodecHelper.VEC3_CODEC, GunDefinition::getMagazineOffset, (d, v) -> d.magazineOffset = v)
            .field("muzzleParticles", Codec.BOOL, GunDefinition::hasMuzzleParticles, (d, v) -> d.muzzleParticles = v)
            .field("layeredSounds", Codec.BOOL, GunDefinition::hasLayeredSounds, (d, v) -> d.layeredSounds = v)
            .field("deployable", Codec.BOOL, GunDefinition::canDeploy, (d, v) -> d.deployable = v)
            .field("raiseSpeed", Codec.FLOAT, GunDefinition::getRaiseSpeed, (d, v) -> d.raiseSpeed = v)
            .field("sway", SpreadConfig.CODEC, GunDefinition::getSway, (d, v) -> d.sway = v)
            .field("projectileSpeed", Codec.FLOAT, GunDefinition::getProjectileSpeed, (d, v) -> d.projectileSpeed = v)
            .field("muzzleFlash", Codec.STRING, GunDefinition::getMuzzleFlash, (d, v) -> d.muzzleFlash = v)
            .field("recoilBipod", CodecHelper.enumCodec(BipodRequirement.class), GunDefinition::getRecoilBipod, (d, v) -> d.recoilBipod = v)
            .build().codec();

    /** The values a gun without a registered definition uses. */
    @NotNull
    public static final GunDefinition DEFAULT = new GunDefinition();

    @NotNull
    private GunType gunType = GunType.RIFLE;
    private boolean primary = true;
    private int magazineSize = 30;
    /** The rounds a gun carries beyond its magazine when it is given or refilled. */
    private int reserve = 90;
    private int fireDelay = 4;
    @NotNull
    private List<FireMode> fireModes = List.of(FireMode.SEMI);
    private int penetration = 1;
    private double range = 128.0;
    private float effectiveRange = 10.0F;
    private float spread = 0.15F;
    private float adsSpeed = 0.3F;
    private float recoil = 1.0F;
    private float dryFireChance = 0.0F;
    @NotNull
    private Vec3 barrelOffset = new Vec3(0.2, -0.1, 0.5);
    @NotNull
    private Vec3 aimBarrelOffset = new Vec3(0.0, -0.05, 0.5);
    @NotNull
    private SightConfig sight = SightConfig.DEFAULT;
    @NotNull
    private FireSoundKind soundSet = FireSoundKind.RIFLE;
    @NotNull
    private FireSoundKind dryFireSound = FireSoundKind.DRY_FIRE;
    @NotNull
    private AttachmentType attachment = TimingPresets.NONE;
    @NotNull
    private ScopeType scope = ScopeKind.NONE;
    @NotNull
    private FlashLight flashLight = FlashLightPresets.DEFAULT;
    @NotNull
    private ImpactEffect impactEffect = ImpactEffectPresets.DEFAULT;
    @NotNull
    private ResourceLocation model = WeaponIds.DEFAULT;
    @NotNull
    private List<ShotData> shots = List.of(ShotData.DEFAULT);
    @NotNull
    private ResourceLocation damageConfigId = WeaponIds.DEFAULT;
    @NotNull
    private ResourceLocation spreadConfigId = WeaponIds.DEFAULT;
    @NotNull
    private SpreadConfig sway = new SpreadConfig();
    @NotNull
    private SoundEventGroup soundGroup = new SoundEventGroup();
    @NotNull
    private final Map<String, GunBarrelType> soundGroups = new Object2ObjectLinkedOpenHashMap<>();
    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> primarySound;
    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> secondarySound;

    /** The tracer kind every shot shows, or -1: then a shot shows a tracer with {@link #tracerChance}. */
    private int tracerType = -1;
    private float tracerChance = 0.25F;
    private boolean infiniteAmmo = false;
    /** The model has one bone per round (bullet&lt;N&gt;), shown by the rounds left unless hidden. */
    private boolean bulletBones = false;
    private boolean bulletsHidden = false;
    /** The round bones empty from the last round down instead of from the first. */
    private boolean countingDown = false;
    /** How far the magazine bone moves as the magazine empties (full shift when empty). */
    @NotNull
    private Vec3 magazineOffset = Vec3.ZERO;
    private boolean muzzleParticles = true;
    private boolean layeredSounds = true;
    /** The gun can be deployed (bipod) while crouching. */
    private boolean deployable = false;
    /** Share of the way the gun rises back from an obstruction per tick. */
    private float raiseSpeed = 0.2F;
    /** Blocks per tick a bullet of this gun travels when the server steps it (ShotGroup projectiles). */
    private float projectileSpeed = 30.0F;
    /** The first-person flash a shot shows: "default", "fire" (flamethrowers), anything else none. */
    @NotNull
    private String muzzleFlash = "default";
    /** Which bipod state the shot's recoil counts in (scaled by the deploy pose). */
    @NotNull
    private BipodRequirement recoilBipod = BipodRequirement.ANY;

    private void setBarrels(@NotNull List<GunBarrelType> barrels) {
        this.soundGroups.clear();
        barrels.forEach(barrel -> this.soundGroups.put(barrel.getDisplayName().getString(), barrel));
    }

    @NotNull public GunType getGunType() { return this.gunType; }
    public boolean isPrimary() { return this.primary; }
    public int getMagazineSize() { return this.magazineSize; }
    public int getReserve() { return this.reserve; }
    public int getFireDelay() { return this.fireDelay; }
    @NotNull public List<FireMode> getFireModes() { return this.fireModes; }
    public int getPenetration() { return this.penetration; }
    public double getRange() { return this.range; }
    public float getEffectiveRange() { return this.effectiveRange; }
    public float getSpread() { return this.spread; }
    public float getBaseSpread() { return this.spread; }
    public float getAdsSpeed() { return this.adsSpeed; }
    public float getRecoil() { return this.recoil; }
    public float getDryFireChance() { return this.dryFireChance; }
    @NotNull public Vec3 getBarrelOffset() { return this.barrelOffset; }
    @NotNull public Vec3 getAimBarrelOffset() { return this.aimBarrelOffset; }
    @NotNull public SightConfig getSight() { return this.sight; }
    @NotNull public FireSoundKind getSoundSet() { return this.soundSet; }
    @NotNull public FireSoundKind getDryFireSound() { return this.dryFireSound; }
    @NotNull public AttachmentType getAttachment() { return this.attachment; }
    @NotNull public ScopeType getScope() { return this.scope; }
    @NotNull public FlashLight getFlashLight() { return this.flashLight; }
    @NotNull public ImpactEffect getImpactEffect() { return this.impactEffect; }
    @NotNull public ResourceLocation getModel() { return this.model; }
    @NotNull public List<ShotData> getShots() { return this.shots; }
    @NotNull public ResourceLocation getDamageConfigId() { return this.damageConfigId; }
    @NotNull public ResourceLocation getSpreadConfigId() { return this.spreadConfigId; }
    @NotNull public SpreadConfig getSway() { return this.sway; }
    @NotNull public SoundEventGroup getSoundGroup() { return this.soundGroup; }
    /** The barrel types of the gun by name, each with its own optional sound group. */
    @NotNull public Map<String, GunBarrelType> getSoundGroups() { return this.soundGroups; }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getPrimarySound() { return this.primarySound; }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getSecondarySound() { return this.secondarySound; }
    public int getTracerType() { return this.tracerType; }
    public float getTracerChance() { return this.tracerChance; }
    public boolean hasInfiniteAmmo() { return this.infiniteAmmo; }
    public boolean hasBulletBones() { return this.bulletBones; }
    public boolean isBulletsHidden() { return this.bulletsHidden; }
    public boolean isCountingDown() { return this.countingDown; }
    @NotNull public Vec3 getMagazineOffset() { return this.magazineOffset; }
    public boolean hasMuzzleParticles() { return this.muzzleParticles; }
    public boolean hasLayeredSounds() { return this.layeredSounds; }
    @NotNull public String getMuzzleFlash() { return this.muzzleFlash; }
    @NotNull public BipodRequirement getRecoilBipod() { return this.recoilBipod; }
    public boolean canDeploy() { return this.deployable; }
    public float getRaiseSpeed() { return this.raiseSpeed; }
    public float getProjectileSpeed() { return this.projectileSpeed; }
}

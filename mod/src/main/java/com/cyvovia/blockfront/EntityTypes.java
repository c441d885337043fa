package com.cyvovia.blockfront;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

/**
 * Deferred entity types in the "bf" namespace, each built inside its supplier from the entity class
 * its callers create: grenades and strikes are small misc entities, bots and hounds are mobs.
 */
public class EntityTypes {
    @NotNull
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "bf");

    public static final DeferredHolder<EntityType<?>, EntityType<FireBurstEntity>> FIRE_GRENADE = ENTITY_TYPES.register("fire_grenade",
            () -> EntityType.Builder.<FireBurstEntity>of(FireBurstEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).build("fire_grenade"));
    public static final DeferredHolder<EntityType<?>, EntityType<FlashbangEntity>> FLASH_GRENADE = ENTITY_TYPES.register("flash_grenade",
            () -> EntityType.Builder.<FlashbangEntity>of(FlashbangEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).build("flash_grenade"));
    /** The standard thrown frag grenade (BombItem2's entity). */
    public static final DeferredHolder<EntityType<?>, EntityType<FragGrenadeEntity>> FRAG_GRENADE = ENTITY_TYPES.register("frag_grenade",
            () -> EntityType.Builder.<FragGrenadeEntity>of(FragGrenadeEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).build("frag_grenade"));
    /** The decoy that fakes gunfire where it lands (DecoyGrenadeItem's entity). */
    public static final DeferredHolder<EntityType<?>, EntityType<DecoyGrenadeEntity>> DECOY_GRENADE = ENTITY_TYPES.register("decoy_grenade",
            () -> EntityType.Builder.<DecoyGrenadeEntity>of(DecoyGrenadeEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).build("decoy_grenade"));
    public static final DeferredHolder<EntityType<?>, EntityType<BlastEntity>> SMOKE_GRENADE = ENTITY_TYPES.register("smoke_grenade",
            () -> EntityType.Builder.<BlastEntity>of(BlastEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).build("smoke_grenade"));
    /** The smoke cloud a smoke strike drops (the smoke grenade's entity). */
    public static final DeferredHolder<EntityType<?>, EntityType<BlastEntity>> BLAST_ENTITY = SMOKE_GRENADE;
    public static final DeferredHolder<EntityType<?>, EntityType<AttachedEntity>> ATTACHED_ENTITY = ENTITY_TYPES.register("attached_entity",
            () -> EntityType.Builder.<AttachedEntity>of(AttachedEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("attached_entity"));
    /** The head hitbox a vehicle's attachment links to (the attached helper entity). */
    public static final DeferredHolder<EntityType<?>, EntityType<AttachedEntity>> headHitbox = ATTACHED_ENTITY;
    public static final DeferredHolder<EntityType<?>, EntityType<Molotov>> MOLOTOV = ENTITY_TYPES.register("molotov",
            () -> EntityType.Builder.<Molotov>of(Molotov::new, MobCategory.MISC).sized(0.25F, 0.25F).build("molotov"));
    public static final DeferredHolder<EntityType<?>, EntityType<AmmoBoxEntity>> AMMO_BOX = ENTITY_TYPES.register("ammo_box",
            () -> EntityType.Builder.<AmmoBoxEntity>of(AmmoBoxEntity::new, MobCategory.MISC).sized(0.5F, 0.4F).build("ammo_box"));
    /** The anti-vehicle mine (class AmmoBox: it goes off under a vehicle). */
    public static final DeferredHolder<EntityType<?>, EntityType<AmmoBox>> landmine = ENTITY_TYPES.register("landmine",
            () -> EntityType.Builder.<AmmoBox>of(AmmoBox::new, MobCategory.MISC).sized(0.5F, 0.2F).build("landmine"));
    /** The client-side camera body of cutscenes and death cameras (RagdollEntity). */
    public static final DeferredHolder<EntityType<?>, EntityType<RagdollEntity>> RAGDOLL = ENTITY_TYPES.register("ragdoll",
            () -> EntityType.Builder.<RagdollEntity>of(RagdollEntity::new, MobCategory.MISC).sized(0.6F, 0.6F).build("ragdoll"));
    public static final DeferredHolder<EntityType<?>, EntityType<MedicBag>> MEDIC_BAG = ENTITY_TYPES.register("medic_bag",
            () -> EntityType.Builder.<MedicBag>of(MedicBag::new, MobCategory.MISC).sized(0.5F, 0.4F).build("medic_bag"));
    /** The planted bomb of the defusal mode. */
    public static final DeferredHolder<EntityType<?>, EntityType<BombEntity>> bombEntity = ENTITY_TYPES.register("bomb",
            () -> EntityType.Builder.<BombEntity>of(BombEntity::new, MobCategory.MISC).sized(0.5F, 0.25F).build("bomb"));
    public static final DeferredHolder<EntityType<?>, EntityType<AirstrikePlane>> AIRSTRIKE_PLANE = ENTITY_TYPES.register("airstrike_plane",
            () -> EntityType.Builder.<AirstrikePlane>of(AirstrikePlane::new, MobCategory.MISC).sized(0.5F, 0.5F).build("airstrike_plane"));
    public static final DeferredHolder<EntityType<?>, EntityType<TrailProjectile>> PRECISION_STRIKE = ENTITY_TYPES.register("precision_strike",
            () -> EntityType.Builder.<TrailProjectile>of(TrailProjectile::new, MobCategory.MISC).sized(0.5F, 0.5F).build("precision_strike"));
    public static final DeferredHolder<EntityType<?>, EntityType<DroppingProjectile>> SMOKESTRIKE = ENTITY_TYPES.register("smokestrike",
            () -> EntityType.Builder.<DroppingProjectile>of(DroppingProjectile::new, MobCategory.MISC).sized(0.5F, 0.5F).build("smokestrike"));
    /** The thrown monkey bomb that lures the infected, then blows up (ThrowableItem's entity). */
    public static final DeferredHolder<EntityType<?>, EntityType<BombMob>> bombMob = ENTITY_TYPES.register("bomb_mob",
            () -> EntityType.Builder.<BombMob>of(BombMob::new, MobCategory.MISC).sized(0.4F, 0.6F).build("bomb_mob"));
    /** The body a player leaves where they died (client side, made by ProjectileSpawnPacket). */
    public static final DeferredHolder<EntityType<?>, EntityType<CorpseEntity>> CORPSE = ENTITY_TYPES.register("corpse",
            () -> EntityType.Builder.<CorpseEntity>of(CorpseEntity::new, MobCategory.MISC).sized(0.6F, 0.3F).build("corpse"));
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> BOT = ENTITY_TYPES.register("bot",
            () -> EntityType.Builder.<BotEntity>of(BotEntity::new, MobCategory.MISC).sized(0.6F, 1.8F).build("bot"));
    /** The common infected mob; a game that is an EntityListener hears of its spawn, use, ticks, hurts and death. */
    public static final DeferredHolder<EntityType<?>, EntityType<InfectedEntity>> INFECTED = ENTITY_TYPES.register("infected",
            () -> EntityType.Builder.<InfectedEntity>of(InfectedEntity::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("infected"));
    public static final DeferredHolder<EntityType<?>, EntityType<InfectedHoundEntity>> INFECTED_HOUND = ENTITY_TYPES.register("infected_hound",
            () -> EntityType.Builder.<InfectedHoundEntity>of(InfectedHoundEntity::new, MobCategory.MONSTER).sized(0.8F, 0.9F).build("infected_hound"));
    /** The wheeled troop transport (ClientEntityRenderers' car). */
    public static final DeferredHolder<EntityType<?>, EntityType<TransportVehicle>> car = ENTITY_TYPES.register("car",
            () -> EntityType.Builder.<TransportVehicle>of(TransportVehicle::new, MobCategory.MISC).sized(1.85F, 1.85F).build("car"));
    /** The tracked tank (ClientEntityRenderers' tank). */
    public static final DeferredHolder<EntityType<?>, EntityType<PanzerTurretEntity>> tank = ENTITY_TYPES.register("tank",
            () -> EntityType.Builder.<PanzerTurretEntity>of(PanzerTurretEntity::new, MobCategory.MISC).sized(1.85F, 1.85F).build("tank"));
    /** The 016 vehicles on VehicleEntity, each named after its model (sized as their own hitbox, 1.85). */
    public static final DeferredHolder<EntityType<?>, EntityType<ShermanEntity>> SHERMAN = ENTITY_TYPES.register("sherman_tank",
            () -> EntityType.Builder.<ShermanEntity>of(ShermanEntity::new, MobCategory.MISC).sized(1.85F, 1.85F).build("sherman_tank"));
    public static final DeferredHolder<EntityType<?>, EntityType<ShermanLateEntity>> SHERMAN_LATE = ENTITY_TYPES.register("sherman_tank_snorkel",
            () -> EntityType.Builder.<ShermanLateEntity>of(ShermanLateEntity::new, MobCategory.MISC).sized(1.85F, 1.85F).build("sherman_tank_snorkel"));
    public static final DeferredHolder<EntityType<?>, EntityType<ArmoredCarEntity>> ARMORED_CAR = ENTITY_TYPES.register("willys_jeep",
            () -> EntityType.Builder.<ArmoredCarEntity>of(ArmoredCarEntity::new, MobCategory.MISC).sized(1.85F, 1.85F).build("willys_jeep"));
    public static final DeferredHolder<EntityType<?>, EntityType<LightTankEntity>> LIGHT_TANK = ENTITY_TYPES.register("renault_ft_tank",
            () -> EntityType.Builder.<LightTankEntity>of(LightTankEntity::new, MobCategory.MISC).sized(1.85F, 1.85F).build("renault_ft_tank"));
    public static final DeferredHolder<EntityType<?>, EntityType<ChiHaEntity>> CHI_HA = ENTITY_TYPES.register("chiha_tank",
            () -> EntityType.Builder.<ChiHaEntity>of(ChiHaEntity::new, MobCategory.MISC).sized(1.85F, 1.85F).build("chiha_tank"));
    /** The mini-game mobs: a waypoint patrol, two guard kinds, and the infected kinds. */
    public static final DeferredHolder<EntityType<?>, EntityType<PatrolMob>> PATROL_MOB = ENTITY_TYPES.register("patrol_mob",
            () -> EntityType.Builder.<PatrolMob>of(PatrolMob::new, MobCategory.MISC).sized(0.6F, 1.95F).build("patrol_mob"));
    public static final DeferredHolder<EntityType<?>, EntityType<GuardMob>> GUARD_A = ENTITY_TYPES.register("guard_a",
            () -> EntityType.Builder.<GuardMob>of(GuardMob::new, MobCategory.MISC).sized(0.6F, 1.95F).build("guard_a"));
    public static final DeferredHolder<EntityType<?>, EntityType<GuardMob>> GUARD_B = ENTITY_TYPES.register("guard_b",
            () -> EntityType.Builder.<GuardMob>of(GuardMob::new, MobCategory.MISC).sized(0.6F, 1.95F).build("guard_b"));
    public static final DeferredHolder<EntityType<?>, EntityType<ZombieMob>> ZOMBIE = ENTITY_TYPES.register("zombie",
            () -> EntityType.Builder.<ZombieMob>of(ZombieMob::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("zombie"));
    public static final DeferredHolder<EntityType<?>, EntityType<WalkerMob>> WALKER = ENTITY_TYPES.register("walker",
            () -> EntityType.Builder.<WalkerMob>of(WalkerMob::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("walker"));
    public static final DeferredHolder<EntityType<?>, EntityType<CrawlerMob>> CRAWLER = ENTITY_TYPES.register("crawler",
            () -> EntityType.Builder.<CrawlerMob>of(CrawlerMob::new, MobCategory.MONSTER).sized(0.8F, 0.9F).build("crawler"));
    public static final DeferredHolder<EntityType<?>, EntityType<SpiderMob>> SPIDER = ENTITY_TYPES.register("spider",
            () -> EntityType.Builder.<SpiderMob>of(SpiderMob::new, MobCategory.MONSTER).sized(1.4F, 0.9F).build("spider"));

    /** The vehicles' name tags are bound through this type (the car; the tank is bound beside it). */
    public static final DeferredHolder<EntityType<?>, EntityType<TransportVehicle>> VEHICLE = car;
    // The puppets: soldier bots placed by a map, one type per squad letter; they are bots in all but their type.
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_ALPHA = puppet("alpha");
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_BRAVO = puppet("bravo");
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_CHARLIE = puppet("charlie");
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_DELTA = puppet("delta");
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_ECHO = puppet("echo");
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_FOXTROT = puppet("foxtrot");
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_GOLF = puppet("golf");
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_HOTEL = puppet("hotel");
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_INDIA = puppet("india");
    public static final DeferredHolder<EntityType<?>, EntityType<BotEntity>> PUPPET_JULIETT = puppet("juliett");

    private static DeferredHolder<EntityType<?>, EntityType<BotEntity>> puppet(@NotNull String letter) {
        return ENTITY_TYPES.register("puppet_" + letter,
                () -> EntityType.Builder.<BotEntity>of(BotEntity::new, MobCategory.MISC).sized(0.6F, 1.8F).build("puppet_" + letter));
    }
}

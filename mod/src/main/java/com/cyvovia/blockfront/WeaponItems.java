/*
 * Builds the mod's block catalogue. It holds one Forge DeferredRegister for the block registry
 * under the "bf" namespace, four barrier groups that each carry an entity predicate, and a long
 * run of static fields that queue props, decorations, vehicles and terrain blocks on that
 * register. Java runs the field initializers from top to bottom when the class is first
 * initialized. Each register call records a name and a supplier at that moment, but the supplier,
 * and the block it builds, runs only when Forge fires block registration. The RegistryObject
 * fields are the handles other code reads afterwards. blockRegister is the state every register
 * entry depends on, so it must be initialized before any of them. BlockVariantSet entries differ
 * from the rest: they receive a ready-made Properties instead of a supplier.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All members are static, so callers reach blocks as WeaponItems.sandbag and the like; final
 * forbids subclasses. blockRegister is not a compile-time constant, so the first read of it, or of
 * any other field here, triggers class initialization. That single pass runs every register call
 * below, so by the time blockRegister can be handed anywhere, its full list of entries is already
 * queued.
 */
public final class WeaponItems {
    /**
     * Every register call below adds an entry to this one register, and its namespace "bf"
     * prefixes each name: register("power_line", ...) yields the id bf:power_line. It must stay
     * the first field. Static initializers run in textual order, so a field declared above it that
     * called blockRegister.register would see null and fail class initialization with an
     * ExceptionInInitializerError. Names must also be unique within the register, because Forge's
     * DeferredRegister rejects a second entry with a name it already holds.
     */
    public static final DeferredRegister<Block> blockRegister = DeferredRegister.create(ForgeRegistries.BLOCKS, "bf");

    // Each barrier predicate decides which entities the barrier applies to; creative players pass through.
    public static final ModBlockGroup mapBarrier = new ModBlockGroup("map_barrier", false, false, entity -> {
        // The pattern variable player is bound only when the instanceof succeeds, so m_7500_ is
        // never called on a non-Player, and the && keeps a null argument from reaching it.
        if (entity instanceof Player player && player.m_7500_()) {
            return false;
        }

        // The three exclusions are joined with &&, so matching any one type is enough to return
        // false. A new exclusion has to be added as another negated instanceof in the same chain;
        // written without the negation, it would turn the result to false for every entity that is
        // not of that type.
        return !(entity instanceof ExplodingProjectile) && !(entity instanceof GrenadeProjectile2)
                && !(entity instanceof CorpseEntity);
    });
    /**
     * Unlike mapBarrier, this predicate excludes no types: projectiles and corpses also get true,
     * and the only false case is a Player whose m_7500_() is true. It is the only group whose
     * first boolean is true, so it is the one to compare against when a barrier needs that flag.
     */
    public static final ModBlockGroup mapBarrierSolid = new ModBlockGroup("map_barrier_solid", true, false, entity -> {
        // The nested ifs are equivalent to one instanceof-and-m_7500_ test. A Player whose
        // m_7500_() is false falls through both of them to the final return.
        if(entity instanceof Player player) {
            if(player.m_7500_()) {
                return false;
            }
        }

        // Reached by every non-Player, by a Player whose m_7500_() is false, and by a null
        // argument, all of which get true.
        return true;
    });
    /**
     * Reverses the default of the two groups above: the result is true only for Bot instances.
     * Anything else, null included, gets false, and m_7500_ is never consulted. Both booleans are
     * false, as for mapBarrier.
     */
    public static final ModBlockGroup mapBarrierBots = new ModBlockGroup("map_barrier_bots", false, false, entity -> {
        return entity instanceof Bot;
    });
    /**
     * Its third argument is true, and no other group sets it. The predicate returns true only for
     * a Player whose m_7500_() is false. For Players it therefore agrees with mapBarrierSolid, but
     * it returns false instead of true for every non-Player, null included.
     */
    public static final ModBlockGroup mapBarrierPlayers = new ModBlockGroup("map_barrier_players", false, true, entity -> {
        if (entity instanceof Player player && !player.m_7500_()) {
            return true;
        }

        // Covers every non-Player as well as a Player whose m_7500_() is true.
        return false;
    });

    /**
     * Every register call in the class takes this shape. The name becomes the id path, and the
     * lambda is stored rather than run, so the PowerLineBlock and its Properties are built only
     * when Forge asks the register for its blocks. The chain starts from a fresh m_284310_()
     * Properties, sets a SoundType through m_60918_, passes -1.0F and 3600000.0F to m_60913_, and
     * here ends in m_60955_. Most later entries differ only in block class, SoundType field, and
     * whether m_60910_ or m_60953_ follow.
     */
    public static final RegistryObject<? extends Block> powerLine = blockRegister.register("power_line",
            () -> new PowerLineBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    /**
     * The five closed crates share CollisionAwareSlabBlock, the f_56736_ sound and identical
     * Properties, so only the id tells them apart: crate1, crate2, crate_black1, crate_black2 and
     * small_crate. Their numbered ids have no underscore before the digit, unlike dead_horse_1
     * further down, so lookups by name must use these exact strings. The field type is
     * RegistryObject<? extends Block>, so get() is typed as Block, and a CollisionAwareSlabBlock
     * method needs a cast.
     */
    public static final RegistryObject<? extends Block> crate1 = blockRegister.register("crate1",
            () -> new CollisionAwareSlabBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> crate2 = blockRegister.register("crate2",
            () -> new CollisionAwareSlabBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> crateBlack1 = blockRegister.register("crate_black1",
            () -> new CollisionAwareSlabBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> crateBlack2 = blockRegister.register("crate_black2",
            () -> new CollisionAwareSlabBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> smallCrate = blockRegister.register("small_crate",
            () -> new CollisionAwareSlabBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    /**
     * The five open crates mirror the closed ones one for one, with the same sound and Properties,
     * but construct CrateOpenBlock. Each open id is the closed id with open added: crate1 becomes
     * crate_open1, crate_black2 becomes crate_black_open2, and small_crate becomes
     * small_crate_open.
     */
    public static final RegistryObject<? extends Block> crateOpen1 = blockRegister.register("crate_open1",
                    () -> new CrateOpenBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> crateOpen2 = blockRegister.register("crate_open2",
                    () -> new CrateOpenBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> crateBlackOpen1 = blockRegister.register("crate_black_open1",
                    () -> new CrateOpenBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> crateBlackOpen2 = blockRegister.register("crate_black_open2",
                () -> new CrateOpenBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> smallCrateOpen = blockRegister.register("small_crate_open",
                () -> new CrateOpenBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * The three sandbag variants are separate SandbagBlock instances that differ only in id. They
     * switch to SoundType.f_56742_, which the marble railing, tank shells, watering can, rubble
     * and all BlockVariantSet entries except mud also use. The builder call is split across three
     * lines, but the chain is the same as in the one-line entries above.
     */
    public static final RegistryObject<? extends Block> sandbag = blockRegister
            .register("sandbag", () -> new SandbagBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> sandbagSnow = blockRegister
            .register("sandbag_snow", () -> new SandbagBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> sandbagGreen = blockRegister
            .register("sandbag_green", () -> new SandbagBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * Four DeadHorseBlock entries, dead_horse_1 to dead_horse_4. They use SoundType.f_56743_, the
     * field shared by most props below and by every vehicle entry.
     */
    public static final RegistryObject<? extends Block> deadHorse1 = blockRegister
            .register("dead_horse_1", () -> new DeadHorseBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> deadHorse2 = blockRegister
            .register("dead_horse_2", () -> new DeadHorseBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> deadHorse3 = blockRegister
            .register("dead_horse_3", () -> new DeadHorseBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> deadHorse4 = blockRegister
            .register("dead_horse_4", () -> new DeadHorseBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * The statue entries use the plain CustomBlock class, with the same sound and Properties as
     * the dead horses. bronze_horse_statue, stone_horse_statue, monte_statue_1 and monte_statue_2
     * therefore share everything but the id. CustomBlock recurs further down for grids, rods, tank
     * shells, the marble railing and black_plane.
     */
    public static final RegistryObject<? extends Block> bronzeHorseStatue = blockRegister
            .register("bronze_horse_statue", () -> new CustomBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> stoneHorseStatue = blockRegister
            .register("stone_horse_statue", () -> new CustomBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> monteStatue1 = blockRegister
            .register("monte_statue_1", () -> new CustomBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> monteStatue2 = blockRegister
            .register("monte_statue_2", () -> new CustomBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * Four OilBarrelBlock entries, one per colour named in the id. Each supplier builds its own
     * block from an identical Properties chain.
     */
    public static final RegistryObject<? extends Block> oilBarrelRed = blockRegister
            .register("oil_barrel_red", () -> new OilBarrelBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> oilBarrelWhite = blockRegister
            .register("oil_barrel_white", () -> new OilBarrelBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> oilBarrelBlack = blockRegister
            .register("oil_barrel_black", () -> new OilBarrelBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> oilBarrelGreen = blockRegister
            .register("oil_barrel_green", () -> new OilBarrelBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * The standing telephone gets its own TelephoneBlock class, while the two wall telephones
     * below reuse WallMountedBlock. All three end at m_60955_ without m_60910_.
     */
    public static final RegistryObject<? extends Block> telephone = blockRegister
            .register("telephone", () -> new TelephoneBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * WallMountedBlock is the class most entries in this file use; the wall telephones are the
     * first of them. Everything from signs and flags to posters and frames goes through it with
     * varying sound fields.
     */
    public static final RegistryObject<? extends Block> wallTelephone = blockRegister
            .register("wall_telephone", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> wallTelephoneBlack = blockRegister
            .register("wall_telephone_black", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * Three RadioBlock entries share class, sound and Properties; only the id suffix, civilian,
     * german or american, distinguishes them.
     */
    public static final RegistryObject<? extends Block> radioCivilian = blockRegister
            .register("radio_civilian", () -> new RadioBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> radioGerman = blockRegister
            .register("radio_german", () -> new RadioBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<? extends Block> radioAmerican = blockRegister
            .register("radio_american", () -> new RadioBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * Eight shop wall signs, shop_wall_sign_0 to shop_wall_sign_7. They use WallMountedBlock with
     * SoundType.f_56736_, the crates' sound, and no m_60910_. The wall_shop_sign_france entries
     * further down are a separate set with a different word order in their ids and the f_56743_
     * sound.
     */
    public static final RegistryObject<? extends Block> shopWallSign0 = blockRegister
            .register("shop_wall_sign_0", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> shopWallSign1 = blockRegister
            .register("shop_wall_sign_1", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> shopWallSign2 = blockRegister
            .register("shop_wall_sign_2", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> shopWallSign3 = blockRegister
            .register("shop_wall_sign_3", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> shopWallSign4 = blockRegister
            .register("shop_wall_sign_4", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> shopWallSign5 = blockRegister
            .register("shop_wall_sign_5", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> shopWallSign6 = blockRegister
            .register("shop_wall_sign_6", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));
    public static final RegistryObject<? extends Block> shopWallSign7 = blockRegister
            .register("shop_wall_sign_7", () -> new WallMountedBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * Adds two calls the plain props lack: m_60910_ with no argument, and m_60953_ with a function
     * of the block state. The lambda ignores its state argument, so every state of the street lamp
     * yields 12. A value that varies by state would need the lambda to read state.
     */
    public static final RegistryObject<? extends Block> streetLamp = blockRegister.register("street_lamp",
        () -> new StreetLampBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_().m_60910_().m_60953_(state -> 12)));

    /**
     * Has the same two extra calls as the street lamp, but the m_60953_ function returns 6 for
     * every state. DeskItemBlock is reused by several later entries: the microphone, military
     * documents, watering can, suitcases and food.
     */
    public static final RegistryObject<? extends Block> deskLamp = blockRegister.register("desk_lamp",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_().m_60953_(state -> 6)));
    /**
     * Shares DeskItemBlock and m_60910_ with the desk lamp but omits m_60953_, so no state
     * function is set for this block.
     */
    public static final RegistryObject<? extends Block> deskMicrophone = blockRegister.register("desk_microphone",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * SmallWaterloggedFacingBlock appears only here. Its m_60953_ function returns 8 for every
     * state, which sits between the desk lamp's 6 and the 12 of the street lamp and bunker light.
     */
    public static final RegistryObject<? extends Block> ceilingLight = blockRegister.register("ceiling_light",
            () -> new SmallWaterloggedFacingBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_().m_60953_(state -> 8)));

    /**
     * Three BarbedWireBlock pieces, end, mid and mid_cross, all with m_60910_ and the f_56743_
     * sound. Their Properties chains are identical, so they differ from each other only by id.
     */
    public static final RegistryObject<? extends Block> barbedWireEnd = blockRegister.register("barbed_wire_end",
        () -> new BarbedWireBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> barbedWireMid = blockRegister.register("barbed_wire_mid",
            () -> new BarbedWireBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> barbedWireMidCross = blockRegister.register("barbed_wire_mid_cross",
            () -> new BarbedWireBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * The mine flag and the three mine signs below use f_56736_ and m_60910_. The flag has its own
     * MineFlagBlock, while the signs share MineSignBlock.
     */
    public static final RegistryObject<? extends Block> mineFlag = blockRegister.register("mine_flag",
            () -> new MineFlagBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    /**
     * mine_sign_0, mine_sign_1 and mine_sign_small_0 all construct MineSignBlock with identical
     * Properties. The small variant keeps a _0 suffix even though it is the only small one.
     */
    public static final RegistryObject<? extends Block> mineSign0 = blockRegister.register("mine_sign_0",
            () -> new MineSignBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> mineSign1 = blockRegister.register("mine_sign_1",
            () -> new MineSignBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> mineSignSmall0 = blockRegister.register("mine_sign_small_0",
            () -> new MineSignBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * The three military documents combine DeskItemBlock and m_60910_ with SoundType.f_56745_.
     * That sound field is shared later by the piano, books, planks and posters. The one, few and
     * stack entries differ only in id.
     */
    public static final RegistryObject<? extends Block> militaryDocumentOne = blockRegister.register("military_document_one",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> militaryDocumentFew = blockRegister.register("military_document_few",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> militaryDocumentStack = blockRegister.register("military_document_stack",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * PianoBlock keeps the documents' f_56745_ sound but ends at m_60955_, so it has no m_60910_
     * call.
     */
    public static final RegistryObject<? extends Block> piano = blockRegister.register("piano",
            () -> new PianoBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Uses WallMountedBlock rather than a lamp class, and is the only WallMountedBlock entry that
     * adds m_60953_. Its function returns 12 for every state, the same as the street lamp.
     */
    public static final RegistryObject<? extends Block> bunkerLight = blockRegister.register("bunker_light",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_().m_60910_().m_60953_(state -> 12)));

    /**
     * A CustomBlock with the f_56742_ sound of the sandbags and rubble, ending at m_60955_.
     */
    public static final RegistryObject<? extends Block> marbleRailing = blockRegister.register("marble_railing",
        () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));

    /**
     * Same class as the wall telephones, but unlike them it adds m_60910_, as the wall wires and
     * shutters do.
     */
    public static final RegistryObject<? extends Block> wallPostbox = blockRegister.register("wall_postbox",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * DeskItemBlock with m_60910_, like the desk lamp, but with f_56742_ instead of the lamp's
     * f_56743_.
     */
    public static final RegistryObject<? extends Block> wateringCan = blockRegister.register("watering_can",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * Named like the open crates above, but built as WaterloggedFacingEntityBlock, the only entry
     * using that class, and without m_60910_. Switching it to CrateOpenBlock would change its
     * class, not only its id family.
     */
    public static final RegistryObject<? extends Block> crateBigOpen = blockRegister.register("crate_big_open",
            () -> new WaterloggedFacingEntityBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * First of the BlockEntityVariantBlock entries: besides Properties, it takes a
     * ModBlockEntities field and an int, here 1. The ModBlockEntities field is read inside the
     * lambda, so it is evaluated when the supplier runs during registration, not while WeaponItems
     * is being initialized.
     */
    public static final RegistryObject<? extends Block> germanRadar = blockRegister.register("german_radar",
        () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_(), ModBlockEntities.GERMAN_RADAR, 1));

    /**
     * The flak88 entries come as shield and noshield, each with a destroyed twin: four ids in all.
     * Each passes its own ModBlockEntities field and the int 1.
     */
    public static final RegistryObject<? extends Block> flak88Shield = blockRegister.register("flak88_shield",
        () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
            .m_60955_(), ModBlockEntities.FLAK88_SHIELD, 1));
    public static final RegistryObject<? extends Block> flak88ShieldDestroyed = blockRegister.register("flak88_shield_destroyed",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.FLAK88_SHIELD_DESTROYED, 1));

    /**
     * Each id here pairs with a ModBlockEntities constant spelled as the upper-cased id, so
     * flak88_noshield goes with FLAK88_NOSHIELD. A mismatched constant would tie this block to
     * another entry's field without any error at this line.
     */
    public static final RegistryObject<? extends Block> flak88Noshield = blockRegister.register("flak88_noshield",
        () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
            .m_60955_(), ModBlockEntities.FLAK88_NOSHIELD, 1));
    public static final RegistryObject<? extends Block> flak88NoshieldDestroyed = blockRegister.register("flak88_noshield_destroyed",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.FLAK88_NOSHIELD_DESTROYED, 1));

    /**
     * type96_shield and its destroyed twin pass 1, while the noshield pair below passes 2. Within
     * each pair, the intact and destroyed entries agree on the int.
     */
    public static final RegistryObject<? extends Block> type96Shield = blockRegister.register("type96_shield",
        () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
            .m_60955_(), ModBlockEntities.TYPE96_SHIELD, 1));
    public static final RegistryObject<? extends Block> type96ShieldDestroyed = blockRegister.register("type96_shield_destroyed",
            () -> new BlockEntityVariantBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_(),
                    ModBlockEntities.TYPE96_SHIELD_DESTROYED, 1));

    /**
     * Passes 2 where the shielded type96 entries pass 1, so the int is chosen per entry, not per
     * family.
     */
    public static final RegistryObject<? extends Block> type96Noshield = blockRegister.register("type96_noshield",
        () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
            .m_60955_(), ModBlockEntities.TYPE96_NOSHIELD, 2));
    public static final RegistryObject<? extends Block> type96NoshieldDestroyed = blockRegister.register("type96_noshield_destroyed",
            () -> new BlockEntityVariantBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_(),
                    ModBlockEntities.TYPE96_NOSHIELD_DESTROYED, 2));

    /**
     * Six suitcase entries, suitcases_0 to suitcases_5. They reuse DeskItemBlock with the crates'
     * f_56736_ sound, but unlike the desk lamp and documents they end at m_60955_ with no
     * m_60910_.
     */
    public static final RegistryObject<? extends Block> suitcases0 = blockRegister.register("suitcases_0",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> suitcases1 = blockRegister.register("suitcases_1",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> suitcases2 = blockRegister.register("suitcases_2",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> suitcases3 = blockRegister.register("suitcases_3",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> suitcases4 = blockRegister.register("suitcases_4",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> suitcases5 = blockRegister.register("suitcases_5",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * grid and grid_broken are plain CustomBlock entries with f_56743_; the intact and broken
     * forms share everything but the id.
     */
    public static final RegistryObject<? extends Block> grid = blockRegister.register("grid",
        () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> gridBroken = blockRegister.register("grid_broken",
        () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));

    /**
     * Six rod entries, rod_0 to rod_5, with the same class and Properties as the grids.
     */
    public static final RegistryObject<? extends Block> rod0 = blockRegister.register("rod_0",
            () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> rod1 = blockRegister.register("rod_1",
            () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> rod2 = blockRegister.register("rod_2",
            () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> rod3 = blockRegister.register("rod_3",
            () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> rod4 = blockRegister.register("rod_4",
            () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> rod5 = blockRegister.register("rod_5",
            () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Twelve RubbleBlock entries in three families of four, bricks, stones and stone_bricks, all
     * with f_56742_ and m_60910_. Ids run from _0 to _3 in each family.
     */
    public static final RegistryObject<? extends Block> rubbleBricks0 = blockRegister.register("rubble_bricks_0",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> rubbleBricks1 = blockRegister.register("rubble_bricks_1",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> rubbleBricks2 = blockRegister.register("rubble_bricks_2",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> rubbleBricks3 = blockRegister.register("rubble_bricks_3",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * Same class and Properties as the brick rubble; only the material word in the id differs.
     */
    public static final RegistryObject<? extends Block> rubbleStones0 = blockRegister.register("rubble_stones_0",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> rubbleStones1 = blockRegister.register("rubble_stones_1",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> rubbleStones2 = blockRegister.register("rubble_stones_2",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> rubbleStones3 = blockRegister.register("rubble_stones_3",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * Completes the twelve rubble entries; all four here match the other eight except for their
     * ids.
     */
    public static final RegistryObject<? extends Block> rubbleStoneBricks0 = blockRegister.register("rubble_stone_bricks_0",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> rubbleStoneBricks1 = blockRegister.register("rubble_stone_bricks_1",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> rubbleStoneBricks2 = blockRegister.register("rubble_stone_bricks_2",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> rubbleStoneBricks3 = blockRegister.register("rubble_stone_bricks_3",
            () -> new RubbleBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * WallMountedBlock with f_56743_ and m_60910_, the same combination as the wall wires below.
     */
    public static final RegistryObject<? extends Block> wallSamurai = blockRegister.register("wall_samurai",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_().m_60910_()));

    /**
     * Nine shutter entries: plain, brown and white, each as a base, _left and _right id. All nine
     * use f_56736_ and m_60910_, so the left and right forms differ from the base only by id.
     */
    public static final RegistryObject<? extends Block> windowShutters = blockRegister.register("window_shutters",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> windowShuttersLeft = blockRegister.register("window_shutters_left",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> windowShuttersRight = blockRegister.register("window_shutters_right",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * The brown set repeats the plain set's three ids with brown inserted before the side.
     */
    public static final RegistryObject<? extends Block> windowShuttersBrown = blockRegister.register("window_shutters_brown",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> windowShuttersBrownLeft = blockRegister.register("window_shutters_brown_left",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> windowShuttersBrownRight = blockRegister.register("window_shutters_brown_right",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * The white set follows the same base, _left, _right pattern as the brown one.
     */
    public static final RegistryObject<? extends Block> windowShuttersWhite = blockRegister.register("window_shutters_white",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> windowShuttersWhiteLeft = blockRegister.register("window_shutters_white_left",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> windowShuttersWhiteRight = blockRegister.register("window_shutters_white_right",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * HedgehogBlock takes the same argument shape as BlockEntityVariantBlock, here the HEDGEHOG
     * field and 1. The mossy form passes HEDGEHOG_MOSSY and also 1.
     */
    public static final RegistryObject<? extends Block> hedgehog = blockRegister.register("hedgehog",
            () -> new HedgehogBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.HEDGEHOG, 1));
    public static final RegistryObject<? extends Block> hedgehogMossy = blockRegister.register("hedgehog_mossy",
            () -> new HedgehogBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.HEDGEHOG_MOSSY, 1));
    /**
     * A CustomBlock with the f_56742_ sound. Apart from the common Properties calls, it shares
     * nothing with the hedgehogs above it.
     */
    public static final RegistryObject<? extends Block> tankShells = blockRegister.register("tank_shells",
            () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Six wall wire entries, wall_wire_0 to wall_wire_5, all WallMountedBlock with f_56743_ and
     * m_60910_.
     */
    public static final RegistryObject<? extends Block> wallWire0 = blockRegister.register("wall_wire_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> wallWire1 = blockRegister.register("wall_wire_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> wallWire2 = blockRegister.register("wall_wire_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> wallWire3 = blockRegister.register("wall_wire_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> wallWire4 = blockRegister.register("wall_wire_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));
    public static final RegistryObject<? extends Block> wallWire5 = blockRegister.register("wall_wire_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_().m_60910_()));

    /**
     * Twenty-five WallMountedBlock entries, wall_shop_sign_france_0 to wall_shop_sign_france_24,
     * with f_56743_ and no m_60910_. A twenty-sixth needs both a new field and a new id string
     * ending in 25, since neither is derived from the other.
     */
    public static final RegistryObject<? extends Block> wallShopSignFrance0 = blockRegister.register("wall_shop_sign_france_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance1 = blockRegister.register("wall_shop_sign_france_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance2 = blockRegister.register("wall_shop_sign_france_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance3 = blockRegister.register("wall_shop_sign_france_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance4 = blockRegister.register("wall_shop_sign_france_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance5 = blockRegister.register("wall_shop_sign_france_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance6 = blockRegister.register("wall_shop_sign_france_6",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance7 = blockRegister.register("wall_shop_sign_france_7",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance8 = blockRegister.register("wall_shop_sign_france_8",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance9 = blockRegister.register("wall_shop_sign_france_9",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance10 = blockRegister.register("wall_shop_sign_france_10",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance11 = blockRegister.register("wall_shop_sign_france_11",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance12 = blockRegister.register("wall_shop_sign_france_12",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance13 = blockRegister.register("wall_shop_sign_france_13",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance14 = blockRegister.register("wall_shop_sign_france_14",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance15 = blockRegister.register("wall_shop_sign_france_15",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance16 = blockRegister.register("wall_shop_sign_france_16",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance17 = blockRegister.register("wall_shop_sign_france_17",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance18 = blockRegister.register("wall_shop_sign_france_18",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance19 = blockRegister.register("wall_shop_sign_france_19",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance20 = blockRegister.register("wall_shop_sign_france_20",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance21 = blockRegister.register("wall_shop_sign_france_21",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance22 = blockRegister.register("wall_shop_sign_france_22",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance23 = blockRegister.register("wall_shop_sign_france_23",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFrance24 = blockRegister.register("wall_shop_sign_france_24",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Five more shop signs, _0 to _4, whose ids add carentan before the index. They use the same
     * class and Properties as the plain France set.
     */
    public static final RegistryObject<? extends Block> wallShopSignFranceCarentan0 = blockRegister.register("wall_shop_sign_france_carentan_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFranceCarentan1 = blockRegister.register("wall_shop_sign_france_carentan_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFranceCarentan2 = blockRegister.register("wall_shop_sign_france_carentan_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFranceCarentan3 = blockRegister.register("wall_shop_sign_france_carentan_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallShopSignFranceCarentan4 = blockRegister.register("wall_shop_sign_france_carentan_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Nine bullet hole decals, _0 to _8, registered as WallMountedBlock with f_56743_ and no
     * m_60910_, the same as the France shop signs.
     */
    public static final RegistryObject<? extends Block> wallDecalBulletholes0 = blockRegister.register("wall_decal_bulletholes_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallDecalBulletholes1 = blockRegister.register("wall_decal_bulletholes_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallDecalBulletholes2 = blockRegister.register("wall_decal_bulletholes_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallDecalBulletholes3 = blockRegister.register("wall_decal_bulletholes_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallDecalBulletholes4 = blockRegister.register("wall_decal_bulletholes_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallDecalBulletholes5 = blockRegister.register("wall_decal_bulletholes_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallDecalBulletholes6 = blockRegister.register("wall_decal_bulletholes_6",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallDecalBulletholes7 = blockRegister.register("wall_decal_bulletholes_7",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallDecalBulletholes8 = blockRegister.register("wall_decal_bulletholes_8",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * FlatDecorationBlock first appears here, for the grate and manhole floor decals with
     * f_56743_. The books below reuse the class with the f_56745_ sound.
     */
    public static final RegistryObject<? extends Block> floorDecalGrate = blockRegister.register("floor_decal_grate",
            () -> new FlatDecorationBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> floorDecalManhole = blockRegister.register("floor_decal_manhole",
            () -> new FlatDecorationBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Three open books in red, green and blue, each a FlatDecorationBlock with f_56745_.
     */
    public static final RegistryObject<? extends Block> bookOpenRed = blockRegister.register("book_open_red",
            () -> new FlatDecorationBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> bookOpenGreen = blockRegister.register("book_open_green",
            () -> new FlatDecorationBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> bookOpenBlue = blockRegister.register("book_open_blue",
            () -> new FlatDecorationBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The closed books repeat the open ones' class and Properties; only closed versus open in the
     * id separates each colour's pair.
     */
    public static final RegistryObject<? extends Block> bookClosedRed = blockRegister.register("book_closed_red",
            () -> new FlatDecorationBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> bookClosedGreen = blockRegister.register("book_closed_green",
            () -> new FlatDecorationBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> bookClosedBlue = blockRegister.register("book_closed_blue",
            () -> new FlatDecorationBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Twelve PlankBlock entries in three shapes: leaning _0 to _4, pile _0 to _3 and single _0 to
     * _2, all with f_56745_ ending in m_60955_. Class and Properties are identical across all
     * twelve, so only the id differs.
     */
    public static final RegistryObject<? extends Block> plankLeaning0 = blockRegister.register("plank_leaning_0",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> plankLeaning1 = blockRegister.register("plank_leaning_1",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> plankLeaning2 = blockRegister.register("plank_leaning_2",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> plankLeaning3 = blockRegister.register("plank_leaning_3",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> plankLeaning4 = blockRegister.register("plank_leaning_4",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The pile shape has four entries, one fewer than leaning.
     */
    public static final RegistryObject<? extends Block> plankPile0 = blockRegister.register("plank_pile_0",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> plankPile1 = blockRegister.register("plank_pile_1",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> plankPile2 = blockRegister.register("plank_pile_2",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> plankPile3 = blockRegister.register("plank_pile_3",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The single shape has three entries, the fewest of the plank shapes.
     */
    public static final RegistryObject<? extends Block> plankSingle0 = blockRegister.register("plank_single_0",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> plankSingle1 = blockRegister.register("plank_single_1",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> plankSingle2 = blockRegister.register("plank_single_2",
            () -> new PlankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The five flower boxes are the only entries using SoundType.f_56740_; they are
     * WallMountedBlock without m_60910_. flower_box_sweet_berry_bush and its _grown form are
     * separate blocks, not two states of one block.
     */
    public static final RegistryObject<? extends Block> flowerBoxPoppies = blockRegister.register("flower_box_poppies",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56740_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> flowerBoxAzureBluet = blockRegister.register("flower_box_azure_bluet",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56740_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> flowerBoxDandelions = blockRegister.register("flower_box_dandelions",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56740_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> flowerBoxSweetBerryBush = blockRegister.register("flower_box_sweet_berry_bush",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56740_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> flowerBoxSweetBerryBushGrown = blockRegister.register("flower_box_sweet_berry_bush_grown",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56740_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * A single DeskItemBlock food entry with a _0 suffix, using f_56743_ and no m_60910_.
     */
    public static final RegistryObject<? extends Block> foodFrench0 = blockRegister.register("food_french_0",
            () -> new DeskItemBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Ten flags, each with a _ripped twin, make twenty WallMountedBlock entries with f_56743_.
     * Japan has two designs, wall_flag_japan and wall_flag_japan_2, and each has its own ripped
     * id, with wall_flag_japan_2_ripped for the second.
     */
    public static final RegistryObject<? extends Block> wallFlagFrance = blockRegister.register("wall_flag_france",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagFranceRipped = blockRegister.register("wall_flag_france_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagGermany = blockRegister.register("wall_flag_germany",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagGermanyRipped = blockRegister.register("wall_flag_germany_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagJapan = blockRegister.register("wall_flag_japan",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagJapanRipped = blockRegister.register("wall_flag_japan_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagJapan2 = blockRegister.register("wall_flag_japan_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagJapan2Ripped = blockRegister.register("wall_flag_japan_2_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagPoland = blockRegister.register("wall_flag_poland",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagPolandRipped = blockRegister.register("wall_flag_poland_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagRussia = blockRegister.register("wall_flag_russia",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagRussiaRipped = blockRegister.register("wall_flag_russia_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagItaly = blockRegister.register("wall_flag_italy",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagItalyRipped = blockRegister.register("wall_flag_italy_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagNetherlands = blockRegister.register("wall_flag_netherlands",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagNetherlandsRipped = blockRegister.register("wall_flag_netherlands_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagUs = blockRegister.register("wall_flag_us",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagUsRipped = blockRegister.register("wall_flag_us_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagBritain = blockRegister.register("wall_flag_britain",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagBritainRipped = blockRegister.register("wall_flag_britain_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The surrender flag pair follows the same intact-and-ripped pattern as the national flags.
     */
    public static final RegistryObject<? extends Block> wallFlagSurrender = blockRegister.register("wall_flag_surrender",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallFlagSurrenderRipped = blockRegister.register("wall_flag_surrender_ripped",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Posters come in seven sets of six, ger, fr, rus, pol, gb, jpn and us, each numbered _0 to
     * _5. That makes forty-two WallMountedBlock entries, all with the f_56745_ sound the books
     * use.
     */
    public static final RegistryObject<? extends Block> wallPosterGer0 = blockRegister.register("wall_poster_ger_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGer1 = blockRegister.register("wall_poster_ger_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGer2 = blockRegister.register("wall_poster_ger_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGer3 = blockRegister.register("wall_poster_ger_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGer4 = blockRegister.register("wall_poster_ger_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGer5 = blockRegister.register("wall_poster_ger_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * French posters, wall_poster_fr_0 to wall_poster_fr_5, identical in class and Properties to
     * the German set.
     */
    public static final RegistryObject<? extends Block> wallPosterFr0 = blockRegister.register("wall_poster_fr_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterFr1 = blockRegister.register("wall_poster_fr_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterFr2 = blockRegister.register("wall_poster_fr_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterFr3 = blockRegister.register("wall_poster_fr_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterFr4 = blockRegister.register("wall_poster_fr_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterFr5 = blockRegister.register("wall_poster_fr_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The rus set continues the same six-entry pattern.
     */
    public static final RegistryObject<? extends Block> wallPosterRus0 = blockRegister.register("wall_poster_rus_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterRus1 = blockRegister.register("wall_poster_rus_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterRus2 = blockRegister.register("wall_poster_rus_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterRus3 = blockRegister.register("wall_poster_rus_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterRus4 = blockRegister.register("wall_poster_rus_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterRus5 = blockRegister.register("wall_poster_rus_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The pol set continues the same six-entry pattern.
     */
    public static final RegistryObject<? extends Block> wallPosterPol0 = blockRegister.register("wall_poster_pol_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterPol1 = blockRegister.register("wall_poster_pol_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterPol2 = blockRegister.register("wall_poster_pol_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterPol3 = blockRegister.register("wall_poster_pol_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterPol4 = blockRegister.register("wall_poster_pol_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterPol5 = blockRegister.register("wall_poster_pol_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The gb set continues the same six-entry pattern.
     */
    public static final RegistryObject<? extends Block> wallPosterGb0 = blockRegister.register("wall_poster_gb_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGb1 = blockRegister.register("wall_poster_gb_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGb2 = blockRegister.register("wall_poster_gb_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGb3 = blockRegister.register("wall_poster_gb_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGb4 = blockRegister.register("wall_poster_gb_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterGb5 = blockRegister.register("wall_poster_gb_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The jpn set continues the same six-entry pattern.
     */
    public static final RegistryObject<? extends Block> wallPosterJpn0 = blockRegister.register("wall_poster_jpn_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterJpn1 = blockRegister.register("wall_poster_jpn_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterJpn2 = blockRegister.register("wall_poster_jpn_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterJpn3 = blockRegister.register("wall_poster_jpn_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterJpn4 = blockRegister.register("wall_poster_jpn_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterJpn5 = blockRegister.register("wall_poster_jpn_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The us set closes the posters at six entries like the others.
     */
    public static final RegistryObject<? extends Block> wallPosterUs0 = blockRegister.register("wall_poster_us_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterUs1 = blockRegister.register("wall_poster_us_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterUs2 = blockRegister.register("wall_poster_us_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterUs3 = blockRegister.register("wall_poster_us_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterUs4 = blockRegister.register("wall_poster_us_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallPosterUs5 = blockRegister.register("wall_poster_us_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * black_plane sits among the vehicles, but it is a plain CustomBlock with no ModBlockEntities
     * field or int.
     */
    public static final RegistryObject<? extends Block> blackPlane = blockRegister.register("black_plane",
            () -> new CustomBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Passes 3 with P51_MUSTANG. The other aircraft entries pass 1 or 2, so the int varies by
     * entry.
     */
    public static final RegistryObject<? extends Block> p51Mustang = blockRegister.register("p51_mustang",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.P51_MUSTANG, 3));

    /**
     * junkers_ju87 passes 1.
     */
    public static final RegistryObject<? extends Block> junkersJu87 = blockRegister.register("junkers_ju87",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.JUNKERS_JU87, 1));

    /**
     * a6m_zero and a6m_zero_parked both pass 2 but point at different ModBlockEntities fields, so
     * the parked form is a separate block, not a state of the other.
     */
    public static final RegistryObject<? extends Block> a6mZero = blockRegister.register("a6m_zero",
        () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
            .m_60955_(), ModBlockEntities.A6M_ZERO, 2));
    public static final RegistryObject<? extends Block> a6mZeroParked = blockRegister.register("a6m_zero_parked",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.A6M_ZERO_PARKED, 2));

    public static final RegistryObject<? extends Block> reggianeRe2005 = blockRegister.register("reggiane_re2005",
        () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
            .m_60955_(), ModBlockEntities.REGGIANE_RE2005, 1));

    /**
     * sherman_tank and its destroyed twin both pass 2; the destroyed entry splits its arguments
     * over three lines with the same order.
     */
    public static final RegistryObject<? extends Block> shermanTank = blockRegister.register("sherman_tank",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.SHERMAN_TANK, 2));
    public static final RegistryObject<? extends Block> shermanTankDestroyed = blockRegister.register("sherman_tank_destroyed",
            () -> new BlockEntityVariantBlock(
                    BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_(),
                    ModBlockEntities.SHERMAN_TANK_DESTROYED, 2));

    /**
     * The t34 pair both pass 2.
     */
    public static final RegistryObject<? extends Block> t34Tank = blockRegister.register("t34_tank",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.T34_TANK, 2));
    public static final RegistryObject<? extends Block> t34TankDestroyed = blockRegister.register("t34_tank_destroyed",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.T34_TANK_DESTROYED, 2));

    /**
     * panzeriv_tank passes 4, but its destroyed twin passes 1. It is the only intact-and-destroyed
     * pair here whose ints differ, so copying an existing pair as a template should not assume
     * they match.
     */
    public static final RegistryObject<? extends Block> panzerivTank = blockRegister.register("panzeriv_tank",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.PANZERIV_TANK, 4));
    public static final RegistryObject<? extends Block> panzerivTankDestroyed = blockRegister.register("panzeriv_tank_destroyed",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.PANZERIV_TANK_DESTROYED, 1));

    /**
     * The chiha pair both pass 1.
     */
    public static final RegistryObject<? extends Block> chihaTank = blockRegister.register("chiha_tank",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.CHIHA_TANK, 1));
    public static final RegistryObject<? extends Block> chihaTankDestroyed = blockRegister.register("chiha_tank_destroyed",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.CHIHA_TANK_DESTROYED, 1));

    /**
     * kurogane passes 1.
     */
    public static final RegistryObject<? extends Block> kurogane = blockRegister.register("kurogane",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.KUROGANE, 1));

    /**
     * kubel passes 1.
     */
    public static final RegistryObject<? extends Block> kubel = blockRegister.register("kubel",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.KUBEL, 1));

    /**
     * renault_ahn passes 3 and renault_novaquatre passes 6, the largest int passed anywhere in the
     * class.
     */
    public static final RegistryObject<? extends Block> renaultAhn = blockRegister.register("renault_ahn",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.RENAULT_AHN, 3));
    public static final RegistryObject<? extends Block> renaultNovaquatre = blockRegister.register("renault_novaquatre",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.RENAULT_NOVAQUATRE, 6));

    /**
     * The lancia_1zm pair both pass 4.
     */
    public static final RegistryObject<? extends Block> lancia1zm = blockRegister.register("lancia_1zm",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.LANCIA_1ZM, 4));
    public static final RegistryObject<? extends Block> lancia1zmDestroyed = blockRegister.register("lancia_1zm_destroyed",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.LANCIA_1ZM_DESTROYED, 4));

    /**
     * tiger_tank uses TigerTankBlock with Properties only. Every other tank entry goes through
     * BlockEntityVariantBlock with a ModBlockEntities field and an int.
     */
    public static final RegistryObject<? extends Block> tigerTank = blockRegister.register("tiger_tank",
        () -> new TigerTankBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * willys_jeep passes 1.
     */
    public static final RegistryObject<? extends Block> willysJeep = blockRegister.register("willys_jeep",
        () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
            .m_60955_(), ModBlockEntities.WILLYS_JEEP, 1));

    /**
     * The id 150mm_tbtsk_c36_gun starts with digits. A resource path allows that, but a Java
     * identifier does not, so the field reorders it as gun150mmTbtskC36. The ModBlockEntities
     * constant is spelled GUN_150MM_TBTSK_C36, with the same gun-first order.
     */
    public static final RegistryObject<? extends Block> gun150mmTbtskC36 = blockRegister.register("150mm_tbtsk_c36_gun",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.GUN_150MM_TBTSK_C36, 1));

    /**
     * lcvp and lcvp_open are two separate blocks, each with its own ModBlockEntities field and the
     * int 1.
     */
    public static final RegistryObject<? extends Block> lcvp = blockRegister.register("lcvp",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.LCVP, 1));
    public static final RegistryObject<? extends Block> lcvpOpen = blockRegister.register("lcvp_open",
            () -> new BlockEntityVariantBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_(), ModBlockEntities.LCVP_OPEN, 1));

    /**
     * kimino is a FlatDecorationBlock like the floor decals and books, but it uses the decals'
     * f_56743_ sound rather than the books' f_56745_.
     */
    public static final RegistryObject<? extends Block> kimino = blockRegister.register("kimino",
            () -> new FlatDecorationBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The only CreativeVisibleEntityBlock. It takes DECORATION_BLOCK and 1 in the same argument
     * order as BlockEntityVariantBlock.
     */
    public static final RegistryObject<? extends Block> decorationBlock = blockRegister.register("decoration_block",
        () -> new CreativeVisibleEntityBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F).m_60955_(),
                ModBlockEntities.DECORATION_BLOCK, 1));

    /**
     * Four frame families of eleven entries each, _0 to _10: frame_11_civilian, frame_14_civilian,
     * frame_14_german and frame_14_japanese. All are WallMountedBlock with f_56743_ and no
     * m_60910_. The 11 or 14 after frame_ appears only in the ids and field names; the Properties
     * are identical for both.
     */
    public static final RegistryObject<? extends Block> frame11Civilian0 = blockRegister.register("frame_11_civilian_0",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian1 = blockRegister.register("frame_11_civilian_1",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian2 = blockRegister.register("frame_11_civilian_2",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian3 = blockRegister.register("frame_11_civilian_3",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian4 = blockRegister.register("frame_11_civilian_4",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian5 = blockRegister.register("frame_11_civilian_5",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian6 = blockRegister.register("frame_11_civilian_6",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian7 = blockRegister.register("frame_11_civilian_7",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian8 = blockRegister.register("frame_11_civilian_8",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian9 = blockRegister.register("frame_11_civilian_9",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame11Civilian10 = blockRegister.register("frame_11_civilian_10",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));

    /**
     * frame_14_civilian repeats the frame_11_civilian run, _0 to _10, with only the number in the
     * id changed.
     */
    public static final RegistryObject<? extends Block> frame14Civilian0 = blockRegister.register("frame_14_civilian_0",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian1 = blockRegister.register("frame_14_civilian_1",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian2 = blockRegister.register("frame_14_civilian_2",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian3 = blockRegister.register("frame_14_civilian_3",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian4 = blockRegister.register("frame_14_civilian_4",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian5 = blockRegister.register("frame_14_civilian_5",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian6 = blockRegister.register("frame_14_civilian_6",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian7 = blockRegister.register("frame_14_civilian_7",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian8 = blockRegister.register("frame_14_civilian_8",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian9 = blockRegister.register("frame_14_civilian_9",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Civilian10 = blockRegister.register("frame_14_civilian_10",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));

    /**
     * frame_14_german, _0 to _10. Entry 9 is indented differently from its neighbours, but its
     * arguments are identical to theirs.
     */
    public static final RegistryObject<? extends Block> frame14German0 = blockRegister.register("frame_14_german_0",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German1 = blockRegister.register("frame_14_german_1",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German2 = blockRegister.register("frame_14_german_2",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German3 = blockRegister.register("frame_14_german_3",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German4 = blockRegister.register("frame_14_german_4",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German5 = blockRegister.register("frame_14_german_5",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German6 = blockRegister.register("frame_14_german_6",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German7 = blockRegister.register("frame_14_german_7",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German8 = blockRegister.register("frame_14_german_8",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German9 = blockRegister.register("frame_14_german_9",
                () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                        .m_60955_()));
    public static final RegistryObject<? extends Block> frame14German10 = blockRegister.register("frame_14_german_10",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));

    /**
     * frame_14_japanese, _0 to _10, completing the four numbered frame families.
     */
    public static final RegistryObject<? extends Block> frame14Japanese0 = blockRegister.register("frame_14_japanese_0",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese1 = blockRegister.register("frame_14_japanese_1",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese2 = blockRegister.register("frame_14_japanese_2",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese3 = blockRegister.register("frame_14_japanese_3",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese4 = blockRegister.register("frame_14_japanese_4",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese5 = blockRegister.register("frame_14_japanese_5",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese6 = blockRegister.register("frame_14_japanese_6",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese7 = blockRegister.register("frame_14_japanese_7",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese8 = blockRegister.register("frame_14_japanese_8",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese9 = blockRegister.register("frame_14_japanese_9",
                () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                        .m_60955_()));
    public static final RegistryObject<? extends Block> frame14Japanese10 = blockRegister.register("frame_14_japanese_10",
        () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                .m_60955_()));

    /**
     * Three single frames outside the numbered families, example_user, madman and warmonger. They
     * share the families' class and Properties.
     */
    public static final RegistryObject<? extends Block> frame14ExampleUser = blockRegister.register("frame_14_example_user",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> frame14Madman = blockRegister.register("frame_14_madman",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> frame14Warmonger = blockRegister.register("frame_14_warmonger",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * WoodenTargetBlock with the crates' f_56736_ sound, ending at m_60955_.
     */
    public static final RegistryObject<? extends Block> woodenTarget = blockRegister.register("wooden_target",
                    () -> new WoodenTargetBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_)
                .m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * Six bootcamp signs: reception plus the letters a to e, all WallMountedBlock with f_56743_.
     */
    public static final RegistryObject<? extends Block> wallSignBootcampReception = blockRegister.register("wall_sign_bootcamp_reception",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * The lettered signs share the reception sign's class and Properties; their ids end in a
     * single letter rather than a digit.
     */
    public static final RegistryObject<? extends Block> wallSignBootcampA = blockRegister.register("wall_sign_bootcamp_a",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallSignBootcampB = blockRegister.register("wall_sign_bootcamp_b",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallSignBootcampC = blockRegister.register("wall_sign_bootcamp_c",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallSignBootcampD = blockRegister.register("wall_sign_bootcamp_d",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));
    public static final RegistryObject<? extends Block> wallSignBootcampE = blockRegister.register("wall_sign_bootcamp_e",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * Twelve generic wall signs, wall_sign_0 to wall_sign_11, with the same class and Properties
     * as the bootcamp signs.
     */
    public static final RegistryObject<? extends Block> wallSign0 = blockRegister.register("wall_sign_0",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign1 = blockRegister.register("wall_sign_1",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign2 = blockRegister.register("wall_sign_2",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign3 = blockRegister.register("wall_sign_3",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign4 = blockRegister.register("wall_sign_4",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign5 = blockRegister.register("wall_sign_5",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign6 = blockRegister.register("wall_sign_6",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign7 = blockRegister.register("wall_sign_7",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign8 = blockRegister.register("wall_sign_8",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign9 = blockRegister.register("wall_sign_9",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign10 = blockRegister.register("wall_sign_10",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    public static final RegistryObject<? extends Block> wallSign11 = blockRegister.register("wall_sign_11",
            () -> new WallMountedBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(-1.0F, 3600000.0F)
                    .m_60955_()));

    /**
     * BlockVariantSet takes a name and an already-built Properties instead of a supplier, so these
     * chains run while WeaponItems initializes, not at registration time. None of these chains
     * call m_60955_, unlike most register entries above. These fields are typed BlockVariantSet,
     * not RegistryObject, so callers read them directly rather than through get(). The
     * bricks_fancy run covers _0 to _3.
     */
    public static final BlockVariantSet bricksFancy0 = new BlockVariantSet("bricks_fancy_0",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet bricksFancy1 = new BlockVariantSet("bricks_fancy_1",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet bricksFancy2 = new BlockVariantSet("bricks_fancy_2",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet bricksFancy3 = new BlockVariantSet("bricks_fancy_3",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    /**
     * Thirteen stone_bricks_fancy sets, _0 to _12, each with its own f_56742_ Properties chain.
     */
    public static final BlockVariantSet stoneBricksFancy0 = new BlockVariantSet("stone_bricks_fancy_0",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy1 = new BlockVariantSet("stone_bricks_fancy_1",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy2 = new BlockVariantSet("stone_bricks_fancy_2",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy3 = new BlockVariantSet("stone_bricks_fancy_3",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy4 = new BlockVariantSet("stone_bricks_fancy_4",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy5 = new BlockVariantSet("stone_bricks_fancy_5",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy6 = new BlockVariantSet("stone_bricks_fancy_6",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy7 = new BlockVariantSet("stone_bricks_fancy_7",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy8 = new BlockVariantSet("stone_bricks_fancy_8",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy9 = new BlockVariantSet("stone_bricks_fancy_9",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy10 = new BlockVariantSet("stone_bricks_fancy_10",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy11 = new BlockVariantSet("stone_bricks_fancy_11",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneBricksFancy12 = new BlockVariantSet("stone_bricks_fancy_12",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    /**
     * Thirteen stone_fancy sets, _0 to _12, matching the stone_bricks_fancy run in count and
     * Properties.
     */
    public static final BlockVariantSet stoneFancy0 = new BlockVariantSet("stone_fancy_0",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy1 = new BlockVariantSet("stone_fancy_1",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy2 = new BlockVariantSet("stone_fancy_2",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy3 = new BlockVariantSet("stone_fancy_3",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy4 = new BlockVariantSet("stone_fancy_4",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy5 = new BlockVariantSet("stone_fancy_5",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy6 = new BlockVariantSet("stone_fancy_6",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy7 = new BlockVariantSet("stone_fancy_7",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy8 = new BlockVariantSet("stone_fancy_8",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy9 = new BlockVariantSet("stone_fancy_9",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy10 = new BlockVariantSet("stone_fancy_10",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy11 = new BlockVariantSet("stone_fancy_11",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet stoneFancy12 = new BlockVariantSet("stone_fancy_12",
            BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(-1.0F, 3600000.0F));

    /**
     * mud and mud_dark are BlockVariantSets like the fancy stone, with their Properties built
     * inline on one line; mud_dark repeats mud's chain exactly.
     */
    public static final BlockVariantSet mud = new BlockVariantSet("mud", BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56739_).m_60918_(SoundType.f_154672_).m_60913_(-1.0F, 3600000.0F));

    public static final BlockVariantSet mudDark = new BlockVariantSet("mud_dark", BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56739_).m_60918_(SoundType.f_154672_).m_60913_(-1.0F, 3600000.0F));

    /**
     * WetSandBlock is the only entry with SoundType.f_56746_. Like the doors below, its chain
     * stops at m_60913_ without m_60955_.
     */
    public static final RegistryObject<? extends Block> wetSand = blockRegister.register("wet_sand",
            () -> new WetSandBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56746_)
                    .m_60913_(-1.0F, 3600000.0F)));

    /**
     * Two WoodenDoorBlock entries, green and blue, with the crates' f_56736_ sound and no m_60955_
     * call.
     */
    public static final RegistryObject<? extends Block> doorWoodenGreen = blockRegister.register("door_wooden_green",
            () -> new WoodenDoorBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_)
                    .m_60913_(-1.0F, 3600000.0F)));

    /**
     * The blue door repeats the green one's class and Properties; only the colour in the id
     * differs.
     */
    public static final RegistryObject<? extends Block> doorWoodenBlue = blockRegister.register("door_wooden_blue",
            () -> new WoodenDoorBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_)
                    .m_60913_(-1.0F, 3600000.0F)));
}

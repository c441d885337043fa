/*
 * Declares the mod's blocks as static fields and queues them on NeoForge block registers in the
 * "bf" namespace. Most fields are DeferredHolders whose suppliers build the block only when the
 * register fires, so each Properties chain, sound and block-entity reference inside a supplier is
 * read at that moment, not when the class loads. The other fields are helper objects such as
 * variant sets, stone families and plank families, built here from a base name plus Properties, an
 * entity filter or a texture location. Every Properties chain here except the five door chains
 * uses strength(-1, 3600000): destroy time -1 makes a block unbreakable by mining, and 3600000 is
 * the blast resistance vanilla gives bedrock. Static initializers run in textual order, and the
 * closing static block relies on that order when it aliases ids to CONFIGURABLE_GEO_BLOCK.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ColoredFallingBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

/**
 * All members are static and are built during class initialization. Loading the class is what
 * queues every register call, so it has to load before the block registry event fires, because
 * NeoForge rejects new entries on a register after that event.
 */
public final class ModBlocks {
    /**
     * This is the top of Minecraft's 0 to 15 block-light range, and every lightLevel function must
     * return a value inside that range. The lamps below switch between this value and 0 depending
     * on LIT, while DESK_LAMP subtracts a fixed 3 from it.
     */
    private static final int LIGHT_LEVEL_MAX = 15;

    /**
     * BLOCKS.register(name, supplier) only records the supplier and returns a holder whose id,
     * bf:name, is fixed at once. The supplier runs when this register receives the registry event,
     * which needs the register to be attached to the mod event bus. Calling get() on a holder
     * before then fails. Registering the same name twice on this register throws.
     */
    @NotNull
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.createBlocks("bf");

    /**
     * This is a second register over the same block registry and the same namespace, so its ids
     * share one id space with BLOCKS. A name registered on both would collide in the registry. Its
     * entries are only created if this register is attached to the event bus as well.
     */
    @NotNull
    public static final DeferredRegister<Block> BLOCKS_SECONDARY = DeferredRegister.createBlocks("bf");

    /**
     * The filter answers false for null, for a creative Player, and for a GrenadeEntity or a
     * Molotov. Any other entity gets true, which includes survival players and bots. Both flags
     * are false here, while the _solid variants set the first flag and the team and player
     * variants set the second.
     */
    public static final BlockVariantSet MAP_BARRIER = new BlockVariantSet("map_barrier", false, false, e -> {
        // This check is needed because every instanceof test below is false for null, so without
        // it a null entity would fall through to the final line and get true.
        if (e == null) return false;
        // The pattern variable p exists only inside this condition. A player whose isCreative() is
        // false, such as a survival, adventure or spectator player, goes on to the projectile test
        // and ends up with true.
        if (e instanceof Player p && p.isCreative()) return false;
        // The projectile types are matched with instanceof, so subclasses of GrenadeEntity or
        // Molotov also get false. For example, a BotEntity fails both tests, both negations are
        // true, and the result is true.
        return !(e instanceof GrenadeEntity) && !(e instanceof Molotov);
    });

    /**
     * The filter answers false only for a creative Player. Every other entity gets true, and so
     * does null, because `null instanceof Player` is false and its negation makes the left side of
     * the || true. Unlike MAP_BARRIER, grenades and molotovs get true here, and the first flag is
     * set.
     */
    public static final BlockVariantSet MAP_BARRIER_SOLID = new BlockVariantSet("map_barrier_solid", true, false, e -> !(e instanceof Player p) || !p.isCreative());

    /**
     * The filter is true only for BotEntity and its subclasses. Players, projectiles and null all
     * get false, because instanceof rejects null.
     */
    public static final BlockVariantSet MAP_BARRIER_BOTS = new BlockVariantSet("map_barrier_bots", false, false, (e -> e instanceof BotEntity));

    /**
     * The filter is true only for a Player whose isCreative() is false. The pattern binding can be
     * used after && because that side runs only once the instanceof has matched. Null and any
     * non-player entity get false. The second flag is true here, as it is on the four team sets.
     */
    public static final BlockVariantSet MAP_BARRIER_PLAYERS = new BlockVariantSet("map_barrier_players", false, true, e -> e instanceof Player p && !p.isCreative());

    /**
     * The team sets hand their test to a TeamEntityFilter instead of a lambda. The filter's first
     * argument is true for the two allies sets and false for the two axis sets, and its second
     * argument matches the set's own first flag.
     */
    public static final BlockVariantSet MAP_BARRIER_ALLIES = new BlockVariantSet("map_barrier_allies", false, true, new TeamEntityFilter(true, false));

    /**
     * This takes the same allies argument as MAP_BARRIER_ALLIES. Only the set's first flag and the
     * filter's second argument change to true.
     */
    public static final BlockVariantSet MAP_BARRIER_ALLIES_SOLID = new BlockVariantSet("map_barrier_allies_solid", true, true, new TeamEntityFilter(true, true));

    /**
     * This has the same flags as MAP_BARRIER_ALLIES, and only the filter's first argument changes
     * to false.
     */
    public static final BlockVariantSet MAP_BARRIER_AXIS = new BlockVariantSet("map_barrier_axis", false, true, new TeamEntityFilter(false, false));

    /**
     * Both flags are true and the filter gets (false, true), which is the axis match for the solid
     * variant.
     */
    public static final BlockVariantSet MAP_BARRIER_AXIS_SOLID = new BlockVariantSet("map_barrier_axis_solid", true, true, new TeamEntityFilter(false, true));

    /**
     * There is no mapColor call, so the block keeps the MapColor.NONE default that Properties.of()
     * starts with. noOcclusion tells the renderer not to cull neighbouring faces against this
     * block. Collision is kept, so entities bump into it.
     */
    public static final DeferredHolder<Block, ? extends Block> SHISA = BLOCKS.register("shisa", () -> new ShisaBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * This block keeps its collision and takes the brown map colour and wood sound. Each call to
     * the supplier builds a fresh Properties object, so no two blocks here share one mutable
     * Properties instance.
     */
    public static final DeferredHolder<Block, ? extends Block> POWER_LINE = BLOCKS.register("power_line", () -> new BlockEffectRenderer(Properties
            .of()
            .mapColor(MapColor.COLOR_BROWN)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion()));

    /**
     * Its Properties chain is identical to POWER_LINE's. Only the block class, EffectBlock2,
     * differs, so any difference in behaviour between the two comes from that class.
     */
    public static final DeferredHolder<Block, ? extends Block> POWER_LINE_WALL = BLOCKS.register("power_line_wall", () -> new EffectBlock2(Properties
            .of()
            .mapColor(MapColor.COLOR_BROWN)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion()));

    /**
     * This block has a gray map colour and keeps collision, and TallWaterloggedFacingBlock
     * receives nothing beyond these Properties.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_STAND = BLOCKS.register("wall_stand", () -> new TallWaterloggedFacingBlock(Properties
            .of()
            .mapColor(MapColor.COLOR_GRAY)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion()));

    /**
     * The light function reads LIT from the current state, giving 15 when lit and 0 otherwise.
     * getValue throws if the state definition lacks LIT, so LampBlock must declare that property,
     * or light calculation fails once the block is placed. noCollission in vanilla also turns
     * occlusion off, so entities pass through the lamp and neighbours are not culled.
     */
    public static final DeferredHolder<Block, ? extends Block> INDUSTRIAL_LAMP = BLOCKS.register("industrial_lamp", () -> new LampBlock(Properties
            .of()
            .sound(SoundType.METAL)
            .strength(-1, 3600000.0F)
            .noOcclusion()
            .noCollission()
            .lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? LIGHT_LEVEL_MAX : 0)));

    /**
     * BlockEntityVariant is given a Properties object directly rather than a supplier, so this
     * chain is built once while the class loads. The crate family that follows keeps this exact
     * chain and changes only the name and the map colour.
     */
    public static final BlockEntityVariant CRATE = new BlockEntityVariant("crate", Properties
            .of()
            .mapColor(MapColor.WOOD)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    public static final BlockEntityVariant CRATE_BLACK = new BlockEntityVariant("crate_black", Properties
            .of()
            .mapColor(MapColor.COLOR_BLACK)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    public static final BlockEntityVariant CRATE_ACACIA = new BlockEntityVariant("crate_acacia", Properties
            .of()
            .mapColor(MapColor.COLOR_ORANGE)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    public static final BlockEntityVariant CRATE_BIRCH = new BlockEntityVariant("crate_birch", Properties
            .of()
            .mapColor(MapColor.SAND)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    public static final BlockEntityVariant CRATE_CRIMSON = new BlockEntityVariant("crate_crimson", Properties
            .of()
            .mapColor(MapColor.CRIMSON_STEM)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    public static final BlockEntityVariant CRATE_DARK_OAK = new BlockEntityVariant("crate_dark_oak", Properties
            .of()
            .mapColor(MapColor.COLOR_BROWN)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    public static final BlockEntityVariant CRATE_JUNGLE = new BlockEntityVariant("crate_jungle", Properties
            .of()
            .mapColor(MapColor.DIRT)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    /**
     * The mangrove crate uses COLOR_RED. The same pairing of wood name and map colour is repeated
     * by the shutter and plank families further down.
     */
    public static final BlockEntityVariant CRATE_MANGROVE = new BlockEntityVariant("crate_mangrove", Properties
            .of()
            .mapColor(MapColor.COLOR_RED)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    public static final BlockEntityVariant CRATE_SPRUCE = new BlockEntityVariant("crate_spruce", Properties
            .of()
            .mapColor(MapColor.PODZOL)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    /**
     * The walnut crate is the only crate whose colour comes from the gray palette.
     * WINDOW_SHUTTERS_WALNUT, PLANK_WALNUT and WALNUT_COLORED_WOOD use the same COLOR_GRAY.
     */
    public static final BlockEntityVariant CRATE_WALNUT_OAK = new BlockEntityVariant("crate_walnut_oak", Properties
            .of()
            .mapColor(MapColor.COLOR_GRAY)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    public static final BlockEntityVariant CRATE_WARPED = new BlockEntityVariant("crate_warped", Properties
            .of()
            .mapColor(MapColor.WARPED_STEM)
            .sound(SoundType.WOOD)
            .strength(-1, 3600000.0F)
            .noOcclusion());

    /**
     * The four sandbag blocks share one class and one Properties recipe, so the registry id is the
     * only thing that sets them apart. They use the stone sound and keep collision.
     */
    public static final  DeferredHolder<Block, ? extends Block> SANDBAG = BLOCKS.register("sandbag", () ->  new SandbagBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> SANDBAG_SNOW = BLOCKS.register("sandbag_snow", () ->  new SandbagBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> SANDBAG_GREEN = BLOCKS.register("sandbag_green", () ->  new SandbagBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> SANDBAG_GREEN_SNOW = BLOCKS.register("sandbag_green_snow", () ->  new SandbagBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * DeadHorseBlock is reused later for the two floor decals, the six books and KIMINO, so any
     * change to that class affects all of those blocks as well. All four dead-horse ids use the
     * metal sound.
     */
    public static final DeferredHolder<Block, ? extends Block> DEAD_HORSE_1 = BLOCKS.register("dead_horse_1", () -> new DeadHorseBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> DEAD_HORSE_2 = BLOCKS.register("dead_horse_2", () -> new DeadHorseBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> DEAD_HORSE_3 = BLOCKS.register("dead_horse_3", () -> new DeadHorseBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> DEAD_HORSE_4 = BLOCKS.register("dead_horse_4", () -> new DeadHorseBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * This is a plain ModBlock with metal sound and collision. The two horse statues share this
     * chain, and only their ids tell them apart.
     */
    public static final DeferredHolder<Block, ? extends Block> BRONZE_HORSE_STATUE = BLOCKS.register("bronze_horse_statue", () -> new ModBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> STONE_HORSE_STATUE = BLOCKS.register("stone_horse_statue", () -> new ModBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * This ModBlock uses the stone sound, which distinguishes it from the metal-sounding statues
     * above, and it keeps collision.
     */
    public static final DeferredHolder<Block, ? extends Block> MONTE_STATUE_1 = BLOCKS.register("monte_statue_1", () -> new ModBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> MONTE_STATUE_2 = BLOCKS.register("monte_statue_2", () -> new ModBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * This is a plain ModBlock with stone sound. Like every ModBlock entry in this class, it keeps
     * collision.
     */
    public static final DeferredHolder<Block, ? extends Block> FOUNTAIN = BLOCKS.register("fountain", () -> new ModBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * The five barrels share the SparkBlock class and an identical metal chain, and they differ
     * only by id.
     */
    public static final DeferredHolder<Block, ? extends Block> OIL_BARREL_RED = BLOCKS.register("oil_barrel_red", () -> new SparkBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> OIL_BARREL_WHITE = BLOCKS.register("oil_barrel_white", () -> new SparkBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> OIL_BARREL_GREEN = BLOCKS.register("oil_barrel_green", () -> new SparkBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> OIL_BARREL_YELLOW = BLOCKS.register("oil_barrel_yellow", () -> new SparkBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> OIL_BARREL_GRAY = BLOCKS.register("oil_barrel_gray", () -> new SparkBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * noCollission lets entities walk through the telephone. In vanilla that call also clears
     * occlusion, so the noOcclusion that follows it changes nothing more.
     */
    public static final DeferredHolder<Block, ? extends Block> TELEPHONE = BLOCKS.register("telephone", () -> new TelephoneBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noCollission().noOcclusion()));

    /**
     * The two wall telephones differ only in map colour, WOOD here and COLOR_BLACK for the black
     * one. Both use SoundPlayingBlock and have no collision.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_TELEPHONE = BLOCKS.register("wall_telephone", () -> new SoundPlayingBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_TELEPHONE_BLACK = BLOCKS.register("wall_telephone_black", () -> new SoundPlayingBlock(Properties.of().mapColor(MapColor.COLOR_BLACK).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * DirectionalAmbientBlock takes six leading numbers, then a sound, then Properties. The
     * civilian radio passes null for the sound while the other two radios pass a chatter sound, so
     * that class has to accept a null sound. Its numbers match RADIO_GERMAN's exactly.
     */
    public static final DeferredHolder<Block, ? extends Block> RADIO_CIVILIAN = BLOCKS.register("radio_civilian", () -> new DirectionalAmbientBlock(1.0F, 0, 4.0F, 15.0F, 10.0F, 12.0F, null, Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noCollission().noOcclusion()));

    /**
     * The sound field is read when the supplier runs during registration, not when this class
     * loads, so Sounds.blockRadioChatterGerman only needs to be usable by then.
     */
    public static final DeferredHolder<Block, ? extends Block> RADIO_GERMAN = BLOCKS.register("radio_german", () -> new DirectionalAmbientBlock(1.0F, 0, 4.0F, 15.0F, 10.0F, 12.0F, Sounds.blockRadioChatterGerman, Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noCollission().noOcclusion()));

    /**
     * Compared with the German radio, the first number is 0 instead of 1 and the last four are 6,
     * 16, 13 and 16 instead of 4, 15, 10 and 12. The second number stays at 0.
     */
    public static final DeferredHolder<Block, ? extends Block> RADIO_AMERICAN = BLOCKS.register("radio_american", () -> new DirectionalAmbientBlock(0.0F, 0, 6.0F, 16.0F, 13.0F, 16.0F, Sounds.blockRadioChatterAmerican, Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noCollission().noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> TYPEWRITER = BLOCKS.register("typewriter", () -> new RadioBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noCollission().noOcclusion()));

    /**
     * There are fourteen shop wall signs, numbered 0 to 13, all ThinWallBlock with wood properties
     * and no collision. ThinWallBlock is the class most reused in this file, covering signs, rods,
     * wires, flags, posters and decals, so a change to it reaches every one of them.
     */
    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_0 = BLOCKS.register("shop_wall_sign_0", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_1 = BLOCKS.register("shop_wall_sign_1", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_2 = BLOCKS.register("shop_wall_sign_2", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_3 = BLOCKS.register("shop_wall_sign_3", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_4 = BLOCKS.register("shop_wall_sign_4", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_5 = BLOCKS.register("shop_wall_sign_5", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_6 = BLOCKS.register("shop_wall_sign_6", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_7 = BLOCKS.register("shop_wall_sign_7", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_8 = BLOCKS.register("shop_wall_sign_8", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_9 = BLOCKS.register("shop_wall_sign_9", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_10 = BLOCKS.register("shop_wall_sign_10", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_11 = BLOCKS.register("shop_wall_sign_11", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_12 = BLOCKS.register("shop_wall_sign_12", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> SHOP_WALL_SIGN_13 = BLOCKS.register("shop_wall_sign_13", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * This is the vanilla LadderBlock. Vanilla ladders check for a sturdy face behind them and
     * turn to air when they lose it, so strength -1 stops mining them but does not stop them
     * vanishing when that support goes.
     */
    public static final DeferredHolder<Block, ? extends Block> METAL_LADDER = BLOCKS.register("metal_ladder", () -> new LadderBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * This is the vanilla IronBarsBlock. Its state connects to neighbouring bars and sturdy faces,
     * and it can hold water, which strength -1 does not change.
     */
    public static final DeferredHolder<Block, ? extends Block> METAL_BARS = BLOCKS.register("metal_bars", () -> new IronBarsBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * BlockBehaviour.Properties is the same class as the imported Properties, so only the spelling
     * differs from the other entries.
     */
    public static final DeferredHolder<Block, ? extends Block> METAL_GRATE = BLOCKS.register("metal_grate", () -> new MetalGrateBlock(BlockBehaviour.Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * Vanilla SlabBlock supplies the bottom, top and double TYPE property and the waterlogged
     * property, so placing a second slab into one makes a double slab. All sixteen wool slabs use
     * the wool sound and set no map colour, which leaves them at MapColor.NONE. noOcclusion also
     * stops full double slabs from culling their neighbours.
     */
    public static final DeferredHolder<Block, ? extends Block> WHITE_WOOL_SLAB = BLOCKS.register("white_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> ORANGE_WOOL_SLAB = BLOCKS.register("orange_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> MAGENTA_WOOL_SLAB = BLOCKS.register("magenta_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> LIGHT_BLUE_WOOL_SLAB = BLOCKS.register("light_blue_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> YELLOW_WOOL_SLAB = BLOCKS.register("yellow_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> LIME_WOOL_SLAB = BLOCKS.register("lime_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> PINK_WOOL_SLAB = BLOCKS.register("pink_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> GRAY_WOOL_SLAB = BLOCKS.register("gray_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> LIGHT_GRAY_WOOL_SLAB = BLOCKS.register("light_gray_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> CYAN_WOOL_SLAB = BLOCKS.register("cyan_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> PURPLE_WOOL_SLAB = BLOCKS.register("purple_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> BLUE_WOOL_SLAB = BLOCKS.register("blue_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> BROWN_WOOL_SLAB = BLOCKS.register("brown_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> GREEN_WOOL_SLAB = BLOCKS.register("green_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> RED_WOOL_SLAB = BLOCKS.register("red_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> BLACK_WOOL_SLAB = BLOCKS.register("black_wool_slab", () -> new SlabBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * This uses the same LIT-driven light as INDUSTRIAL_LAMP, so StreetLampBlock must declare LIT
     * in its state definition. Otherwise getValue throws the first time the light is computed.
     */
    public static final DeferredHolder<Block, ? extends Block> STREET_LAMP = BLOCKS.register("street_lamp", () -> new StreetLampBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission().lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? LIGHT_LEVEL_MAX : 0)));

    /**
     * SmallFacingBlock has the same LIT requirement for this light lambda. A wall lamp whose state
     * has LIT false emits 0.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_LAMP = BLOCKS.register("wall_lamp", () -> new SmallFacingBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission().lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? LIGHT_LEVEL_MAX : 0)));

    /**
     * The light ignores state and always comes out at 15 - 3 = 12. Because the lambda never calls
     * getValue, PropBlock needs no LIT property. The other PropBlock entries set no light, so they
     * stay at 0.
     */
    public static final DeferredHolder<Block, ? extends Block> DESK_LAMP = BLOCKS.register("desk_lamp", () -> new PropBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission().lightLevel(state -> LIGHT_LEVEL_MAX - 3)));

    public static final DeferredHolder<Block, ? extends Block> DESK_MICROPHONE = BLOCKS.register("desk_microphone", () -> new PropBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * CEILING_LIGHT reuses LampBlock with the same light lambda as INDUSTRIAL_LAMP. Its Properties
     * differ only in call order, which has no effect.
     */
    public static final DeferredHolder<Block, ? extends Block> CEILING_LIGHT = BLOCKS.register("ceiling_light", () -> new LampBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission().lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? LIGHT_LEVEL_MAX : 0)));

    /**
     * The three barbed-wire pieces share one BarbedWireBlock chain with no collision, so entities
     * pass through the wire itself. Any effect on entities has to come from the class.
     */
    public static final DeferredHolder<Block, ? extends Block> BARBED_WIRE_END = BLOCKS.register("barbed_wire_end", () -> new BarbedWireBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> BARBED_WIRE_MID = BLOCKS.register("barbed_wire_mid", () -> new BarbedWireBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> BARBED_WIRE_MID_CROSS = BLOCKS.register("barbed_wire_mid_cross", () -> new BarbedWireBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The three mine signs, two large and one small, share a single wood chain and differ only by
     * id.
     */
    public static final DeferredHolder<Block, ? extends Block> MINE_SIGN_0 = BLOCKS.register("mine_sign_0", () -> new MineSignBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> MINE_SIGN_1 = BLOCKS.register("mine_sign_1", () -> new MineSignBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> MINE_SIGN_SMALL_0 = BLOCKS.register("mine_sign_small_0", () -> new MineSignBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The three document props use the wool sound and have no collision.
     */
    public static final DeferredHolder<Block, ? extends Block> MILITARY_DOCUMENT_ONE = BLOCKS.register("military_document_one", () -> new PropBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> MILITARY_DOCUMENT_FEW = BLOCKS.register("military_document_few", () -> new PropBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> MILITARY_DOCUMENT_STACK = BLOCKS.register("military_document_stack", () -> new PropBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * PlaySoundBlock keeps collision, and the piano uses the wool sound rather than wood or metal.
     */
    public static final DeferredHolder<Block, ? extends Block> PIANO = BLOCKS.register("piano", () -> new PlaySoundBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * Both bunker lights depend on BunkerLightBlock declaring LIT, and each emits 15 or 0.
     */
    public static final DeferredHolder<Block, ? extends Block> BUNKER_LIGHT = BLOCKS.register("bunker_light", () -> new BunkerLightBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission().lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? LIGHT_LEVEL_MAX : 0)));

    public static final DeferredHolder<Block, ? extends Block> BUNKER_LIGHT_2 = BLOCKS.register("bunker_light_2", () -> new BunkerLightBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission().lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? LIGHT_LEVEL_MAX : 0)));

    public static final DeferredHolder<Block, ? extends Block> MARBLE_RAILING = BLOCKS.register("marble_railing", () -> new ModBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * No lightLevel call is made here, so the postbox emits no light whatever LampBlock-style
     * state WaterloggedLampBlock may carry.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_POSTBOX = BLOCKS.register("wall_postbox", () -> new WaterloggedLampBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WATERING_CAN = BLOCKS.register("watering_can", () -> new PropBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The support beam is metal with no collision, so entities pass through it.
     */
    public static final DeferredHolder<Block, ? extends Block> SUPPORT_BEAM = BLOCKS.register("support_beam", () -> new DirectionalBarrelBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * AmbientLoopBlock keeps collision, unlike WIND_CHIME, which is built from AmbientSoundBlock.
     */
    public static final DeferredHolder<Block, ? extends Block> SWINGING_LOG = BLOCKS.register("swinging_log", () -> new AmbientLoopBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * This is the only chain here that uses the CHAIN sound type.
     */
    public static final DeferredHolder<Block, ? extends Block> WIND_CHIME = BLOCKS.register("wind_chime", () -> new AmbientSoundBlock(Properties.of().sound(SoundType.CHAIN).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The closed, open and doorless fuseboxes are three separate ids on one FuseboxBlock chain.
     * Because they are different blocks, switching between them means replacing the block rather
     * than changing a state.
     */
    public static final DeferredHolder<Block, ? extends Block> FUSEBOX = BLOCKS.register("fusebox", () -> new FuseboxBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FUSEBOX_OPEN = BLOCKS.register("fusebox_open", () -> new FuseboxBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FUSEBOX_DOORLESS = BLOCKS.register("fusebox_doorless", () -> new FuseboxBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The six suitcase props, numbered 0 to 5, keep collision and a gray map colour, unlike the
     * other PropBlock entries, which all call noCollission.
     */
    public static final DeferredHolder<Block, ? extends Block> SUITCASES_0 = BLOCKS.register("suitcases_0", () -> new PropBlock(Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> SUITCASES_1 = BLOCKS.register("suitcases_1", () -> new PropBlock(Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> SUITCASES_2 = BLOCKS.register("suitcases_2", () -> new PropBlock(Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> SUITCASES_3 = BLOCKS.register("suitcases_3", () -> new PropBlock(Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> SUITCASES_4 = BLOCKS.register("suitcases_4", () -> new PropBlock(Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> SUITCASES_5 = BLOCKS.register("suitcases_5", () -> new PropBlock(Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * The grid and broken grid are plain ModBlocks that keep collision and differ only by id.
     */
    public static final DeferredHolder<Block, ? extends Block> GRID = BLOCKS.register("grid", () -> new ModBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> GRID_BROKEN = BLOCKS.register("grid_broken", () -> new ModBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * The six rods, numbered 0 to 5, are ThinWallBlock but keep collision. They are the only
     * ThinWallBlock entries without noCollission, so entities stop against them.
     */
    public static final DeferredHolder<Block, ? extends Block> ROD_0 = BLOCKS.register("rod_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> ROD_1 = BLOCKS.register("rod_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> ROD_2 = BLOCKS.register("rod_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> ROD_3 = BLOCKS.register("rod_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> ROD_4 = BLOCKS.register("rod_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> ROD_5 = BLOCKS.register("rod_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * There are twelve rubble blocks, four each of bricks, stones and stone bricks, all
     * SoundEventBlock with stone sound and no collision.
     */
    public static final DeferredHolder<Block, ? extends Block> RUBBLE_BRICKS_0 = BLOCKS.register("rubble_bricks_0", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_BRICKS_1 = BLOCKS.register("rubble_bricks_1", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_BRICKS_2 = BLOCKS.register("rubble_bricks_2", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_BRICKS_3 = BLOCKS.register("rubble_bricks_3", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_STONES_0 = BLOCKS.register("rubble_stones_0", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_STONES_1 = BLOCKS.register("rubble_stones_1", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_STONES_2 = BLOCKS.register("rubble_stones_2", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_STONES_3 = BLOCKS.register("rubble_stones_3", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_STONE_BRICKS_0 = BLOCKS.register("rubble_stone_bricks_0", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_STONE_BRICKS_1 = BLOCKS.register("rubble_stone_bricks_1", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_STONE_BRICKS_2 = BLOCKS.register("rubble_stone_bricks_2", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RUBBLE_STONE_BRICKS_3 = BLOCKS.register("rubble_stone_bricks_3", () -> new SoundEventBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * This is a ThinWallBlock with metal sound and no collision, the same chain as the French shop
     * signs.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_SAMURAI = BLOCKS.register("wall_samurai", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * WindowShutterSet takes a Properties object built once at class load, and the fifteen shutter
     * sets differ only by name and map colour. All of them call noCollission.
     */
    public static final WindowShutterSet WINDOW_SHUTTERS = new WindowShutterSet("window_shutters", Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_BROWN = new WindowShutterSet("window_shutters_brown", Properties.of().mapColor(MapColor.TERRACOTTA_BROWN).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_WHITE = new WindowShutterSet("window_shutters_white", Properties.of().mapColor(MapColor.WOOL).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_GREEN = new WindowShutterSet("window_shutters_green", Properties.of().mapColor(MapColor.TERRACOTTA_GREEN).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_BLUE = new WindowShutterSet("window_shutters_blue", Properties.of().mapColor(MapColor.TERRACOTTA_BLUE).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_ACACIA = new WindowShutterSet("window_shutters_acacia", Properties.of().mapColor(MapColor.COLOR_ORANGE).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_BIRCH = new WindowShutterSet("window_shutters_birch", Properties.of().mapColor(MapColor.SAND).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_CRIMSON = new WindowShutterSet("window_shutters_crimson", Properties.of().mapColor(MapColor.CRIMSON_STEM).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_DARK_OAK = new WindowShutterSet("window_shutters_dark_oak", Properties.of().mapColor(MapColor.COLOR_BROWN).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_JUNGLE = new WindowShutterSet("window_shutters_jungle", Properties.of().mapColor(MapColor.DIRT).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_MANGROVE = new WindowShutterSet("window_shutters_mangrove", Properties.of().mapColor(MapColor.COLOR_RED).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    /**
     * The oak set has the same map colour and properties as the plain WINDOW_SHUTTERS set, so only
     * the name separates them.
     */
    public static final WindowShutterSet WINDOW_SHUTTERS_OAK = new WindowShutterSet("window_shutters_oak", Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_SPRUCE = new WindowShutterSet("window_shutters_spruce", Properties.of().mapColor(MapColor.PODZOL).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_WALNUT = new WindowShutterSet("window_shutters_walnut", Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    public static final WindowShutterSet WINDOW_SHUTTERS_WARPED = new WindowShutterSet("window_shutters_warped", Properties.of().mapColor(MapColor.WARPED_STEM).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission());

    /**
     * The plain and mossy hedgehogs share one HedgehogBlock chain with collision.
     */
    public static final DeferredHolder<Block, ? extends Block> HEDGEHOG = BLOCKS.register("hedgehog", () -> new HedgehogBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> HEDGEHOG_MOSSY = BLOCKS.register("hedgehog_mossy", () -> new HedgehogBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * This is a plain ModBlock with stone sound and collision.
     */
    public static final DeferredHolder<Block, ? extends Block> TANK_SHELLS = BLOCKS.register("tank_shells", () -> new ModBlock(Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * Wall wires 0 to 6 are ThinWallBlock, and 7 to 9 switch to ToggleableBlock while keeping the
     * exact same Properties.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_0 = BLOCKS.register("wall_wire_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_1 = BLOCKS.register("wall_wire_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_2 = BLOCKS.register("wall_wire_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_3 = BLOCKS.register("wall_wire_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_4 = BLOCKS.register("wall_wire_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_5 = BLOCKS.register("wall_wire_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_6 = BLOCKS.register("wall_wire_6", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * ToggleableBlock takes nothing but Properties, so whatever it toggles lives in the block's
     * own state and class.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_7 = BLOCKS.register("wall_wire_7", () -> new ToggleableBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_8 = BLOCKS.register("wall_wire_8", () -> new ToggleableBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_9 = BLOCKS.register("wall_wire_9", () -> new ToggleableBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * DualSoundBlock takes Properties first and then two sounds, in the order press and release.
     * Both wall buttons pass the same pair, and the sound fields are read only when the supplier
     * runs.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_BUTTON_1 = BLOCKS.register("wall_wire_button_1", () -> new DualSoundBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission(), Sounds.blockButtonPress, Sounds.blockButtonRelease));

    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_BUTTON_2 = BLOCKS.register("wall_wire_button_2", () -> new DualSoundBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission(), Sounds.blockButtonPress, Sounds.blockButtonRelease));

    /**
     * WallAlarmBlock gets a block-entity reference as its second argument, read when the supplier
     * runs. This alarm passes BlockEntityRegistry.spawnBlockEntity, while WALL_ALARM passes
     * spawnBlockEntityAlt.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_WIRE_ALARM = BLOCKS.register("wall_wire_alarm", () -> new WallAlarmBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission(), BlockEntityRegistry.spawnBlockEntity));

    public static final DeferredHolder<Block, ? extends Block> WALL_ALARM = BLOCKS.register("wall_alarm", () -> new WallAlarmBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission(), BlockEntityRegistry.spawnBlockEntityAlt));

    /**
     * CeilingAlarmBlock takes the same two-argument shape and is given
     * BlockEntityRegistry.chestBlockEntity.
     */
    public static final DeferredHolder<Block, ? extends Block> CEILING_ALARM = BLOCKS.register("ceiling_alarm", () -> new CeilingAlarmBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission(), BlockEntityRegistry.chestBlockEntity));

    /**
     * There are twenty-five French shop signs, numbered 0 to 24, all on one metal ThinWallBlock
     * chain without collision.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_0 = BLOCKS.register("wall_shop_sign_france_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_1 = BLOCKS.register("wall_shop_sign_france_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_2 = BLOCKS.register("wall_shop_sign_france_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_3 = BLOCKS.register("wall_shop_sign_france_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_4 = BLOCKS.register("wall_shop_sign_france_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_5 = BLOCKS.register("wall_shop_sign_france_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_6 = BLOCKS.register("wall_shop_sign_france_6", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_7 = BLOCKS.register("wall_shop_sign_france_7", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_8 = BLOCKS.register("wall_shop_sign_france_8", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_9 = BLOCKS.register("wall_shop_sign_france_9", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_10 = BLOCKS.register("wall_shop_sign_france_10", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_11 = BLOCKS.register("wall_shop_sign_france_11", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_12 = BLOCKS.register("wall_shop_sign_france_12", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_13 = BLOCKS.register("wall_shop_sign_france_13", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_14 = BLOCKS.register("wall_shop_sign_france_14", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_15 = BLOCKS.register("wall_shop_sign_france_15", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_16 = BLOCKS.register("wall_shop_sign_france_16", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_17 = BLOCKS.register("wall_shop_sign_france_17", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_18 = BLOCKS.register("wall_shop_sign_france_18", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_19 = BLOCKS.register("wall_shop_sign_france_19", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_20 = BLOCKS.register("wall_shop_sign_france_20", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_21 = BLOCKS.register("wall_shop_sign_france_21", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_22 = BLOCKS.register("wall_shop_sign_france_22", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_23 = BLOCKS.register("wall_shop_sign_france_23", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_24 = BLOCKS.register("wall_shop_sign_france_24", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The two big French signs reuse the chain of the smaller signs, and the separate ids are the
     * only difference.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_BIG_FRANCE_0 = BLOCKS.register("wall_shop_sign_big_france_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_BIG_FRANCE_1 = BLOCKS.register("wall_shop_sign_big_france_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The five signs in this group, numbered 0 to 4, also reuse the metal ThinWallBlock chain.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_CARENTAN_0 = BLOCKS.register("wall_shop_sign_france_carentan_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_CARENTAN_1 = BLOCKS.register("wall_shop_sign_france_carentan_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_CARENTAN_2 = BLOCKS.register("wall_shop_sign_france_carentan_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_CARENTAN_3 = BLOCKS.register("wall_shop_sign_france_carentan_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SHOP_SIGN_FRANCE_CARENTAN_4 = BLOCKS.register("wall_shop_sign_france_carentan_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The two wall anchors are ThinWallBlock entries with no collision.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_ANCHOR_X = BLOCKS.register("wall_anchor_x", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_ANCHOR_S = BLOCKS.register("wall_anchor_s", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The nine bullet-hole decals, numbered 0 to 8, are ThinWallBlock with no collision, so they
     * never obstruct movement or projectiles that use block collision.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_DECAL_BULLETHOLES_0 = BLOCKS.register("wall_decal_bulletholes_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_DECAL_BULLETHOLES_1 = BLOCKS.register("wall_decal_bulletholes_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_DECAL_BULLETHOLES_2 = BLOCKS.register("wall_decal_bulletholes_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_DECAL_BULLETHOLES_3 = BLOCKS.register("wall_decal_bulletholes_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_DECAL_BULLETHOLES_4 = BLOCKS.register("wall_decal_bulletholes_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_DECAL_BULLETHOLES_5 = BLOCKS.register("wall_decal_bulletholes_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_DECAL_BULLETHOLES_6 = BLOCKS.register("wall_decal_bulletholes_6", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_DECAL_BULLETHOLES_7 = BLOCKS.register("wall_decal_bulletholes_7", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_DECAL_BULLETHOLES_8 = BLOCKS.register("wall_decal_bulletholes_8", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * BloodBlock uses the WET_GRASS sound and keeps collision, and DEAD_FISH reuses the same class
     * and chain.
     */
    public static final DeferredHolder<Block, ? extends Block> BLOOD = BLOCKS.register("blood", () -> new BloodBlock(Properties.of().sound(SoundType.WET_GRASS).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> DEAD_FISH = BLOCKS.register("dead_fish", () -> new BloodBlock(Properties.of().sound(SoundType.WET_GRASS).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * The two floor decals reuse DeadHorseBlock with metal sound, the same chain as the dead-horse
     * blocks.
     */
    public static final DeferredHolder<Block, ? extends Block> FLOOR_DECAL_GRATE = BLOCKS.register("floor_decal_grate", () -> new DeadHorseBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> FLOOR_DECAL_MANHOLE = BLOCKS.register("floor_decal_manhole", () -> new DeadHorseBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * The six books, open and closed in three colours, use DeadHorseBlock with wool sound.
     */
    public static final DeferredHolder<Block, ? extends Block> BOOK_OPEN_RED = BLOCKS.register("book_open_red", () -> new DeadHorseBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> BOOK_OPEN_GREEN = BLOCKS.register("book_open_green", () -> new DeadHorseBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> BOOK_OPEN_BLUE = BLOCKS.register("book_open_blue", () -> new DeadHorseBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> BOOK_CLOSED_RED = BLOCKS.register("book_closed_red", () -> new DeadHorseBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> BOOK_CLOSED_GREEN = BLOCKS.register("book_closed_green", () -> new DeadHorseBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> BOOK_CLOSED_BLUE = BLOCKS.register("book_closed_blue", () -> new DeadHorseBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * EntityBlockGroup is built from a base name and a Properties object created at class load.
     * The twelve plank groups differ only by name and map colour, and they keep collision.
     */
    public static final EntityBlockGroup PLANK = new EntityBlockGroup("plank", Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_ACACIA = new EntityBlockGroup("plank_acacia", Properties.of().mapColor(MapColor.COLOR_ORANGE).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_BIRCH = new EntityBlockGroup("plank_birch", Properties.of().mapColor(MapColor.SAND).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    /**
     * The blue plank group uses TERRACOTTA_BLUE, the same colour as the blue shutters and
     * BLUE_COLORED_WOOD.
     */
    public static final EntityBlockGroup PLANK_BLUE = new EntityBlockGroup("plank_blue", Properties.of().mapColor(MapColor.TERRACOTTA_BLUE).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_CRIMSON = new EntityBlockGroup("plank_crimson", Properties.of().mapColor(MapColor.CRIMSON_STEM).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_DARK_OAK = new EntityBlockGroup("plank_dark_oak", Properties.of().mapColor(MapColor.COLOR_BROWN).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_GREEN = new EntityBlockGroup("plank_green", Properties.of().mapColor(MapColor.TERRACOTTA_GREEN).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_JUNGLE = new EntityBlockGroup("plank_jungle", Properties.of().mapColor(MapColor.DIRT).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_MANGROVE = new EntityBlockGroup("plank_mangrove", Properties.of().mapColor(MapColor.COLOR_RED).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_SPRUCE = new EntityBlockGroup("plank_spruce", Properties.of().mapColor(MapColor.PODZOL).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_WALNUT = new EntityBlockGroup("plank_walnut", Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    public static final EntityBlockGroup PLANK_WARPED = new EntityBlockGroup("plank_warped", Properties.of().mapColor(MapColor.WARPED_STEM).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion());

    /**
     * The six flower boxes share one FlowerBoxBlock chain with grass sound and no collision.
     */
    public static final DeferredHolder<Block, ? extends Block> FLOWER_BOX_EMPTY = BLOCKS.register("flower_box_empty", () -> new FlowerBoxBlock(Properties.of().sound(SoundType.GRASS).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FLOWER_BOX_POPPIES = BLOCKS.register("flower_box_poppies", () -> new FlowerBoxBlock(Properties.of().sound(SoundType.GRASS).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FLOWER_BOX_AZURE_BLUET = BLOCKS.register("flower_box_azure_bluet", () -> new FlowerBoxBlock(Properties.of().sound(SoundType.GRASS).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FLOWER_BOX_DANDELIONS = BLOCKS.register("flower_box_dandelions", () -> new FlowerBoxBlock(Properties.of().sound(SoundType.GRASS).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FLOWER_BOX_SWEET_BERRY_BUSH = BLOCKS.register("flower_box_sweet_berry_bush", () -> new FlowerBoxBlock(Properties.of().sound(SoundType.GRASS).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FLOWER_BOX_SWEET_BERRY_BUSH_GROWN = BLOCKS.register("flower_box_sweet_berry_bush_grown", () -> new FlowerBoxBlock(Properties.of().sound(SoundType.GRASS).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * This is the only chain here with the GLASS sound, and the block keeps collision.
     */
    public static final DeferredHolder<Block, ? extends Block> FOOD_FRENCH_0 = BLOCKS.register("food_french_0", () -> new PropBlock(Properties.of().sound(SoundType.GLASS).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * The flags come in plain and _ripped pairs for eleven designs. WALL_FLAG_GREECE has no ripped
     * partner, which gives twenty-three flag ids, all on the same metal ThinWallBlock chain.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_FRANCE = BLOCKS.register("wall_flag_france", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_FRANCE_RIPPED = BLOCKS.register("wall_flag_france_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_GERMANY = BLOCKS.register("wall_flag_germany", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_GERMANY_RIPPED = BLOCKS.register("wall_flag_germany_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_JAPAN = BLOCKS.register("wall_flag_japan", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_JAPAN_RIPPED = BLOCKS.register("wall_flag_japan_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_JAPAN_2 = BLOCKS.register("wall_flag_japan_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_JAPAN_2_RIPPED = BLOCKS.register("wall_flag_japan_2_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_POLAND = BLOCKS.register("wall_flag_poland", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_POLAND_RIPPED = BLOCKS.register("wall_flag_poland_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_RUSSIA = BLOCKS.register("wall_flag_russia", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_RUSSIA_RIPPED = BLOCKS.register("wall_flag_russia_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_ITALY = BLOCKS.register("wall_flag_italy", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_ITALY_RIPPED = BLOCKS.register("wall_flag_italy_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_NETHERLANDS = BLOCKS.register("wall_flag_netherlands", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_NETHERLANDS_RIPPED = BLOCKS.register("wall_flag_netherlands_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_US = BLOCKS.register("wall_flag_us", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_US_RIPPED = BLOCKS.register("wall_flag_us_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_BRITAIN = BLOCKS.register("wall_flag_britain", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_BRITAIN_RIPPED = BLOCKS.register("wall_flag_britain_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_SURRENDER = BLOCKS.register("wall_flag_surrender", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_SURRENDER_RIPPED = BLOCKS.register("wall_flag_surrender_ripped", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * This is the single flag without a _ripped partner.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_GREECE = BLOCKS.register("wall_flag_greece", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * There are seven poster prefixes with six ids each, numbered 0 to 5, making forty-two
     * posters. All use the wool sound and no collision, unlike the metal-sounding flags.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GER_0 = BLOCKS.register("wall_poster_ger_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GER_1 = BLOCKS.register("wall_poster_ger_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GER_2 = BLOCKS.register("wall_poster_ger_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GER_3 = BLOCKS.register("wall_poster_ger_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GER_4 = BLOCKS.register("wall_poster_ger_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GER_5 = BLOCKS.register("wall_poster_ger_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_FR_0 = BLOCKS.register("wall_poster_fr_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_FR_1 = BLOCKS.register("wall_poster_fr_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_FR_2 = BLOCKS.register("wall_poster_fr_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_FR_3 = BLOCKS.register("wall_poster_fr_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_FR_4 = BLOCKS.register("wall_poster_fr_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_FR_5 = BLOCKS.register("wall_poster_fr_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_RUS_0 = BLOCKS.register("wall_poster_rus_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_RUS_1 = BLOCKS.register("wall_poster_rus_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_RUS_2 = BLOCKS.register("wall_poster_rus_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_RUS_3 = BLOCKS.register("wall_poster_rus_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_RUS_4 = BLOCKS.register("wall_poster_rus_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_RUS_5 = BLOCKS.register("wall_poster_rus_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_POL_0 = BLOCKS.register("wall_poster_pol_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_POL_1 = BLOCKS.register("wall_poster_pol_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_POL_2 = BLOCKS.register("wall_poster_pol_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_POL_3 = BLOCKS.register("wall_poster_pol_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_POL_4 = BLOCKS.register("wall_poster_pol_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_POL_5 = BLOCKS.register("wall_poster_pol_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GB_0 = BLOCKS.register("wall_poster_gb_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GB_1 = BLOCKS.register("wall_poster_gb_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GB_2 = BLOCKS.register("wall_poster_gb_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GB_3 = BLOCKS.register("wall_poster_gb_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GB_4 = BLOCKS.register("wall_poster_gb_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_GB_5 = BLOCKS.register("wall_poster_gb_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_JPN_0 = BLOCKS.register("wall_poster_jpn_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_JPN_1 = BLOCKS.register("wall_poster_jpn_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_JPN_2 = BLOCKS.register("wall_poster_jpn_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_JPN_3 = BLOCKS.register("wall_poster_jpn_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_JPN_4 = BLOCKS.register("wall_poster_jpn_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_JPN_5 = BLOCKS.register("wall_poster_jpn_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_US_0 = BLOCKS.register("wall_poster_us_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_US_1 = BLOCKS.register("wall_poster_us_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_US_2 = BLOCKS.register("wall_poster_us_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_US_3 = BLOCKS.register("wall_poster_us_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_US_4 = BLOCKS.register("wall_poster_us_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_POSTER_US_5 = BLOCKS.register("wall_poster_us_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * This is a plain ModBlock with metal sound and collision.
     */
    public static final DeferredHolder<Block, ? extends Block> BLACK_PLANE = BLOCKS.register("black_plane", () -> new ModBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * WaterloggedEntityBlock gets its block-entity reference as the second argument. The bicycle
     * passes BlockEntityRegistry.proxyBlockEntity, and WALL_FLAG_TALL passes sideBlockEntity.
     */
    public static final DeferredHolder<Block, ? extends Block> BICYCLE = BLOCKS.register("bicycle", () -> new WaterloggedEntityBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission(), BlockEntityRegistry.proxyBlockEntity));

    /**
     * KIMINO reuses DeadHorseBlock with the metal chain.
     */
    public static final DeferredHolder<Block, ? extends Block> KIMINO = BLOCKS.register("kimino", () -> new DeadHorseBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * This is the same class as BICYCLE, but here the block-entity reference is
     * BlockEntityRegistry.sideBlockEntity.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_FLAG_TALL = BLOCKS.register("wall_flag_tall", () -> new WaterloggedEntityBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission(), BlockEntityRegistry.sideBlockEntity));

    /**
     * DecorationBlock receives only Properties and keeps collision.
     */
    public static final DeferredHolder<Block, ? extends Block> DECORATION_BLOCK = BLOCKS.register("decoration_block", () -> new DecorationBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * The static block at the end aliases ids to this holder through getId(), so this field must
     * be assigned before that block runs. Keeping the declaration above it satisfies that rule.
     */
    public static final DeferredHolder<Block, ? extends Block> CONFIGURABLE_GEO_BLOCK = BLOCKS.register("configurable_geo_block", () -> new ConfigurableGeoBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /**
     * The four rafter tails share WallMountedBoxBlock and differ by map colour, matching the
     * wood-colour pairs used elsewhere.
     */
    public static final DeferredHolder<Block, ? extends Block> RAFTER_TAIL_SPRUCE = BLOCKS.register("rafter_tail_spruce", () -> new WallMountedBoxBlock(Properties.of().mapColor(MapColor.PODZOL).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RAFTER_TAIL_WALNUT = BLOCKS.register("rafter_tail_walnut", () -> new WallMountedBoxBlock(Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RAFTER_TAIL_OAK = BLOCKS.register("rafter_tail_oak", () -> new WallMountedBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> RAFTER_TAIL_DARK_OAK = BLOCKS.register("rafter_tail_dark_oak", () -> new WallMountedBoxBlock(Properties.of().mapColor(MapColor.COLOR_BROWN).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * There are eleven frames in this group, numbered 0 to 10, all WallMountedCrateBlock with wood
     * properties and no collision.
     */
    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_0 = BLOCKS.register("frame_11_civilian_0", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_1 = BLOCKS.register("frame_11_civilian_1", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_2 = BLOCKS.register("frame_11_civilian_2", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_3 = BLOCKS.register("frame_11_civilian_3", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_4 = BLOCKS.register("frame_11_civilian_4", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_5 = BLOCKS.register("frame_11_civilian_5", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_6 = BLOCKS.register("frame_11_civilian_6", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_7 = BLOCKS.register("frame_11_civilian_7", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_8 = BLOCKS.register("frame_11_civilian_8", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_9 = BLOCKS.register("frame_11_civilian_9", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_11_CIVILIAN_10 = BLOCKS.register("frame_11_civilian_10", () -> new WallMountedCrateBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * DirectionalBoxBlock covers three numbered sets of eleven ids each, numbered 0 to 10, plus
     * three single frames, all on one wood chain without collision.
     */
    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_0 = BLOCKS.register("frame_14_civilian_0", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_1 = BLOCKS.register("frame_14_civilian_1", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_2 = BLOCKS.register("frame_14_civilian_2", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_3 = BLOCKS.register("frame_14_civilian_3", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_4 = BLOCKS.register("frame_14_civilian_4", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_5 = BLOCKS.register("frame_14_civilian_5", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_6 = BLOCKS.register("frame_14_civilian_6", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_7 = BLOCKS.register("frame_14_civilian_7", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_8 = BLOCKS.register("frame_14_civilian_8", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_9 = BLOCKS.register("frame_14_civilian_9", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_CIVILIAN_10 = BLOCKS.register("frame_14_civilian_10", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The second numbered set of eleven uses the same class and chain as the set above.
     */
    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_0 = BLOCKS.register("frame_14_german_0", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_1 = BLOCKS.register("frame_14_german_1", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_2 = BLOCKS.register("frame_14_german_2", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_3 = BLOCKS.register("frame_14_german_3", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_4 = BLOCKS.register("frame_14_german_4", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_5 = BLOCKS.register("frame_14_german_5", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_6 = BLOCKS.register("frame_14_german_6", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_7 = BLOCKS.register("frame_14_german_7", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_8 = BLOCKS.register("frame_14_german_8", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_9 = BLOCKS.register("frame_14_german_9", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_GERMAN_10 = BLOCKS.register("frame_14_german_10", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The third numbered set of eleven, again using the same class and chain.
     */
    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_0 = BLOCKS.register("frame_14_japanese_0", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_1 = BLOCKS.register("frame_14_japanese_1", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_2 = BLOCKS.register("frame_14_japanese_2", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_3 = BLOCKS.register("frame_14_japanese_3", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_4 = BLOCKS.register("frame_14_japanese_4", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_5 = BLOCKS.register("frame_14_japanese_5", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_6 = BLOCKS.register("frame_14_japanese_6", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_7 = BLOCKS.register("frame_14_japanese_7", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_8 = BLOCKS.register("frame_14_japanese_8", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_9 = BLOCKS.register("frame_14_japanese_9", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JAPANESE_10 = BLOCKS.register("frame_14_japanese_10", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The three single frames that close this group keep the DirectionalBoxBlock chain, and only
     * their ids differ.
     */
    public static final DeferredHolder<Block, ? extends Block> FRAME_14_JDOE = BLOCKS.register("frame_14_jdoe", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_RROE = BLOCKS.register("frame_14_rroe", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> FRAME_14_MSAMPLE = BLOCKS.register("frame_14_msample", () -> new DirectionalBoxBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * BombBlock is given a wood chain with no collision.
     */
    public static final DeferredHolder<Block, ? extends Block> WOODEN_TARGET = BLOCKS.register("wooden_target", () -> new BombBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The six signs in this group share a wood ThinWallBlock chain.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_BOOTCAMP_RECEPTION = BLOCKS.register("wall_sign_bootcamp_reception", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_BOOTCAMP_A = BLOCKS.register("wall_sign_bootcamp_a", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_BOOTCAMP_B = BLOCKS.register("wall_sign_bootcamp_b", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_BOOTCAMP_C = BLOCKS.register("wall_sign_bootcamp_c", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_BOOTCAMP_D = BLOCKS.register("wall_sign_bootcamp_d", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_BOOTCAMP_E = BLOCKS.register("wall_sign_bootcamp_e", () -> new ThinWallBlock(Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The tarp top keeps collision through TarpTopBlock, while the matching side pieces are
     * StackableBlock with no collision.
     */
    public static final DeferredHolder<Block, ? extends Block> TARP_TOP_GREEN = BLOCKS.register("tarp_top_green", () -> new TarpTopBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> TARP_SIDE_GREEN = BLOCKS.register("tarp_side_green", () -> new StackableBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The tan tarp pair mirrors the green pair exactly and differs only by ids.
     */
    public static final DeferredHolder<Block, ? extends Block> TARP_TOP_TAN = BLOCKS.register("tarp_top_tan", () -> new TarpTopBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion()));

    public static final DeferredHolder<Block, ? extends Block> TARP_SIDE_TAN = BLOCKS.register("tarp_side_tan", () -> new StackableBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * TeamBlock receives only Properties, with wool sound and no collision.
     */
    public static final DeferredHolder<Block, ? extends Block> TEAM_BANNER = BLOCKS.register("team_banner", () -> new TeamBlock(Properties.of().sound(SoundType.WOOL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * There are twelve wall signs, numbered 0 to 11, on the metal ThinWallBlock chain.
     */
    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_0 = BLOCKS.register("wall_sign_0", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_1 = BLOCKS.register("wall_sign_1", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_2 = BLOCKS.register("wall_sign_2", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_3 = BLOCKS.register("wall_sign_3", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_4 = BLOCKS.register("wall_sign_4", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_5 = BLOCKS.register("wall_sign_5", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_6 = BLOCKS.register("wall_sign_6", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_7 = BLOCKS.register("wall_sign_7", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_8 = BLOCKS.register("wall_sign_8", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_9 = BLOCKS.register("wall_sign_9", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_10 = BLOCKS.register("wall_sign_10", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    public static final DeferredHolder<Block, ? extends Block> WALL_SIGN_11 = BLOCKS.register("wall_sign_11", () -> new ThinWallBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * StoneBlock is built from a base name and Properties made at class load, and there are
     * twenty-six stone families. Their chains omit noOcclusion, so they count as occluding blocks
     * and neighbouring faces against them are culled.
     */
    public static final StoneBlock ARENITE = new StoneBlock("arenite", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock ARKOSE = new StoneBlock("arkose", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock AUGITE = new StoneBlock("augite", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock BRECCIA = new StoneBlock("breccia", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock CHERT = new StoneBlock("chert", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock COQUINA = new StoneBlock("coquina", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock DEEP_ROCK = new StoneBlock("deep_rock", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock DEEPSLATE = new StoneBlock("deepslate", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock FELDSPAR = new StoneBlock("feldspar", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock FOSSIL = new StoneBlock("fossil", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock HEMATITE = new StoneBlock("hematite", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock LIMESTONE = new StoneBlock("limestone", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock LIMONITE = new StoneBlock("limonite", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock MOONROCK = new StoneBlock("moonrock", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    /**
     * Calling sound twice keeps only the last value, so ROOTED_DIRT is the sound this family
     * plays, and the same holds for MUD_BLOCK and MUD_DARK. The base name passed is "mud", not the
     * field's name.
     */
    public static final StoneBlock MUD_STONE = new StoneBlock("mud", Properties.of().sound(SoundType.GRAVEL).sound(SoundType.ROOTED_DIRT).strength(-1, 3600000.0F));

    public static final StoneBlock OZARK = new StoneBlock("ozark", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock PUMICE = new StoneBlock("pumice", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock QUARTZITE = new StoneBlock("quartzite", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock SANDSTONE = new StoneBlock("sandstone", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock SCORIA = new StoneBlock("scoria", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock SHALE = new StoneBlock("shale", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock SLATE = new StoneBlock("slate", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock SOAPSTONE = new StoneBlock("soapstone", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock STONE = new StoneBlock("stone", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock TUFF = new StoneBlock("tuff", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    public static final StoneBlock CALCITE = new StoneBlock("calcite", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F));

    /**
     * BasicBlockGroup has a four-argument form, used here with both flags false, and a
     * two-argument form used by STEEL and the two mud groups.
     */
    public static final BasicBlockGroup ASSORTED_BRICKS = new BasicBlockGroup("assorted_bricks", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F), false, false);

    public static final BasicBlockGroup HALF_N_HALF_BRICKS = new BasicBlockGroup("half_n_half_bricks", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F), false, false);

    public static final BasicBlockGroup REVERSE_HALF_N_HALF_BRICKS = new BasicBlockGroup("reverse_half_n_half_bricks", Properties.of().sound(SoundType.STONE).strength(-1, 3600000.0F), false, false);

    /**
     * ColoredWoodBlock takes a name, a flag, the main Properties and a second Properties. In this
     * class the flag is true only where a non-null second Properties is passed, as with
     * WALNUT_COLORED_WOOD.
     */
    public static final ColoredWoodBlock GREEN_COLORED_WOOD = new ColoredWoodBlock("green", false, Properties.of().mapColor(MapColor.TERRACOTTA_GREEN).sound(SoundType.WOOD).strength(-1, 3600000.0F), null);

    public static final ColoredWoodBlock BLUE_COLORED_WOOD = new ColoredWoodBlock("blue", false, Properties.of().mapColor(MapColor.TERRACOTTA_BLUE).sound(SoundType.WOOD).strength(-1, 3600000.0F), null);

    /**
     * The second Properties has a PLANT map colour, grass sound and noOcclusion, which differ from
     * the wood-sounding main chain.
     */
    public static final ColoredWoodBlock WALNUT_COLORED_WOOD = new ColoredWoodBlock("walnut", true, Properties.of().mapColor(MapColor.COLOR_GRAY).sound(SoundType.WOOD).strength(-1, 3600000.0F), Properties.of().mapColor(MapColor.PLANT).sound(SoundType.GRASS).strength(-1, 3600000.0F).noOcclusion());

    /**
     * The first three plank textures are looked up in the bf namespace. The remaining ones use
     * withDefaultNamespace, which points to the minecraft namespace, so those reuse vanilla plank
     * textures.
     */
    public static final TexturedPlankBlock GREEN_TEXTURED_PLANK = new TexturedPlankBlock("green", ResourceLocation.fromNamespaceAndPath("bf", "block/green_planks"), MapColor.TERRACOTTA_GREEN);

    public static final TexturedPlankBlock BLUE_TEXTURED_PLANK = new TexturedPlankBlock("blue", ResourceLocation.fromNamespaceAndPath("bf", "block/blue_planks"), MapColor.TERRACOTTA_BLUE);

    public static final TexturedPlankBlock WALNUT_TEXTURED_PLANK = new TexturedPlankBlock("walnut", ResourceLocation.fromNamespaceAndPath("bf", "block/walnut_planks"), MapColor.COLOR_GRAY);

    /**
     * withDefaultNamespace("block/oak_planks") is minecraft:block/oak_planks, and
     * OAK_TEXTURED_PLANK pairs it with MapColor.WOOD.
     */
    public static final TexturedPlankBlock OAK_TEXTURED_PLANK = new TexturedPlankBlock("oak", ResourceLocation.withDefaultNamespace("block/oak_planks"), MapColor.WOOD);

    public static final TexturedPlankBlock BIRCH_TEXTURED_PLANK = new TexturedPlankBlock("birch", ResourceLocation.withDefaultNamespace("block/birch_planks"), MapColor.SAND);

    public static final TexturedPlankBlock SPRUCE_TEXTURED_PLANK = new TexturedPlankBlock("spruce", ResourceLocation.withDefaultNamespace("block/spruce_planks"), MapColor.PODZOL);

    public static final TexturedPlankBlock JUNGLE_TEXTURED_PLANK = new TexturedPlankBlock("jungle", ResourceLocation.withDefaultNamespace("block/jungle_planks"), MapColor.DIRT);

    public static final TexturedPlankBlock ACACIA_TEXTURED_PLANK = new TexturedPlankBlock("acacia", ResourceLocation.withDefaultNamespace("block/acacia_planks"), MapColor.COLOR_ORANGE);

    public static final TexturedPlankBlock DARK_OAK_TEXTURED_PLANK = new TexturedPlankBlock("dark_oak", ResourceLocation.withDefaultNamespace("block/dark_oak_planks"), MapColor.COLOR_BROWN);

    public static final TexturedPlankBlock MANGROVE_TEXTURED_PLANK = new TexturedPlankBlock("mangrove", ResourceLocation.withDefaultNamespace("block/mangrove_planks"), MapColor.COLOR_RED);

    public static final TexturedPlankBlock CHERRY_TEXTURED_PLANK = new TexturedPlankBlock("cherry", ResourceLocation.withDefaultNamespace("block/cherry_planks"), MapColor.TERRACOTTA_WHITE);

    public static final TexturedPlankBlock BAMBOO_TEXTURED_PLANK = new TexturedPlankBlock("bamboo", ResourceLocation.withDefaultNamespace("block/bamboo_planks"), MapColor.COLOR_YELLOW);

    public static final TexturedPlankBlock CRIMSON_TEXTURED_PLANK = new TexturedPlankBlock("crimson", ResourceLocation.withDefaultNamespace("block/crimson_planks"), MapColor.CRIMSON_STEM);

    public static final TexturedPlankBlock WARPED_TEXTURED_PLANK = new TexturedPlankBlock("warped", ResourceLocation.withDefaultNamespace("block/warped_planks"), MapColor.WARPED_STEM);

    /**
     * This is the two-argument BasicBlockGroup with metal sound.
     */
    public static final BasicBlockGroup STEEL = new BasicBlockGroup("steel", Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F));

    /**
     * Like MUD_STONE, the second sound call wins, so ROOTED_DIRT is the sound that plays.
     */
    public static final BasicBlockGroup MUD_BLOCK = new BasicBlockGroup("mud", Properties.of().sound(SoundType.GRAVEL).sound(SoundType.ROOTED_DIRT).strength(-1, 3600000.0F));

    public static final BasicBlockGroup MUD_DARK = new BasicBlockGroup("mud_dark", Properties.of().sound(SoundType.GRAVEL).sound(SoundType.ROOTED_DIRT).strength(-1, 3600000.0F));

    /**
     * ColoredFallingBlock uses the ColorRGBA it is given as the colour of its dust particles.
     * Strength -1 stops mining but not gravity: as a vanilla falling block it drops as a falling
     * entity whenever the space below is free.
     */
    public static final DeferredHolder<Block, ? extends Block> WET_SAND = BLOCKS.register("wet_sand", () -> new ColoredFallingBlock(new ColorRGBA(0x564F44), Properties.of().sound(SoundType.SAND).strength(-1, 3600000.0F)));

    /**
     * This is the same falling block with a different dust colour passed in.
     */
    public static final DeferredHolder<Block, ? extends Block> WET_SAND2 = BLOCKS.register("wet_sand2", () -> new ColoredFallingBlock(new ColorRGBA(0x78654F), Properties.of().sound(SoundType.SAND).strength(-1, 3600000.0F)));

    /**
     * The three spice blocks share SpiceBlock with sand sound and keep collision, and they differ
     * only by id.
     */
    public static final DeferredHolder<Block, ? extends Block> SPICE_GOLD = BLOCKS.register("spice_gold", () -> new SpiceBlock(Properties.of().sound(SoundType.SAND).strength(-1, 3600000.0F)));

    public static final DeferredHolder<Block, ? extends Block> SPICE_RED = BLOCKS.register("spice_red", () -> new SpiceBlock(Properties.of().sound(SoundType.SAND).strength(-1, 3600000.0F)));

    public static final DeferredHolder<Block, ? extends Block> SPICE_WHITE = BLOCKS.register("spice_white", () -> new SpiceBlock(Properties.of().sound(SoundType.SAND).strength(-1, 3600000.0F)));

    /**
     * The doors are the only blocks here without strength -1. strength(3F) sets both destroy time
     * and blast resistance to 3, so players can mine them and explosions can break them.
     * PushReaction.DESTROY makes pistons break them, and the map colour is copied from the vanilla
     * oak planks when the supplier runs.
     */
    public static final DeferredHolder<Block, ? extends Block> DOOR_WOODEN_GREEN = BLOCKS.register("door_wooden_green", () -> new DoorBlock(BlockSetType.OAK, Properties.of().mapColor(Blocks.OAK_PLANKS.defaultMapColor()).instrument(NoteBlockInstrument.BASS).strength(3F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));

    public static final DeferredHolder<Block, ? extends Block> DOOR_WOODEN_BLUE = BLOCKS.register("door_wooden_blue", () -> new DoorBlock(BlockSetType.OAK, Properties.of().mapColor(Blocks.OAK_PLANKS.defaultMapColor()).instrument(NoteBlockInstrument.BASS).strength(3F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));

    public static final DeferredHolder<Block, ? extends Block> DOOR_WOODEN_RED = BLOCKS.register("door_wooden_red", () -> new DoorBlock(BlockSetType.OAK, Properties.of().mapColor(Blocks.OAK_PLANKS.defaultMapColor()).instrument(NoteBlockInstrument.BASS).strength(3F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));

    /**
     * The block set type decides the door's open and close sounds and whether a hand can open it.
     * This door uses ModBlockSetTypes.BUNKER instead of OAK, and it takes its map colour from the
     * vanilla iron door.
     */
    public static final DeferredHolder<Block, ? extends Block> DOOR_BUNKER = BLOCKS.register("door_bunker", () -> new DoorBlock(ModBlockSetTypes.BUNKER, Properties.of().mapColor(Blocks.IRON_DOOR.defaultMapColor()).instrument(NoteBlockInstrument.BASS).strength(3F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));

    /**
     * ReinforcedDoorBlock adds a trailing boolean, true here, after the block set type and
     * Properties. Otherwise it has the same breakable strength as the other doors.
     */
    public static final DeferredHolder<Block, ? extends Block> DOOR_BLAST = BLOCKS.register("door_blast", () -> new ReinforcedDoorBlock(ModBlockSetTypes.BLAST, Properties.of().mapColor(Blocks.IRON_DOOR.defaultMapColor()).instrument(NoteBlockInstrument.BASS).strength(3F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY), true));

    /**
     * LargeBellBlock keeps collision and uses metal sound.
     */
    public static final DeferredHolder<Block, ? extends Block> LARGE_BELL = BLOCKS.register("large_bell", () -> new LargeBellBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion()));

    /** A switch: a click plays its press sound, a shot its release sound. */
    public static final DeferredHolder<Block, ? extends Block> SWITCH = BLOCKS.register("switch", () -> new SwitchBlock(Properties.of().sound(SoundType.METAL).strength(-1, 3600000.0F).noOcclusion().noCollission()));

    /**
     * The light level is always 15, whatever the state. No sound call is made, so the block keeps
     * the default STONE sound type from Properties.of(), and noCollission lets entities walk into
     * it.
     */
    public static final DeferredHolder<Block, ? extends Block> GROUND_FIRE = BLOCKS.register("ground_fire", () -> new GroundFireBlock(Properties.of().strength(-1, 3600000.0F).noCollission().noOcclusion().lightLevel(state -> LIGHT_LEVEL_MAX)));

    /**
     * GROUND_FIRE_SMALL has the same class and chain as GROUND_FIRE, so it gives the same constant
     * light of 15 regardless of its name.
     */
    public static final DeferredHolder<Block, ? extends Block> GROUND_FIRE_SMALL = BLOCKS.register("ground_fire_small", () -> new GroundFireBlock(Properties.of().strength(-1, 3600000.0F).noCollission().noOcclusion().lightLevel(state -> LIGHT_LEVEL_MAX)));

    static {
        // Redirect each listed legacy block id to the configurable geo block
        for (String s : VehicleRegistry.getNames()) {
            // Each name returned by VehicleRegistry.getNames() becomes an alias, so a registry
            // lookup or saved data naming that bf id resolves to CONFIGURABLE_GEO_BLOCK. getId()
            // is available before registration because a holder's key is fixed when it is created.
            // If the name list is empty, no aliases are added.
            BLOCKS.addAlias(ResourceLocations.bfLocation(s), CONFIGURABLE_GEO_BLOCK.getId());
        }
    }
}

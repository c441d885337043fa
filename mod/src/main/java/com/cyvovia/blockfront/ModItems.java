/*
 * Queues every item of the bf namespace on one DeferredRegister while ModItems initialises, and
 * offers lookups by id once the item registry is filled. Field initializers run in source order.
 * Most of them build their Item.Properties and call ModItem.createTool() right away, but they hand
 * the item constructor to a lambda that the register calls only when items are registered, so each
 * field stays unbound until then. The static block runs last and adds a BlockItem for each block
 * already queued in ModBlocks.BLOCKS and ModBlocks.BLOCKS_SECONDARY. The CloudResourceLocation
 * overload of getItem converts its argument and delegates to the ResourceLocation overload, which
 * queries BuiltInRegistries.ITEM and gives an empty Optional for an unknown id.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

/**
 * Central item table for the "bf" namespace. Every entry is queued while this class is being set
 * up: first the static fields in the order written, then the block items in the static block. The
 * class must therefore be loaded before the item registry event fires. An entry queued after that
 * point is rejected by DeferredRegister.
 */
public class ModItems {

    /**
     * Every item in this class is registered under this register, so all ids become "bf:<name>".
     * The register only takes effect once it is attached to the mod event bus.
     */
    @NotNull
    public static final DeferredRegister.Items itemRegister = DeferredRegister.createItems("bf");

    /**
     * Nothing in this class writes to this map. It is a plain fastutil open hash map with no
     * synchronisation, so writes made from more than one thread need outside locking.
     */
    @NotNull
    public static final Object2ObjectMap<String, ModItem> toolsByName = new Object2ObjectOpenHashMap<>();

    /**
     * The id is written twice: once as the registry name and once as the constructor's name
     * argument. Nothing ties the two together, so a rename must change both strings. The
     * Properties built here is handed to the lambda. Each entry calls ModItem.createTool() for its
     * own TOOL component value.
     */
    public static final DeferredItem<? extends Item> boosterItemEmeraldsX2 = itemRegister.registerItem("booster_item_emeralds_x2", item -> new BasicItem("booster_item_emeralds_x2", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * As with the x2 entry, the Properties and its ModItem.createTool() call are evaluated now,
     * while ModItems initialises, but the BasicItem is built later, when the register fills the
     * item registry. An exception thrown from createTool therefore aborts the class
     * initialisation, and any later access to ModItems then fails with NoClassDefFoundError.
     */
    public static final DeferredItem<? extends Item> boosterItemEmeraldsX3 = itemRegister.registerItem("booster_item_emeralds_x3", item -> new BasicItem("booster_item_emeralds_x3", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Until the item registry is filled, this DeferredItem is unbound, and calling get() on it
     * throws instead of returning an item. Code that runs that early should keep the DeferredItem
     * and resolve it later.
     */
    public static final DeferredItem<? extends Item> boosterItemEmeraldsX4 = itemRegister.registerItem("booster_item_emeralds_x4", item -> new BasicItem("booster_item_emeralds_x4", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Queues bf:booster_item_emeralds_x5. Registry paths accept only lowercase letters, digits,
     * underscore, hyphen, dot and slash. An id typed with an uppercase letter would make register
     * throw while the class initialises, taking every other entry down with it.
     */
    public static final DeferredItem<? extends Item> boosterItemEmeraldsX5 = itemRegister.registerItem("booster_item_emeralds_x5", item -> new BasicItem("booster_item_emeralds_x5", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The exp boosters repeat the emerald pattern, and each entry builds its own Properties
     * object. Changing this entry's stack size or components therefore leaves its neighbours
     * untouched.
     */
    public static final DeferredItem<? extends Item> boosterItemExpX2 = itemRegister.registerItem("booster_item_exp_x2", item -> new BasicItem("booster_item_exp_x2", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Each multiplier is a separate registry id, not data stored on one item. Telling x3 from x2
     * means comparing the item or its id, and nothing in this class maps a multiplier number to an
     * entry.
     */
    public static final DeferredItem<? extends Item> boosterItemExpX3 = itemRegister.registerItem("booster_item_exp_x3", item -> new BasicItem("booster_item_exp_x3", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Because the field type is DeferredItem<? extends Item>, get() returns a plain Item, and
     * reaching anything declared on BasicItem needs a cast at the call site.
     */
    public static final DeferredItem<? extends Item> boosterItemExpX4 = itemRegister.registerItem("booster_item_exp_x4", item -> new BasicItem("booster_item_exp_x4", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * With stacksTo(1) a slot holds one booster, so a second copy goes into a separate slot
     * instead of merging.
     */
    public static final DeferredItem<? extends Item> boosterItemExpX5 = itemRegister.registerItem("booster_item_exp_x5", item -> new BasicItem("booster_item_exp_x5", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Example: this queues bf:case_item_common.
     * getItem(ResourceLocation.fromNamespaceAndPath("bf", "case_item_common")) returns this item
     * once the item registry is filled, and an empty Optional if called before that.
     */
    public static final DeferredItem<? extends Item> caseItemCommon = itemRegister.registerItem("case_item_common", item -> new BasicItem("case_item_common", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Nothing in this class pairs this key with the case entry. The two are independent ids that
     * share only the single-stack, TOOL-component Properties shape.
     */
    public static final DeferredItem<? extends Item> keyItemCommon = itemRegister.registerItem("key_item_common", item -> new BasicItem("key_item_common", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Queued like any gameplay item: it takes the id bf:gui_logo, lands in BuiltInRegistries.ITEM
     * and can be found through getItem.
     */
    public static final DeferredItem<? extends Item> guiLogo = itemRegister.registerItem("gui_logo", item -> new BasicItem("gui_logo", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Gets its own BombDefuseKitItem class, yet the constructor takes the same arguments as
     * BasicItem: the id string first, then the Properties the register passes in.
     */
    public static final DeferredItem<? extends Item> bombDefuseKit = itemRegister.registerItem("bomb_defuse_kit", item -> new BombDefuseKitItem("bomb_defuse_kit", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * BombItem is a different class from BombItem2, which the frag and anti-tank grenades below
     * use. Swapping one for the other changes which class backs this id, not how it registers.
     */
    public static final DeferredItem<? extends Item> bomb = itemRegister.registerItem("bomb", item -> new BombItem("bomb", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * RadioItem backs only this id in the table. With a limit of 1, radios never merge in an
     * inventory slot.
     */
    public static final DeferredItem<? extends Item> radio = itemRegister.registerItem("radio", item -> new RadioItem("radio", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Stack limits in this class: medic bags, ammo boxes, landmines and grenades stack to 4,
     * syringes to 8, acid balls to 16. Every other entry that passes Properties stacks to 1.
     */
    public static final DeferredItem<? extends Item> medicBag = itemRegister.registerItem("medic_bag", item -> new MedicBagItem("medic_bag", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Stacks to 4. Worked example: picking up 6 ammo boxes into an empty inventory fills one slot
     * with 4 and a second with 2, because stacksTo caps each slot, not the total carried.
     */
    public static final DeferredItem<? extends Item> ammoBox = itemRegister.registerItem("ammo_box", item -> new AmmoBoxItem("ammo_box", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Syringes allow 8 per slot, twice the limit of the medic bag and the ammo box. The adrenaline
     * syringe below uses the same limit with a different class.
     */
    public static final DeferredItem<? extends Item> medicalSyringe = itemRegister.registerItem("medical_syringe", item -> new MedicalSyringeItem("medical_syringe", item), new Item.Properties().stacksTo(8).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Shares the limit of 8 with the medical syringe but is built as AdrenalineSyringeItem, so the
     * two differ in class as well as in id.
     */
    public static final DeferredItem<? extends Item> adrenalineSyringe = itemRegister.registerItem("adrenaline_syringe", item -> new AdrenalineSyringeItem("adrenaline_syringe", item), new Item.Properties().stacksTo(8).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Landmines stack to 4 like the medic bag and the ammo box. LandmineItem receives this
     * Properties only when the item registry is filled, not when this field is set.
     */
    public static final DeferredItem<? extends Item> landmine = itemRegister.registerItem("landmine", item -> new LandmineItem("landmine", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The only BasicItem entry here with a limit above 1. Acid balls allow 16 per slot, so 20 of
     * them fill two slots holding 16 and 4.
     */
    public static final DeferredItem<? extends Item> acidBall = itemRegister.registerItem("acid_ball", item -> new BasicItem("acid_ball", item), new Item.Properties().stacksTo(16).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * A BasicItem with the same single-stack, TOOL-component Properties as the other BasicItem
     * entries, and no class of its own.
     */
    public static final DeferredItem<? extends Item> magnifyingGlass = itemRegister.registerItem("magnifying_glass", item -> new BasicItem("magnifying_glass", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Built as ExplosiveChargeItem, a class no other entry in this table uses, and limited to one
     * per slot.
     */
    public static final DeferredItem<? extends Item> superHappyFunBomb = itemRegister.registerItem("super_happy_fun_bomb", item -> new ExplosiveChargeItem("super_happy_fun_bomb", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The lambda runs once when the item registry fills. The registry therefore holds exactly one
     * RandomatItem instance, and every stack of this item refers to it.
     */
    public static final DeferredItem<? extends Item> randomat = itemRegister.registerItem("randomat", item -> new RandomatItem("randomat", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * A constructor reference receives only the Properties, so these wand and binocular classes
     * take no name string, unlike the lambda entries around them.
     */
    public static final DeferredItem<? extends Item> binoculars = itemRegister.registerItem("binoculars", BinocularsItem::new, new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The plain map effect wand is a BasicItem, while the creator wand below has its own class. As
     * far as this class is concerned, the ids sharing the map_effect prefix are unrelated.
     */
    public static final DeferredItem<? extends Item> mapEffectWand = itemRegister.registerItem("map_effect_wand", item -> new BasicItem("map_effect_wand", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * MapEditorItem::new fills the Function from Item.Properties, so MapEditorItem needs a
     * constructor that takes a single Properties argument. Giving that constructor a name
     * parameter would mean rewriting this entry as a lambda.
     */
    public static final DeferredItem<? extends Item> mapEffectCreatorWand = itemRegister.registerItem("map_effect_creator_wand", MapEditorItem::new, new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The field name is the camel-case form of bf:map_effect_rotation_wand, but only the string
     * passed to registerItem decides the registry name.
     */
    public static final DeferredItem<? extends Item> mapEffectRotationWand = itemRegister.registerItem("map_effect_rotation_wand", item -> new BasicItem("map_effect_rotation_wand", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Renaming the Java field has no effect on the registry. Changing the string changes the id,
     * and getItem would no longer find the item under the old one.
     */
    public static final DeferredItem<? extends Item> regionWand = itemRegister.registerItem("region_wand", item -> new BasicItem("region_wand", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The three trophies are separate ids backed by the same BasicItem class. Their declaration
     * order, gold, silver, bronze, is also the order in which they are queued.
     */
    public static final DeferredItem<? extends Item> eventTrophyGold = itemRegister.registerItem("event_trophy_gold", item -> new BasicItem("event_trophy_gold", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Moving this line would change where the silver trophy falls in the registration order but
     * would keep its id.
     */
    public static final DeferredItem<? extends Item> eventTrophySilver = itemRegister.registerItem("event_trophy_silver", item -> new BasicItem("event_trophy_silver", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Last of the trophies. Like the other two, it stacks to 1 and carries the TOOL component from
     * ModItem.createTool().
     */
    public static final DeferredItem<? extends Item> eventTrophyBronze = itemRegister.registerItem("event_trophy_bronze", item -> new BasicItem("event_trophy_bronze", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Prestige cards run from 1 to 6 as separate ids. Example: code picking the card for level 3
     * must build bf:prestige_card_3, and asking getItem for bf:prestige_card_7 gives an empty
     * Optional because no seventh card is queued.
     */
    public static final DeferredItem<? extends Item> prestigeCard1 = itemRegister.registerItem("prestige_card_1", item -> new BasicItem("prestige_card_1", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> prestigeCard2 = itemRegister.registerItem("prestige_card_2", item -> new BasicItem("prestige_card_2", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> prestigeCard3 = itemRegister.registerItem("prestige_card_3", item -> new BasicItem("prestige_card_3", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * createTool is called once per card, so this series of six entries makes six separate calls
     * while the class initialises.
     */
    public static final DeferredItem<? extends Item> prestigeCard4 = itemRegister.registerItem("prestige_card_4", item -> new BasicItem("prestige_card_4", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> prestigeCard5 = itemRegister.registerItem("prestige_card_5", item -> new BasicItem("prestige_card_5", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Highest card queued. No loop builds this series, so extending it means adding a field with
     * the next number in both strings.
     */
    public static final DeferredItem<? extends Item> prestigeCard6 = itemRegister.registerItem("prestige_card_6", item -> new BasicItem("prestige_card_6", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Both flags use FlagItem, and the part of the id after flag_item_ is the only difference
     * between the two entries.
     */
    public static final DeferredItem<? extends Item> flagItemJapan = itemRegister.registerItem("flag_item_japan", item -> new FlagItem("flag_item_japan", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Same class and single-stack limit as the other flag. Only the id and the matching name
     * string differ.
     */
    public static final DeferredItem<? extends Item> flagItemUssr = itemRegister.registerItem("flag_item_ussr", item -> new FlagItem("flag_item_ussr", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The chest items use the registerItem overload without Properties, so each lambda receives a
     * default Item.Properties. The stacksTo limit and the TOOL component that the other entries
     * pass do not apply here. The trailing boolean and the setSound arguments are passed through
     * to ChestArmorItem as given.
     */
    public static final DeferredItem<? extends ChestArmorItem> chestFlammenwerfer34 = itemRegister.registerItem("chest_flammenwerfer_34", properties -> new ChestArmorItem("chest_flammenwerfer_34", ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, properties, true).setSound(Sounds.itemFlamethrowerMove, true));

    /**
     * Same class, flag and sound as the Flammenwerfer chest. The field type is bounded by
     * ChestArmorItem, so setSound must return a ChestArmorItem or a subtype for this lambda to
     * compile, and that returned object is what gets registered.
     */
    public static final DeferredItem<? extends ChestArmorItem> chestM2Flamethrower = itemRegister.registerItem("chest_m2_flamethrower", properties -> new ChestArmorItem("chest_m2_flamethrower", ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, properties, true).setSound(Sounds.itemFlamethrowerMove, true));

    /**
     * Passes false both as the trailing constructor flag and as the second argument to setSound,
     * where both flamethrower chests pass true for each.
     */
    public static final DeferredItem<? extends ChestArmorItem> chestUsCommander = itemRegister.registerItem("chest_us_commander", properties -> new ChestArmorItem("chest_us_commander", ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, properties, false).setSound(Sounds.miscRadioTransmission, false));

    /**
     * Unlike the three chest items above, this one never calls setSound.
     */
    public static final DeferredItem<? extends ChestArmorItem> chestUsSupport = itemRegister.registerItem("chest_us_support", properties -> new ChestArmorItem("chest_us_support", ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, properties, false));

    /**
     * The grenade entries from here on stack to 4. FlashGrenadeItem backs only this id.
     */
    public static final DeferredItem<? extends Item> grenadeFlashbang = itemRegister.registerItem("grenade_flashbang", item -> new FlashGrenadeItem("grenade_flashbang", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * DecoyGrenadeItem also backs a single id. Its Properties has the same shape as those of the
     * other grenades.
     */
    public static final DeferredItem<? extends Item> grenadeDecoy = itemRegister.registerItem("grenade_decoy", item -> new DecoyGrenadeItem("grenade_decoy", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * SmokeGrenadeItem backs this id and six more below, which differ only in the string passed
     * in. A change to that class therefore reaches every smoke variant at once.
     */
    public static final DeferredItem<? extends Item> grenadeSmoke = itemRegister.registerItem("grenade_smoke", item -> new SmokeGrenadeItem("grenade_smoke", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Shares SmokeGrenadeItem with grenade_smoke. The two differ only in the id and the name
     * string given to the constructor.
     */
    public static final DeferredItem<? extends Item> grenadeSmokeStielhandgranate = itemRegister.registerItem("grenade_smoke_stielhandgranate", item -> new SmokeGrenadeItem("grenade_smoke_stielhandgranate", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * IncendiaryGrenadeItem is a separate class from MolotovItem further down, although both are
     * queued with the same grenade Properties.
     */
    public static final DeferredItem<? extends Item> grenadeFire = itemRegister.registerItem("grenade_fire", item -> new IncendiaryGrenadeItem("grenade_fire", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /** The thrown toy that walks off, lures the infected and blows up (BombMob), and the cymbals it holds. */
    public static final DeferredItem<? extends Item> equipmentMonkeyBomb = itemRegister.registerItem("equipment_monkey_bomb", item -> new ThrowableItem("equipment_monkey_bomb", item), new Item.Properties().stacksTo(4));
    /**
     * As with the monkey bomb above, the cymbal's Properties has no TOOL component, so
     * ModItem.createTool() is not called for either entry. The cymbal stacks to 1 and the monkey
     * bomb to 4.
     */
    public static final DeferredItem<? extends Item> cymbal = itemRegister.registerItem("cymbal", item -> new BasicItem("cymbal", item), new Item.Properties().stacksTo(1));
    /**
     * First of the frag grenades built as BombItem2 with no setters chained, so each keeps
     * whatever damage and vehicle damage scales BombItem2 sets by itself.
     */
    public static final DeferredItem<? extends Item> grenadeFragMk2 = itemRegister.registerItem("grenade_frag_mk2", item -> new BombItem2("grenade_frag_mk2", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Same class and Properties as the Mk2 entry. Only the id differs.
     */
    public static final DeferredItem<? extends Item> grenadeFragRgd33 = itemRegister.registerItem("grenade_frag_rgd33", item -> new BombItem2("grenade_frag_rgd33", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * A smoke variant again, backed by SmokeGrenadeItem and not by the BombItem2 used by its frag
     * neighbours.
     */
    public static final DeferredItem<? extends Item> grenadeSmokeRgd2 = itemRegister.registerItem("grenade_smoke_rgd2", item -> new SmokeGrenadeItem("grenade_smoke_rgd2", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * BombItem2 with no setters, like the other frag grenades. Its place in the file fixes its
     * position in the registration queue and nothing else.
     */
    public static final DeferredItem<? extends Item> grenadeFragWz24 = itemRegister.registerItem("grenade_frag_wz24", item -> new BombItem2("grenade_frag_wz24", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> grenadeFragType97 = itemRegister.registerItem("grenade_frag_type97", item -> new BombItem2("grenade_frag_type97", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> grenadeSmokeType94 = itemRegister.registerItem("grenade_smoke_type94", item -> new SmokeGrenadeItem("grenade_smoke_type94", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * grenade_frag_stielhandgranate and grenade_smoke_stielhandgranate are separate ids backed by
     * different classes: BombItem2 here and SmokeGrenadeItem above.
     */
    public static final DeferredItem<? extends Item> grenadeFragStielhandgranate = itemRegister.registerItem("grenade_frag_stielhandgranate", item -> new BombItem2("grenade_frag_stielhandgranate", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Unlike the frag entries around it, this one uses FragGrenadeItem. Its lambda parameter is
     * named i, but it still receives the Properties built on this line.
     */
    public static final DeferredItem<? extends Item> grenadeHoly = itemRegister.registerItem("grenade_holy", i -> new FragGrenadeItem("grenade_holy", i), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Another BombItem2 frag entry with no setters. The id must stay unique across the whole bf
     * item namespace, including block item paths.
     */
    public static final DeferredItem<? extends Item> grenadeFragSrcmMod35 = itemRegister.registerItem("grenade_frag_srcm_mod_35", item -> new BombItem2("grenade_frag_srcm_mod_35", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> grenadeSmokeBredaMod42 = itemRegister.registerItem("grenade_smoke_breda_mod_42", item -> new SmokeGrenadeItem("grenade_smoke_breda_mod_42", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Frag grenade with the standard grenade Properties: a stack of 4 and a TOOL component.
     */
    public static final DeferredItem<? extends Item> grenadeFragF1 = itemRegister.registerItem("grenade_frag_f1", item -> new BombItem2("grenade_frag_f1", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> grenadeSmokeFumigeneMle1916 = itemRegister.registerItem("grenade_smoke_fumigene_mle_1916", item -> new SmokeGrenadeItem("grenade_smoke_fumigene_mle_1916", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Last plain BombItem2 frag entry before the molotov and the anti-tank group.
     */
    public static final DeferredItem<? extends Item> grenadeFragMillsbomb = itemRegister.registerItem("grenade_frag_millsbomb", item -> new BombItem2("grenade_frag_millsbomb", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * MolotovItem, with the lambda parameter named i as in the holy grenade entry, and the same
     * stack limit of 4.
     */
    public static final DeferredItem<? extends Item> grenadeMolotov = itemRegister.registerItem("grenade_molotov", i -> new MolotovItem("grenade_molotov", i), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Last smoke variant. With the six earlier SmokeGrenadeItem entries, seven ids now share that
     * class.
     */
    public static final DeferredItem<? extends Item> grenadeSmokeNo77 = itemRegister.registerItem("grenade_smoke_no77", item -> new SmokeGrenadeItem("grenade_smoke_no77", item), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The six anti-tank grenades share this pair of scales: 1.0 for damage and 4.0 for vehicle
     * damage. The setters are chained inside the lambda, so their result is the object that gets
     * registered.
     */
    public static final DeferredItem<? extends Item> grenadeAtEtWz38 = itemRegister.registerItem("grenade_at_et_wz_38", item -> new BombItem2("grenade_at_et_wz_38", item).setDamageScale(1.0f).setVehicleDamageScale(4.0f), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The setters run inside the lambda. They are applied when the registry fills and the grenade
     * is constructed, not when this field is initialised.
     */
    public static final DeferredItem<? extends Item> grenadeAtHafthohlladung = itemRegister.registerItem("grenade_at_hafthohlladung", item -> new BombItem2("grenade_at_hafthohlladung", item).setDamageScale(1.0f).setVehicleDamageScale(4.0f), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Only these anti-tank entries call setDamageScale and setVehicleDamageScale. The BombItem2
     * frag entries above are constructed without either call.
     */
    public static final DeferredItem<? extends Item> grenadeAtNo82GammonBomb = itemRegister.registerItem("grenade_at_no82_gammon_bomb", item -> new BombItem2("grenade_at_no82_gammon_bomb", item).setDamageScale(1.0f).setVehicleDamageScale(4.0f), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * No constant holds the shared 1.0 and 4.0 pair, so changing it means editing each of the six
     * anti-tank lines.
     */
    public static final DeferredItem<? extends Item> grenadeAtRpg43 = itemRegister.registerItem("grenade_at_rpg_43", item -> new BombItem2("grenade_at_rpg_43", item).setDamageScale(1.0f).setVehicleDamageScale(4.0f), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> grenadeAtType3 = itemRegister.registerItem("grenade_at_type_3", item -> new BombItem2("grenade_at_type_3", item).setDamageScale(1.0f).setVehicleDamageScale(4.0f), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * setVehicleDamageScale is the last call, so its return value is the object the register
     * stores. It must return an Item subtype for this entry to compile.
     */
    public static final DeferredItem<? extends Item> grenadeAtTypeL = itemRegister.registerItem("grenade_at_type_l", item -> new BombItem2("grenade_at_type_l", item).setDamageScale(1.0f).setVehicleDamageScale(4.0f), new Item.Properties().stacksTo(4).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * setVariant(1) is chained like the grenade setters, so its return value is what the register
     * stores. Every knife in this table uses variant 1.
     */
    public static final DeferredItem<? extends Item> meleeKnifeM1905 = itemRegister.registerItem("melee_item_knife_m1905", item -> new MeleeItem("melee_item_knife_m1905", item).setVariant(1), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The setters run in order: hit sound, then sound kind, then knockback. Each result feeds the
     * next call, so each one must return an object that has the next setter.
     */
    public static final DeferredItem<? extends Item> meleeKlappspaten = itemRegister.registerItem("melee_item_klappspaten", item -> new MeleeItem("melee_item_klappspaten", item).setHitSound(Sounds.itemShovelSwing).setSoundKind(FireSoundKind.KLAPPSPATEN).setKnockback(0.05f), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The sword sets a hit sound and a sound kind but calls neither setKnockback nor setVariant,
     * so it keeps MeleeItem's own values for both.
     */
    public static final DeferredItem<? extends Item> meleeSwordShinGunto = itemRegister.registerItem("melee_item_sword_shin_gunto", item -> new MeleeItem("melee_item_sword_shin_gunto", item).setHitSound(Sounds.itemSwordSwing).setSoundKind(FireSoundKind.SHIN_GUNTO), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> meleeKnifeM1938 = itemRegister.registerItem("melee_item_knife_m1938", item -> new MeleeItem("melee_item_knife_m1938", item).setVariant(1), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The knife entries differ only in id. All seven share variant 1 and set no sound.
     */
    public static final DeferredItem<? extends Item> meleeKnifeWz27 = itemRegister.registerItem("melee_item_knife_wz_27", item -> new MeleeItem("melee_item_knife_wz_27", item).setVariant(1), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> meleeKnifeM1940 = itemRegister.registerItem("melee_item_knife_m1940", item -> new MeleeItem("melee_item_knife_m1940", item).setVariant(1), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> meleeKnifeM1886 = itemRegister.registerItem("melee_item_knife_m1886", item -> new MeleeItem("melee_item_knife_m1886", item).setVariant(1), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredItem<? extends Item> meleeKnifeFairbairnSykes = itemRegister.registerItem("melee_item_knife_fairbairn_sykes", item -> new MeleeItem("melee_item_knife_fairbairn_sykes", item).setVariant(1), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Last knife. Adding another means a new field with its own id string and its own setVariant
     * call.
     */
    public static final DeferredItem<? extends Item> meleeKnifeType30 = itemRegister.registerItem("melee_item_knife_type30", item -> new MeleeItem("melee_item_knife_type30", item).setVariant(1), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Same setter chain as the klappspaten entry, with its own hit sound and sound kind.
     * Both use a knockback of 0.05.
     */
    public static final DeferredItem<? extends Item> meleeWrench = itemRegister.registerItem("melee_item_wrench", item -> new MeleeItem("melee_item_wrench", item).setHitSound(Sounds.itemWrenchSwing).setSoundKind(FireSoundKind.WRENCH).setKnockback(0.05f), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The guns are declared with the DeferredHolder supertype of the DeferredItem that
     * registerItem returns. Callers see only the holder API through these fields, even though the
     * object behind each one is a DeferredItem.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunTokarevAvt40 = itemRegister.registerItem("gun_tokarev_avt40", item -> new GunItem("gun_tokarev_avt40", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Bounding the holder with ? extends GunItem lets get() return a GunItem directly, so callers
     * reach GunItem methods without the cast that the Item-typed fields need.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunTokarevSvt40 = itemRegister.registerItem("gun_tokarev_svt40", item -> new GunItem("gun_tokarev_svt40", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType92 = itemRegister.registerItem("gun_type92", item -> new GunItem("gun_type92", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunWelrod = itemRegister.registerItem("gun_welrod", item -> new GunItem("gun_welrod", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBrownbess = itemRegister.registerItem("gun_brownbess", item -> new GunItem("gun_brownbess", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * getId() on this holder gives bf:gun_browning30 even before the registry fills. The id can be
     * used for lookups while get() would still fail.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunBrowning30 = itemRegister.registerItem("gun_browning30", item -> new GunItem("gun_browning30", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The lambda reads no other field of this class, only its literal and its parameter, so the
     * register can call it at any point during item registration.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunMg42 = itemRegister.registerItem("gun_mg42", item -> new GunItem("gun_mg42", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunVickersK = itemRegister.registerItem("gun_vickers_k", item -> new GunItem("gun_vickers_k", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunFiatRevelli = itemRegister.registerItem("gun_fiat_revelli", item -> new GunItem("gun_fiat_revelli", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Ids may mix digits and underscores, as in bf:gun_mac_mle_1931. The digits are plain
     * characters to the register.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunMacMle1931 = itemRegister.registerItem("gun_mac_mle_1931", item -> new GunItem("gun_mac_mle_1931", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunLewisgun = itemRegister.registerItem("gun_lewisgun", item -> new GunItem("gun_lewisgun", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBar = itemRegister.registerItem("gun_bar", item -> new GunItem("gun_bar", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunDp28 = itemRegister.registerItem("gun_dp28", item -> new GunItem("gun_dp28", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunMg34 = itemRegister.registerItem("gun_mg34", item -> new GunItem("gun_mg34", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunZb26 = itemRegister.registerItem("gun_zb26", item -> new GunItem("gun_zb26", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType11 = itemRegister.registerItem("gun_type11", item -> new GunItem("gun_type11", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBrenMk2 = itemRegister.registerItem("gun_bren_mk2", item -> new GunItem("gun_bren_mk2", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Every gun entry builds the same Properties, a stack of 1 plus a TOOL component. This table
     * sets nothing per gun except the id and the name string.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunModel1930 = itemRegister.registerItem("gun_model_1930", item -> new GunItem("gun_model_1930", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBredaSafat = itemRegister.registerItem("gun_breda_safat", item -> new GunItem("gun_breda_safat", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType96 = itemRegister.registerItem("gun_type96", item -> new GunItem("gun_type96", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * gun_type96 and gun_type98 differ by one digit. A typo that produced an id already used in
     * this table would make register throw a duplicate error while ModItems initialises.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunType98 = itemRegister.registerItem("gun_type98", item -> new GunItem("gun_type98", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunM1928a1Thompson = itemRegister.registerItem("gun_m1928a1_thompson", item -> new GunItem("gun_m1928a1_thompson", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunM1a1Thompson = itemRegister.registerItem("gun_m1a1_thompson", item -> new GunItem("gun_m1a1_thompson", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunGreasegun = itemRegister.registerItem("gun_greasegun", item -> new GunItem("gun_greasegun", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunMp40 = itemRegister.registerItem("gun_mp40", item -> new GunItem("gun_mp40", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Declaration order is queue order. Moving a gun line changes when it registers, not its id.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunStg44 = itemRegister.registerItem("gun_stg44", item -> new GunItem("gun_stg44", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBlyskawica = itemRegister.registerItem("gun_blyskawica", item -> new GunItem("gun_blyskawica", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunKopPal = itemRegister.registerItem("gun_kop_pal", item -> new GunItem("gun_kop_pal", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunPps43 = itemRegister.registerItem("gun_pps43", item -> new GunItem("gun_pps43", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunPpsh = itemRegister.registerItem("gun_ppsh", item -> new GunItem("gun_ppsh", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType100 = itemRegister.registerItem("gun_type100", item -> new GunItem("gun_type100", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunStenMk2 = itemRegister.registerItem("gun_sten_mk2", item -> new GunItem("gun_sten_mk2", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunModel38 = itemRegister.registerItem("gun_model_38", item -> new GunItem("gun_model_38", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunMas38 = itemRegister.registerItem("gun_mas_38", item -> new GunItem("gun_mas_38", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Guns are single-stack, so two copies of the same gun always occupy two slots.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunAk74 = itemRegister.registerItem("gun_ak74", item -> new GunItem("gun_ak74", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunM4a4 = itemRegister.registerItem("gun_m4a4", item -> new GunItem("gun_m4a4", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunFg42 = itemRegister.registerItem("gun_fg42", item -> new GunItem("gun_fg42", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunTrenchgun = itemRegister.registerItem("gun_trenchgun", item -> new GunItem("gun_trenchgun", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunM30 = itemRegister.registerItem("gun_m30", item -> new GunItem("gun_m30", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBecker = itemRegister.registerItem("gun_becker", item -> new GunItem("gun_becker", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    private static final float defaultRange = 3.0f;

    /**
     * defaultRange above is a constant variable, so its value is set before the ordered static
     * initialisation runs. Its position between gun entries has no effect on when this or any
     * other entry is queued.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunMauserM712 = itemRegister.registerItem("gun_mauser_m712", item -> new GunItem("gun_mauser_m712", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunSpringfield = itemRegister.registerItem("gun_springfield", item -> new GunItem("gun_springfield", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunKar98k = itemRegister.registerItem("gun_kar98k", item -> new GunItem("gun_kar98k", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunKbkWz29 = itemRegister.registerItem("gun_kbk_wz_29", item -> new GunItem("gun_kbk_wz_29", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunMosinNagant = itemRegister.registerItem("gun_mosin_nagant", item -> new GunItem("gun_mosin_nagant", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType38 = itemRegister.registerItem("gun_type38", item -> new GunItem("gun_type38", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType99 = itemRegister.registerItem("gun_type99", item -> new GunItem("gun_type99", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunLeeEnfieldMk1 = itemRegister.registerItem("gun_lee_enfield_mk1", item -> new GunItem("gun_lee_enfield_mk1", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunCarcanoM91tsCarbine = itemRegister.registerItem("gun_carcano_m91ts_carbine", item -> new GunItem("gun_carcano_m91ts_carbine", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunCarcanoM38 = itemRegister.registerItem("gun_carcano_m38", item -> new GunItem("gun_carcano_m38", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunLebel1886 = itemRegister.registerItem("gun_lebel_1886", item -> new GunItem("gun_lebel_1886", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunM1Garand = itemRegister.registerItem("gun_m1_garand", item -> new GunItem("gun_m1_garand", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunM1Carbine = itemRegister.registerItem("gun_m1_carbine", item -> new GunItem("gun_m1_carbine", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunM2Carbine = itemRegister.registerItem("gun_m2_carbine", item -> new GunItem("gun_m2_carbine", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The entry is queued by the registerItem call in this initializer, whether or not any code
     * ever reads the field.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunGewehr43 = itemRegister.registerItem("gun_gewehr_43", item -> new GunItem("gun_gewehr_43", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType4 = itemRegister.registerItem("gun_type4", item -> new GunItem("gun_type4", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunLeeEnfieldTurner = itemRegister.registerItem("gun_lee_enfield_turner", item -> new GunItem("gun_lee_enfield_turner", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunModel1935 = itemRegister.registerItem("gun_model_1935", item -> new GunItem("gun_model_1935", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunFusil1917 = itemRegister.registerItem("gun_fusil_1917", item -> new GunItem("gun_fusil_1917", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunHowell = itemRegister.registerItem("gun_howell", item -> new GunItem("gun_howell", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunPtrs = itemRegister.registerItem("gun_ptrs", item -> new GunItem("gun_ptrs", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBatr = itemRegister.registerItem("gun_batr", item -> new GunItem("gun_batr", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunPanzerbuchse39 = itemRegister.registerItem("gun_panzerbuchse39", item -> new GunItem("gun_panzerbuchse39", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType26 = itemRegister.registerItem("gun_type26", item -> new GunItem("gun_type26", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunWebleyMk6 = itemRegister.registerItem("gun_webley_mk6", item -> new GunItem("gun_webley_mk6", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunModele1892Revolver = itemRegister.registerItem("gun_modele_1892_revolver", item -> new GunItem("gun_modele_1892_revolver", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * gun_m2_flamethrower and chest_m2_flamethrower are two separate ids, and nothing in this
     * class links the gun to the chest piece.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunM2Flamethrower = itemRegister.registerItem("gun_m2_flamethrower", item -> new GunItem("gun_m2_flamethrower", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The Flammenwerfer follows the same split: gun_flammenwerfer_34 here and
     * chest_flammenwerfer_34 among the chest entries.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunFlammenwerfer34 = itemRegister.registerItem("gun_flammenwerfer_34", item -> new GunItem("gun_flammenwerfer_34", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunColt = itemRegister.registerItem("gun_colt", item -> new GunItem("gun_colt", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBerettaM1934 = itemRegister.registerItem("gun_beretta_m1934", item -> new GunItem("gun_beretta_m1934", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunFnModel1910 = itemRegister.registerItem("gun_fn_model_1910", item -> new GunItem("gun_fn_model_1910", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunWaltherP38 = itemRegister.registerItem("gun_walther_p38", item -> new GunItem("gun_walther_p38", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunLuger = itemRegister.registerItem("gun_luger", item -> new GunItem("gun_luger", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunMauserC96 = itemRegister.registerItem("gun_mauser_c96", item -> new GunItem("gun_mauser_c96", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunTokarevTt33 = itemRegister.registerItem("gun_tokarev_tt33", item -> new GunItem("gun_tokarev_tt33", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunFbVis = itemRegister.registerItem("gun_fb_vis", item -> new GunItem("gun_fb_vis", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType14 = itemRegister.registerItem("gun_type14", item -> new GunItem("gun_type14", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType94 = itemRegister.registerItem("gun_type94", item -> new GunItem("gun_type94", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunGlisentiModel1910 = itemRegister.registerItem("gun_glisenti_model_1910", item -> new GunItem("gun_glisenti_model_1910", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunPistoletAutomatiqueModele1935a = itemRegister.registerItem("gun_pistolet_automatique_modele_1935a", item -> new GunItem("gun_pistolet_automatique_modele_1935a", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBrowningHipower = itemRegister.registerItem("gun_browning_hipower", item -> new GunItem("gun_browning_hipower", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Launchers use the same GunItem class and Properties as pistols and rifles. This table gives
     * them no separate settings.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunBazooka = itemRegister.registerItem("gun_bazooka", item -> new GunItem("gun_bazooka", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunPanzerschreck = itemRegister.registerItem("gun_panzerschreck", item -> new GunItem("gun_panzerschreck", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunPanzerfaust = itemRegister.registerItem("gun_panzerfaust", item -> new GunItem("gun_panzerfaust", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunPiat = itemRegister.registerItem("gun_piat", item -> new GunItem("gun_piat", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunMelonCannon = itemRegister.registerItem("gun_melon_cannon", item -> new GunItem("gun_melon_cannon", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunKis = itemRegister.registerItem("gun_kis", item -> new GunItem("gun_kis", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The id gun_mp_3008 has an underscore that the field name gunMp3008 does not, so search for
     * the string when tracing this id.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunMp3008 = itemRegister.registerItem("gun_mp_3008", item -> new GunItem("gun_mp_3008", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunWinchester1895 = itemRegister.registerItem("gun_winchester_1895", item -> new GunItem("gun_winchester_1895", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunMp41 = itemRegister.registerItem("gun_mp41", item -> new GunItem("gun_mp41", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunType18Shotgun = itemRegister.registerItem("gun_type18_shotgun", item -> new GunItem("gun_type18_shotgun", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunDeLisleCarbine = itemRegister.registerItem("gun_de_lisle_carbine", item -> new GunItem("gun_de_lisle_carbine", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunBrowningA5 = itemRegister.registerItem("gun_browning_a5", item -> new GunItem("gun_browning_a5", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * The id gun_type4_70mm likewise keeps an underscore that the field name gunType470mm drops.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunType470mm = itemRegister.registerItem("gun_type4_70mm", item -> new GunItem("gun_type4_70mm", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunWz35 = itemRegister.registerItem("gun_wz_35", item -> new GunItem("gun_wz_35", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    public static final DeferredHolder<Item, ? extends GunItem> gunFlak38 = itemRegister.registerItem("gun_flak38", item -> new GunItem("gun_flak38", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    /**
     * Last field initializer. The static block below runs after it, so every block item is queued
     * after all the named items.
     */
    public static final DeferredHolder<Item, ? extends GunItem> gunNagantM1895 = itemRegister.registerItem("gun_nagant_m1895", item -> new GunItem("gun_nagant_m1895", item), new Item.Properties().stacksTo(1).component(DataComponents.TOOL, ModItem.createTool()));

    static {
        // Runs after every field initializer above, so all named items are queued in this register
        // before any block item. Reading BlockRegistry.blockRegister here starts BlockRegistry's
        // own class setup if it has not run yet. getEntries only lists blocks queued so far, so a
        // block added after this point gets no item. Each block item reuses the block's path under
        // this register's "bf" namespace. A path that matches an item name above, or a path from
        // the other block register, is a duplicate registration, which DeferredRegister rejects.
        for (final DeferredHolder<Block, ? extends Block> deferredHolder : ModBlocks.BLOCKS.getEntries()) {
            // deferredHolder.get() runs only inside the supplier, when the item registry is
            // filled. The block registry is filled before the item registry, so the block is bound
            // by then. The enhanced-for variable is fresh on each pass, so each supplier keeps its
            // own holder. These items get a plain Item.Properties with the default stack size and
            // no TOOL component.
            itemRegister.register(deferredHolder.getId().getPath(), () -> new BlockItem(deferredHolder.get(), new Item.Properties()));
        }

        // Same pairing for the second block register. Its paths share the "bf" item namespace with
        // the first register and with the named items, so they must not repeat any of them.
        for (final DeferredHolder<Block, ? extends Block> deferredHolder : ModBlocks.BLOCKS_SECONDARY.getEntries()) {
            // Only the path of the block's id is kept. Example: a block queued as somens:crate
            // would get the item bf:crate. BlockItem ties the item to that block, so placing the
            // item places the block.
            itemRegister.register(deferredHolder.getId().getPath(), () -> new BlockItem(deferredHolder.get(), new Item.Properties()));
        }
    }

    /**
     * Retrieves an item from the global registry using the provided {@link CloudResourceLocation}.
     *
     * <p>The location is converted into a {@link ResourceLocation} and the lookup result is wrapped
     * in an {@link Optional} to handle cases where the item may not exist in the registry. The
     * {@link BuiltInRegistries#ITEM} global registry is queried for the item associated with the location.
     *
     * @param location The {@link CloudResourceLocation} that uniquely identifies the item.
     *                 Must not be null.
     * @return An {@link Optional} containing the item if it exists in the registry,
     * or an empty {@link Optional} if the item is not found.
     */
    public static @NotNull Optional<Item> getItem(final @NotNull CloudResourceLocation location) {
        // fromNamespaceAndPath validates both parts and throws on characters a resource location
        // does not allow. Malformed cloud data therefore fails here with an exception and never
        // reaches the lookup as an empty result.
        return getItem(ResourceLocation.fromNamespaceAndPath(location.namespace(), location.path()));
    }

    /**
     * Retrieves an item from the global registry using the provided {@link ResourceLocation}.
     *
     * <p>This method wraps the item's unique {@link ResourceLocation} and maps it into an {@link Optional}
     * to handle cases where the item may not exist in the registry. The {@link BuiltInRegistries#ITEM}
     * global registry is queried for the item associated with the location.
     *
     * @param location The {@link ResourceLocation} that uniquely identifies the item.
     *                 Must not be null.
     * @return An {@link Optional} containing the item if it exists in the registry,
     * or an empty {@link Optional} if the item is not found.
     */
    public static @NotNull Optional<Item> getItem(final @NotNull ResourceLocation location) {
        // The item registry is a defaulted registry, and its plain get would return air for an
        // unknown id. getOptional does not fall back that way, so an unknown or not-yet-registered
        // id gives an empty Optional. Calls made before the item registry is filled find nothing
        // from this mod.
        return BuiltInRegistries.ITEM.getOptional(location);
    }
}

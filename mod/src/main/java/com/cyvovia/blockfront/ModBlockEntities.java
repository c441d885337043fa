/*
 * Declares every block entity type under the bf namespace through one DeferredRegister. Each type
 * is tied to exactly one block from WeaponItems and to a constructor reference that creates its
 * instances. The fields hold only RegistryObject handles. The suppliers that build the types run
 * when the register fires its registry event, and get() on a field must not be called before that.
 * ClientEntityRenderers reads all thirty-six handles to bind renderers, so a type added here also
 * needs a registerBlockEntityRenderer line there.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
   /**
    * Every entry lands under the bf namespace plus the name passed to register. DeferredRegister
    * rejects a second entry with the same name, so each WeaponItems entry can back at most one
    * field here.
    */
   public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.f_256922_, "bf");
   /**
    * The name comes from getId() on the WeaponItems entry, which is available at class load. The
    * block itself is fetched with get() only inside the supplier, so that block must be registered
    * before this supplier runs. This entry is bound to ItemDisplayBlockEntity rather than
    * GeoBlockEntityBase, matching the ItemDisplayBlockRenderer it gets on the client.
    */
   public static final RegistryObject<BlockEntityType<? extends ItemDisplayBlockEntity>> CRATE_BIG_OPEN = BLOCK_ENTITY_TYPES.register(
      WeaponItems.crateBigOpen.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(ItemDisplayBlockEntity::new, new Block[]{WeaponItems.crateBigOpen.get()}).m_58966_(null)
   );
   /**
    * From here the fields are bound to GeoBlockEntityBase. Because no cast is used, each
    * constructor reference, LockerBlockEntity here, must produce a GeoBlockEntityBase subtype or
    * the assignment will not compile. The block array holds a single block, so the type is valid
    * on that block alone.
    */
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> GERMAN_RADAR = BLOCK_ENTITY_TYPES.register(
      WeaponItems.germanRadar.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(LockerBlockEntity::new, new Block[]{WeaponItems.germanRadar.get()}).m_58966_(null)
   );
   /**
    * The four flak88 entries differ only in block and factory: TurretBlockEntity, MineBlockEntity,
    * SpawnBlockEntity and CrateBlockEntity. Swapping one entry's factory changes only the block
    * entities placed on that entry's block.
    */
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> FLAK88_SHIELD = BLOCK_ENTITY_TYPES.register(
      WeaponItems.flak88Shield.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(TurretBlockEntity::new, new Block[]{WeaponItems.flak88Shield.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> FLAK88_SHIELD_DESTROYED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.flak88ShieldDestroyed.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(MineBlockEntity::new, new Block[]{WeaponItems.flak88ShieldDestroyed.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> FLAK88_NOSHIELD = BLOCK_ENTITY_TYPES.register(
      WeaponItems.flak88Noshield.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(SpawnBlockEntity::new, new Block[]{WeaponItems.flak88Noshield.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> FLAK88_NOSHIELD_DESTROYED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.flak88NoshieldDestroyed.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(CrateBlockEntity::new, new Block[]{WeaponItems.flak88NoshieldDestroyed.get()}).m_58966_(null)
   );
   /**
    * The four type96 entries use the same pattern with four distinct block entity classes.
    * Changing behaviour for one of these blocks means editing only the class referenced in its own
    * entry.
    */
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> TYPE96_SHIELD = BLOCK_ENTITY_TYPES.register(
      WeaponItems.type96Shield.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(Type96ShieldBlockEntity::new, new Block[]{WeaponItems.type96Shield.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> TYPE96_SHIELD_DESTROYED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.type96ShieldDestroyed.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(Type96ShieldDestroyedBlockEntity::new, new Block[]{WeaponItems.type96ShieldDestroyed.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> TYPE96_NOSHIELD = BLOCK_ENTITY_TYPES.register(
      WeaponItems.type96Noshield.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(Type96NoshieldBlockEntity::new, new Block[]{WeaponItems.type96Noshield.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> TYPE96_NOSHIELD_DESTROYED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.type96NoshieldDestroyed.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(Type96NoshieldDestroyedBlockEntity::new, new Block[]{WeaponItems.type96NoshieldDestroyed.get()}).m_58966_(null)
   );
   /**
    * The aircraft entries from here to REGGIANE_RE2005 each pair one block with one factory,
    * CameraBlockEntity for p51Mustang. All of them are drawn by GeoBlockRenderer2 on the client.
    */
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> P51_MUSTANG = BLOCK_ENTITY_TYPES.register(
      WeaponItems.p51Mustang.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(CameraBlockEntity::new, new Block[]{WeaponItems.p51Mustang.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> JUNKERS_JU87 = BLOCK_ENTITY_TYPES.register(
      WeaponItems.junkersJu87.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(SignalBlockEntity::new, new Block[]{WeaponItems.junkersJu87.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> A6M_ZERO = BLOCK_ENTITY_TYPES.register(
      WeaponItems.a6mZero.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(FieldBlockEntity::new, new Block[]{WeaponItems.a6mZero.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> A6M_ZERO_PARKED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.a6mZeroParked.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(SupplyBlockEntity::new, new Block[]{WeaponItems.a6mZeroParked.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> REGGIANE_RE2005 = BLOCK_ENTITY_TYPES.register(
      WeaponItems.reggianeRe2005.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(ReggianeRe2005BlockEntity::new, new Block[]{WeaponItems.reggianeRe2005.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> SHERMAN_TANK = BLOCK_ENTITY_TYPES.register(
      WeaponItems.shermanTank.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(ShermanTankBlockEntity::new, new Block[]{WeaponItems.shermanTank.get()}).m_58966_(null)
   );
   /**
    * Intact and destroyed variants are separate types, each tied to its own block. A
    * SHERMAN_TANK_DESTROYED block entity is accepted only on the shermanTankDestroyed block, and
    * never on shermanTank.
    */
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> SHERMAN_TANK_DESTROYED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.shermanTankDestroyed.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(ShermanTankDestroyedBlockEntity::new, new Block[]{WeaponItems.shermanTankDestroyed.get()}).m_58966_(null)
   );
   /**
    * Worked through for T34_TANK: the name is m_135815_() of WeaponItems.t34Tank's id and the
    * block set is {t34Tank}. New instances come from T34TankBlockEntity::new, and on the client
    * GeoBlockRenderer2 draws them.
    */
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> T34_TANK = BLOCK_ENTITY_TYPES.register(
      WeaponItems.t34Tank.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(T34TankBlockEntity::new, new Block[]{WeaponItems.t34Tank.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> T34_TANK_DESTROYED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.t34TankDestroyed.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(T34TankDestroyedBlockEntity::new, new Block[]{WeaponItems.t34TankDestroyed.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> PANZERIV_TANK = BLOCK_ENTITY_TYPES.register(
      WeaponItems.panzerivTank.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(PanzerivTankBlockEntity::new, new Block[]{WeaponItems.panzerivTank.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> PANZERIV_TANK_DESTROYED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.panzerivTankDestroyed.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(PanzerivTankDestroyedBlockEntity::new, new Block[]{WeaponItems.panzerivTankDestroyed.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> CHIHA_TANK = BLOCK_ENTITY_TYPES.register(
      WeaponItems.chihaTank.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(FlagBlockEntity::new, new Block[]{WeaponItems.chihaTank.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> CHIHA_TANK_DESTROYED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.chihaTankDestroyed.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(ScreenBlockEntity::new, new Block[]{WeaponItems.chihaTankDestroyed.get()}).m_58966_(null)
   );
   /**
    * The four car entries here, KUROGANE through RENAULT_NOVAQUATRE, keep the one-block,
    * one-factory shape, with DeployBlockEntity for kubel.
    */
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> KUROGANE = BLOCK_ENTITY_TYPES.register(
      WeaponItems.kurogane.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(KuroganeBlockEntity::new, new Block[]{WeaponItems.kurogane.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> KUBEL = BLOCK_ENTITY_TYPES.register(
      WeaponItems.kubel.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(DeployBlockEntity::new, new Block[]{WeaponItems.kubel.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> RENAULT_AHN = BLOCK_ENTITY_TYPES.register(
      WeaponItems.renaultAhn.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(RenaultAhnBlockEntity::new, new Block[]{WeaponItems.renaultAhn.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> RENAULT_NOVAQUATRE = BLOCK_ENTITY_TYPES.register(
      WeaponItems.renaultNovaquatre.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(RenaultNovaquatreBlockEntity::new, new Block[]{WeaponItems.renaultNovaquatre.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> LANCIA_1ZM = BLOCK_ENTITY_TYPES.register(
      WeaponItems.lancia1zm.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(LampBlockEntity::new, new Block[]{WeaponItems.lancia1zm.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> LANCIA_1ZM_DESTROYED = BLOCK_ENTITY_TYPES.register(
      WeaponItems.lancia1zmDestroyed.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(ObjectiveBlockEntity::new, new Block[]{WeaponItems.lancia1zmDestroyed.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> WILLYS_JEEP = BLOCK_ENTITY_TYPES.register(
      WeaponItems.willysJeep.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(FrontBlockEntity::new, new Block[]{WeaponItems.willysJeep.get()}).m_58966_(null)
   );
   /**
    * HEDGEHOG and HEDGEHOG_MOSSY use separate factories, RadioBlockEntity and
    * MossyHedgehogBlockEntity, so the two blocks never share a block entity class.
    */
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> HEDGEHOG = BLOCK_ENTITY_TYPES.register(
      WeaponItems.hedgehog.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(RadioBlockEntity::new, new Block[]{WeaponItems.hedgehog.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> HEDGEHOG_MOSSY = BLOCK_ENTITY_TYPES.register(
      WeaponItems.hedgehogMossy.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(MossyHedgehogBlockEntity::new, new Block[]{WeaponItems.hedgehogMossy.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> GUN_150MM_TBTSK_C36 = BLOCK_ENTITY_TYPES.register(
      WeaponItems.gun150mmTbtskC36.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(Gun150mmTbtskC36BlockEntity::new, new Block[]{WeaponItems.gun150mmTbtskC36.get()}).m_58966_(null)
   );
   /**
    * LCVP and LCVP_OPEN are two types on two blocks, built by SandbagBlockEntity and
    * WireBlockEntity respectively.
    */
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> LCVP = BLOCK_ENTITY_TYPES.register(
      WeaponItems.lcvp.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(SandbagBlockEntity::new, new Block[]{WeaponItems.lcvp.get()}).m_58966_(null)
   );
   public static final RegistryObject<BlockEntityType<? extends GeoBlockEntityBase>> LCVP_OPEN = BLOCK_ENTITY_TYPES.register(
      WeaponItems.lcvpOpen.getId().m_135815_(), () -> BlockEntityType.Builder.m_155273_(WireBlockEntity::new, new Block[]{WeaponItems.lcvpOpen.get()}).m_58966_(null)
   );
   /**
    * The last entry is bound to DecorationBlockEntity and built by its own constructor. The client
    * pairs it with GeoBlockEntityRenderer, unlike the GeoBlockEntityBase entries above.
    */
   public static final RegistryObject<BlockEntityType<? extends DecorationBlockEntity>> DECORATION_BLOCK = BLOCK_ENTITY_TYPES.register(
      WeaponItems.decorationBlock.getId().m_135815_(),
      () -> BlockEntityType.Builder.m_155273_(DecorationBlockEntity::new, new Block[]{WeaponItems.decorationBlock.get()}).m_58966_(null)
   );
}

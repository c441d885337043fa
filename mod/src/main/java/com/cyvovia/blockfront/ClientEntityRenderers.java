/*
 * Binds a client-side renderer factory to each custom entity type and block entity type when the
 * renderer registration event fires. registerRenderers makes one registerEntityRenderer or
 * registerBlockEntityRenderer call per type. It reads each type from its RegistryObject with
 * get(), so those types must already be registered when the event arrives. Many types share a
 * factory: the seven thrown grenade-like entities use ThrownItemRenderer, the four vehicles use
 * VehicleEntityRenderer and the seven targets use WobblingEntityRenderer. Each of the thirty-six
 * block entity types declared in ModBlockEntities gets a renderer here, thirty-four of them
 * GeoBlockRenderer2.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;

/**
 * Marked client-only, so only client-side setup code may reference this class.
 */
@OnlyIn(Dist.CLIENT)
public class ClientEntityRenderers {
   /**
    * Call this with the renderer registration event. It keeps no state of its own, so everything
    * it does lands in event, and a type left out of this list gets no renderer from here.
    */
   public static void registerRenderers(@Nonnull EntityRenderersEvent.RegisterRenderers event) {
      // mc is read once and captured by the five lambdas below. Their mc.m_91291_() call runs only
      // when the event invokes that factory, not at this point, so each item-based renderer gets
      // the value current at the moment it is built.
      Minecraft mc = Minecraft.m_91087_();
      // The raw EntityType cast lets each factory be registered without the compiler matching its
      // generic entity type. Only this list keeps each type paired with the right renderer, so a
      // wrong pairing shows up only at run time.
      event.registerEntityRenderer((EntityType)EntityTypes.fragGrenade.get(), ThrownItemRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.stickGrenade.get(), ThrownItemRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.smokeGrenade.get(), ThrownItemRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.molotov.get(), ThrownItemRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.flare.get(), ThrownItemRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.impactGrenade.get(), ThrownItemRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.gasGrenade.get(), ThrownItemRenderer::new);
      // These three projectile renderers need a second constructor argument beyond the context.
      // They are built in lambdas that pass mc.m_91291_(), while renderers taking only the context
      // use a plain constructor reference.
      event.registerEntityRenderer((EntityType)EntityTypes.itemProjectile.get(), c -> new ItemProjectileRenderer(c, mc.m_91291_()));
      event.registerEntityRenderer((EntityType)EntityTypes.spinningItemProjectile.get(), c -> new SpinningItemProjectileRenderer(c, mc.m_91291_()));
      event.registerEntityRenderer((EntityType)EntityTypes.orientedItemProjectile.get(), c -> new OrientedItemProjectileRenderer(c, mc.m_91291_()));
      // car, tank, airplane and boat, the last registered further down, all share
      // VehicleEntityRenderer, so that one class has to draw each of the four vehicle kinds.
      event.registerEntityRenderer((EntityType)EntityTypes.car.get(), VehicleEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.tank.get(), VehicleEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.airplane.get(), VehicleEntityRenderer::new);
      // blockMarker has its own BlockMarkerRenderer, apart from the two invisible entity types
      // below.
      event.registerEntityRenderer((EntityType)EntityTypes.blockMarker.get(), BlockMarkerRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.boat.get(), VehicleEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.droppedItem.get(), c -> new DroppedItemRenderer(c, mc.m_91291_()));
      // invisibleMarker and invisibleSeat both use InvisibleEntityRenderer.
      event.registerEntityRenderer((EntityType)EntityTypes.invisibleMarker.get(), InvisibleEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.corpse.get(), CorpseRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.invisibleSeat.get(), InvisibleEntityRenderer::new);
      // droppedWeapon uses DroppedItemRenderer2 while droppedItem uses DroppedItemRenderer. Both
      // receive mc.m_91291_() the same way as the projectile renderers.
      event.registerEntityRenderer((EntityType)EntityTypes.droppedWeapon.get(), c -> new DroppedItemRenderer2(c, mc.m_91291_()));
      event.registerEntityRenderer((EntityType)EntityTypes.humanoidMob.get(), HumanoidMobRendererB::new);
      event.registerEntityRenderer((EntityType)EntityTypes.altModelHumanoid.get(), AlternateModelHumanoidRenderer::new);
      // infected, infectedRunner and infectedBrute all map to HumanoidMobRendererC. humanoidMob,
      // altModelHumanoid and texturedHumanoid each get a renderer class of their own.
      event.registerEntityRenderer((EntityType)EntityTypes.infected.get(), HumanoidMobRendererC::new);
      event.registerEntityRenderer((EntityType)EntityTypes.texturedHumanoid.get(), TexturedHumanoidRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.infectedDog.get(), InfectedDogRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.infectedRunner.get(), HumanoidMobRendererC::new);
      event.registerEntityRenderer((EntityType)EntityTypes.infectedBrute.get(), HumanoidMobRendererC::new);
      event.registerEntityRenderer((EntityType)EntityTypes.monkeyBomb.get(), MonkeyBombRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.flame.get(), FlameRenderer::new);
      // nextbot and nextbotVariant share NextbotRenderer.
      event.registerEntityRenderer((EntityType)EntityTypes.nextbot.get(), NextbotRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.nextbotVariant.get(), NextbotRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.panzerknacker.get(), PanzerknackerRenderer::new);
      // All seven target types from here down share WobblingEntityRenderer.
      event.registerEntityRenderer((EntityType)EntityTypes.dummyTarget.get(), WobblingEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.bottleTarget.get(), WobblingEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.plateTarget.get(), WobblingEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.canTarget.get(), WobblingEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.balloonTarget.get(), WobblingEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.bellTarget.get(), WobblingEntityRenderer::new);
      event.registerEntityRenderer((EntityType)EntityTypes.swingingTarget.get(), WobblingEntityRenderer::new);
      // Block entity renderers are registered through the same event with a raw BlockEntityType
      // cast. CRATE_BIG_OPEN is declared in ModBlockEntities with an ItemDisplayBlockEntity bound
      // and gets ItemDisplayBlockRenderer, the only such pairing.
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.CRATE_BIG_OPEN.get(), ItemDisplayBlockRenderer::new);
      // Every type declared with a GeoBlockEntityBase bound maps to GeoBlockRenderer2. These lines
      // do not follow the declaration order in ModBlockEntities, so check a new type against that
      // class rather than against its neighbours here.
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.GERMAN_RADAR.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.GUN_150MM_TBTSK_C36.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.LCVP.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.LCVP_OPEN.get(), GeoBlockRenderer2::new);
      // DECORATION_BLOCK is the one Geo-style entry given GeoBlockEntityRenderer instead of
      // GeoBlockRenderer2; its declared bound is DecorationBlockEntity.
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.DECORATION_BLOCK.get(), GeoBlockEntityRenderer::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.P51_MUSTANG.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.JUNKERS_JU87.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.A6M_ZERO.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.A6M_ZERO_PARKED.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.REGGIANE_RE2005.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.SHERMAN_TANK.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.SHERMAN_TANK_DESTROYED.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.PANZERIV_TANK.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.PANZERIV_TANK_DESTROYED.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.CHIHA_TANK.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.CHIHA_TANK_DESTROYED.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.KUROGANE.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.KUBEL.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.RENAULT_AHN.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.RENAULT_NOVAQUATRE.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.LANCIA_1ZM.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.LANCIA_1ZM_DESTROYED.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.WILLYS_JEEP.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.HEDGEHOG.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.HEDGEHOG_MOSSY.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.T34_TANK.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.T34_TANK_DESTROYED.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.FLAK88_SHIELD.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.FLAK88_SHIELD_DESTROYED.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.FLAK88_NOSHIELD.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.FLAK88_NOSHIELD_DESTROYED.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.TYPE96_SHIELD.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.TYPE96_SHIELD_DESTROYED.get(), GeoBlockRenderer2::new);
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.TYPE96_NOSHIELD.get(), GeoBlockRenderer2::new);
      // This is the last of the thirty-six block entity types; each field in ModBlockEntities
      // appears exactly once in this list.
      event.registerBlockEntityRenderer((BlockEntityType)ModBlockEntities.TYPE96_NOSHIELD_DESTROYED.get(), GeoBlockRenderer2::new);
   }
}

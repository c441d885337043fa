/*
 * Places a vehicle block entity on the map and draws it on the client at this effect's position,
 * turned by a yaw in degrees. The render overload that takes a Game builds the entity from
 * vehicleType on its first successful call and caches it in vehicle, applying animation, texture
 * and culling settings at that time. The overload that takes a RenderLevelStageEvent then draws
 * the cached entity on each pass. reset, or toggling Bypass Culling in the editor, drops the cache
 * so the next call rebuilds it. Nothing is done on the server.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Places a vehicle block entity on the map, drawn client-side at this effect's position. Through
 * Positional it exposes only the facing: getRotationY carries rotation in degrees and X and Z are
 * always 0.
 */
public class PositionedVehicleMapEffect extends MapEffect implements ClientEffect, Positional {

    /**
     * The entityType key is read but never written, because its getter always yields empty.
     * rotation is required, and every other key is optional.
     */
    @NotNull
    public static final MapCodec<PositionedVehicleMapEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("rotation").forGetter((effect) -> effect.rotation),
            ResourceLocation.CODEC.optionalFieldOf("entityType").forGetter((positionedMapEffect) -> Optional.empty()),
            ResourceLocation.CODEC.optionalFieldOf("blockType").forGetter((positionedMapEffect) -> Optional.ofNullable(positionedMapEffect.vehicleType)),
            Codec.STRING.optionalFieldOf("animation", "").forGetter((positionedMapEffect) -> positionedMapEffect.animation != null ? positionedMapEffect.animation : ""),
            ResourceLocation.CODEC.optionalFieldOf("texture").forGetter((positionedMapEffect) -> Optional.ofNullable(positionedMapEffect.texture)),
            Codec.BOOL.optionalFieldOf("bypassCulling", false).forGetter((positionedMapEffect) -> positionedMapEffect.bypassCulling)
    ).apply(instance, (Float rotation, Optional<ResourceLocation> entityType, Optional<ResourceLocation> blockType, String animation, Optional<ResourceLocation> texture, Boolean bypassCulling) -> {
        PositionedVehicleMapEffect e = new PositionedVehicleMapEffect();
        e.rotation = rotation;
        // blockType wins when both keys are present. If neither is present, vehicleType keeps the
        // ju52 name that the no-arg constructor set.
        blockType.or(() -> entityType).ifPresent(resourceLocation -> e.vehicleType = resourceLocation);
        // An empty string stays null, which mirrors the getter above that writes a null animation
        // as "".
        if (!animation.isEmpty()) {
            e.animation = animation;
        }
        texture.ifPresent(resourceLocation -> e.texture = resourceLocation);
        e.bypassCulling = bypassCulling;
        return e;
    }));

    /**
     * This is the editor or debug icon returned by getTexture. It is separate from the texture
     * field, which is applied to the vehicle model.
     */
    @NotNull
    private static final ResourceLocation TEXTURE = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/vehicle_tank.png");

    public float rotation;
    /**
     * Built lazily in render. It is null until built, after a failed lookup, and after reset or a
     * Bypass Culling change.
     */
    @Nullable
    private BlockEntity vehicle;
    /**
     * Only its path is used for the registry lookup. It is set to null after an unknown type,
     * which stops further attempts.
     */
    @Nullable
    private ResourceLocation vehicleType;
    /**
     * Comma-separated animation names. The last name is the main animation.
     */
    @Nullable
    private String animation;
    @Nullable
    private ResourceLocation texture;
    private boolean bypassCulling;

    public PositionedVehicleMapEffect() {
        this(Vec3.ZERO, VehicleRegistry.ju52);
    }

    public PositionedVehicleMapEffect(@NotNull Vec3 pos, @NotNull BlockModelSpec vehicle) {
        super(pos);

        this.rotation = 0f;
        this.vehicle = null;
        this.animation = null;
        this.texture = null;
        this.bypassCulling = false;

        // The spec's name is placed in the mod namespace. The render lookup uses only the path, so
        // the namespace plays no part in finding the vehicle.
        this.vehicleType = ResourceLocations.bfLocation(vehicle.getName());
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource rand, @NotNull Set<UUID> nearbyPlayerIDs) {
        // No server-side application needed for vehicles
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull RandomSource rand, @NotNull Game game, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, float partialTick) {
        // The entity is built once and then reused until something clears vehicle.
        if (vehicle == null && vehicleType != null) {
            vehicle = VehicleRegistry.createBlockEntityByName(vehicleType.getPath());

            // Clearing vehicleType means the outer condition fails from now on, so this warning is
            // logged once instead of on every call.
            if (vehicle == null) {
                ModLogger.warn("Unknown vehicle type for positioned vehicle map effect: %s", vehicleType);
                vehicleType = null;
                return;
            }

            // A vehicle that is not an AnimatedBlockEntity is still drawn, but it gets no culling,
            // animation or texture setting.
            if (vehicle instanceof AnimatedBlockEntity blockEntity) {
                blockEntity.setupClient();

                if (bypassCulling) {
                    blockEntity.enableBypassCulling();
                }

                // For example, "turret, idle" plays "idle" as the main animation and layers
                // "turret" on top of it. The render position is only set when an animation string
                // is present.
                if (animation != null) {
                    // The last entry is the main animation, the others are layered on top
                    String[] parts = animation.split(",");
                    blockEntity.playAnimation(parts[parts.length - 1].trim());
                    for (int i = 0; i < parts.length - 1; i++) {
                        blockEntity.addAnimationLayer(parts[i].trim());
                    }
                    blockEntity.setRenderPosition(position);
                }

                if (texture != null) {
                    blockEntity.setTexture(texture);
                }
            }
        }
    }

    public @Nullable ResourceLocation getModelTexture() {
        return texture;
    }

    /**
     * The texture is applied only when the vehicle is built, so a vehicle that already exists
     * keeps its old texture until it is rebuilt.
     */
    public void setTexture(@NotNull ResourceLocation texture) {
        this.texture = texture;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderDispatcher, @NotNull MultiBufferSource.BufferSource bufferSource, @NotNull Random rand, @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics guiGraphics, @NotNull PoseStack pose, @NotNull Camera camera, float partialTick, float totalTick) {
        // Nothing is drawn before the other render overload has built the vehicle, or after a
        // failed lookup.
        if (vehicle == null) return;

        // The pitch is fixed at 0 and only the yaw comes from rotation.
        GuiRenderUtil.renderBlockEntity(mc, level, pose, vehicle, position.x, position.y, position.z, 0f, this.rotation, totalTick);
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, @NotNull List<Component> textComponents) {
        super.addDebugInfo(mc, modManager, localPlayer, level, textComponents);
        textComponents.add(Component.literal(String.format("Positioned Vehicle: rotation=%.1f", this.rotation)));

        if (animation != null) {
            textComponents.add(Component.literal("Animation: " + animation));
        }
        if (texture != null) {
            textComponents.add(Component.literal("Texture: " + texture));
        }
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        ObjectArrayList<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());

        // The editor limits rotation to -180 to 180. The codec and setRotation store any float
        // without clamping.
        settings.add(new FloatProperty(Component.literal("Rotation"), () -> rotation, (value) -> rotation = value, -180f, 180f));
        // Changes to animation and texture do not clear vehicle, so an already built vehicle shows
        // them only after it is rebuilt.
        settings.add(new StringOption(Component.literal("Animation"), () -> animation != null ? animation : "", (value) -> animation = value.isEmpty() ? null : value));
        // ResourceLocation.parse throws on text that is not a valid location.
        settings.add(new StringOption(Component.literal("Texture"), () -> texture != null ? texture.toString() : "", (value) -> texture = value.isEmpty() ? null : ResourceLocation.parse(value)));
        settings.add(new BooleanOption(Component.literal("Bypass Culling"), () -> bypassCulling, (value) -> {
            bypassCulling = value;
            // Dropping the cached entity makes the next render call rebuild it with the new
            // culling flag.
            vehicle = null;
        }));

        return settings;
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    public boolean requiresFancyGraphics() {
        return false;
    }

    @Override
    public float getRotationX() {
        return 0;
    }

    @Override
    public float getRotationY() {
        return rotation;
    }

    @Override
    public float getRotationZ() {
        return 0;
    }

    @Override
    public void setRotation(float x, float y, float z) {
        // Only the y component is kept, because x and z always read back as 0.
        this.rotation = y;
    }

    @Override
    public void setDirection(@NotNull Vec3 direction) {
        // Converts a direction into a yaw in degrees. This is the inverse of getDirection: (1, 0,
        // 0) gives 90, and (0, 0, 1) gives 0. Y and length are ignored, and a zero vector gives 0.
        this.rotation = (float) Math.toDegrees(Math.atan2(direction.x, direction.z));
    }

    @Override
    public @NotNull Vec3 getDirection() {
        // This is a unit vector in the XZ plane. For example, a rotation of 90 gives (1, 0, 0) and
        // a rotation of 180 gives roughly (0, 0, -1).
        double radians = Math.toRadians(rotation);
        return new Vec3(Math.sin(radians), 0, Math.cos(radians));
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public RenderLevelStageEvent.@NotNull Stage getStage() {
        return RenderLevelStageEvent.Stage.AFTER_ENTITIES;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft mc, @NotNull RandomSource random) {
        super.reset(mc, random);

        if (vehicle != null) {
            if (vehicle instanceof AnimatedBlockEntity animatedBlockEntity) {
                // Sounds started by the animated entity are stopped here, because dropping the
                // reference does not end them.
                animatedBlockEntity.getPlayingSounds().forEach(sound -> mc.getSoundManager().stop(sound));
            }
            // The next render call builds a fresh vehicle from vehicleType.
            vehicle = null;
        }
    }
}

/*
 * Shows a block entity model, such as a vehicle, at the effect's position on the client, turned
 * about the vertical axis by rotation. tickClient builds the block entity lazily from the
 * configured type and block. If it is an AnimatedBlockEntity, tickClient also gives it the
 * configured animations, texture and culling flag. render then draws it after entities. Clearing
 * blockEntity, as resetClient and the Bypass Culling property do, makes the next tick rebuild it.
 * Rotatable and Directional expose rotation as yaw only, with a unit direction in the XZ plane.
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
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

public class VehicleEffect extends MapEffect implements Rotatable, Directional {

    @NotNull
    private static final ResourceLocation vehicleTexture = ModIds.id("textures/misc/debug/mapeffect/vehicle_tank.png");

    /**
     * The type and block are stored as registry ids and resolved back through RegistryUtils on
     * decode. The decoder starts from the no-argument constructor, so an absent id keeps the
     * default vehicle registry entry. An empty animation string stands for no animation.
     */
    @NotNull
    public static final MapCodec<VehicleEffect> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                            Codec.FLOAT.fieldOf("rotation").forGetter(model -> model.rotation),
                            ResourceLocation.CODEC.optionalFieldOf("entityType").forGetter(model -> Optional.ofNullable(
                                    model.blockEntityType != null ? RegistryUtils.getBlockEntityTypeId(model.blockEntityType) : null)),
                            ResourceLocation.CODEC.optionalFieldOf("blockType").forGetter(model -> Optional.ofNullable(
                                    model.block != null ? RegistryUtils.getBlockId(model.block.get()) : null)),
                            Codec.STRING.optionalFieldOf("animation", "").forGetter(model ->
                                    model.animation != null ? model.animation : ""),
                            ResourceLocation.CODEC.optionalFieldOf("texture").forGetter(model ->
                                    Optional.ofNullable(model.texture)),
                            Codec.BOOL.optionalFieldOf("bypassCulling", false).forGetter(model ->
                                    model.bypassCulling)
                    )
                    .apply(instance, (rotation, typeId, blockId, anim, tex, cull) -> {
                        VehicleEffect result = new VehicleEffect();
                        result.rotation = rotation;
                        typeId.ifPresent(id -> result.blockEntityType = RegistryUtils.getBlockEntityType(id));
                        blockId.ifPresent(id -> result.block = RegistryUtils.getBlock(id));
                        if (!anim.isEmpty()) result.animation = anim;
                        tex.ifPresent(t -> result.texture = t);
                        result.bypassCulling = cull;
                        return result;
                    })
    );

    /**
     * Client-side instance created on demand; null means tickClient must build it on its next run.
     */
    @Nullable
    private BlockEntity blockEntity = null;

    @Nullable
    private Supplier<? extends BlockEntityType<?>> blockEntityType;
    @Nullable
    private Supplier<? extends Block> block;
    @Nullable
    private String animation = null;
    @Nullable
    private ResourceLocation texture = null;
    private boolean bypassCulling = false;
    /**
     * Yaw in degrees. Per getDirection, 0 faces +Z and 90 faces +X.
     */
    public float rotation = 0.0F;

    public VehicleEffect() {
        this(Vec3.ZERO, BlockEntityRegistry.VEHICLE, BlockRegistry.VEHICLE);
    }

    public VehicleEffect(@NotNull Vec3 pos, @NotNull Supplier<? extends BlockEntityType<?>> blockEntityType, @NotNull Supplier<? extends Block> block) {
        super(pos);
        this.blockEntityType = blockEntityType;
        this.block = block;
    }

    @Override
    public void tickServer(@NotNull ServerLevel serverLevel, @NotNull GameModeHandler<?, ?, ?> gameMode, @NotNull ClientSession session, @NotNull RandomSource random, @NotNull Set<UUID> viewers) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void tickClient(@NotNull Minecraft minecraft, @NotNull ClientPlayerState playerState, @NotNull RandomSource commonRandom, @NotNull ClientSession session, @NotNull LocalPlayer player, @NotNull ClientLevel level, float worldOffsetSize) {
        // Builds only while no instance exists, and only when both the type and block suppliers
        // are present.
        if (this.blockEntity != null || this.blockEntityType == null || this.block == null) return;
        
        // Created at BlockPos.ZERO with the block's default state. The world position is supplied
        // at draw time in render.
        this.blockEntity = this.blockEntityType.get().create(BlockPos.ZERO, this.block.get().defaultBlockState());
        if (this.blockEntity instanceof AnimatedBlockEntity render) {
            render.markAsMapEffect();
            if (this.bypassCulling) {
                render.enableBypassCulling();
            }
            if (this.animation != null) {
                // Comma-separated list: the last entry is set as the animation, the earlier ones are added
                String[] animationArray = this.animation.split(",");
                // Example: "idle, drive , turret" sets "turret" and then adds "idle" and "drive".
                // Entries are trimmed, and a string with no comma just sets its single entry.
                String finalAnimation = animationArray[animationArray.length - 1].trim();
                render.setAnimation(finalAnimation);
                for (int i = 0; i < animationArray.length-1; i++) {
                    render.addAnimation(animationArray[i].trim());
                }
                // The effect position is handed to the animated entity only in this branch, that
                // is, when an animation is configured.
                render.setPosition(this.position);
            }
            if (this.texture != null) {
                render.setTexture(this.texture);
            }
        }
    }

    /**
     * Only stores the value. An already built block entity keeps its texture until it is rebuilt.
     */
    public void setTexture(@NotNull ResourceLocation texture) { this.texture = texture; }
    @Nullable
    public ResourceLocation getTexture() { return this.texture; }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientPlayerState playerState, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderer, @NotNull MultiBufferSource.BufferSource bufferSource, @NotNull Random random, @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics guiGraphics, @NotNull PoseStack stack, @NotNull Camera camera, float tickDelta, float packetAliveTimer) {
        // Nothing is drawn until tickClient has built the instance.
        if (this.blockEntity == null) return;

        // Drawn at the effect position with 0 as the first angle and rotation as the yaw;
        // packetAliveTimer is passed through unchanged.
        DrawHelper.renderBlockEntity(minecraft, level, stack, this.blockEntity, this.position.x, this.position.y, this.position.z, 0, this.rotation, packetAliveTimer);
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientPlayerState playerState, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> textList) {
        super.addDebugInfo(minecraft, playerState, player, level, textList);
        textList.add(Component.literal(String.format("Positioned Vehicle: rotation=%.1f", this.rotation)));
        if (this.animation != null) textList.add(Component.literal("Animation: " + this.animation));
        if (this.texture != null) textList.add(Component.literal("Texture: " + this.texture));
    }

    @Override
    public @NotNull List<ConfigProperty<?>> getProperties() {
        List<ConfigProperty<?>> properties = new ObjectArrayList<>(super.getProperties());
        properties.add(new FloatProperty(
                Component.literal("Rotation"),
                () -> this.rotation,
                v -> this.rotation = v,
                -180f, 180f));
        // Animation and texture edits update the fields only. They reach the model after the block
        // entity is next rebuilt, for example by resetClient or by toggling Bypass Culling.
        properties.add(new StringProperty(
                Component.literal("Animation"),
                () -> this.animation != null ? this.animation : "",
                v -> this.animation = v.isEmpty() ? null : v));
        // An empty string clears the texture. ResourceLocation.parse, unlike the tryParse used for
        // shaders, throws on malformed text instead of returning null.
        properties.add(new StringProperty(
                Component.literal("Texture"),
                () -> this.texture != null ? this.texture.toString() : "",
                v -> this.texture = v.isEmpty() ? null : ResourceLocation.parse(v)));
        properties.add(new BooleanProperty(
                Component.literal("Bypass Culling"),
                () -> this.bypassCulling,
                v -> {
                    this.bypassCulling = v;
                    // The culling flag is applied only when the entity is created, so the instance
                    // is dropped and rebuilt with the new flag on the next tick.
                    this.blockEntity = null;
                }));
        return properties;
    }

    @Override
    public @NotNull ResourceLocation getIcon() {
        return vehicleTexture;
    }

    @Override
    public boolean hasPitchAndRoll() {
        return false;
    }

    @Override
    public float getPitch() {
        return 0.0f;
    }

    @Override
    public float getYaw() {
        return this.rotation;
    }

    @Override
    public float getRoll() {
        return 0.0f;
    }

    /**
     * Pitch and roll are ignored, matching hasPitchAndRoll returning false.
     */
    @Override
    public void setRotation(float pitch, float yaw, float roll) {
        this.rotation = yaw;
    }

    @Override
    public void setDirection(@NotNull Vec3 direction) {
        // atan2(x, z) gives degrees in -180 to 180 with 0 along +Z. For example, direction (1, 0,
        // 0) gives 90 and (0, 0, -1) gives 180. The Y component is ignored.
        this.rotation = (float) Math.toDegrees(Math.atan2(direction.x, direction.z));
    }

    @Override
    public @NotNull Vec3 getDirection() {
        // Inverse of setDirection: rotation 90 gives (1, 0, about 0). The result always has length
        // 1 and y 0, whatever the length of the vector that set it.
        double radians = Math.toRadians(this.rotation);
        return new Vec3(Math.sin(radians), 0, Math.cos(radians));
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void resetClient(@NotNull Minecraft minecraft, @NotNull RandomSource commonRandom) {
        super.resetClient(minecraft, commonRandom);

        // Stops every sound the animated entity reports before dropping the instance, then lets
        // the next tickClient build a fresh one.
        if (this.blockEntity != null) {
            if (this.blockEntity instanceof AnimatedBlockEntity render) {
                render.getSounds().forEach(soundInstance -> minecraft.getSoundManager().stop(soundInstance));
            }
            this.blockEntity = null;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public RenderLevelStageEvent.@NotNull Stage getRenderStage() {
        // Drawn after entities in the level render.
        return RenderLevelStageEvent.Stage.AFTER_ENTITIES;
    }
}

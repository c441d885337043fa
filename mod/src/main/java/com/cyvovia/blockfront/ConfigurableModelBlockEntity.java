/*
 * Holds a freely configurable GeckoLib model for one block: geometry, animation file, looping
 * animation name, texture, render rotation and a realtime flag. configure sets all six at once,
 * and saveAdditional writes them to NBT under fixed keys. The same tag becomes the client update
 * tag and packet, so onDataPacket reloads the fields and redraws the surrounding render sections.
 * Tags without the model key are resolved from the registered vehicle spec named by the tag's id
 * path. Such entries are flagged, and onLoad then marks the entity changed on the server so the
 * next save writes the new keys. On the client, animationPredicate keeps the controller looping
 * whichever animation name is stored.
 */
package com.cyvovia.blockfront;

import static com.cyvovia.blockfront.ModResources.bfLocation;

import com.cyvovia.blockfront.mixin.AnimationControllerAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public class ConfigurableModelBlockEntity extends AnimatedBlockEntity {

    @NotNull
    public static final ResourceLocation DEFAULT_MODEL = bfLocation("geo/block/sherman_tank.geo.json");
    @NotNull
    public static final ResourceLocation DEFAULT_ANIMATION = bfLocation("animations/block/sherman_tank.animation.json");
    @NotNull
    public static final String DEFAULT_ANIMATION_NAME = "animation.sherman_tank.idle";
    @NotNull
    public static final ResourceLocation DEFAULT_TEXTURE = bfLocation("block/entity/sherman_tank0");
    public static final float DEFAULT_ROTATION = 0f;
    public static final boolean DEFAULT_REALTIME = false;

    private static final String MODEL_KEY = "ConfigurableModel";
    private static final String ANIMATION_KEY = "ConfigurableAnimation";
    private static final String ANIMATION_NAME_KEY = "ConfigurableAnimationName";
    private static final String TEXTURE_KEY = "ConfigurableTexture";
    private static final String ROTATION_KEY = "ConfigurableRotation";
    private static final String REALTIME_KEY = "ConfigurableRealtime";

    @NotNull
    private ResourceLocation model = DEFAULT_MODEL;
    @NotNull
    private ResourceLocation animation = DEFAULT_ANIMATION;
    @NotNull
    private String animationName = DEFAULT_ANIMATION_NAME;
    @NotNull
    private ResourceLocation texture = DEFAULT_TEXTURE;
    private float rotation = DEFAULT_ROTATION;
    private boolean realtime = DEFAULT_REALTIME;

    /**
     * Set only by applyRegisteredModel and cleared in onLoad, so the extra save is requested at
     * most once per load.
     */
    private boolean needsLegacyMigration = false;

    public ConfigurableModelBlockEntity(@NotNull BlockEntityType<?> type, @NotNull BlockPos pos, @NotNull BlockState state) {
        super(type, pos, state);
    }

    /**
     * A missing key reads back as an empty string, so absent and unparsable values both fall back.
     * Anything ResourceLocation.tryParse rejects returns the fallback instead of throwing.
     */
    @NotNull
    private static ResourceLocation parseOrDefault(@NotNull String value, @NotNull ResourceLocation fallback) {
        if (value.isEmpty()) return fallback;
        ResourceLocation parsed = ResourceLocation.tryParse(value);
        return parsed == null ? fallback : parsed;
    }

    @NotNull
    public ResourceLocation getModel() {
        return this.model;
    }

    @NotNull
    public ResourceLocation getAnimation() {
        return this.animation;
    }

    @NotNull
    public String getAnimationName() {
        return this.animationName;
    }

    @NotNull
    public ResourceLocation getTexture() {
        return this.texture;
    }

    public float getRotation() {
        return this.rotation;
    }

    public boolean isRealtime() {
        return this.realtime;
    }

    @Override
    public float getRenderRotation() {
        return this.rotation;
    }

    /**
     * Model, animation file and texture are stored as given, but an empty animation name falls
     * back to the default, the same rule loadAdditional applies. The rotation passes through
     * PositionHelper.wrapDegreesPositive, whereas a rotation loaded from NBT is stored as read.
     */
    public void configure(@NotNull ResourceLocation model, @NotNull ResourceLocation animation,
                          @NotNull String animationName, @NotNull ResourceLocation texture,
                          float rotation, boolean realtime) {
        this.model = model;
        this.animation = animation;
        this.animationName = animationName.isEmpty() ? DEFAULT_ANIMATION_NAME : animationName;
        this.texture = texture;
        this.rotation = PositionHelper.wrapDegreesPositive(rotation);
        this.realtime = realtime;
    }

    @Override
    public boolean isAlwaysVisible() {
        // A realtime entry counts as always visible whatever the superclass decides.
        return this.realtime || super.isAlwaysVisible();
    }

    @Override
    public void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        // The superclass writes first so its own keys stay in the tag. Locations are stored as
        // strings and turned back into locations by parseOrDefault on load.
        super.saveAdditional(tag, registries);
        tag.putString(MODEL_KEY, this.model.toString());
        tag.putString(ANIMATION_KEY, this.animation.toString());
        tag.putString(ANIMATION_NAME_KEY, this.animationName);
        tag.putString(TEXTURE_KEY, this.texture.toString());
        tag.putFloat(ROTATION_KEY, this.rotation);
        tag.putBoolean(REALTIME_KEY, this.realtime);
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // Only a tag without the model key triggers the registry lookup. If that lookup succeeds,
        // every other stored key is ignored. If it fails, the reads below give each field its
        // default.
        if (!tag.contains(MODEL_KEY) && this.applyRegisteredModel(tag)) return;

        this.model = parseOrDefault(tag.getString(MODEL_KEY), DEFAULT_MODEL);
        this.animation = parseOrDefault(tag.getString(ANIMATION_KEY), DEFAULT_ANIMATION);
        String name = tag.getString(ANIMATION_NAME_KEY);
        this.animationName = name.isEmpty() ? DEFAULT_ANIMATION_NAME : name;
        this.texture = parseOrDefault(tag.getString(TEXTURE_KEY), DEFAULT_TEXTURE);
        // The contains checks make an absent key give the named default rather than whatever a
        // bare getFloat or getBoolean returns.
        this.rotation = tag.contains(ROTATION_KEY) ? tag.getFloat(ROTATION_KEY) : DEFAULT_ROTATION;
        this.realtime = tag.contains(REALTIME_KEY) ? tag.getBoolean(REALTIME_KEY) : DEFAULT_REALTIME;
    }

    private boolean applyRegisteredModel(@NotNull CompoundTag tag) {
        // Only the path of the tag's "id" is used, so "blockfront:sherman_tank" looks up
        // "sherman_tank" and any namespace is ignored.
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        if (id == null) return false;
        BlockModelSpec spec = VehicleRegistry.findByName(id.getPath());
        if (spec == null) return false;

        BlockState blockState = this.getBlockState();
        // Blocks without the TEXTURE_INDEX property use index 0, which gives a variant spec its
        // first texture.
        int textureIndex = blockState.hasProperty(ManikinProperties.TEXTURE_INDEX)
                ? blockState.getValue(ManikinProperties.TEXTURE_INDEX)
                : 0;

        this.model = spec.getGeoModel();
        this.animation = spec.getAnimationFile();
        // For the spec "sherman_tank" this gives "animation.sherman_tank.idle", the same name as
        // DEFAULT_ANIMATION_NAME.
        this.animationName = spec.getAnimationPrefix() + "idle";
        this.texture = spec.getTexture(textureIndex);
        this.rotation = DEFAULT_ROTATION;
        this.realtime = DEFAULT_REALTIME;
        this.needsLegacyMigration = true;
        return true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (this.needsLegacyMigration) {
            // The flag is cleared before the side check, so a client-side load also drops it and
            // the migration is never retried.
            this.needsLegacyMigration = false;
            if (this.level == null || this.level.isClientSide()) return;
            // Marking the entity changed gets the chunk saved again, now with the explicit keys,
            // so later loads skip the registry lookup.
            this.setChanged();
        }
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Appending the full saved data means clients receive every configured field when the
        // chunk is first sent, not only on later packets.
        this.saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(@NotNull Connection net, @NotNull ClientboundBlockEntityDataPacket pkt, @NotNull HolderLookup.Provider pRegistries) {
        CompoundTag tag = pkt.getTag();
        if (tag != null) {
            // handleUpdateTag routes the tag through the same loading path as a disk load, so
            // legacy resolution and defaults apply to packets too.
            this.handleUpdateTag(tag, pRegistries);
            // Mark the surrounding render sections dirty so the new model is redrawn
            if (this.level != null && this.level.isClientSide()) {
                SectionRefresher.refreshSection(this.worldPosition);
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public <E extends BlockEntity & GeoAnimatable> @NotNull PlayState animationPredicate(@NotNull AnimationState<E> state) {
        AnimationController<?> controller = state.getController();
        // A new RawAnimation is built on every call and compared by equality, so the controller is
        // reset only when the stored name has changed.
        RawAnimation raw = RawAnimation.begin().thenLoop(this.animationName);
        if (!raw.equals(controller.getCurrentRawAnimation())) {
            ((AnimationControllerAccessor) controller).setCurrentAnimation(null);
            controller.setAnimation(raw);
        }
        return PlayState.CONTINUE;
    }

    @OnlyIn(Dist.CLIENT)
    private static final class SectionRefresher {
        static void refreshSection(@NotNull BlockPos blockPos) {
            // Block coordinates become section coordinates by dividing by 16 and rounding down: x
            // = 17 gives 1 and x = -1 gives -1.
            Minecraft.getInstance().levelRenderer.setSectionDirtyWithNeighbors(
                    SectionPos.blockToSectionCoord(blockPos.getX()),
                    SectionPos.blockToSectionCoord(blockPos.getY()),
                    SectionPos.blockToSectionCoord(blockPos.getZ()));
        }
    }
}

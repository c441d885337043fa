/*
 * Adds a spot light to the Veil light renderer at this effect's position and keeps its pose and
 * brightness updated each frame while a light handle exists. Settings come from the map codec or
 * are edited through the settings list, and all angles are stored in degrees and converted to
 * radians only when they are written into SpotLightData. onActivate creates the handle once, and
 * renderActive updates it while it is non-null. onDeactivate or reset frees the handle and clears
 * the field, so the next activation builds a new light. The server hook does nothing, so all work
 * happens on the client.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.SpotLightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class SpotLightMapEffect extends ChunkGatedEffect implements Positional {

    /**
     * The first six fields are required, while inscattering and the three rotations default to 0
     * and application defaults to FlickerMode.DEFAULT. The codec stores no position, so every
     * decoded effect starts at Vec3.ZERO through create.
     */
    @NotNull
    public static final MapCodec<SpotLightMapEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            MapCodecs.INT_OR_HEX_CODEC.fieldOf("color").forGetter(i -> i.color),
            Codec.FLOAT.fieldOf("brightness").forGetter(i -> i.brightness),
            Codec.FLOAT.fieldOf("size").forGetter(i -> i.size),
            Codec.FLOAT.fieldOf("angle").forGetter(i -> i.angle),
            Codec.FLOAT.fieldOf("distance").forGetter(i -> i.distance),
            Codec.BOOL.fieldOf("occlude").forGetter(i -> i.occlude),
            Codec.FLOAT.optionalFieldOf("inscattering", 0.0F).forGetter(i -> i.inscattering),
            Codec.FLOAT.optionalFieldOf("rotation_x", 0.0F).forGetter(i -> i.rotationX),
            Codec.FLOAT.optionalFieldOf("rotation_y", 0.0F).forGetter(i -> i.rotationY),
            Codec.FLOAT.optionalFieldOf("rotation_z", 0.0F).forGetter(i -> i.rotationZ),
            StringRepresentable.fromEnum(FlickerMode::values).optionalFieldOf("application", FlickerMode.DEFAULT).forGetter(i -> i.application)
    ).apply(instance, SpotLightMapEffect::create));

    @NotNull
    private static final ResourceLocation lightTexture = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/light.png");

    private int color;
    private float brightness = 1.5F;
    /**
     * Size and angle are held in degrees, for example 45 becomes about 0.785 radians in
     * onActivate, and the settings limit them to 0.1–90 and 0.1–180.
     */
    private float size = 45.0F;
    private float angle = 45.0F;
    private float distance = 5.0F;
    private boolean occlude = false;
    private float inscattering = 0.0F;
    private float rotationX = 0.0F;
    private float rotationY = 0.0F;
    private float rotationZ = 0.0F;
    private FlickerMode application = FlickerMode.DEFAULT;
    /**
     * This offset is drawn once per instance in the range [0, 1000) and is handed to
     * application.applyTo on every frame, so each light supplies its own offset to the flicker
     * mode.
     */
    private final float randomOffset = ThreadLocalRandom.current().nextFloat() * 1000.0F;

    /**
     * The handle is non-null only between onActivate and onDeactivate or reset, and it is the only
     * reference this class keeps for freeing the light.
     */
    @Nullable
    private LightRenderHandle<SpotLightData> lightHandle;

    @SuppressWarnings("unused")
    public SpotLightMapEffect() {
        // The default constructor uses white light at the origin.
        this(ColorReferences.COLOR_WHITE, Vec3.ZERO);
    }

    public SpotLightMapEffect(int color, @NotNull Vec3 position) {
        super(position);
        this.color = color;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel serverLevel, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull RandomSource randomSource, @NotNull Set<UUID> set) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void onActivate(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull Game game, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel) {
        // Returning early prevents a second activation from adding another light, because
        // overwriting the field would lose the first handle.
        if (this.lightHandle != null) return;

        SpotLightData lightData = new SpotLightData()
                .setColor(this.color)
                .setBrightness(this.brightness)
                .setSize((float) Math.toRadians(size))
                .setAngle((float) Math.toRadians(angle))
                .setDistance(this.distance)
                .setOcclusionEnabled(this.occlude)
                .setInscatteringStrength(this.inscattering);

        // Position and orientation are set before addLight so the light has the right pose on its
        // first frame. The orientation applies the three Euler angles in X, Y, Z order, so a
        // rotationX of 90 becomes π/2 radians.
        lightData.getPositionMutable().set(this.position.x, this.position.y, this.position.z);
        lightData.getOrientationMutable().identity().rotationXYZ(
                (float) Math.toRadians(this.rotationX),
                (float) Math.toRadians(this.rotationY),
                (float) Math.toRadians(this.rotationZ)
        );

        // The handle is kept so renderActive can update this same light and onDeactivate or reset
        // can free it.
        lightHandle = VeilRenderSystem.renderer().getLightRenderer().addLight(lightData);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void onDeactivate(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull Game game, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel) {
        if (this.lightHandle != null) {
            // The handle is freed before it is nulled, because clearing it first would leave the
            // light in the renderer with no way to remove it.
            this.lightHandle.free();
            this.lightHandle = null;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void renderActive(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource randomSource, @NotNull Game game, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, float fade) {
        // A null handle means the effect has not been activated or was already freed, so there is
        // nothing to update.
        if (this.lightHandle == null) return;

        SpotLightData lightData = this.lightHandle.getLightData();
        // Position and rotation are written again every frame so that changes made through
        // settings, setRotation or setDirection appear without reactivating the effect.
        lightData.getPositionMutable().set(this.position.x, this.position.y, this.position.z);
        lightData.getOrientationMutable().identity().rotationXYZ(
                (float) Math.toRadians(this.rotationX),
                (float) Math.toRadians(this.rotationY),
                (float) Math.toRadians(this.rotationZ)
        );

        // The flicker mode derives this frame's brightness from the base brightness, the fade and
        // the per-instance offset. The stored brightness field is left unchanged, so flicker never
        // builds up across frames.
        float modifiedBrightness = this.application.applyTo(this.brightness, fade, this.randomOffset);
        lightData.setBrightness(modifiedBrightness);
        // In-scattering is scaled by the same ratio as brightness: with base 2, modified 1 and
        // in-scattering 4, the light gets 2. When the base brightness is 0 or less, the ratio
        // cannot be formed, so the unscaled in-scattering is used.
        lightData.setInscatteringStrength(this.brightness > 0.0F ? this.inscattering * (modifiedBrightness / this.brightness) : this.inscattering);
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        // The superclass settings are copied into a new list and this effect's options are
        // appended after them. Each option reads and writes the fields directly, so the next
        // renderActive picks up any edit.
        List<Property2<?>> list = new ObjectArrayList<>(super.createSettings());

        list.add(new IntegerOption(Component.literal("Color"), () -> this.color, c -> this.color = c));
        list.add(new FloatRangeOption(Component.literal("Brightness"), () -> this.brightness, b -> this.brightness = b, 0.0F, 64.0F));
        list.add(new FloatRangeOption(Component.literal("Size (deg)"), () -> this.size, s -> this.size = s, 0.1F, 90.0F));
        list.add(new FloatRangeOption(Component.literal("Angle (deg)"), () -> this.angle, a -> this.angle = a, 0.1F, 180.0F));
        list.add(new FloatRangeOption(Component.literal("Distance"), () -> this.distance, d -> this.distance = d, 0.0F, 64.0F));
        list.add(new BooleanOption(Component.literal("Occlude"), () -> this.occlude, o -> this.occlude = o));
        list.add(new FloatRangeOption(Component.literal("In-scattering"), () -> this.inscattering, i -> this.inscattering = i, 0.0F, 64.0F));
        list.add(new FloatRangeOption(Component.literal("Rotation X (deg)"), () -> this.rotationX, rx -> this.rotationX = rx, -180.0F, 180.0F));
        list.add(new FloatRangeOption(Component.literal("Rotation Y (deg)"), () -> this.rotationY, ry -> this.rotationY = ry, -180.0F, 180.0F));
        list.add(new FloatRangeOption(Component.literal("Rotation Z (deg)"), () -> this.rotationZ, rz -> this.rotationZ = rz, -180.0F, 180.0F));
        list.add(new EnumOption<>(Component.literal("Application"), FlickerMode.class, () -> this.application, a -> this.application = a));

        return list;
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return lightTexture;
    }

    @Override
    public float getRotationX() {
        return this.rotationX;
    }

    @Override
    public float getRotationY() {
        return this.rotationY;
    }

    @Override
    public float getRotationZ() {
        return this.rotationZ;
    }

    @Override
    public void setRotation(float x, float y, float z) {
        this.rotationX = x;
        this.rotationY = y;
        this.rotationZ = z;
    }

    @Override
    public void setDirection(@NotNull Vec3 vec3) {
        // Looking along the negated vector with +Y as up gives a rotation that carries the given
        // direction onto +Z. That rotation's XYZ Euler angles are then converted to degrees and
        // stored.
        Vector3f euler = new Quaternionf()
                .lookAlong((float) -vec3.x, (float) -vec3.y, (float) -vec3.z, 0.0F, 1.0F, 0.0F)
                .getEulerAnglesXYZ(new Vector3f());

        this.rotationX = (float) Math.toDegrees(euler.x);
        this.rotationY = (float) Math.toDegrees(euler.y);
        this.rotationZ = (float) Math.toDegrees(euler.z);
    }

    /**
     * Inverse of setDirection: returns the unit forward direction for the current rotation.
     */
    @Override
    @NotNull
    public Vec3 getDirection() {
        // The inverse of the stored XYZ rotation is applied to +Z, which reverses the mapping
        // built in setDirection. With all three rotations at 0, the result is (0, 0, 1).
        Vector3f forward = new Quaternionf()
                .rotationXYZ(
                        (float) Math.toRadians(this.rotationX),
                        (float) Math.toRadians(this.rotationY),
                        (float) Math.toRadians(this.rotationZ)
                )
                .transformInverse(new Vector3f(0.0F, 0.0F, 1.0F));

        return new Vec3(forward.x, forward.y, forward.z);
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource randomSource) {
        super.reset(minecraft, randomSource);
        // Reset also frees the light, so it does not stay in the renderer, and a later onActivate
        // can create a fresh one.
        if (this.lightHandle != null) {
            this.lightHandle.free();
            this.lightHandle = null;
        }
    }

    /**
     * The decoded values arrive boxed and are unboxed into the fields. The position is always the
     * origin because the codec carries none.
     */
    private static SpotLightMapEffect create(Integer color, Float brightness, Float size, Float angle, Float distance, Boolean occlude, Float inscattering, Float rotationX, Float rotationY, Float rotationZ, FlickerMode application) {
        SpotLightMapEffect effect = new SpotLightMapEffect(color, Vec3.ZERO);
        effect.brightness = brightness;
        effect.size = size;
        effect.angle = angle;
        effect.distance = distance;
        effect.occlude = occlude;
        effect.inscattering = inscattering;
        effect.rotationX = rotationX;
        effect.rotationY = rotationY;
        effect.rotationZ = rotationZ;
        effect.application = application;
        return effect;
    }

}

/*
 * Places a rectangular area light from the Veil renderer at the effect's position, using colour,
 * brightness, size, beam angle, distance, occlusion, in-scattering and an XYZ Euler rotation that
 * come from a map codec or from editable settings. On the client, onActivate builds the light data
 * and registers it once, keeping the returned handle. renderActive then rewrites the position, the
 * orientation and a flickered brightness every frame. onDeactivate and reset free the handle and
 * clear it, so a later activation builds a fresh light. The server hook does nothing, and angles
 * are stored in degrees and turned into radians only when handed to the renderer or a quaternion.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.AreaLightData;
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

public class AreaLightEffect extends ChunkGatedEffect implements Positional {

    @NotNull private static final ResourceLocation texture = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/light.png");
    /**
     * The fields color, brightness, size_x, size_y, angle, distance and occlude are required, and
     * color goes through EffectCodecs.INT_OR_HEX_CODEC. In-scattering and the three rotations
     * default to 0, and application defaults to FlickerMode.DEFAULT. Position is not part of the
     * codec, so every decoded effect starts at Vec3.ZERO, and the decoded values replace all the
     * field defaults below.
     */
    @NotNull public static final MapCodec<AreaLightEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(EffectCodecs.INT_OR_HEX_CODEC.fieldOf("color").forGetter(e -> e.color), Codec.FLOAT.fieldOf("brightness").forGetter(e -> e.brightness), Codec.FLOAT.fieldOf("size_x").forGetter(e -> e.sizeX), Codec.FLOAT.fieldOf("size_y").forGetter(e -> e.sizeY), Codec.FLOAT.fieldOf("angle").forGetter(e -> e.angle), Codec.FLOAT.fieldOf("distance").forGetter(e -> e.distance), Codec.BOOL.fieldOf("occlude").forGetter(e -> e.occlude), Codec.FLOAT.optionalFieldOf("inscattering", 0.0f).forGetter(e -> e.inscattering), Codec.FLOAT.optionalFieldOf("rotation_x", 0.0f).forGetter(e -> e.rotationX), Codec.FLOAT.optionalFieldOf("rotation_y", 0.0f).forGetter(e -> e.rotationY), Codec.FLOAT.optionalFieldOf("rotation_z", 0.0f).forGetter(e -> e.rotationZ), StringRepresentable.fromEnum(FlickerMode::values).optionalFieldOf("application", FlickerMode.DEFAULT).forGetter(e -> e.application)).apply(instance, (color, brightness, sizeX, sizeY, angle, distance, occlude, inscattering, rotationX, rotationY, rotationZ, application) -> {
        AreaLightEffect e = new AreaLightEffect(color, Vec3.ZERO);
        e.brightness = brightness;
        e.sizeX = sizeX;
        e.sizeY = sizeY;
        e.angle = angle;
        e.distance = distance;
        e.occlude = occlude;
        e.inscattering = inscattering;
        e.rotationX = rotationX;
        e.rotationY = rotationY;
        e.rotationZ = rotationZ;
        e.application = application;
        return e;
    }));
    private int color;
    /**
     * These defaults apply only to instances built by the constructors; codec-built instances get
     * every value from the decoded data.
     */
    private float brightness = 1.5f;
    private float sizeX = 1.0f;
    private float sizeY = 1.0f;
    /**
     * Beam angle in degrees, converted to radians in onActivate.
     */
    private float angle = 45.0f;
    private float distance = 5.0f;
    private boolean occlude = false;
    private float inscattering = 0.0f;
    private float rotationX = 0.0f;
    private float rotationY = 0.0f;
    private float rotationZ = 0.0f;
    private FlickerMode application = FlickerMode.DEFAULT;
    /**
     * A per-instance offset in [0, 1000), handed to the flicker mode together with the time. It is
     * fixed for the object's life, so two effects using the same mode get different inputs.
     */
    private final float timeOffset = ThreadLocalRandom.current().nextFloat() * 1000.0f;
    /**
     * Non-null exactly while a light is registered, which makes it the guard for "already active".
     */
    @Nullable private LightRenderHandle<AreaLightData> lightHandle;

    public AreaLightEffect() {
        this(ColorReferences.COLOR_WHITE, Vec3.ZERO);
    }

    public AreaLightEffect(int color, @NotNull Vec3 position) {
        super(position);
        this.color = color;
    }

    /**
     * Nothing happens on the server; the light exists only on the client.
     */
    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> members) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void onActivate(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level) {
        // Without this guard a second activation would register another light and lose the handle
        // to the first, which could then never be freed.
        if (this.lightHandle != null) {
            return;
        }
        // Only the unflickered base brightness is set here; renderActive overwrites it every
        // frame. An angle of 45 degrees becomes about 0.785 radians.
        AreaLightData lightData = new AreaLightData().setColor(this.color).setBrightness(this.brightness).setSize(this.sizeX, this.sizeY).setAngle((float) Math.toRadians(this.angle)).setDistance(this.distance).setOcclusionEnabled(this.occlude).setInscatteringStrength(this.inscattering);
        lightData.getPosition().set(this.position.x, this.position.y, this.position.z);
        // The orientation is built from the stored X, Y and Z Euler angles in radians, so a
        // rotationX of 90 becomes a rotation of pi/2 about X.
        lightData.getOrientation().identity().rotationXYZ((float) Math.toRadians(this.rotationX), (float) Math.toRadians(this.rotationY), (float) Math.toRadians(this.rotationZ));
        // The returned handle is the only way to reach this light later: renderActive changes its
        // data and free releases it.
        this.lightHandle = VeilRenderSystem.renderer().getLightRenderer().addLight(lightData);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void onDeactivate(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level) {
        // The handle is nulled after freeing so that onActivate can register again and
        // renderActive stops touching released data.
        if (this.lightHandle != null) {
            this.lightHandle.free();
            this.lightHandle = null;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void renderActive(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float time) {
        // With no light registered yet, or one already freed, there is nothing to update.
        if (this.lightHandle == null) {
            return;
        }
        AreaLightData data = this.lightHandle.getLightData();
        // Position and orientation are copied every frame, so moving or rotating the effect while
        // it is active reaches the light. Colour, size, angle, distance and occlusion are set only
        // in onActivate, so edits to them appear only after a re-activation.
        data.getPosition().set(this.position.x, this.position.y, this.position.z);
        data.getOrientation().identity().rotationXYZ((float) Math.toRadians(this.rotationX), (float) Math.toRadians(this.rotationY), (float) Math.toRadians(this.rotationZ));
        float flickeredBrightness = this.application.applyTo(this.brightness, time, this.timeOffset);
        // For example, a base brightness of 2 flickered down to 1 halves an in-scattering of 4 to
        // 2. At a base brightness of 0 the ratio is skipped to avoid dividing by zero, and the
        // base in-scattering is used unchanged.
        data.setBrightness(flickeredBrightness);
        // Scale in-scattering by the same factor the flicker mode applied to the brightness
        data.setInscatteringStrength(this.brightness > 0.0f ? this.inscattering * (flickeredBrightness / this.brightness) : this.inscattering);
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        // The list starts with the superclass options and adds to them. Each option reads and
        // writes the live field through lambdas, so edits apply directly to this object.
        ObjectArrayList options = new ObjectArrayList(super.createSettings());
        options.add(new IntegerOption(Component.literal("Color"), () -> this.color, color -> this.color = color));
        // These min and max values bound only the editor; values from the codec or setters are not
        // clamped.
        options.add(new FloatRangeOption(Component.literal("Brightness"), () -> this.brightness, brightness -> this.brightness = brightness, 0.0f, 64.0f));
        options.add(new FloatRangeOption(Component.literal("Size X"), () -> this.sizeX, sizeX -> this.sizeX = sizeX, 0.1f, 32.0f));
        options.add(new FloatRangeOption(Component.literal("Size Y"), () -> this.sizeY, sizeY -> this.sizeY = sizeY, 0.1f, 32.0f));
        options.add(new FloatRangeOption(Component.literal("Angle (deg)"), () -> this.angle, angleDeg -> this.angle = angleDeg, 0.1f, 180.0f));
        options.add(new FloatRangeOption(Component.literal("Distance"), () -> this.distance, distance -> this.distance = distance, 0.0f, 64.0f));
        options.add(new BooleanOption(Component.literal("Occlude"), () -> this.occlude, occlude -> this.occlude = occlude));
        options.add(new FloatRangeOption(Component.literal("In-scattering"), () -> this.inscattering, inscattering -> this.inscattering = inscattering, 0.0f, 64.0f));
        options.add(new FloatRangeOption(Component.literal("Rotation X (deg)"), () -> this.rotationX, rotX -> this.rotationX = rotX, -180.0f, 180.0f));
        options.add(new FloatRangeOption(Component.literal("Rotation Y (deg)"), () -> this.rotationY, rotY -> this.rotationY = rotY, -180.0f, 180.0f));
        options.add(new FloatRangeOption(Component.literal("Rotation Z (deg)"), () -> this.rotationZ, rotZ -> this.rotationZ = rotZ, -180.0f, 180.0f));
        options.add(new EnumOption<FlickerMode>(Component.literal("Application"), FlickerMode.class, () -> this.application, application -> this.application = application));
        return options;
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        // One static texture is shared by every instance.
        return texture;
    }

    /**
     * Returns the X rotation in degrees, not a coordinate; getRotationY and getRotationZ do the
     * same for Y and Z.
     */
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
        // The degrees are stored as given, with no wrapping or clamping. The light picks them up
        // on its next renderActive.
        this.rotationX = x;
        this.rotationY = y;
        this.rotationZ = z;
    }

    /**
     * Turns a direction vector into the stored Euler angles; getDirection turns them back into a
     * unit vector along the same direction. A zero vector, or one parallel to the +Y up axis,
     * gives no defined orientation.
     */
    @Override
    public void setDirection(@NotNull Vec3 pos) {
        // The vector is negated before lookAlong, with +Y as up. Its length does not matter, only
        // its direction. For example, (0, 0, 1) becomes lookAlong(0, 0, -1), which is the
        // identity, so all three angles are 0.
        Quaternionf orientation = new Quaternionf().lookAlong((float) (-pos.x), (float) (-pos.y), (float) (-pos.z), 0.0f, 1.0f, 0.0f);
        Vector3f eulerAngles = orientation.getEulerAnglesXYZ(new Vector3f());
        // Stored in degrees to match the setters, the settings and the codec fields.
        this.rotationX = (float) Math.toDegrees(eulerAngles.x);
        this.rotationY = (float) Math.toDegrees(eulerAngles.y);
        this.rotationZ = (float) Math.toDegrees(eulerAngles.z);
    }

    @Override
    @NotNull
    public Vec3 getDirection() {
        // Rotating +Z by the inverse orientation gives the direction that setDirection was given.
        Quaternionf orientation = new Quaternionf().rotationXYZ((float) Math.toRadians(this.rotationX), (float) Math.toRadians(this.rotationY), (float) Math.toRadians(this.rotationZ));
        // With all angles at 0 this returns (0, 0, 1), which matches the setDirection example.
        // Rotation keeps the length, so the result is always a unit vector.
        Vector3f direction = orientation.transformInverse(new Vector3f(0.0f, 0.0f, 1.0f));
        return new Vec3(direction.x, direction.y, direction.z);
    }

    @Override
    public void restoreEnabled() {
        // Only delegates to the superclass.
        super.restoreEnabled();
    }

    @Override
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        // After the superclass reset, any registered light is freed, so a reset leaves no light
        // behind and the next onActivate creates a new one.
        super.reset(minecraft, random);
        if (this.lightHandle != null) {
            this.lightHandle.free();
            this.lightHandle = null;
        }
    }
}

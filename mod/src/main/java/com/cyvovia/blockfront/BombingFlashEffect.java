/*
 * Runs a flash value that each client tick fades toward zero and, with a small random chance,
 * jumps back to full while queuing a delayed sound. The world render pass blends the last two tick
 * values and draws a large billboard with that value, the chosen color, scale and yaw. The codec
 * and the settings list expose the same four fields: rotation, color, scale and sound. The
 * Positional methods map rotation to a flat direction that points along -Z at rotation 0.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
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

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Client-only effect that draws a huge billboard at random moments, fading out each time. A
 * delayed distant-bombing sound plays with each flash.
 */
public class BombingFlashEffect extends MapEffect implements ClientEffect, Positional {

    /**
     * The sound field is read through the supplier and is left out when no sound is set.
     */
    @NotNull
    public static final MapCodec<BombingFlashEffect> CODEC =
            RecordCodecBuilder.mapCodec(instance ->
                    instance.group(
                            Codec.FLOAT.fieldOf("rotation").forGetter(e -> e.rotation),
                            Codec.INT.fieldOf("color").forGetter(e -> e.color),
                            Codec.FLOAT.fieldOf("scale").forGetter(e -> e.scale),

                            Codec.STRING.optionalFieldOf("sound").forGetter(e -> Optional.ofNullable(e.sound).map(s -> BlockRefs.soundName(s.get())))
                    ).apply(instance, (rotation, color, scale, sound) -> create(rotation, color, scale, sound.orElse(null)))
            );

    /**
     * Texture drawn in the world by the billboard pass.
     */
    private static final ResourceLocation BOMBING_TEXTURE =
            ModResources.bfLocation("textures/misc/world/bombing.png");

    /**
     * Icon returned by getTexture(). It is separate from the texture drawn in the world.
     */
    private static final ResourceLocation BOMBING_FLASH_TEXTURE =
            ModResources.bfLocation("textures/misc/debug/mapeffect/bombing_flash.png");

    /**
     * Width and height are both multiplied by the same scale, so the billboard always keeps a 2:1
     * shape.
     */
    private static final float BASE_WIDTH = 8000.0f;
    private static final float BASE_HEIGHT = 4000.0f;
    /**
     * Used until the codec or the Color setting replaces it.
     */
    private static final int DEFAULT_COLOR = ColorReferences.COLOR_WHITE;

    /**
     * Upper end of the flash range. Fading stops at 0, so flashProgress stays within 0..1.
     */
    private static final float FLASH_MAX = 1.0f;
    /**
     * At a 2% chance per tick, a flash starts on average every 50 ticks.
     */
    private static final float FLASH_CHANCE = 0.02f; // 2% chance per tick
    private static final float FLASH_FADE_RATE = 0.02f;

    private static final float SOUND_PITCH_BASE = 0.8f;
    private static final float SOUND_PITCH_STEP = 0.1f;
    private static final int SOUND_PITCH_VARIANTS = 4;
    private static final float SOUND_VOLUME = 30.0f;

    /**
     * Yaw in degrees, used for both the billboard and the Positional direction.
     */
    private float rotation;
    private float scale = 1.0f;
    private int color = DEFAULT_COLOR;

    /**
     * Value at the end of the latest tick. 0 means no flash is showing.
     */
    private float flashProgress = 0.0f;
    /**
     * Value from the start of the latest tick, kept so frames can blend between the two.
     */
    private float prevFlashProgress = 0.0f;

    /**
     * May be null, either from a codec entry with no sound or from clearing the setting. The flash
     * still runs, but with no sound.
     */
    private Supplier<SoundEvent> sound;

    /**
     * Places the effect at the origin with rotation 0 and the distant-artillery sound. Color and
     * scale keep their field defaults.
     */
    public BombingFlashEffect() {
        this(Vec3.ZERO, 0.0f, Sounds.ambientWarArtilleryDistant);
    }

    /**
     * The supplier is stored as given, and create() passes null here when the data names no sound.
     */
    public BombingFlashEffect(Vec3 position, float rotation, Supplier<SoundEvent> sound) {
        super(position);
        this.rotation = rotation;
        this.sound = sound;
    }

    @Override
    public void applyOnServer(
            @NotNull ServerLevel serverLevel,
            @NotNull MatchContext<?, ?, ?> ctx,
            @NotNull Game<?, ?, ?> game,
            @NotNull RandomSource randomSource,
            @NotNull Set<UUID> set) {
        // No server-side logic needed
    }

    /**
     * Tick step. The previous value is saved, then the fade is applied, then a new flash may
     * start. If a flash starts on a tick whose saved value was 0.3, frames blend from 0.3 up to
     * 1.0.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(
            @NotNull Minecraft minecraft,
            @NotNull ClientModManager clientContext,
            @NotNull RandomSource randomSource,
            @NotNull Game<?, ?, ?> game,
            @NotNull LocalPlayer localPlayer,
            @NotNull ClientLevel clientLevel,
            float partialTicks) {

        // Saved before any change, so the blend covers both the fade and a sudden restart within
        // this tick.
        prevFlashProgress = flashProgress;
        // Fading by 0.02 per tick takes a full flash to zero in 50 ticks.
        flashProgress = PositionHelper.stepTowards(flashProgress, 0.0f, FLASH_FADE_RATE);

        // Trigger new flash
        if (randomSource.nextFloat() < FLASH_CHANCE) {
            // A new flash jumps straight to full, however much of the last one is left.
            flashProgress = FLASH_MAX;

            if (sound != null) {
                // nextInt(4) picks one of four pitches: 0.8, 0.9, 1.0 or 1.1.
                float pitch = SOUND_PITCH_BASE + (SOUND_PITCH_STEP * randomSource.nextInt(SOUND_PITCH_VARIANTS));
                // The volume is far above 1, which widens the range at which Minecraft lets the
                // sound be heard.
                SimpleSoundInstance simpleSoundInstance = new SimpleSoundInstance(
                        sound.get(),
                        SoundSource.AMBIENT,
                        SOUND_VOLUME,
                        pitch,
                        RandomSource.create(clientLevel.random.nextLong()),
                        this.position.x,
                        this.position.y,
                        this.position.z
                );
                // The sound starts 20 ticks after the flash appears.
                minecraft.getSoundManager().playDelayed(
                        simpleSoundInstance,
                        20
                );
            }
        }
    }

    /**
     * Draws nothing special when the flash is 0. The billboard is still submitted every frame,
     * with a flash value of zero.
     */
    @Override
    public void render(
            @NotNull Minecraft minecraft,
            @NotNull ClientModManager clientContext,
            @NotNull LocalPlayer localPlayer,
            @NotNull ClientLevel clientLevel,
            @NotNull BlockRenderDispatcher blockRenderDispatcher,
            @NotNull MultiBufferSource.BufferSource bufferSource,
            @NotNull Random random,
            @NotNull RenderLevelStageEvent renderLevelStageEvent,
            @NotNull GuiGraphics guiGraphics,
            @NotNull PoseStack poseStack,
            @NotNull Camera camera,
            float partialTicks,
            float lerpAngle) {

        // Uses the same helper and argument order as ArtilleryGunEffect uses for its yaw, blending
        // the current and previous tick values with the frame's last float argument.
        float interpolatedFlash = PositionHelper.lerpFloat(
                flashProgress,
                prevFlashProgress,
                lerpAngle
        );

        // At scale 1 the billboard is 8000 by 4000 blocks, and scale is limited to 0..16 in the
        // settings.
        float width = BASE_WIDTH * scale;
        float height = BASE_HEIGHT * scale;

        // Drawn at the effect position, with the blended flash and the color, and with the
        // rotation as the final argument.
        GuiRenderUtil.renderBillboard(
                poseStack,
                guiGraphics,
                BOMBING_TEXTURE,
                this.position.x, this.position.y, this.position.z,
                width, height,
                interpolatedFlash,
                this.color,
                true,
                0.0f,
                this.rotation
        );
    }

    @Override
    public void addDebugInfo(
            @NotNull Minecraft minecraft,
            @NotNull ClientModManager clientContext,
            @NotNull LocalPlayer localPlayer,
            @NotNull ClientLevel clientLevel,
            @NotNull List<Component> list) {

        super.addDebugInfo(minecraft, clientContext, localPlayer, clientLevel, list);

        // Position is shown to one decimal place.
        list.add(Component.literal(String.format(
                "Bombing Flash: pos=(%.1f, %.1f, %.1f)",
                this.position.x, this.position.y, this.position.z
        )));
        // Only the low 24 bits are shown, so any alpha bits in color are left out of the hex
        // value.
        list.add(Component.literal(String.format(
                "Rotation: %.1f, Scale: %.2f, Color: #%06X",
                rotation, scale, (color & 0xFFFFFF)
        )));

        // Show sound info
        SoundEvent soundEvent = sound != null ? sound.get() : null;
        // Shows "none" both when no supplier is set and when the supplier yields null.
        list.add(Component.literal("Sound: " + (soundEvent != null ? BlockRefs.soundName(soundEvent) : "none")));
    }

    /**
     * Adds four entries after the base settings. Each setter writes its field directly, so the
     * next tick or frame picks up the change.
     */
    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        final List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());

        settings.add(new FloatProperty(
                Component.literal("Rotation"),
                () -> this.rotation,
                value -> this.rotation = value,
                -180f, 180f
        ));
        // No range is enforced, so the whole int is stored, including any alpha bits that the
        // debug line hides.
        settings.add(new IntegerOption(
                Component.literal("Color"),
                () -> this.color,
                value -> this.color = value
        ));
        settings.add(new FloatProperty(
                Component.literal("Scale"),
                () -> this.scale,
                value -> this.scale = value,
                0f, 16f
        ));
        // Same wrapping as the artillery gun's commander sound. The picked event becomes a
        // constant supplier, and null removes the sound.
        settings.add(new SoundProperty(
                Component.literal("Sound"),
                () -> this.sound != null ? this.sound.get() : null,
                sound -> this.sound = sound != null ? () -> sound : null
        ));

        return settings;
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return BOMBING_FLASH_TEXTURE;
    }

    @Override
    public boolean requiresFancyGraphics() {
        return false;
    }

    @Override
    public float getRotationX() {
        return 0f;
    }

    @Override
    public float getRotationY() {
        return this.rotation;
    }

    @Override
    public float getRotationZ() {
        return 0f;
    }

    /**
     * Only y is kept, because the billboard turns only about the vertical axis.
     */
    @Override
    public void setRotation(float x, float y, float z) {
        this.rotation = y;
    }

    @Override
    public void setDirection(@NotNull Vec3 vector3D) {
        // This is the negated form of ArtilleryGunEffect's mapping and the inverse of
        // getDirection(). For example, rotation 0 gives (0, 0, -1), and atan2(-0, 1) gives back 0.
        this.rotation = (float) Math.toDegrees(Math.atan2(-vector3D.x, -vector3D.z));
    }

    /**
     * Rotation 90 gives (-1, 0, about 0). setDirection() then computes atan2(1, about 0), which
     * gives back 90.
     */
    @Override
    @NotNull
    public Vec3 getDirection() {
        final double r = Math.toRadians(this.rotation);
        return new Vec3(-Math.sin(r), 0.0, -Math.cos(r));
    }

    /**
     * Adds nothing beyond the base behaviour.
     */
    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource randomSource) {
        // Flash progress is left as it is, so a flash in progress keeps fading after a reset.
        super.reset(minecraft, randomSource);
    }

    /**
     * Drawn after particles, so the flash layers over the particles instead of under them.
     */
    @Override
    @NotNull
    @OnlyIn(Dist.CLIENT)
    public RenderLevelStageEvent.Stage getStage() {
        return RenderLevelStageEvent.Stage.AFTER_PARTICLES;
    }

    /**
     * The sound is looked up by the name stored in the codec. An absent field arrives here as
     * null, and the effect then has no sound.
     */
    private static BombingFlashEffect create(
            Float rotation,
            Integer color,
            Float scale,
            String sound) {
        // The billboard position is not part of this codec and starts at Vec3.ZERO here.
        BombingFlashEffect effect = new BombingFlashEffect(
                Vec3.ZERO,
                rotation,
                sound != null ? BlockRefs.soundByName(sound) : null
        );
        // Set after construction because the constructor takes only position, rotation and sound.
        effect.color = color;
        effect.scale = scale;
        return effect;
    }
}

/*
 * Draws damage feedback on the HUD: direction markers for recent hits, the gun's muzzle flash,
 * screen splatters, a blood overlay, a pulsing low-health overlay and a tunnel-vision overlay. The
 * public static lists splatters and directionalHits are each handed to a ChildListWidget with a
 * factory that builds a widget from an entry. Each frame renderContent publishes the partial tick
 * as the fade alpha, sets visibility, alpha and offsets from client settings and hurt state, then
 * lets the NotificationOverlay render the tree; the marker and splatter widgets read that alpha,
 * and the markers the stored view yaw, in their tick callbacks.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import javax.annotation.Nonnull;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class PlayerHealthOverlay extends BaseHudLayer {

    private static final int markerSize = 16;
    private static final int markerTextureSize = 128;
    private static final float indicatorOffsetDegrees = 90.0F;
    private static final int muzzleFlashSize = 500;
    private static final float muzzleFlashAlpha = 0.5F;
    private static final int muzzleOffsetDivisor = 4;
    private static final float lowHealthThreshold = 8.0F;
    private static final float vignetteBaseAlpha = 0.5F;
    private static final float lowHealthPulseAmplitude = 0.1F;
    private static final float lowHealthPulseDivisor = 5.0F;
    @Nonnull
    public static final ObjectList<ScreenSplatter> splatters = new ObjectArrayList<>();
    @Nonnull
    public static final ObjectList<DirectionalHit> directionalHits = new ObjectArrayList<>();
    @Nonnull
    private static final ResourceLocation bloodOverlayTexture = ResourceLocations.bfLocation("textures/gui/overlay/bloodoverlay.png");
    @Nonnull
    private static final ResourceLocation tunnelVisionTexture = ResourceLocations.bfLocation("textures/gui/overlay/tunnelvision.png");
    @Nonnull
    private static final ResourceLocation muzzleFlashTexture = ResourceLocations.bfLocation("textures/misc/muzzleflash/whiteflash_big.png");
    @Nonnull
    private static final ResourceLocation damageTexture = ResourceLocations.bfLocation("textures/gui/overlay/damage.png");
    /**
     * Radius of the circle the hit markers sit on: 94 GUI pixels from the screen centre, turned
     * about the Y axis.
     */
    @Nonnull
    private static final Vec3 forwardVector = new Vec3(94.0, 0.0, 0.0);
    @Nonnull
    private final NotificationOverlay overlayRenderer = new NotificationOverlay();
    @Nonnull
    private final ChildListWidget<DirectionalHit> hitIndicators;
    @Nonnull
    private final TextureWidget muzzleFlash;
    @Nonnull
    private final TextureWidget bloodOverlay;
    @Nonnull
    private final TextureWidget lowHealthOverlay;
    @Nonnull
    private final TextureWidget tunnelVisionOverlay;
    /**
     * Negated interpolated view yaw, written in updateEffects and read by every
     * DamageDirectionIndicator.
     */
    private float viewYaw;
    /**
     * Muzzle flash shift from the screen centre, read through the flash's TranslateEffect
     * suppliers.
     */
    private int muzzleOffsetX;
    private int muzzleOffsetY;

    public PlayerHealthOverlay() {
        SpacerWidget root = this.overlayRenderer.getRoot();
        // Each DirectionalHit becomes a DamageDirectionIndicator; the supplier reads the static
        // list each time.
        this.hitIndicators = new ChildListWidget<>(() -> directionalHits, DamageDirectionIndicator::new)
                .addTo(root);

        this.muzzleFlash = new TextureWidget(muzzleFlashTexture)
                .setSize(muzzleFlashSize, muzzleFlashSize)
                .setX(Insets.center(0.0F))
                .setY(Insets.center(0.0F))
                .addEffect(new TranslateEffect(() -> this.muzzleOffsetX, () -> this.muzzleOffsetY))
                .setAlpha(muzzleFlashAlpha)
                .setVisible(false)
                .addTo(root);
        new ChildListWidget<>(() -> splatters, ScreenSplatter::createRenderable).addTo(root);
        // The blood and low-health overlays share one texture but are separate widgets, so their
        // alphas are set independently.
        this.bloodOverlay = new TextureWidget(bloodOverlayTexture)
                .fillParent()
                .setAlpha(0.0F)
                .addTo(root);
        this.lowHealthOverlay = new TextureWidget(bloodOverlayTexture)
                .fillParent()
                .setAlpha(0.0F)
                .addTo(root);
        this.tunnelVisionOverlay = new TextureWidget(tunnelVisionTexture)
                .fillParent()
                .setAlpha(0.0F)
                .addTo(root);
    }

    @Override
    public void renderContent(@NotNull GuiGraphics graphics, @NotNull DeltaTracker deltaTracker, @NotNull ClientModManager clientModManager) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer localPlayer = minecraft.player;
        if (localPlayer == null) {
            return;
        }

        float alpha = deltaTracker.getGameTimeDeltaPartialTick(true);
        // Must come before updateEffects and render: marker and splatter widgets read it back with
        // HudRenderer.getFadeAlpha.
        HudRenderer.setFadeAlpha(alpha);
        this.updateEffects(minecraft, localPlayer, graphics.guiWidth(), graphics.guiHeight(), alpha);
        this.overlayRenderer.setScreenSize(graphics.guiWidth(), graphics.guiHeight());
        this.overlayRenderer.render(graphics, -1.0, -1.0);
    }

    private void updateEffects(@NotNull Minecraft minecraft, @NotNull LocalPlayer localPlayer, int width, int height, float alpha) {
        this.hitIndicators.setVisible(ClientSettings.HIT_DIRECTION_INDICATORS.isEnabled());
        this.viewYaw = -localPlayer.getViewYRot(alpha);
        this.updateMuzzleFlash(minecraft, localPlayer, width, height);

        boolean canShow = ClientSettings.DAMAGE_OVERLAY.isEnabled();
        this.bloodOverlay.setVisible(canShow);
        if (canShow) {
            // Alpha comes from HurtEffectHandler's hurt intensity and its previous value, blended
            // by the partial tick.
            this.bloodOverlay.setAlpha(PositionHelper.lerpFloat(HurtEffectHandler.hurtIntensity, HurtEffectHandler.previousHurtIntensity, alpha));
        }

        float health = localPlayer.getHealth();
        // Needs the damage-overlay setting and health at or below 8; the overlay strengthens as
        // health drops.
        boolean lowHealth = canShow && health <= lowHealthThreshold;
        this.lowHealthOverlay.setVisible(lowHealth);
        if (lowHealth) {
            float ratio = health / localPlayer.getMaxHealth();
            // Example: health 4 of 20 gives ratio 0.2; the pulse swings between 0.4 and 0.6 with
            // the sine, so alpha swings between 0.32 and 0.48.
            float pulseAlpha = vignetteBaseAlpha - lowHealthPulseAmplitude * Mth.sin(ThemeColors.getAnimationTime() / 5.0F);
            this.lowHealthOverlay.setAlpha(pulseAlpha * (1.0F - ratio));
        }

        // Updated whatever the damage-overlay setting, from the hurt lerp and its previous value.
        this.tunnelVisionOverlay.setAlpha(PositionHelper.lerpFloat(HurtEffectHandler.hurtLerp, HurtEffectHandler.previousHurtLerp, alpha));
    }

    private void updateMuzzleFlash(@NotNull Minecraft minecraft, @NotNull LocalPlayer localPlayer, int width, int height) {
        boolean renderFlash = false;
        if (ClientSettings.MUZZLE_FLASH.isEnabled() && minecraft.options.getCameraType().isFirstPerson() && localPlayer.getMainHandItem().getItem() instanceof GunItem gunItem) {
            SightConfig sightConfig = gunItem.getSightConfig(localPlayer.getMainHandItem());
            // Forced on while the debug screen is shown; otherwise it needs remaining flash ticks,
            // and while aiming only a sight without a texture keeps it.
            renderFlash = minecraft.getDebugOverlay().showDebugScreen() || (GunItem.muzzleFlashTicks > 0 && (!GunItem.aiming || sightConfig.texture == null));
            // While aiming the flash stays centered
            int sign = GunItem.aiming ? 0 : 1;
            // Integer division: a 427x240 GUI gives 427 / 2 / 4 = 53 and 240 / 2 / 4 = 30; sign 0
            // zeroes both while aiming.
            this.muzzleOffsetX = width / 2 / 4 * sign;
            this.muzzleOffsetY = height / 2 / 4 * sign;
        }

        // Hidden unless every condition above held; the offsets keep their last values when the
        // branch is skipped.
        this.muzzleFlash.setVisible(renderFlash);
    }

    /**
     * One incoming hit: a fixed position passed to yawBetween and a strength that drops by 0.05
     * per advance call, keeping the previous value for interpolation.
     */
    public static class DirectionalHit {
        private final Vec3 direction;
        private float strength;
        private float previousStrength;

        public DirectionalHit(float strength, Vec3 direction) {
            this.strength = strength;
            this.previousStrength = strength;
            this.direction = direction;
        }

        /**
         * Returns true once the current and previous strengths sum to zero or less. From 0.1: 0.05
         * (sum 0.15), 0.0 (sum 0.05), -0.05 (sum -0.05, true), so the third call reports it done.
         */
        public boolean advance() {
            this.previousStrength = this.strength;
            this.strength -= 0.05F;
            return this.strength + this.previousStrength <= 0.0F;
        }

        public float getRelativeAngle(LocalPlayer player, float alpha) {
            return MathUtil.yawBetween(player.getPosition(alpha), this.direction);
        }

        public float getInterpolatedStrength(float alpha) {
            return PositionHelper.lerpFloat(this.strength, this.previousStrength, alpha);
        }
    }

    /**
     * Widget for one DirectionalHit: a 16x128 damage texture centred on screen, shifted onto the
     * 94-pixel circle and rotated about its own centre by 90 degrees plus the marker angle.
     */
    private final class DamageDirectionIndicator extends Widget<DamageDirectionIndicator> {

        @NotNull
        private final DirectionalHit source;
        private float indicatorAngle;
        private float offsetX;
        private float offsetY;

        DamageDirectionIndicator(@NotNull DirectionalHit source) {
            this.source = source;

            this.setSize(markerSize, markerTextureSize)
                    .setX(Insets.center())
                    .setY(Insets.center())
                    .addEffect(new TranslateEffect(() -> this.offsetX, () -> this.offsetY))
                    .addEffect(new RotateEffect(() -> indicatorOffsetDegrees + this.indicatorAngle).setPivot(0.5F, 0.5F));

            new TextureWidget(damageTexture).fillParent().addTo(this);

            // Position, angle and alpha are recomputed in every tick callback rather than cached.
            this.onTick(s -> this.updateDirection());
        }

        // Places the marker on a circle around the screen center, pointing towards the hit source
        private void updateDirection() {
            LocalPlayer localPlayer = Minecraft.getInstance().player;
            if (localPlayer == null) {
                return;
            }

            float alpha = HudRenderer.getFadeAlpha();
            // Angle = 180 + yaw to the hit + viewYaw. Angle 0 turns (94, 0, 0) into an offset of
            // (94, 0) with a 90 degree rotation; angle 90 gives (0, 94) and 180 degrees.
            this.indicatorAngle = 180.0F + this.source.getRelativeAngle(localPlayer, alpha) + PlayerHealthOverlay.this.viewYaw;
            // yRot takes radians, hence the conversion; the rotated vector's x and z become the
            // screen x and y offsets.
            Vec3 vec3 = forwardVector.yRot((float) Math.toRadians(-this.indicatorAngle));
            this.offsetX = (float) vec3.x;
            this.offsetY = (float) vec3.z;
            // Fades with the hit's interpolated strength.
            this.setAlpha(this.source.getInterpolatedStrength(alpha));
        }
    }
}

/*
 * Draws the weapon crosshair, scope overlay, melee reticle and hit marker while the player holds a
 * ReticleItem. The constructor builds one widget tree once: a root row holding the scope and a row
 * shifted by recoil, which in turn holds the spread icon, reticle and hit marker. Those widgets
 * read this object's float fields through suppliers. So each frame renderContent must first store
 * the manager and call updateCrosshair to fill those fields and visibility flags, and only then
 * render the tree.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CrosshairOverlay extends BaseHudLayer {

    @NotNull
    private static final ResourceLocation HITMARKER_TEXTURE = ModResources.location("textures/misc/hitmarker.png");
    /**
     * Factor that turns interpolated recoil into a pixel shift of the whole crosshair row.
     */
    private static final float SPREAD_SCALE = 3.2F;
    private static final float MIN_SPREAD = 3.0F;
    private static final float MAX_SPREAD = 4.0F;
    /**
     * Vertical spread from this value upward no longer moves the melee reticle (see
     * reticleOffset).
     */
    private static final float SPREAD_LIMIT = 15.0F;
    private static final int HITMARKER_SIZE = 17;
    private static final float HITMARKER_SCALE = 0.75F;
    @NotNull
    private static final ColorValue HITMARKER_COLOR = HudStyles.colorOf(0xD34747);
    /**
     * Read every frame: while positive the hit marker shows, and its value also sets the marker's
     * scale.
     */
    public static int hitmarkerTimer = 0;
    /**
     * Chooses HITMARKER_COLOR over the default colour for the marker.
     */
    public static boolean hitmarkerKill = false;

    @NotNull
    private final ScopeOverlay scope;
    @NotNull
    private final SuppliedIconWidget crosshairSpread;
    @NotNull
    private final CrosshairOverlayReticle reticle;
    @NotNull
    private final TextureWidget hitmarkerIcon;
    /**
     * Owns the root widget that every child here is added to; it is resized and rendered in
     * renderContent.
     */
    @NotNull
    private final NotificationOverlay spreadState = new NotificationOverlay();
    /**
     * Set at the start of each active frame so getRenderer, called from inside the widget render,
     * can reach the renderer registry.
     */
    @Nullable
    private ClientModManager manager;
    /**
     * Shift applied to the whole offset row, so the spread icon, reticle and hit marker all move
     * together with recoil.
     */
    private float recoilX;
    private float recoilY;
    /**
     * Supplied to the spread icon as its x and y; updated only on frames where the crosshair is
     * shown, otherwise the last values stay.
     */
    private float spreadX;
    private float spreadY;
    /**
     * Vertical shift of the melee reticle alone, on top of the recoil shift.
     */
    private float reticleOffset;
    /**
     * Despite its name this drives a ScaleEffect, so it changes the marker's size, not its
     * opacity.
     */
    private float hitmarkerAlpha;

    public CrosshairOverlay() {
        // The scope sits outside the recoil row, so recoil never moves it.
        SpacerWidget row = this.spreadState.root();
        this.scope = new ScopeOverlay().visible(false).addTo(row);

        SpacerWidget offsetRow = new SpacerWidget()
            .fillParent()
            .effect(new TranslateEffect(() -> this.recoilX, () -> this.recoilY))
            .addTo(row);

        // The renderer is looked up again on every draw, so a change to the configured renderer
        // takes effect without rebuilding the widget.
        this.crosshairSpread = new SuppliedIconWidget(this::getRenderer)
            .xSupplier(() -> this.spreadX)
            .ySupplier(() -> this.spreadY)
            .flipXSupplier(ClientConfig.flipX::getValue)
            .flipYSupplier(ClientConfig.flipY::getValue)
            .anchorX(Insets.middle(0F))
            .anchorY(Insets.middle(0F))
            .visible(false)
            .addTo(offsetRow);
        this.reticle = new CrosshairOverlayReticle()
            .anchorX(Insets.middle(0F))
            .anchorY(Insets.middle(0F))
            .effect(new TranslateEffect(() -> 0F, () -> this.reticleOffset))
            .visible(false)
            .addTo(offsetRow);

        this.hitmarkerIcon = new TextureWidget(HITMARKER_TEXTURE)
            .size(HITMARKER_SIZE, HITMARKER_SIZE)
            .anchorX(Insets.middle(0F))
            .anchorY(Insets.middle(0F))
            .effect(new ScaleEffect(() -> this.hitmarkerAlpha).pivot(0.5F, 0.5F))
            .visible(false)
            .addTo(offsetRow);
    }

    @NotNull
    private Crosshair getRenderer() {
        // Holds only because renderContent assigns the manager before any render of the tree that
        // could call this supplier.
        assert this.manager != null : "Client mod manager is null!";
        return this.manager.getRendererRegistry().get(ClientConfig.renderer.getStringValue());
    }

    @Override
    public void renderContent(@NotNull GuiGraphics graphics, @NotNull DeltaTracker tracker, @NotNull ClientModManager modManager) {
        Minecraft instance = Minecraft.getInstance();
        if (instance.options.hideGui) {
            return;
        }

        LocalPlayer player = instance.player;
        if (player == null) {
            return;
        }

        ItemStack mainHandItem = player.getMainHandItem();
        // Every later step assumes the held item is a ReticleItem; other items draw nothing at
        // all.
        if (mainHandItem.isEmpty() || !(mainHandItem.getItem() instanceof ReticleItem)) {
            return;
        }

        ClientState dataManager = ((ClientProvider) modManager.getProvider()).getLocalState(instance);
        // Nothing is updated or drawn while the manager status is active or the lookup reports the
        // player as blocked.
        if (!modManager.getStatus().isActive() && !PlayerLookup.isBlocked(player, dataManager)) {
            float partialTick = tracker.getGameTimeDeltaPartialTick(true);
            this.manager = modManager;

            HudRenderer.setFadeAlpha(partialTick);
            this.updateCrosshair(instance, player, mainHandItem, dataManager.isDead(), graphics.guiWidth(), graphics.guiHeight(), partialTick);

            // The tree is resized each frame, so changes to the GUI size are followed at once.
            this.spreadState.resize(graphics.guiWidth(), graphics.guiHeight());
            this.spreadState.render(graphics, -1.0, -1.0);
        }
    }

    private void updateCrosshair(
        @NotNull Minecraft minecraft, @NotNull LocalPlayer player,
        @NotNull ItemStack stack, boolean dead, int width, int height, float partialTick
    ) {
        // Recoil shift is skipped while aiming, or when the option is off, so the crosshair stays
        // centred then.
        if (ClientConfig.recoilSpread.getValue() && !GunItem.aiming) {
            Vec2 lerp = MathUtil.lerpVec(RecoilTracker.previousRecoil, RecoilTracker.recoil, partialTick);
            // Axes are swapped and negated: interpolated recoil (x 1, y 2) gives recoilX -6.4 and
            // recoilY -3.2.
            this.recoilX = -lerp.y * SPREAD_SCALE;
            this.recoilY = -lerp.x * SPREAD_SCALE;
        } else {
            this.recoilX = 0.0F;
            this.recoilY = 0.0F;
        }

        // Starts as true unless the player is dead or is using binoculars; the checks below can
        // only turn it off.
        boolean renderCrosshair = !dead
            && (!player.isUsingItem() || !player.getUseItem().is(ModItems.binoculars));
        ResourceLocation scopeTexture = null;

        if (stack.getItem() instanceof GunItem gun) {
            if (GunItem.aiming && !ClientConfig.scopeToggle.getValue()) {
                renderCrosshair = false;
            }

            SightConfig sight = gun.getSightConfig(stack);
            // A sight texture while aiming with no screen open replaces the crosshair with the
            // full-screen scope.
            if (GunItem.aiming && minecraft.screen == null && sight.texture != null) {
                scopeTexture = sight.texture;
                renderCrosshair = false;
            }

            if (!sight.renderCrosshair) {
                renderCrosshair = false;
            }
        }

        this.scope.visible(scopeTexture != null);
        if (scopeTexture != null) {
            this.scope.renderScope(scopeTexture, width, height, partialTick);
        }

        // The config switch and any open screen override all earlier choices.
        renderCrosshair &= ClientConfig.crosshairEnabled.getValue() && minecraft.screen == null;
        this.crosshairSpread.visible(renderCrosshair);
        // The reticle is only shown for melee items and only when the crosshair itself shows.
        this.reticle.visible(renderCrosshair && stack.getItem() instanceof MeleeItem);

        if (renderCrosshair) {
            float spreadAmount = MathUtil.lerp(NetworkPhase.SPREAD_FROM, NetworkPhase.SPREAD_TO, partialTick);
            // Static mode drops the network spread term but keeps the stand term. For example
            // spread 2 and stand 0.5 give 3*2 + 0.5*4 = 8.
            this.spreadY = (ClientConfig.staticCrosshair.getValue() ? 0.0F : MIN_SPREAD * spreadAmount)
                + MathUtil.lerp(BipodConstants.STAND_FROM, BipodConstants.STAND_TO, partialTick) * MAX_SPREAD;

            // The four movement values are summed and clamped to 0..1, then doubled, so the result
            // lies in 0..2.
            float movementSpread = Mth.clamp(
                MathUtil.lerp(BipodConstants.MOVE_FROM, BipodConstants.MOVE_TO, partialTick)
                    + MathUtil.lerp(BipodConstants.CROUCH_FROM, BipodConstants.CROUCH_TO, partialTick)
                    + MathUtil.lerp(BipodConstants.SPRINT_FROM, BipodConstants.SPRINT_TO, partialTick)
                    + MathUtil.lerp(BipodConstants.SWAY_FROM, BipodConstants.SWAY_TO, partialTick),
                0.0F, 1.0F
            ) * 2.0F;

            // Any movement sum of 0.5 or more brings spreadX to zero. A sum of 0.25 gives
            // movementSpread 0.5 and so half the configured multiplier.
            this.spreadX = ClientConfig.spreadMultiplier.getFloatValue()
                * Mth.clamp(1.0F - movementSpread, 0.0F, 1.0F);
            // Spread of 15 or more snaps the reticle back to 0 instead of pushing it further out.
            this.reticleOffset = this.spreadY < SPREAD_LIMIT
                ? this.spreadY
                : 0.0F;
        }

        boolean showHitmarker = hitmarkerTimer > 0;
        this.hitmarkerIcon.visible(showHitmarker);

        if (showHitmarker) {
            // Timer 1 gives scale 0.75, and timer 2 or more is capped at 1.
            this.hitmarkerAlpha = Math.min(HITMARKER_SCALE * hitmarkerTimer, 1.0F);
            this.hitmarkerIcon.color(hitmarkerKill
                ? HITMARKER_COLOR
                : HudStyles.DEFAULT_COLOR);
        }
    }
}

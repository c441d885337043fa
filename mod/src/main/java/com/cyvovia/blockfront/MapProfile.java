package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.Pair;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data object that aggregates {@link MapEffect}s for a map.
 * Combines metadata, lists of static and runtime {@link MapEffect}s and renderers.
 */
public class MapProfile {

    public static final String DEFAULT_NAME = "default";
    @NotNull
    public static final Codec<MapProfile> CODEC = RecordCodecBuilder.create(instance -> {
        return instance.group(
                Codec.STRING.fieldOf("name").forGetter(MapProfile::getName),
                CodecHolder.EFFECT_CODEC.listOf().optionalFieldOf("mapEffects", List.of()).forGetter(MapProfile::getEffects),
                MapEffectTemplate.CODEC.listOf().optionalFieldOf("mapEffectTemplates", List.of()).forGetter(MapProfile::getTemplates)
        ).apply(instance, (name, effects, templates) -> MapProfile.create(name, effects, templates));
    });
    /**
     * Persistent effects, the ones the codec saves. Template-spawned effects are never added here.
     */
    @NotNull
    private final List<MapEffect> effects = new ObjectArrayList<>();
    @NotNull
    private final List<MapEffectTemplate> effectTemplates = new ObjectArrayList<>();
    /**
     * Maps each template-spawned effect's UUID to the template that produced it. Every key should
     * also be the UUID of an entry in activeEffects.
     */
    @NotNull
    private final Map<UUID, MapEffectTemplate> templateEffects = new Object2ObjectOpenHashMap<>();
    /**
     * Everything that ticks, renders and is sent over the network: the persistent effects plus any
     * template-spawned ones.
     */
    @NotNull
    private final List<MapEffect> activeEffects = new ObjectArrayList<>();
    /**
     * Cache derived from activeEffects and filled only on the client. It goes stale unless
     * rebuildStageMap runs after every change to activeEffects.
     */
    @NotNull
    private final Reference2ObjectMap<RenderLevelStageEvent.Stage, List<StageRenderer>> stageRenderers = new Reference2ObjectOpenHashMap<>();
    @NotNull
    private final List<Vector3Factory> hudRenderers = new ObjectArrayList<>();
    @NotNull
    private final List<ClientLevelRenderer> worldRenderers = new ObjectArrayList<>();
    @NotNull
    private final List<DebugHudRenderer> debugRenderers = new ObjectArrayList<>();
    private final String name;
    @NotNull
    private final AssetCommand rules = new AssetCommand();
    private int index;
    @Nullable
    private ResourceLocation overlayTexture = null;
    private float fogDistanceTime = 0.0F;
    private float fogNear = 0.0F;
    private float fogFar = 0.0F;
    private float skyColorTime = 0.0F;
    private int skyColor = 0xFFFFFF;
    private boolean outlineEnabled = false;
    private int outlineColor = 0xFFFFFF;
    private float fogColorTime = 0.0F;
    private int fogColor = 0xFFFFFF;
    private float lightColorTime = 0.0F;
    private int lightColor = 0xFFFFFF;
    private float fadeAmount = 0.0F;
    private float brightness = 1.0F;
    /**
     * -1 means no effect supplied a positive distance.
     */
    private double minSpawnDistance = -1.0;
    private boolean disableInput = false;
    private boolean forceVisible = false;

    /**
     * Constructs a new map profile with the given name.
     *
     * @param name the unique identifier of this map profile
     */
    public MapProfile(@NotNull String name) {
        this.name = name;
    }

    /**
     * Reads the layout produced by write: name, int count, then that many effects, in that order.
     * Only activeEffects is filled; the persistent effects and the templates stay empty on this
     * side.
     */
    public MapProfile(@NotNull ByteBuf buffer) throws IOException {
        this.name = IPacket.readString(buffer);
        this.activeEffects.clear();

        // A zero or negative count reads no effects.
        int size = buffer.readInt();
        for (int i = 0; i < size; i++) {
            MapEffect effect = CodecHolder.STREAM_CODEC.decode(buffer);
            this.activeEffects.add(effect);
        }
        // Rebuild stageRenderers cache now that activeEffects is populated
        this.rebuildStageMap();
    }

    @NotNull
    private static MapProfile create(String name, List<MapEffect> effects, List<MapEffectTemplate> effectTemplates) {
        MapProfile profile = new MapProfile(name);
        profile.effects.addAll(effects);
        profile.activeEffects.addAll(effects);
        profile.effectTemplates.addAll(effectTemplates);
        profile.rebuildStageMap();
        return profile;
    }

    /**
     * Returns whether any {@link StageRenderer} effect is registered for the given stage.
     *
     * @param stage the render stage to query.
     * @return {@code true} if at least one effect implements {@link StageRenderer} and
     * declares the given stage; {@code false} otherwise.
     */
    @OnlyIn(Dist.CLIENT)
    public boolean hasRenderers(@NotNull RenderLevelStageEvent.Stage stage) {
        List<StageRenderer> list = this.stageRenderers.get(stage);
        return list != null && !list.isEmpty();
    }

    /**
     * @return per-profile admin command rule tree.
     */
    @NotNull
    public AssetCommand getRules() {
        return this.rules;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    /**
     * Iterates every active {@link MapEffect} and runs its server-side tick.
     * Effects that also implement {@link FloatSupplier} contribute their value to the
     * minimum spawn-distance test.
     *
     * @param game the active {@link Game}.
     * @param ctx the active {@link MatchContext}.
     * @param world server level for authoritative actions.
     * @param teamPlayers set of player UUIDs passed to each effect.
     */
    public void applyEffects(@NotNull Game<?, ?, ?> game, @NotNull MatchContext<?, ?, ?> ctx, @NotNull ServerLevel world, @NotNull Set<UUID> teamPlayers) {
        // Keeps the smallest positive value. For example, suppliers returning 0, 12 and 8 give 8.
        // If no value is positive the result stays -1, which getMinSpawnDistance reports as no
        // minimum.
        double minDist = -1.0;
        for (MapEffect effect : this.activeEffects) {
            // Every effect shares the level's random source.
            effect.applyOnServer(world, ctx, game, world.getRandom(), teamPlayers);

            if (effect instanceof FloatSupplier supplier) {
                double val = supplier.getFloat();
                if (val > 0.0 && (minDist < 0.0 || val < minDist)) {
                    minDist = val;
                }
            }
        }
        this.minSpawnDistance = minDist;
    }

    /**
     * @return minimum spawn distance computed by the most recent
     * {@link #applyEffects(Game, MatchContext, ServerLevel, Set)}.
     */
    public double getMinSpawnDistance() {
        return this.minSpawnDistance;
    }

    /**
     * Resets client-side render state and reapplies every {@link MapEffect#applyConfig}.
     *
     * @param mc the Minecraft client.
     */
    @OnlyIn(Dist.CLIENT)
    public void resetState(@NotNull Minecraft mc) {
        // The renderer lists are cleared before applyConfig runs. Effects re-register their
        // renderers there, so skipping the clear would duplicate them on every reset.
        this.fogDistanceTime = 0.0F;
        this.fogNear = 0.0F;
        this.fogFar = 0.0F;
        this.fogColorTime = 0.0F;
        this.fogColor = 0xFFFFFF;
        this.skyColorTime = 0.0F;
        this.skyColor = 0xFFFFFF;
        this.outlineEnabled = false;
        this.outlineColor = 0xFFFFFF;
        this.lightColorTime = 0.0F;
        this.lightColor = 0xFFFFFF;
        this.fadeAmount = 0.0F;
        this.brightness = 1.0F;
        this.disableInput = false;
        this.forceVisible = false;
        this.index = 0;
        this.overlayTexture = null;
        this.hudRenderers.clear();
        this.worldRenderers.clear();
        this.debugRenderers.clear();
        for (MapEffect effect : this.activeEffects) {
            effect.applyConfig(mc, this);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void addHudRenderer(@NotNull Vector3Factory renderer) {
        this.hudRenderers.add(renderer);
    }

    @OnlyIn(Dist.CLIENT)
    @NotNull
    public List<Vector3Factory> getHudRenderers() {
        return this.hudRenderers;
    }

    public List<Vector3Factory> getCameraSways() { return this.getHudRenderers(); }

    @OnlyIn(Dist.CLIENT)
    public void addWorldRenderer(@NotNull ClientLevelRenderer renderer) {
        this.worldRenderers.add(renderer);
    }

    @OnlyIn(Dist.CLIENT)
    @NotNull
    public List<ClientLevelRenderer> getWorldRenderers() {
        return this.worldRenderers;
    }

    @OnlyIn(Dist.CLIENT)
    public void addDebugRenderer(@NotNull DebugHudRenderer renderer) {
        this.debugRenderers.add(renderer);
    }

    @OnlyIn(Dist.CLIENT)
    @NotNull
    public List<DebugHudRenderer> getDebugRenderers() {
        return this.debugRenderers;
    }

    /**
     * Calls {@link MapEffect#restoreEnabled} on every active effect.
     */
    public void tick() {
        for (MapEffect effect : this.activeEffects) {
            effect.restoreEnabled();
        }
    }

    /**
     * Renders every active {@link MapEffect} that is enabled and, unless fancy graphics
     * are on, does not require them.
     *
     * @param minecraft the active {@link Minecraft} instance.
     * @param modManager the client's {@code ClientModManager}.
     * @param game the active {@link Game}.
     * @param player the local player.
     * @param world the world's client world.
     * @param source the random source.
     * @param partialTick the partial-tick interpolation alpha.
     */
    @OnlyIn(Dist.CLIENT)
    public void renderEffects(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel world, @NotNull RandomSource source, float partialTick) {
        // Effects whose requiresFancyGraphics returns true are drawn only while fancy graphics are
        // on.
        boolean isFancy = Minecraft.useFancyGraphics();
        for (MapEffect effect : this.activeEffects) {
            if (effect.enabled && (isFancy || !effect.requiresFancyGraphics())) {
                effect.render(minecraft, modManager, source, game, player, world, partialTick);
            }
        }
    }

    /**
     * Dispatches a {@link RenderLevelStageEvent} stage to every {@link StageRenderer} effect
     * declared for that stage. Also triggers the debug overlay on
     * {@link RenderLevelStageEvent.Stage#AFTER_PARTICLES}.
     *
     * @param event the NeoForge event.
     * @param mc the Minecraft client.
     * @param modManager the client's {@code ClientModManager}.
     * @param player the local player.
     * @param world the world's client world.
     * @param dispatcher the block render dispatcher.
     * @param buffer the world's buffer source.
     * @param stack the world's pose stack.
     * @param guiGraphics per-frame GUI graphics context.
     * @param font UI font.
     * @param camera the world's camera.
     * @param partialTick the partial-tick interpolation alpha.
     * @param time the second frame timing value, also passed to the debug overlay.
     */
    @OnlyIn(Dist.CLIENT)
    public void renderStage(@NotNull RenderLevelStageEvent event, @NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel world, @NotNull BlockRenderDispatcher dispatcher, @NotNull MultiBufferSource.BufferSource buffer, @NotNull PoseStack stack, @NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull Camera camera, float partialTick, float time) {
        List<StageRenderer> renderers = this.stageRenderers.get(event.getStage());
        if (renderers != null) {
            boolean isFancy = Minecraft.useFancyGraphics();
            ThreadLocalRandom random = ThreadLocalRandom.current();
            for (StageRenderer renderer : renderers) {
                // Safe cast: the stage map is built only from activeEffects, so every entry is a
                // MapEffect.
                MapEffect effect = (MapEffect) renderer;
                if (effect.enabled && (isFancy || !effect.requiresFancyGraphics())) {
                    renderer.render(mc, modManager, player, world, dispatcher, buffer, random, event, guiGraphics, stack, camera, partialTick, time);
                }
            }
        }
        // The debug overlay runs once per frame, at the AFTER_PARTICLES stage only. The time value
        // is passed in its partialTick position.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            this.renderDebugOverlay(event, mc, player, world, buffer, stack, guiGraphics, font, camera, time);
        }
    }

    /**
     * Renders the debug overlay of every active {@link MapEffect} for a player in creative mode;
     * bot lines are drawn only when the debug screen is open.
     *
     * @param event the render stage event.
     * @param minecraft the Minecraft client.
     * @param player the local player.
     * @param world the world's client world.
     * @param buffer the world's buffer source.
     * @param transform the world's pose stack.
     * @param guiGraphics per-frame GUI graphics context.
     * @param font UI font.
     * @param camera the world's camera.
     * @param partialTick the partial-tick interpolation alpha.
     */
    @OnlyIn(Dist.CLIENT)
    private void renderDebugOverlay(@NotNull RenderLevelStageEvent event, @NotNull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel world, @NotNull MultiBufferSource.BufferSource buffer, @NotNull PoseStack transform, @NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull Camera camera, float partialTick) {
        // Re-checks the stage because the method can be called directly. Creative mode is
        // required, and a null world or player skips the overlay.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || world == null || player == null || !player.isCreative()) {
            return;
        }
        // Bot-to-target lines are drawn only while the debug screen is open.
        if (minecraft.getDebugOverlay().showDebugScreen()) {
            for (Entity entity : world.entitiesForRendering()) {
                if (entity instanceof BotEntity bot) {
                    Vec3 eyePos = entity.getEyePosition(partialTick);
                    Vec3 centerPos = bot.getTargetBox().getCenter();
                    RenderUtil2.drawLine(camera, transform, eyePos, centerPos, 1.0F, 0xFFFF00);
                }
            }
        }
        // An effect counts as hovered when its bounds intersect a 64-block ray from the player's
        // eyes along the look direction.
        Vec3 lookVector = player.getViewVector(1.0F);
        Vec3 rayStart = player.getEyePosition(1.0F);
        Vec3 rayEnd = rayStart.add(lookVector.scale(64.0));
        for (MapEffect effect : this.activeEffects) {
            boolean hovered = effect.getBounds().clip(rayStart, rayEnd).isPresent();
            effect.renderDebug(minecraft, event, buffer, transform, guiGraphics, font, camera, hovered);
        }
    }

    /**
     * Renders stacked tooltip panels showing debug details (texture and lines) for every active
     * {@link MapEffect} whose {@link MapEffect#getBounds bounding box} intersects the player's
     * 64-block look ray. Only rendered in creative mode.
     *
     * @param minecraft   the Minecraft client.
     * @param modManager the client's {@code ClientModManager}.
     * @param player      the local player.
     * @param world       the client world.
     * @param guiGraphics GUI graphics for 2D drawing.
     * @param transform   the pose stack.
     * @param font        UI font.
     * @param mouseX      the mouse X position.
     * @param mouseY      the mouse Y position.
     */
    public void renderHoverLabels(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel world, @NotNull GuiGraphics guiGraphics, @NotNull PoseStack transform, @NotNull Font font, int mouseX, int mouseY) {
        // Hover labels appear only for creative players.
        if (!player.isCreative()) {
            return;
        }
        Vec3 lookVector = player.getViewVector(1.0F);
        Vec3 rayStart = player.getEyePosition(1.0F);
        Vec3 rayEnd = rayStart.add(lookVector.scale(64.0));
        List<Pair<ResourceLocation, List<Component>>> lines = new ObjectArrayList<>();
        for (MapEffect effect : this.activeEffects) {
            // Effects whose bounds miss the 64-block look ray get no panel.
            if (effect.getBounds().clip(rayStart, rayEnd).isEmpty()) {
                continue;
            }
            List<Component> debugInfo = new ObjectArrayList<>();
            effect.addDebugInfo(minecraft, modManager, player, world, debugInfo);
            lines.add(Pair.of(effect.getTexture(), debugInfo));
        }
        // Nothing is drawn when no effect is hovered.
        if (lines.isEmpty()) {
            return;
        }
        // Layout example: with mouseX 100 the 32-pixel texture is drawn at x 116 and the text
        // panel starts at 116 + 32 + 2 = 150. Panels stack downward starting 16 pixels below the
        // mouse.
        int x = mouseX + 16;
        int baseY = mouseY + 16;
        int iconSize = 32;
        int cursorY = 0;
        int lineHeight = 9;
        int panelPadding = 2;
        int background = GuiRenderUtil.getPanelColor();
        for (Pair<ResourceLocation, List<Component>> pair : lines) {
            ResourceLocation texture = pair.first();
            List<Component> cmps = pair.second();
            int textX = x + iconSize + 2;
            // Three lines give a panel 3 * 9 + 2 = 29 pixels high. The next panel starts 29 + 3 =
            // 32 pixels lower.
            int panelHeight = cmps.size() * lineHeight + panelPadding;
            int maxTextWidth = 0;
            for (Component cmp : cmps) {
                int w = font.width(cmp);
                if (w > maxTextWidth) {
                    maxTextWidth = w;
                }
            }
            // Adds 3 pixels of horizontal margin to the widest line.
            maxTextWidth += 3;
            int drawY = baseY + cursorY;
            GuiRenderUtil.fillRect(guiGraphics, textX, drawY, maxTextWidth, panelHeight, background);
            RenderUtil2.drawTexture(transform, guiGraphics, texture, x, drawY, iconSize);
            int lineY = 0;
            for (Component cmp : cmps) {
                RenderUtil2.drawText(font, guiGraphics, cmp, textX + panelPadding, drawY + lineY + panelPadding);
                lineY += lineHeight;
            }
            cursorY += panelHeight + 3;
        }
    }

    /**
     * Adds a static {@link MapEffect} to the persistent and active lists and rebuilds the
     * stage-renderer map.
     *
     * @param effect the effect to add.
     */
    public void addEffect(@NotNull MapEffect effect) {
        // Goes into both lists, so the effect is saved and also runs immediately.
        this.effects.add(effect);
        this.activeEffects.add(effect);
        this.rebuildStageMap();
    }

    /**
     * Rebuilds the internal {@link #stageRenderers} map by scanning every active effect.
     */
    private void rebuildStageMap() {
        // Off the client the map stays empty, so hasRenderers is always false there.
        if (!EnvironmentHelper.isClient()) {
            return;
        }
        // A full rebuild, so removed or replaced effects never keep a stale entry.
        this.stageRenderers.clear();
        for (MapEffect effect : this.activeEffects) {
            if (effect instanceof StageRenderer sr) {
                this.stageRenderers.computeIfAbsent(sr.getStage(), _key -> new ObjectArrayList<>()).add(sr);
            }
        }
    }

    /**
     * Sets the enabled state of specific effects in this profile by key
     * (matches against either {@link MapEffect#effectId} or UUID string).
     *
     * @param id the effect's ID key (matches either {@link MapEffect#effectId}
     *           or {@link MapEffect#uniqueId} string representation).
     * @param enabled whether the effects should be enabled.
     */
    @OnlyIn(Dist.CLIENT)
    public void setEffectEnabled(@NotNull String id, boolean enabled) {
        for (MapEffect effect : this.activeEffects) {
            // Every effect matching either key is changed, not just the first one.
            if (id.equals(effect.effectId) || id.equals(effect.uniqueId.toString())) {
                effect.enabled = enabled;
            }
        }
    }

    /**
     * Finds an effect by its unique ID.
     *
     * @param uid the unique ID.
     * @return the effect or {@code null} if no effect with the given UUID exists.
     */
    @Nullable
    public MapEffect findEffect(@NotNull UUID uid) {
        // Returns the first match. Template-spawned effects are found too, because they live in
        // activeEffects.
        for (MapEffect effect : this.activeEffects) {
            if (effect.uniqueId.equals(uid)) {
                return effect;
            }
        }
        return null;
    }

    /**
     * Removes a {@link MapEffect} from the active and persistent lists and rebuilds the
     * stage-renderer map. If the effect was template-spawned, its template mapping is
     * dropped as well.
     *
     * @param effect the effect to remove.
     */
    public void removeEffect(@NotNull MapEffect effect) {
        // List.remove drops only the first equal entry. Removing the template mapping as well
        // stops a later spawn pass from looking for the removed effect.
        this.effects.remove(effect);
        this.templateEffects.remove(effect.uniqueId);
        this.activeEffects.remove(effect);
        this.rebuildStageMap();
    }

    /**
     * Replaces an existing effect in the active and persistent lists by matching {@link UUID}.
     *
     * @param updated the updated effect instance with the new config and the same {@link UUID}.
     */
    public void replaceEffect(@NotNull MapEffect updated) {
        // Template-spawned effects are not in the persistent list, so for them this loop finds
        // nothing and only the active list changes.
        for (int i = 0; i < this.effects.size(); i++) {
            if (this.effects.get(i).uniqueId.equals(updated.uniqueId)) {
                this.effects.set(i, updated);
                break;
            }
        }
        // The stage map is rebuilt only when an active entry was swapped. A miss leaves
        // activeEffects, and therefore the map, unchanged.
        for (int i = 0; i < this.activeEffects.size(); i++) {
            if (this.activeEffects.get(i).uniqueId.equals(updated.uniqueId)) {
                this.activeEffects.set(i, updated);
                this.rebuildStageMap();
                return;
            }
        }
    }

    /**
     * Spawns runtime {@link MapEffect}s from all {@link MapEffectTemplate}s in this profile.
     * Template-spawned effects sit in {@link #activeEffects}; {@link #templateEffects} maps each
     * spawned effect's {@link UUID} to its template. Previously spawned effects are removed first.
     *
     * @param registry the {@code ContentRegistry} providing effect factories.
     */
    public void spawnTemplateEffects(@NotNull ContentRegistry registry) {
        // Earlier spawned effects are removed first so repeated calls do not pile up duplicates.
        // Persistent effects are untouched because they never have a mapping.
        if (!this.templateEffects.isEmpty()) {
            this.activeEffects.removeIf(effect -> this.templateEffects.containsKey(effect.uniqueId));
            this.templateEffects.clear();
        }
        for (int i = 0; i < this.effectTemplates.size(); i++) {
            MapEffectTemplate template = this.effectTemplates.get(i);
            // The template's index in the list is passed to createEffect. A null result is
            // skipped, so that template gets no mapping.
            MapEffect spawned = template.createEffect(registry, i);
            if (spawned != null) {
                this.activeEffects.add(spawned);
                this.templateEffects.put(spawned.uniqueId, template);
            }
        }
        this.rebuildStageMap();
    }

    /**
     * Returns {@code true} if there is an active template-spawned effect for the given UUID.
     *
     * @param uid the UUID to check.
     * @return {@code true} if there is an active effect with this UUID.
     */
    public boolean hasTemplateEffect(@NotNull UUID uid) {
        return this.templateEffects.containsKey(uid);
    }

    /**
     * Returns the {@link MapEffectTemplate} that produced the active effect with the given UUID.
     *
     * @param uid the UUID of the target effect.
     * @return the originating template for the effect identified by UUID {@code uid}.
     */
    @Nullable
    public MapEffectTemplate getTemplateFor(@NotNull UUID uid) {
        return this.templateEffects.get(uid);
    }

    /**
     * Adds a new {@link MapEffectTemplate} to this profile so the next
     * {@link #spawnTemplateEffects} call may create a runtime {@link MapEffect} for it.
     *
     * @param template the template to add.
     */
    public void addTemplate(@NotNull MapEffectTemplate template) {
        this.effectTemplates.add(template);
    }

    /**
     * Removes a template from this profile and from {@link #templateEffects} and
     * {@link #activeEffects}, and rebuilds the stage-renderer map.
     *
     * @param template the template to remove.
     */
    public void removeTemplate(@NotNull MapEffectTemplate template) {
        // Removes the first equal template, while the mappings below are matched by identity.
        this.effectTemplates.remove(template);

        // If it has an active runtime effect
        this.templateEffects.entrySet().removeIf(e -> {
            if (e.getValue() == template) {
                this.activeEffects.removeIf(eff -> eff.uniqueId.equals(e.getKey()));
                return true;
            }
            return false;
        });
        this.rebuildStageMap();
    }

    /**
     * @return the live list of {@link MapEffectTemplate}s for this profile.
     */
    @NotNull
    public List<MapEffectTemplate> getTemplates() {
        // Live list: a change takes effect on the next spawnTemplateEffects call.
        return this.effectTemplates;
    }

    /**
     * @return the live map of runtime {@link MapEffect} UUIDs to the {@link MapEffectTemplate}s
     * that spawned them.
     */
    @NotNull
    public Map<UUID, MapEffectTemplate> getTemplateEffects() {
        return this.templateEffects;
    }

    @NotNull
    public List<MapEffect> getEffects() {
        return this.effects;
    }

    /**
     * @return the live list of active runtime {@link MapEffect}s (including template-spawned ones).
     */
    @NotNull
    public List<MapEffect> getActiveEffects() {
        return this.activeEffects;
    }

    /**
     * @return the index set by {@link #setIndex(int)}.
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Returns this for chaining. resetState sets the index back to 0.
     */
    @NotNull
    public MapProfile setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Sets the sky color and time.
     *
     * @param color the sky color.
     * @param time the sky color time.
     */
    public void setSkyColor(int color, float time) {
        // The time is not clamped. hasSkyColor treats zero or a negative time as inactive.
        this.skyColor = color;
        this.skyColorTime = time;
    }

    /**
     * Clears any existing sky color and resets its tint to white.
     */
    public void clearSkyColor() {
        this.skyColorTime = 0.0F;
        this.skyColor = 0xFFFFFF;
    }

    /**
     * Checks whether a sky color is currently active.
     *
     * @return {@code true} if the sky color is active (timer > 0).
     */
    public boolean hasSkyColor() {
        // The same rule, time strictly greater than zero, is used by hasFogColor, hasLightColor and
        // hasFogDistance.
        return this.skyColorTime > 0.0F;
    }

    public int getSkyColor() {
        return this.skyColor;
    }

    public float getSkyColorTime() {
        return this.skyColorTime;
    }

    public boolean isOutlineEnabled() {
        return this.outlineEnabled;
    }

    public int getOutlineColor() {
        return this.outlineColor;
    }

    /**
     * Enables the outline with the specified color.
     *
     * @param outlineColor the outline color.
     */
    public void setOutline(int outlineColor) {
        // There is no matching clear method; only resetState turns the outline off.
        this.outlineEnabled = true;
        this.outlineColor = outlineColor;
    }

    /**
     * Sets the fog color and time.
     *
     * @param color the fog color.
     * @param time the fog color time.
     */
    public void setFogColor(int color, float time) {
        this.fogColor = color;
        this.fogColorTime = time;
    }

    /**
     * Clears any active fog color and resets its tint to white.
     */
    public void clearFogColor() {
        this.fogColorTime = 0.0F;
        this.fogColor = 0xFFFFFF;
    }

    /**
     * Checks whether a fog color is currently active.
     *
     * @return {@code true} if the fog color is active (timer > 0).
     */
    public boolean hasFogColor() {
        return this.fogColorTime > 0.0F;
    }

    public int getFogColor() {
        return this.fogColor;
    }

    public float getFogColorTime() {
        return this.fogColorTime;
    }

    /**
     * Sets the light color and time.
     *
     * @param lightColor the light color.
     * @param time the light color time.
     */
    public void setLightColor(int lightColor, float time) {
        this.lightColor = lightColor;
        this.lightColorTime = time;
    }

    /**
     * Clears any active light color and resets its tint to white.
     */
    public void clearLightColor() {
        this.lightColorTime = 0.0F;
        this.lightColor = 0xFFFFFF;
    }

    /**
     * Checks whether a light color is currently active.
     *
     * @return {@code true} if the light color is active.
     */
    public boolean hasLightColor() {
        return this.lightColorTime > 0.0F;
    }

    public int getLightColor() {
        return this.lightColor;
    }

    public float getLightColorTime() {
        return this.lightColorTime;
    }

    /**
     * Resets the fade amount to zero.
     */
    public void clearFade() {
        this.fadeAmount = 0.0F;
    }

    /**
     * @return the current fade amount.
     */
    public float getFadeAmount() {
        return this.fadeAmount;
    }

    public void setFadeAmount(float amount) {
        // Clamped to 0..1, so hasFade is true for any positive input, including one above 1.
        this.fadeAmount = Mth.clamp(amount, 0.0F, 1.0F);
    }

    /**
     * Checks whether a fade is active.
     */
    public boolean hasFade() {
        return this.fadeAmount > 0.0F;
    }

    /**
     * Resets map brightness to full (1.0).
     */
    public void resetBrightness() {
        this.brightness = 1.0F;
    }

    /**
     * @return the current map brightness value between 0.0 and 1.0.
     */
    public float getBrightness() {
        return this.brightness;
    }

    /**
     * Adjusts the map brightness value.
     *
     * @param brightness the brightness, clamped between 0.0 and 1.0.
     */
    public void setBrightness(float brightness) {
        // Clamped to 0..1, so a value such as 1.5 is stored as 1.0.
        this.brightness = Mth.clamp(brightness, 0.0F, 1.0F);
    }

    /**
     * Sets the disable-input flag.
     *
     * @param disable the new flag value.
     */
    public void setDisableInput(boolean disable) {
        this.disableInput = disable;
    }

    /**
     * @return the disable-input flag.
     */
    public boolean isDisableInput() {
        return this.disableInput;
    }

    /**
     * Sets the fog distances and time.
     *
     * @param near the fog near plane distance.
     * @param far the fog far plane distance.
     * @param time the fog distance time.
     */
    public void setFogDistance(float near, float far, float time) {
        // The time is not clamped; hasFogDistance requires it to be positive.
        this.fogNear = near;
        this.fogFar = far;
        this.fogDistanceTime = time;
    }

    /**
     * Clears the fog distance time and distances.
     */
    public void clearFogDistance() {
        this.fogDistanceTime = 0.0F;
        this.fogNear = 0.0F;
        this.fogFar = 0.0F;
    }

    /**
     * Checks whether a fog distance is active.
     *
     * @return {@code true} if the fog distance time is positive.
     */
    public boolean hasFogDistance() {
        return this.fogDistanceTime > 0.0F;
    }

    public float getFogDistanceTime() {
        return this.fogDistanceTime;
    }

    public float getFogNear() {
        return this.fogNear;
    }

    public float getFogFar() {
        return this.fogFar;
    }

    /**
     * Sets the force-visible flag.
     *
     * @param forceVisible the new flag value.
     */
    public void setForceVisible(boolean forceVisible) {
        this.forceVisible = forceVisible;
    }

    /**
     * @return the force-visible flag.
     */
    public boolean isForceVisible() {
        return this.forceVisible;
    }

    /**
     * @return the overlay texture ResourceLocation, or {@code null} if none.
     */
    @Nullable
    public ResourceLocation getOverlayTexture() {
        return this.overlayTexture;
    }

    /**
     * Sets the overlay texture.
     *
     * @param texture the texture location, or {@code null} to remove.
     */
    @NotNull
    public MapProfile setOverlayTexture(@Nullable ResourceLocation texture) {
        this.overlayTexture = texture;
        return this;
    }

    /**
     * Must stay in step with the ByteBuf constructor: name, int count, then each active effect.
     * Template-spawned effects are sent as plain effects, and the receiver gets no template
     * mapping.
     */
    public void write(@NotNull ByteBuf buffer) throws IOException {
        IPacket.writeString(buffer, this.name);
        int cnt = this.activeEffects.size();
        buffer.writeInt(cnt);
        for (int i = 0; i < cnt; i++) {
            CodecHolder.STREAM_CODEC.encode(buffer, this.activeEffects.get(i));
        }
    }

    /**
     * Calls {@link MapEffect#restoreEnabled} on every active effect.
     */
    public void tickAll() {
        // Does the same as tick.
        for (MapEffect e : this.activeEffects) {
            e.restoreEnabled();
        }
    }

    /**
     * Calls {@link MapEffect#reset} on every active effect.
     *
     * @param mc the Minecraft client.
     * @param random a random-source instance.
     */
    @OnlyIn(Dist.CLIENT)
    public void initRender(@NotNull Minecraft mc, @NotNull RandomSource random) {
        for (MapEffect effect : this.activeEffects) {
            effect.reset(mc, random);
        }
    }

    /**
     * Back to the stored map: the effects spawned from templates are removed (spawnTemplateEffects
     * makes them anew); the persistent effects stay.
     */
    public void reset() {
        this.activeEffects.removeIf(effect -> this.templateEffects.containsKey(effect.uniqueId));
        this.templateEffects.clear();
        this.rebuildStageMap();
    }
}

package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;
import com.mojang.blaze3d.vertex.PoseStack;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * On the server, tickCapture tallies capturers per team each tick and moves progress towards
 * getRequiredProgress. On the client, the cached text, icons and animation are built from synced
 * state. Subclasses tune this through canCapture, canOwn, keepsProgress, decayProgress, adjustGain
 * and getRequiredProgress.
 */
public abstract class CapturePoint<P extends MapProvider<?>> extends PositionRotation {
    /**
     * Default progress needed to capture. Each tickCapture adds adjustGain(lead) steps: a lead of
     * 1 needs 12 calls, a lead of 3 needs 4.
     */
    public static final int MAX_CAPTURE_COUNT = 12;
    public static final String CAPTURE_POINT_ID = "capture.point";
    @Nonnull
    private static final ResourceLocation NEUTRAL_ICON = ResourceLocations.bfLocation("textures/misc/bfneutralicon.png");
    private static final float BASE_SCALE = 5.0F;
    /**
     * Tier used when the session is not a TeamManager.
     */
    private static final int DEFAULT_TIER = 3;
    /**
     * Upper bound of the siren cooldown in client ticks. The actual cooldown is (int)(320 - 5 *
     * random), so 315 to 320.
     */
    private static final int AMBIENT_INTERVAL = 320;
    /**
     * Gives a 1-in-40 chance per client tick of a flag flap. It is also the length of the
     * contested tick-sound cycle.
     */
    private static final int PULSE_PERIOD = 40;
    /**
     * Fixed per instance, in [0.9, 1.1), so sirens of different points sound at different pitches.
     */
    private final float pitch = (float) (0.9f + (0.2f * Math.random()));

    @NotNull
    private final P game;
    public String name;
    private Component displayName = Component.empty();
    @Nullable
    private FormattedCharSequence nameSequence = null;
    private float nameWidth;
    /**
     * Compared by reference with displayName, so the name text is rebuilt only after readFrom
     * creates a new component.
     */
    @Nullable
    private Component cachedDisplayName = null;
    @Nullable
    private FormattedCharSequence distanceSequence = null;
    private float distanceWidth;
    @Nullable
    public Team owner = null;
    @Nullable
    public Team contender = null;
    @Nullable
    public Team notifiedOwner = null;
    @Nullable
    public Team progressOwner = null;
    public int progress = 0;
    @Nullable
    public ResourceLocation icon = null;
    @Nullable
    public ResourceLocation contenderIcon = null;
    /**
     * White; the class uses it wherever no team color applies.
     */
    public int contenderColor = ColorReferences.COLOR_WHITE;
    @Nullable
    public AABB customBounds = null;
    @Nullable
    public PositionRotation linkedMarker = null;
    public int beaconTicks = 0;
    public boolean beaconActive = true;
    public boolean contested = false;
    public int captureTicks = 0;
    public float displayProgress = 0.0F;
    public float previousProgress = 0.0F;
    @Nullable
    private Team lastSeenContender = null;
    /**
     * Keyed by team name and rebuilt on every tickCapture. writeTo does not send it.
     */
    @NotNull
    protected Object2IntMap<String> teamCounts = new Object2IntOpenHashMap<>();
    private int soundCooldown = 0;

    @NotNull
    private AABB bounds;

    /**
     * Constructs an empty capture point.
     * @param game game mode this capture point belongs to
     */
    public CapturePoint(@NotNull P game) {
        // Built from the position present at construction. readFrom and tickClient rebuild the
        // bounds once the position changes.
        this.bounds = this.createBounds();
        this.game = game;
    }

    /**
     * Constructs a capture point from its byte buffer representation.
     * @param game game mode this capture point belongs to
     * @param buf byte buffer to load from
     */
    public CapturePoint(@NotNull P game, @NotNull ByteBuf buf) throws IOException {
        this(game);
        // Delegates to this(game) first, because readFrom resolves team names through game.
        this.readFrom(buf);
    }

    /**
     * Constructs and initializes this capture point with the position and rotation
     * of the provided player, with a given name.
     * @param game the {@link MapProvider} this capture point is associated with
     * @param entity the source for position and rotation
     * @param name the name of this capture point
     */
    public CapturePoint(@NotNull P game, @NotNull Player entity, @NotNull String name) {
        super(entity);
        this.game = game;
        this.name = name;
        // Bounds are built only after super(entity) has set the player's position.
        this.bounds = this.createBounds();
    }

    /** A capture point of that name at a stored position and rotation (a map's saved point). */
    public CapturePoint(@NotNull P game, @NotNull PositionRotation pose, @NotNull String name) {
        super(pose.getX(), pose.getY(), pose.getZ(), pose.getPitch(), pose.getYaw());
        this.game = game;
        this.name = name;
        this.bounds = this.createBounds();
    }

    /**
     * Creates the bounds of this capture point, used for visibility checks.
     * @return new bounds to use
     */
    @NotNull
    private AABB createBounds() {
        // A zero-size box grown to 1.1 x 2.2 x 1.1 and raised 2.4, so it spans y+1.3 to y+3.5.
        // That covers the distance text at +1.6, the icon at +2.3 and the name at +3.5. It is used
        // only for frustum checks.
        return new AABB(this.position, this.position)
                .inflate(0.55f, 1.1f, 0.55f)
                .move(0.0d, 2.4f, 0.0d);
    }

    /**
     * Gets the bounds of this capture point.
     * @return the current bounds
     */
    @NotNull
    public AABB getBounds() {
        return this.bounds;
    }

    /**
     * Computes the area around this capture point in which one should be able to
     * capture, based on the given tier.
     * @param tier the tier of the point
     * @return the custom bounds if set, otherwise the computed AABB
     */
    @NotNull
    public AABB getBoundsFor(int tier) {
        // Custom bounds ignore the tier entirely.
        return this.customBounds != null ? this.customBounds : this.areaAround(tier);
    }

    /**
     * Whether the given entity is inside of the point's bounds.
     *
     * @param entity the entity to check
     * @return true if it's inside
     */
    public boolean isInside(@NotNull Entity entity, final int tier) {
        // With custom bounds, any overlap with the entity's bounding box counts.
        return this.customBounds != null ? this.customBounds.intersects(entity.getBoundingBox()) : this.isWithin(entity, tier);
    }

    /**
     * Gets the game associated with this point.
     * @return a valid game instance
     */
    @NotNull
    protected P getGame() {
        return this.game;
    }

    /**
     * Updates the capture state of this point. This should only be called on the server!
     *
     * @param server server instance running the game
     * @param gameData source of the player data
     * @param gameInstance instance of the game
     * @param level level the game is taking place on
     * @param spectators set of spectators
     */
    @SuppressWarnings("unchecked")
    public void tickCapture(@NotNull MatchContext<?, ?, ?> server, @NotNull PlayerContext<?> gameData,
                            @NotNull Game<?, ?, ?> gameInstance, @NotNull ServerLevel level, @NotNull Set<UUID> spectators) {
        // Tier comes from the TeamManager score; other sessions use DEFAULT_TIER.
        int tier = DEFAULT_TIER;
        if (gameInstance instanceof TeamManager tm) {
            tier = tm.getScore(this);
        }
        MapProvider<?> gameMode = gameInstance.getMap();

        // Find all players inside of capture range
        AABB captureBounds = this.getBoundsFor(tier);
        List<ServerPlayer> players = findServerPlayersInBox(level, captureBounds, spectators);
        List<BotEntity> bots = findGameEntitiesInBox(gameInstance, level, captureBounds);

        // contested and the tally describe only the current call, so both are cleared before
        // counting.
        this.contested = false;
        this.teamCounts.clear();

        // An empty point decays progress and clears the contender. notifiedOwner is cleared so a
        // later capture notifies again. progressOwner survives only while progress remains, which
        // with the default decay it never does.
        if (players.isEmpty() && bots.isEmpty()) {
            // Nobody is on the point. Decay the progress.
            this.decayProgress(null);
            this.contender = null;
            this.notifiedOwner = null;
            if (this.progress <= 0) {
                this.progressOwner = null;
            }
            return;
        }

        // Visit each player and check their team. For each team that has a player on the point,
        // increase their count.
        if (!players.isEmpty()) {
            for (ServerPlayer player : players) {
                if (!canCapture(player)) {
                    continue;
                }

                @NotNull UUID uuid = player.getUUID();
                @NotNull PlayerData data = gameData.getPlayerData(player);
                @Nullable Team team = gameMode.getTeam(uuid);
                // tickCount <= 20 skips an entity's first 20 ticks (one second at the standard 20
                // ticks per second). Teamless and inactive players are skipped too.
                if (team == null || player.tickCount <= 20 || InteractionRules.isRestricted(player, data)) {
                    continue;
                }

                @NotNull String teamName = team.getName();
                teamCounts.put(teamName, teamCounts.getOrDefault(teamName, 0) + 1);
            }
        }

        // Do a second pass for the AI bots.
        if (!bots.isEmpty()) {
            for (BotEntity bot : bots) {
                if (!canCapture(bot)) {
                    continue;
                }

                @Nullable Team team = bot.getGameTeam();
                // Same rules as for players, except that dead bots are skipped instead of inactive
                // players.
                if (team == null || bot.tickCount <= 20 || !bot.isAlive()) {
                    continue;
                }

                @NotNull String teamName = team.getName();
                this.teamCounts.put(teamName, this.teamCounts.getOrDefault(teamName, 0) + 1);
            }
        }

        // Check the most represented team.
        @Nullable String representedTeam = null;
        // After the loop, representedCount is the largest team count and otherCount is the sum of
        // all other teams. For example, A=3, B=1, C=1 gives 3 against 2. With equal counts, the
        // first in iteration order is represented, because the comparison is strict.
        int representedCount = 0;
        int otherCount = 0;
        for (Object2IntMap.Entry<String> entry : this.teamCounts.object2IntEntrySet()) {
            final int count = entry.getIntValue();
            if (count > representedCount) {
                if (representedTeam != null) {
                    otherCount += representedCount;
                }
                representedTeam = entry.getKey();
                representedCount = count;
            } else {
                otherCount += count;
            }
        }

        @Nullable Team newOwner = null;

        // Needs a strict majority over all other teams combined. A=3 against B=2 and C=2 gives no
        // new owner, and A=2 against B=2 gives none either.
        if (representedTeam != null && representedCount > otherCount) {
            // If there's no other team, or there's a lead amount, determine it as the most represented team.
            newOwner = gameMode.getTeam(representedTeam);
        }

        // Now, add progress.
        if (newOwner != null && !newOwner.equals(this.owner) && this.canOwn(newOwner, gameInstance)) {
            // The lead is passed on. The default returns it unchanged, so a lead of 2 gives two
            // steps per call; a result of zero or less adds nothing.
            int adjustedPoints = this.adjustGain(representedCount - otherCount);
            int maxCaptures = this.getRequiredProgress();

            // Progress gathered by a different team is discarded when a new team takes the lead.
            if (this.progressOwner != null && !this.progressOwner.equals(newOwner)) {
                // If the progress is from someone else, then reset it.
                this.progress = 0;
            }

            // Steps are added one at a time so that capture can complete mid-loop. For example,
            // progress 11 of 12 with a lead of 3 captures on the first step, and the break drops
            // the other two.
            for (int i = 0; i < adjustedPoints; i++) {
                // If progress already meets the requirement, the increment is skipped and the
                // check below captures at once.
                if (this.progress < maxCaptures) {
                    this.contender = newOwner;
                    this.progressOwner = newOwner;
                    this.contested = true;
                    this.progress++;
                }

                if (this.progress >= maxCaptures) {
                    // Take ownership of the point.
                    Team oldOwner = this.owner;
                    this.owner = newOwner;
                    // After a capture, progress and the contest state start from zero for the new
                    // owner.
                    this.progress = 0;
                    this.progressOwner = null;
                    this.contender = null;
                    this.contested = false;

                    if (gameInstance instanceof TeamManager tm) {
                        // The previous owner is passed as "" when the point was neutral.
                        tm.onTeamEvent(server, level, this, newOwner.getName(), (oldOwner != null) ? oldOwner.getName() : "", spectators);
                    }

                    break;
                }
            }
        } else {
            // Either nobody is capturing the point, or it's neutralized because both teams are.
            // Decay the capture.
            this.decayProgress(newOwner);
            this.contender = null;
            if (this.progress <= 0) {
                this.progressOwner = null;
            }
        }

        // Alerts only once progress passes 2, so brief touches stay silent. notifiedOwner makes it
        // fire once per contending team.
        if (this.progress > 2 && this.contender != null) {
            // Send notifications if another team is capturing the point, and the last time we
            // notified was not for this team.
            if (!this.contender.equals(this.notifiedOwner)) {
                // Notify the owning team that the point is being lost, only if it wasn't neutral.
                if (this.owner != null) {
                    MutableComponent pointComponent = Component
                            .literal((this.name != null) ? this.name : "Unknown")
                            .withStyle(ChatFormatting.GRAY);
                    MutableComponent notificationComponent = Component.translatable("bf.message.gamemode.notification.point.losing.msg", pointComponent).withColor(ColorReferences.COLOR_WHITE);
                    BlockUtil.sendTeamNotification(
                        this.game, this.owner, notificationComponent,
                        80, CAPTURE_POINT_ID, this.position, this.contender.getColor(), ColorReferences.COLOR_WHITE
                    );
                }

                // Update it
                this.notifiedOwner = this.contender;
            }
        } else {
            // Set it to null so that when someone takes the point we send the notification again.
            this.notifiedOwner = null;
        }
    }

    /**
     * Checks whether the given entity can capture this point.
     *
     * @param entity the entity to check
     * @return true if it can
     */
    protected abstract boolean canCapture(@NotNull LivingEntity entity);

    /**
     * Whether a team that's capturing the point can take ownership of it.
     *
     * @param newOwner the team that's capturing the point
     * @param gameInstance the current match state
     * @return true if it can be owned, false otherwise
     */
    protected boolean canOwn(@NotNull Team newOwner, @NotNull Game<?, ?, ?> gameInstance) {
        // By default, any leading team may take the point.
        return true;
    }

    /**
     * Whether the progress of the point is kept when it decays.
     *
     * @return true if it keeps progress, false otherwise
     */
    protected boolean keepsProgress() {
        // With the default false, progress drops to 0 on any tick without an uncontested lead, so
        // a capture must be one unbroken run.
        return false;
    }

    /**
     * Decays the progress of the point: resets it to 0 unless progress is kept.
     *
     * @param capturingTeam team currently capturing the point. might be null if nobody is on the
     * point.
     */
    protected void decayProgress(@Nullable Team capturingTeam) {
        if (!this.keepsProgress()) {
            this.progress = 0;
        }
    }

    /**
     * Returns the team that's currently contending for taking ownership of the point.
     *
     * @return the team that's contending the ownership of this point
     */
    @Nullable
    public Team getContender() {
        return this.contender;
    }

    /**
     * Gets the number of progress gain from the difference in the capture score.
     *
     * @param tugOfWar the difference between the leading team and the others
     * @return the number of progress increases to give to the leading team
     */
    protected int adjustGain(int tugOfWar) {
        // Default is one progress step per member of lead.
        return tugOfWar;
    }

    /**
     * Returns the amount of progress that is needed to capture the point.
     *
     * @return the number of progress a point needs to be captured
     */
    public int getRequiredProgress() {
        // renderIcon treats a value of 0 or less as no animation, rather than dividing by it.
        return MAX_CAPTURE_COUNT;
    }

    /**
     * Ticks a capture point on the client side: updates the bounds, the cached distance and name
     * text, the icons, the progress animation and the sounds.
     *
     * @param player the local player
     * @param level the current client level
     * @param gameInstance the current game state
     */
    @SuppressWarnings("null")
    @OnlyIn(Dist.CLIENT)
    public void tickClient(@NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull Game<?, ?, ?> gameInstance) {
        // Rebuild the bounds from the current position.
        this.bounds = this.createBounds();

        // Compute distance and cache it.
        double distance = Mth.sqrt((float) player.distanceToSqr(this.position.x, this.position.y, this.position.z));
        // Two decimals, so 12.3456 becomes "12.35".
        @NotNull String distanceText = String.format("%.02f", distance);
        Style distanceStyle = (this.owner != null) ? this.owner.getStyle() : Style.EMPTY.withColor(ChatFormatting.WHITE);
        @NotNull MutableComponent distanceComponent = Component.literal(distanceText).withStyle(distanceStyle).append(Component.literal("m").withColor(ColorReferences.COLOR_WHITE));
        Font font = Minecraft.getInstance().font;
        // The distance text and its width are rebuilt on every tick, because both the distance and
        // the owner color can change.
        this.distanceSequence = distanceComponent.getVisualOrderText();
        this.distanceWidth = font.width(this.distanceSequence);

        // Cache name
        if (this.cachedDisplayName != this.displayName) {
            this.cachedDisplayName = this.displayName;
            this.nameSequence = this.displayName.getVisualOrderText();
            this.nameWidth = font.width(this.nameSequence);
        }

        // Play sounds, if there's a banner marker
        PositionRotation marker = this.linkedMarker;
        // Needs a marker and beaconTicks > 0. The sound plays beaconTicks blocks above the marker,
        // on average once every 40 ticks.
        if (marker != null && this.beaconTicks > 0 && level.random.nextInt(PULSE_PERIOD) == 0) {
            level.playLocalSound(
                    marker.position.x, marker.position.y + this.beaconTicks, marker.position.z,
                    BlockfrontSounds.matchFlagpoleFlap.get(),
                    SoundSource.AMBIENT,
                    0.4f + (level.random.nextFloat() * 0.2f),
                    0.9f + (level.random.nextFloat() * 0.2f),
                    false
            );
        }

        // Only tick the icon when the game is running.
        final GamePhase phase = gameInstance.getPhase();
        // Icons and the progress animation update only during GamePhase.GAME; in other phases they
        // keep their last state.
        if (phase != GamePhase.GAME) {
            return;
        }

        // Compute icon
        this.updateIcon();

        // Compute animation
        this.updateContenderIcon();

        // Lerp the animation fraction
        Team nextOwner = this.getContender();
        // When the contender switches away from a known team, the bar snaps to the current
        // progress instead of sliding from the old team's value. Going from no contender to one
        // does not snap.
        if (this.lastSeenContender != null && !this.lastSeenContender.equals(nextOwner)) {
            this.displayProgress = this.progress;
            this.previousProgress = this.progress;
        }
        this.lastSeenContender = nextOwner;
        this.previousProgress = this.displayProgress;
        // Each tick covers 40% of the remaining gap. From 0 towards 10 it goes 4, then 6.4, then
        // 7.84.
        this.displayProgress = Mth.lerp(0.4f, this.displayProgress, this.progress);

        // Play ambient sounds when the capture point is contested.
        if (this.soundCooldown > 0) {
            this.soundCooldown--;
        }
        if (this.contested) {
            // The post-increment makes captureTicks run 1 to 41 and then reset to 0, a 42-tick
            // cycle. The tick sound plays at 5, 10, up to 40, which is eight times per cycle.
            if (this.captureTicks++ > PULSE_PERIOD) {
                this.captureTicks = 0;
            } else {
                if (this.captureTicks > 0 && this.captureTicks % 5 == 0) {
                    level.playLocalSound(
                            this.position.x, this.position.y, this.position.z, BlockfrontSounds.matchCapturepointTick.get(),
                            SoundSource.PLAYERS, 1.0f, 1.0f, false
                    );
                }
            }

            // With the siren disabled, the cooldown stays at 0 and the setting is checked again on
            // every contested tick.
            if (this.soundCooldown == 0) {
                if (ClientConfig.captureSirenSound.isEnabled()) {
                    this.soundCooldown = (int) (AMBIENT_INTERVAL - 5 * Math.random());
                    level.playLocalSound(
                            this.position.x, this.position.y, this.position.z, BlockfrontSounds.matchCapturepointSiren.get(),
                            SoundSource.AMBIENT, 15.0f, this.pitch, false
                    );
                }
            }
        }
    }

    /**
     * Renders the icon of the point, if the point is on screen.
     *
     * @param cullFrustum frustum of the local camera
     * @param graphics the graphics whose pose stack is used for rendering
     * @param camera the camera attached to the local player
     * @param tickDelta the value used to calculate the phase of the pulse animation
     */
    @OnlyIn(Dist.CLIENT)
    public void renderIcon(@NotNull Frustum cullFrustum, @NotNull GuiGraphics graphics, @NotNull Camera camera, float tickDelta) {
        if (!this.isOnScreen(cullFrustum)) {
            return;
        }

        PoseStack stack = graphics.pose();

        // Compute the pulsing, distance-based scale
        float pulse = Mth.sin(tickDelta / 5.0f);
        // A contested icon pulses with the sine. The 0.01 floor keeps the factor from reaching
        // zero or going negative on the lower half of the wave.
        float pulseFactor = this.contested ? (0.5f * pulse) : 0.5f;
        float scale = Math.max(pulseFactor, 0.01f) * MathUtil.inverseLerp((float) camera.getPosition().distanceTo(this.position), BASE_SCALE, 0.0f);
        int ownerColor = this.getColor();
        ResourceLocation neutralIcon = CapturePoint.NEUTRAL_ICON;
        @Nullable ResourceLocation ownerIcon = this.getIcon();

        stack.pushPose();

        // Animation
        @Nullable ResourceLocation contenderIcon = this.contenderIcon;
        final int requiredProgress = this.getRequiredProgress();
        // The requiredProgress > 0 check avoids a division by zero; the fraction is clamped to
        // 0..1.
        float fraction = (contenderIcon != null && requiredProgress > 0) ?
                Mth.clamp(this.displayProgress / requiredProgress, 0.0f, 1.0f) :
                0.0f;

        // During a capture, the owner layers (neutral icon in the owner color, then the owner
        // icon) and the contender layers (neutral icon in contenderColor, then the contender icon)
        // are drawn with the same fraction and opposite final flags.
        if (fraction > 0.0f) {
            GuiRenderUtil.renderWorldIcon(
                    stack, camera, graphics, neutralIcon,
                    this.position.x, this.position.y + 2.3f, this.position.z, 50, 50,
                    scale, ownerColor, false, fraction, true
            );
            if (ownerIcon != null) {
                GuiRenderUtil.renderWorldIcon(
                        stack, camera, graphics, ownerIcon,
                        this.position.x, this.position.y + 2.3f, this.position.z, 50, 50,
                        scale, ColorReferences.COLOR_WHITE, false, fraction, true
                );
            }

            GuiRenderUtil.renderWorldIcon(
                    stack, camera, graphics, neutralIcon,
                    this.position.x, this.position.y + 2.3f, this.position.z, 50, 50,
                    scale, this.contenderColor, false, fraction, false
            );
            GuiRenderUtil.renderWorldIcon(
                    stack, camera, graphics, contenderIcon,
                    this.position.x, this.position.y + 2.3f, this.position.z, 50, 50,
                    scale, ColorReferences.COLOR_WHITE, false, fraction, false
            );
        } else {
            // With no capture shown, draws the neutral icon in the owner color (white if neutral),
            // plus the owner icon when there is one.
            GuiRenderUtil.renderWorldIcon(
                    stack, camera, graphics, neutralIcon,
                    this.position.x, this.position.y + 2.3f, this.position.z, 50, 50,
                    scale, ownerColor, false
            );
            if (ownerIcon != null) {
                GuiRenderUtil.renderWorldIcon(
                        stack, camera, graphics, ownerIcon,
                        this.position.x, this.position.y + 2.3f, this.position.z, 50, 50,
                        scale, false
                );
            }
        }

        stack.popPose();
    }

    /**
     * Renders the distance to the point, if the point is on screen.
     *
     * @param cullFrustum frustum of the local camera
     * @param stack pose stack to render the matrix on
     * @param renderer the font renderer
     * @param camera the camera attached to the local player
     * @param bufferSource instance of the buffer source
     */
    @OnlyIn(Dist.CLIENT)
    public void renderDistance(@NotNull Frustum cullFrustum, @NotNull PoseStack stack,
                               @NotNull Font renderer, @NotNull Camera camera, @NotNull MultiBufferSource.BufferSource bufferSource) {
        FormattedCharSequence distance = this.distanceSequence;
        // distanceSequence stays null until the first tickClient.
        if (distance == null || !this.isOnScreen(cullFrustum)) {
            return;
        }

        double addedHeight = 1.6f;
        GuiRenderUtil.renderWorldText(
                stack, renderer, camera, bufferSource,
                distance, this.distanceWidth, this.position.x, this.position.y + addedHeight, this.position.z,
                1.0f, ColorReferences.COLOR_WHITE, true
        );
    }

    /**
     * Renders the name of the point, if the point is on screen.
     *
     * @param cullFrustum frustum of the local camera
     * @param stack pose stack to render the matrix on
     * @param renderer the font renderer
     * @param camera the camera attached to the local player
     * @param bufferSource instance of the buffer source
     */
    @OnlyIn(Dist.CLIENT)
    public void renderName(@NotNull Frustum cullFrustum, @NotNull PoseStack stack,
                           @NotNull Font renderer, @NotNull Camera camera, @NotNull MultiBufferSource.BufferSource bufferSource) {
        FormattedCharSequence name = this.nameSequence;
        // nameSequence stays null until the first tickClient caches it.
        if (name == null || !this.isOnScreen(cullFrustum)) {
            return;
        }

        double addedHeight = 3.5;
        GuiRenderUtil.renderWorldText(
                stack, renderer, camera, bufferSource,
                name, this.nameWidth, this.position.x, this.position.y + addedHeight, this.position.z,
                2.0f, ColorReferences.COLOR_WHITE, true
        );
    }

    /**
     * Whether the point is on screen, based on the client configuration and whether the point is
     * inside the render frustum.
     *
     * @param cullFrustum frustum of the local camera
     * @return true if it can be rendered
     */
    @OnlyIn(Dist.CLIENT)
    private boolean isOnScreen(@NotNull Frustum cullFrustum) {
        // The client setting hides the icon, distance and name together.
        return ClientConfig.showCapturePoints.isEnabled() && cullFrustum.isVisible(this.bounds);
    }

    /**
     * Reads a capture point from the network.
     * @param buf buffer to use to read
     */
    @Override
    public void readFrom(@NotNull ByteBuf buf) throws IOException {
        // The order must match writeTo exactly: inherited fields, name, owner name, progress,
        // contested, contender name, progress-owner name, bounds flag with six doubles, then
        // marker flag with marker, beaconTicks and beaconActive.
        super.readFrom(buf);
        // Rebuilt because super.readFrom may have moved the point.
        this.bounds = this.createBounds();

        this.name = IPacket.readString(buf);
        String ownerName = IPacket.readString(buf);
        this.progress = buf.readInt();
        this.contested = IPacket.readBoolean(buf);
        String contenderName = IPacket.readString(buf);
        String progressOwnerName = IPacket.readString(buf);

        // Custom bounds
        this.customBounds = IPacket.readBoolean(buf) ? new AABB(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble()
        ) : null;

        // Linked banner marker
        if (IPacket.readBoolean(buf)) {
            this.linkedMarker = new PositionRotation(buf);
            this.beaconTicks = buf.readInt();
            this.beaconActive = IPacket.readBoolean(buf);
        } else {
            this.linkedMarker = null;
            this.beaconTicks = 0;
            this.beaconActive = true;
        }

        // An empty string means no team, matching what writeTo sends for null.
        this.owner = ownerName.isEmpty() ? null : this.game.getTeam(ownerName);
        this.contender = contenderName.isEmpty() ? null : this.game.getTeam(contenderName);
        this.progressOwner = progressOwnerName.isEmpty() ? null : this.game.getTeam(progressOwnerName);
        // Not sent over the network, so it restarts empty after each read.
        this.notifiedOwner = null;
        // A new component each read, so tickClient sees a changed reference and rebuilds the name
        // text.
        this.displayName = Component.literal(this.name.toUpperCase(Locale.ROOT)).withStyle(ChatStyles.BOLD);
    }

    /**
     * Writes a capture point to the network.
     * @param buf buffer to use to write
     */
    @Override
    public void writeTo(@NotNull ByteBuf buf) throws IOException {
        super.writeTo(buf);
        IPacket.writeString(buf, this.name);
        // A null team is sent as "", so a team with an empty name cannot be told apart from none.
        IPacket.writeString(buf, this.owner != null ? this.owner.getName() : "");
        buf.writeInt(this.progress);
        IPacket.writeBoolean(buf, this.contested);
        IPacket.writeString(buf, this.contender != null ? this.contender.getName() : "");
        IPacket.writeString(buf, this.progressOwner != null ? this.progressOwner.getName() : "");

        // Custom bounds
        boolean includeBounds = this.customBounds != null;
        IPacket.writeBoolean(buf, includeBounds);
        if (includeBounds) {
            buf.writeDouble(this.customBounds.minX);
            buf.writeDouble(this.customBounds.minY);
            buf.writeDouble(this.customBounds.minZ);
            buf.writeDouble(this.customBounds.maxX);
            buf.writeDouble(this.customBounds.maxY);
            buf.writeDouble(this.customBounds.maxZ);
        }

        // Banner marker
        IPacket.writeBoolean(buf, this.linkedMarker != null);
        if (this.linkedMarker != null) {
            this.linkedMarker.writeTo(buf);
            buf.writeInt(this.beaconTicks);
            IPacket.writeBoolean(buf, this.beaconActive);
        }
    }

    /**
     * Gets the current {@link ResourceLocation} for the icon of this point. This icon is assigned
     * by {@link #updateIcon()}.
     *
     * @return {@link ResourceLocation} for this point's icon
     */
    @Nullable
    public ResourceLocation getIcon() {
        return this.icon;
    }

    /**
     * Updates the icon of this point to the team icon of the owner.
     */
    private void updateIcon() {
        if (this.owner == null) {
            this.icon = null;
            return;
        }

        // Built from the lower-cased owner name, so a team named "Red" maps to
        // textures/gui/game/capturepoint/red.png.
        this.icon = ResourceLocations.bfLocation("textures/gui/game/capturepoint/" + this.owner.getName().toLowerCase(Locale.ROOT) + ".png");
    }

    /**
     * Updates the icon and color of the contending team.
     */
    private void updateContenderIcon() {
        Team nextOwner = this.getContender();
        if (nextOwner == null) {
            this.contenderIcon = null;
            this.contenderColor = ColorReferences.COLOR_WHITE;
            return;
        }

        this.contenderIcon = ResourceLocations.bfLocation("textures/gui/game/capturepoint/" + nextOwner.getName().toLowerCase(Locale.ROOT) + ".png");
        @SuppressWarnings("null") TextColor color = nextOwner.getStyle().getColor();
        // Falls back to white when the team's primary style has no color.
        this.contenderColor = (color != null) ? color.getValue() : ColorReferences.COLOR_WHITE;
    }

    /**
     * Gets the color for this point's icon.
     *
     * @return the owner's color, or white if there is no owner
     */
    @SuppressWarnings("null")
    public int getColor() {
        // Unlike updateContenderIcon, an owner style without a color throws NullPointerException
        // here instead of falling back to white.
        return (this.owner != null) ? Objects.requireNonNull(this.owner.getStyle().getColor()).getValue() : ColorReferences.COLOR_WHITE;
    }

    /**
     * Gets the current owner of this point.
     * @return {@link Team} that currently owns this point, or null
     */
    @Nullable
    public Team getOwner() {
        return this.owner;
    }

    /**
     * Gets the current capturing team of this point.
     * @return {@link Team} that's currently capturing this point, or null if nobody is capturing.
     */
    @Nullable
    public Team getCapturingTeam() {
        return this.contender;
    }

    /**
     * Whether the given team owns this point.
     * @param team team to check
     * @return true if it's the owner, otherwise false
     */
    public boolean isOwner(@Nullable Team team) {
        if (team == null || this.owner == null) {
            return false;
        }
        return this.owner.equals(team);
    }

    /**
     * Whether the given team is contending this point.
     * @param team team to check
     * @return true if it's the contender, otherwise false
     */
    public boolean isContender(@Nullable Team team) {
        if (team == null || this.contender == null) {
            return false;
        }
        return this.contender.equals(team);
    }

    /**
     * Resets this point by removing any assigned owner.
     */
    public void reset() {
        // Only the capture state is cleared; the name, bounds, marker and client-side cached
        // values stay.
        this.contender = null;
        this.notifiedOwner = null;
        this.progressOwner = null;
        this.owner = null;
        this.progress = 0;
        this.contested = false;
        this.teamCounts.clear();
    }

    /**
     * Gets the number of capturing members on the point for a team by its name.
     * @param teamName name of the team
     * @return number of members of that team counted on the point
     */
    public int getTeamCount(@NotNull String teamName) {
        return this.teamCounts.getOrDefault(teamName, 0);
    }

    /**
     * Gets the number of capturing members on the point for the given team.
     * @param team team to get the count for
     * @return number of members counted on the point, or 0 if null is given
     */
    public int getCountFor(@Nullable Team team) {
        return team == null ? 0 : this.teamCounts.getOrDefault(team.getName(), 0);
    }

    @NotNull
    public Object2IntMap<String> getTeamCounts() {
        // Returns a copy, so callers cannot change the live tally.
        return new Object2IntOpenHashMap<>(this.teamCounts);
    }
}

package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Command that simulates a bomber flyover with flak (no entity spawned).
 * The flight path follows a Lissajous curve (sin²-weighted X/Z wobble) at a
 * constant high altitude. Flak sounds and strike areas are sent around the start
 * position for the duration; in a bombing run, a hit sound is played and a
 * {@link SoundStopPacket} is sent on end.
 */
public final class BomberCommand extends RadioCommand {
    private static final float FLIGHT_SPEED = 5.0F;
    /** Ticks between flak-sound emissions. */
    private static final int SOUND_INTERVAL = 2;
    private final boolean bombing;
    private final Vec3 startPos;
    private int soundTimer = 0;
    private int age = 0;
    private Vec3 currentPos;
    private boolean introPlayed = false;

    public BomberCommand(@NotNull MapProvider<?> mapProvider, int startDelay, int duration, @NotNull ThreadLocalRandom random) {
        super(null, startDelay, duration);
        PositionRotation mapData = mapProvider.getMapData();
        // The map's y is dropped, so startPos lies at height 0 and the flight height comes only
        // from the fixed 280 offset in tick.
        Vec3 centerPos = new Vec3(mapData.position.x, 0.0, mapData.position.z);
        float spawnRadius = 100.0F;
        // Decided once per command: 20% of bombers are bombing runs.
        this.bombing = random.nextFloat() < 0.2F;
        // Each offset lies in [-100, 100), a random point in a 200-block square around the map
        // centre.
        float offsetX = -spawnRadius + random.nextFloat(spawnRadius * 2.0F);
        float offsetZ = -spawnRadius + random.nextFloat(spawnRadius * 2.0F);
        this.startPos = centerPos.add(offsetX, 0.0, offsetZ);
        this.currentPos = this.startPos;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Before delegating all standard tick-lifecycle logic to the superclass, the
     * current flight position is recalculated via a Lissajous curve (using squared
     * sine terms). For a bombing run, the plane sounds are played once above the
     * current position on the first call.</p>
     */
    @Override
    public boolean tick(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
        // Runs before super.tick, so the position is refreshed even during the start delay.
        // Because age only grows in onTick, the bomber sits at startPos plus 280 up until then.
        float tx = this.age / 30.0F;
        float tz = this.age / 28.0F;
        // sin² stays in [0, 1], so the bomber only drifts 0–120 blocks toward +X and +Z of
        // startPos. The periods are about 94 and 88 ticks. At age 47, sx is near 1, about 120
        // blocks along X.
        float sx = Mth.sin(tx) * Mth.sin(tx);
        float sz = Mth.sin(tz) * Mth.sin(tz);
        float lissAmplitude = 120.0F;
        this.currentPos = this.startPos.add(lissAmplitude * sx, 280.0, lissAmplitude * sz);

        // Plays on the first call, before the phase and delay checks in super.tick, so it is heard
        // even if the command ends at once.
        if (!this.introPlayed && this.bombing) {
            this.introPlayed = true;
            Vec3 effectPos = this.currentPos.add(0.0, 30.0, 0.0);
            InteractionRules.playSoundAt(set, Sounds.matchEventFlakPlane.get(), SoundSource.AMBIENT, 50.0F, effectPos);
            InteractionRules.playSoundAt(set, Sounds.matchEventFlakPlaneStereo.get(), SoundSource.AMBIENT, 50.0F, effectPos);
        }

        return super.tick(level, game, set);
    }

    @Override
    void onStart(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
    }

    /**
     * {@inheritDoc}
     *
     * <p>Every few ticks (see {@value #SOUND_INTERVAL}) flak sounds are played at the
     * recorded start position and two strike areas from the start position to the
     * current flight position are sent to the game.</p>
     */
    @Override
    void onTick(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
        // Incremented before the timer check, so the flight advances on every active tick.
        // currentPos here was computed from the previous age.
        ++this.age;

        // Skips while the timer is 0 or 1, so with SOUND_INTERVAL 2 flak and zones go out every
        // third active tick.
        if (this.soundTimer++ < SOUND_INTERVAL) {
            return;
        }

        this.soundTimer = 0;

        // Flak sounds at the recorded start position
        InteractionRules.playSoundAt(set, Sounds.matchEventFlak.get(), SoundSource.AMBIENT, 8.0F, this.startPos);
        InteractionRules.playSoundAt(set, Sounds.matchEventFlakDistant.get(), SoundSource.AMBIENT, 20.0F, this.startPos);
        InteractionRules.playSoundAt(set, Sounds.matchEventFlakDistantStereo.get(), SoundSource.AMBIENT, 20.0F, this.startPos);

        StrikeArea shiftedArea = new StrikeArea(ItemRegistry.gunBrowning30, this.startPos.add(4.0, 4.0, 4.0), this.currentPos.add(4.0, 4.0, 4.0), 5.0F);
        StrikeArea area = new StrikeArea(ItemRegistry.gunBrowning30, this.startPos, this.currentPos, 5.0F);

        PacketDispatcher.sendToTeam(new BulletTracerToClientPacket(0, shiftedArea), game);
        PacketDispatcher.sendToTeam(new BulletTracerToClientPacket(0, area), game);
    }

    /**
     * {@inheritDoc}
     *
     * <p>For a bombing run, the plane-hit sound is played above the bomber's last
     * known {@link #currentPos} and a {@link SoundStopPacket} is sent to the game.</p>
     */
    @Override
    void onEnd(@NotNull Level level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
        // currentPos is the position computed in tick on this same final tick.
        if (this.bombing) {
            InteractionRules.playSoundAt(set, Sounds.matchEventFlakPlaneHit.get(), SoundSource.AMBIENT, 50.0F, this.currentPos.add(0.0, 30.0, 0.0));
            PacketDispatcher.sendToTeam(new SoundStopPacket(2), game);
        }
    }

    /** Bomber commands have no name. */
    @Override
    @Nullable
    public Component getCommandName() {
        return null;
    }
}

/*
 * Plays anti-aircraft fire at a plane over the map. The constructor picks a ground point within
 * 100 blocks of the team bounds' center and rolls a 20% chance of a hit. update moves the plane
 * along a squared-sine path 280 blocks above that point. tick sends flak sounds and trails from
 * the ground point to the plane every third tick, and onEnd plays the hit sound when the roll
 * succeeded. currentPos is written by update and read by tick and onEnd.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class FlakPlaneCommand extends ObjectiveTypes {

    private static final float FLAK_RANGE = 5.0F;
    private static final int SHOT_INTERVAL = 2;

    private final Vec3 startPos;
    private Vec3 currentPos;
    /**
     * Decided once in the constructor. It makes update send the plane sounds once and makes onEnd
     * send the hit sound and EntityRemovePacket(2).
     */
    private final boolean hasHitEvent;

    private int shotTimer = 0;
    private int age = 0;

    private boolean hitPlayed = false;

    public FlakPlaneCommand(Game<?, ?, ?, ?> game, int id, int feed, ThreadLocalRandom random) {
        super(null, id, feed);

        TeamHandler teamHandler = game.getTeamHandler();

        Vec3 center = new Vec3(teamHandler.getBounds().centerX, 0.0, teamHandler.getBounds().centerZ);

        float range = 100.0F;
        this.hasHitEvent = random.nextFloat() < 0.2F;

        // nextFloat(200) yields 0 up to just under 200, so each axis offset lies from -100 up to
        // just under 100. y stays 0 from the center vector.
        this.startPos = center.m_82520_(-100.0F + random.nextFloat(200.0F), 0.0, -100.0F + random.nextFloat(200.0F));
        this.currentPos = this.startPos;
    }

    @Override
    public boolean update(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game, @Nonnull List<UUID> players) {
        float wx = (float) Math.sin(this.age / 30.0F);
        float wz = (float) Math.sin(this.age / 28.0F);

        // Squaring keeps each factor between 0 and 1, so the plane only drifts toward positive x
        // and z, up to 120 blocks. For example, at age 47, 47/30 is about 1.57 and its sine is
        // about 1, giving an x offset near 120. The different periods, 30 and 28, keep x and z out
        // of step.
        float ox = wx * wx;
        float oz = wz * wz;

        float amplitude = 120.0F;
        float y = 280.0F;

        this.currentPos = this.startPos.m_82520_(ox * amplitude, y, oz * amplitude);

        // hitPlayed limits the two plane sounds to the first update where the hit roll succeeded.
        // Both sounds come from 30 blocks above the plane's current position.
        if (!this.hitPlayed && this.hasHitEvent) {
            this.hitPlayed = true;

            Vec3 explosionPos = this.currentPos.m_82520_(0.0, 30.0, 0.0);
            PacketHandler2.sendToPlayersIn(
                    new NamedSoundData("bf:match.event.flak.plane", 50.0F, explosionPos),
                    game
            );
            PacketHandler2.sendToPlayersIn(
                    new NamedSoundData("bf:match.event.flak.plane.stereo", 50.0F, explosionPos),
                    game
            );

        }

        // The superclass result is returned unchanged after the plane position has been refreshed.
        return super.update(level, game, players);
    }

    @Override
    void onStart(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game, @Nonnull List<UUID> uuids) {
    }

    @Override
    void tick(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game, @Nonnull List<UUID> uuids, @Nonnull ThreadLocalRandom random) {
        this.age++;

        // The timer is read before incrementing, so values 0 and 1 skip and 2 fires, giving a
        // volley every third tick before the reset.
        if (this.shotTimer++ >= SHOT_INTERVAL) {
            this.shotTimer = 0;

            PacketHandler2.sendToPlayersIn(
                    new NamedSoundData("bf:match.event.flak", 8.0F, this.startPos),
                    game
            );

            PacketHandler2.sendToPlayersIn(
                    new NamedSoundData("bf:match.event.flak.distant", 20.0F, this.startPos),
                    game
            );
            PacketHandler2.sendToPlayersIn(
                    new NamedSoundData("bf:match.event.flak.distant.stereo", 20.0F, this.startPos),
                    game
            );

            // Two trails run from the ground point to the plane, one of them shifted by 4 on every
            // axis, and both are sent with each volley.
            FlightTrail trail1 =
                    new FlightTrail(
                            this.startPos.m_82520_(4.0, 4.0, 4.0),
                            this.currentPos.m_82520_(4.0, 4.0, 4.0),
                            5.0F
                    );
            FlightTrail trail2 =
                    new FlightTrail(
                            this.startPos,
                            this.currentPos,
                            5.0F
                    );
            PacketHandler2.sendToPlayersIn(
                    new SpectatePacket(0, trail1),
                    game
            );
            PacketHandler2.sendToPlayersIn(
                    new SpectatePacket(0, trail2),
                    game
            );
        }

    }

    @Override
    void onEnd(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game) {
        if (this.hasHitEvent) {
            // Uses the plane position from the last update, 30 blocks higher, which is where the
            // earlier plane sounds came from.
            Vec3 explosionPos = this.currentPos.m_82520_(0.0, 30.0, 0.0);

            PacketHandler2.sendToPlayersIn(
                    new NamedSoundData("bf:match.event.flak.plane.hit", 50.0F, explosionPos),
                    game
            );
            PacketHandler2.sendToPlayersIn(
                    new EntityRemovePacket(2),
                    game
            );
        }
    }

    @Nullable
    @Override
    public MutableComponent getDisplayName() {
        return null;
    }
}

// Stand-in for the host's net.minecraft.client.DeltaTracker: time since the last tick.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** Counts ticks from the wall clock: one tick is msPerTick milliseconds. */
    class Timer implements DeltaTracker {
        private final float msPerTick;
        private long lastMs;
        private float deltaTicks;
        private float partialTick;
        private boolean paused;
        private float pausedPartialTick;

        public Timer(float ticksPerSecond, long nowMs) {
            this.msPerTick = 1000.0F / ticksPerSecond;
            this.lastMs = nowMs;
        }

        /** Advances to now; answers how many whole ticks are due. */
        public int advanceTime(long nowMs) {
            this.deltaTicks = (nowMs - this.lastMs) / this.msPerTick;
            this.lastMs = nowMs;
            this.partialTick += this.deltaTicks;
            int ticks = (int) this.partialTick;
            this.partialTick -= ticks;
            return ticks;
        }

        public void setPaused(boolean paused) {
            if (paused && !this.paused) {
                this.pausedPartialTick = this.partialTick;
            }
            this.paused = paused;
        }

        @Override
        public float getGameTimeDeltaTicks() {
            return this.deltaTicks;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return !runsNormally && this.paused ? this.pausedPartialTick : this.partialTick;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return this.deltaTicks;
        }
    }
}

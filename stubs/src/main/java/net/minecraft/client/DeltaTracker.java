// Stand-in for Minecraft: how far the current frame is between two ticks.
package net.minecraft.client;

public interface DeltaTracker {
    /** A tracker at the start of a tick. */
    DeltaTracker ZERO = fixed(0.0F);
    /** A tracker at the end of a tick. */
    DeltaTracker ONE = fixed(1.0F);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** Stand-in: a tracker that always reports this partial tick. */
    static DeltaTracker fixed(float partialTick) {
        return new DeltaTracker() {
            @Override
            public float getGameTimeDeltaTicks() {
                return partialTick;
            }

            @Override
            public float getGameTimeDeltaPartialTick(boolean runsNormally) {
                return partialTick;
            }

            @Override
            public float getRealtimeDeltaTicks() {
                return partialTick;
            }
        };
    }
}

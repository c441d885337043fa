// Stand-in for the host's net.minecraft.client.multiplayer.ClientChunkCache.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;

public class ClientChunkCache {
    private final ClientLevel level;

    public ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return this.level.hasChunkAt(new BlockPos(chunkX << 4, this.level.getMinBuildHeight(), chunkZ << 4));
    }
}

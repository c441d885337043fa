// Stand-in for the loader's net.neoforged.neoforge.client.ChunkRenderTypeSet.
package net.neoforged.neoforge.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.RenderType;

/** The chunk render types a block model draws in, in order and without repeats. */
public final class ChunkRenderTypeSet {
    private final List<RenderType> types;

    private ChunkRenderTypeSet(List<RenderType> types) {
        this.types = types;
    }

    public static ChunkRenderTypeSet of(RenderType... types) {
        List<RenderType> list = new ArrayList<>();
        for (RenderType type : types) {
            if (!list.contains(type)) {
                list.add(type);
            }
        }
        return new ChunkRenderTypeSet(Collections.unmodifiableList(list));
    }

    public boolean isEmpty() {
        return this.types.isEmpty();
    }

    public boolean contains(RenderType type) {
        return this.types.contains(type);
    }

    public List<RenderType> asList() {
        return this.types;
    }
}

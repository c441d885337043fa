/*
 * Lists the decal kinds. Each kind has a count cap, a surface-tint flag, a full-bright flag and
 * the sprite locations used for it. The sprite locations are built once per constant from a prefix
 * and a count, and are exposed as an unmodifiable list.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum DecalType {
    IMPACT(1024, true, false, null, 0),
    BLOOD(256, false, false, "decal/splat/blood", 6),
    ACID(128, false, true, "decal/splat/acid", 6);

    private final int maxCount;
    private final boolean surfaceTinted;
    private final boolean fullBright;
    @NotNull
    private final ObjectList<ResourceLocation> sprites;

    /**
     * Builds locations from prefix plus index, so BLOOD yields decal/splat/blood0 to
     * decal/splat/blood5. IMPACT passes a null prefix with count 0, so the loop never runs and its
     * list stays empty.
     */
    DecalType(int maxCount, boolean surfaceTinted, boolean fullBright, @Nullable String spritePrefix, int spriteCount) {
        this.maxCount = maxCount;
        this.surfaceTinted = surfaceTinted;
        this.fullBright = fullBright;
        ObjectArrayList<ResourceLocation> sprites = new ObjectArrayList<>(spriteCount);
        for (int index = 0; index < spriteCount; ++index) {
            sprites.add(ModResources.bfLocation(spritePrefix + index));
        }

        this.sprites = ObjectLists.unmodifiable(sprites);
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public boolean isSurfaceTinted() {
        return this.surfaceTinted;
    }

    public boolean isFullBright() {
        return this.fullBright;
    }

    @NotNull
    public ObjectList<ResourceLocation> getSprites() {
        return this.sprites;
    }
}

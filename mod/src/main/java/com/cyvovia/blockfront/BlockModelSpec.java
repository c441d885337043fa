/*
 * Derives every resource path a block model needs from a single name: geometry file, animation
 * file, animation-name prefix and texture. The first three are built once in the constructor,
 * while the texture is built on each getTexture call so a variant index can be appended. Callers
 * choose between the two factories, which differ only in whether that index is used.
 */
package com.cyvovia.blockfront;

import static com.cyvovia.blockfront.ModResources.bfLocation;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public final class BlockModelSpec {

    @NotNull
    private final String name;
    @NotNull
    private final ResourceLocation geoModel;
    @NotNull
    private final ResourceLocation animationFile;
    @NotNull
    private final String animationPrefix;
    private final boolean useVariants;

    /**
     * For name "sherman_tank" this yields "geo/block/sherman_tank.geo.json",
     * "animations/block/sherman_tank.animation.json" and the prefix "animation.sherman_tank.", to
     * which callers append an animation's own name.
     */
    private BlockModelSpec(@NotNull String name, boolean useVariants) {
        this.name = name;
        this.geoModel = bfLocation("geo/block/" + name + ".geo.json");
        this.animationFile = bfLocation("animations/block/" + name + ".animation.json");
        this.animationPrefix = "animation." + name + ".";
        this.useVariants = useVariants;
    }

    @NotNull
    public static BlockModelSpec of(@NotNull String name) {
        return new BlockModelSpec(name, false);
    }

    @NotNull
    public static BlockModelSpec withVariants(@NotNull String name) {
        return new BlockModelSpec(name, true);
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public ResourceLocation getGeoModel() {
        return this.geoModel;
    }

    @NotNull
    public ResourceLocation getAnimationFile() {
        return this.animationFile;
    }

    @NotNull
    public String getAnimationPrefix() {
        return this.animationPrefix;
    }

    @NotNull
    public ResourceLocation getTexture(int index) {
        // The index counts only for specs built by withVariants: index 2 gives
        // "block/entity/sherman_tank2", while a spec from of gives "block/entity/sherman_tank" for
        // any index.
        return bfLocation("block/entity/" + this.name + (this.useVariants ? Integer.toString(index) : ""));
    }
}

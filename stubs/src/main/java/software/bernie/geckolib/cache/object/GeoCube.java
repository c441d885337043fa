// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.GeoCube.
package software.bernie.geckolib.cache.object;

import net.minecraft.world.phys.Vec3;

/** A box of a bone: its faces, and pivot/rotation (radians)/size in model units (1/16 block). */
public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation, Vec3 size, double inflate, boolean mirror) {
}

// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.GeoQuad.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoQuad(GeoVertex[] vertices, Vector3f normal) {
}

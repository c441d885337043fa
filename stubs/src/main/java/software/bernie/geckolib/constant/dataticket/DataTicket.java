// Stand-in for GeckoLib's software.bernie.geckolib.constant.dataticket.DataTicket.
package software.bernie.geckolib.constant.dataticket;

/** A typed key for extra per-frame animation data. */
public record DataTicket<D>(String id, Class<? extends D> objectType) {
}

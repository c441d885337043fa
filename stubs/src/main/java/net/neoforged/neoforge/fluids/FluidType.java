// Stand-in for the loader's net.neoforged.neoforge.fluids.FluidType.
package net.neoforged.neoforge.fluids;

/** A kind of fluid, told apart by its description id. */
public class FluidType {
    private final String descriptionId;

    public FluidType(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return this.descriptionId;
    }

    @Override
    public String toString() {
        return this.descriptionId;
    }
}

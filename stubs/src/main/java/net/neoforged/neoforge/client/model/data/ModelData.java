// Stand-in for the loader's net.neoforged.neoforge.client.model.data.ModelData.
package net.neoforged.neoforge.client.model.data;

/** Extra per-block data a model may read when it is drawn; the parts only pass the empty one. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}

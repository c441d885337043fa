// Stand-in for the host's net.minecraft.data.PackOutput: where generated pack files go.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return this.outputFolder;
    }

    public Path getOutputFolder(Target target) {
        return this.outputFolder.resolve(target.directory);
    }

    /** The file for an id under a pack kind: {root}/{target}/{namespace}/{kind}/{path}.{extension}. */
    public Path file(Target target, String kind, ResourceLocation id, String extension) {
        return getOutputFolder(target).resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + "." + extension);
    }

    public enum Target {
        DATA_PACK("data"), RESOURCE_PACK("assets"), REPORTS("reports");

        final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }
}

package com.cyvovia.blockfront;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The fixed map effects the server's setup puts on the maps it read: Zemsta's two lights.
 */
class MapEventSetupTest {

    private MapProfile zemsta(Path root) throws Exception {
        TestServer.get();
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        Files.createDirectories(root.resolve("maps"));
        Files.writeString(root.resolve("maps/Zemsta.json"), "{\"type\": \"x\", \"name\": \"Zemsta\", \"profiles\": [{\"name\": \"default\"}]}");
        context.getContentRegistry().load(context, root);
        MapEventSetup.configureMaps(context);
        MapEventSetup.configureMaps(context);
        return context.getContentRegistry().getRegistry(DataWriter.class).get("Zemsta").profiles.get("default");
    }

    /** The saved effects hold the two lights once, however often the setup ran. */
    @Test
    void zemstaSavesItsTwoLightsOnce(@TempDir Path root) throws Exception {
        assertEquals(2, zemsta(root).getEffects().stream().filter(e -> e instanceof LightEffect).count());
    }
}

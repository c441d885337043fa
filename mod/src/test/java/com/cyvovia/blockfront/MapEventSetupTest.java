package com.cyvovia.blockfront;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The fixed map effects the server's setup puts on the maps it read: Zemsta's two lights and its fly-by.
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

    /** The planes cross within 400 blocks of the fly-by's origin, so over the map the lights are on. */
    @Test
    void zemstaFlyByCrossesItsLights(@TempDir Path root) throws Exception {
        MapProfile profile = zemsta(root);
        Vec3 light = profile.getActiveEffects().get(0).getPosition();
        Vec3 flyBy = profile.getActiveEffects().stream().filter(e -> e instanceof FlyByEntitiesEffect).findFirst().orElseThrow().getPosition();
        assertTrue(Math.abs(flyBy.x - light.x) < 400 && Math.abs(flyBy.z - light.z) < 400, flyBy + " / " + light);
    }
}

package cloudstandin;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.blockfront.ClientModManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mod's HUD layers registered on the GUI-layer event draw in a joined client's frame: the disclaimer (a HudLayer2)
 * and, once the local profile is in a party, the party line (a HudOverlayRenderer).
 */
class HudLayersTest {
    @Test
    void disclaimerAndPartyLineDrawOverTheLevel() throws Exception {
        Minecraft minecraft = StandInLauncher.startJoinedClient("Alex");
        ClientModManager.getInstance().getProvider().getLocalStats(minecraft).setParty(new MatchParty(minecraft.getUser().getProfileId()));

        List<GuiGraphics.Drawn> drawn = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
        assertTrue(drawn.stream().anyMatch(d -> d.what().equals("text \"bf.message.gameplay\"")), drawn.toString());
        assertTrue(drawn.stream().anyMatch(d -> d.what().startsWith("text \"bf.message.party.in.withcount")), drawn.toString());
    }
}

// Stand-in for the host's net.minecraft.client.player.AbstractClientPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    private static final PlayerSkin DEFAULT_SKIN = new PlayerSkin(
            ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), null, PlayerSkin.Model.WIDE);
    public final ClientLevel clientLevel;
    private PlayerSkin skin = DEFAULT_SKIN;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.clientLevel = level;
    }

    /** A player stands where the server says (which moves no player by itself): the client moves none either (no fall, no drift). */
    @Override
    public void travel(net.minecraft.world.phys.Vec3 input) {
    }

    // The tab-list entry of this player, or null when the connection lists none.
    @org.jetbrains.annotations.Nullable
    protected net.minecraft.client.multiplayer.PlayerInfo getPlayerInfo() {
        net.minecraft.client.multiplayer.ClientPacketListener connection = net.minecraft.client.Minecraft.getInstance().getConnection();
        return connection == null ? null : connection.getPlayerInfo(this.getUUID());
    }

    /** A spectator by the game type the server reported for his tab-list entry. */
    @Override
    public boolean isSpectator() {
        net.minecraft.client.multiplayer.PlayerInfo info = getPlayerInfo();
        return info != null && info.getGameMode() == net.minecraft.world.level.GameType.SPECTATOR;
    }

    /** The view's FOV factor of his walk speed, as the host's; ComputeFovModifierEvent's answer is the one used. */
    public float getFieldOfViewModifier() {
        float f = ((float) this.getAttributeValue(Attributes.MOVEMENT_SPEED) / this.getAbilities().getWalkingSpeed() + 1.0F) / 2.0F;
        return NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(this, f)).getNewFovModifier();
    }

    public PlayerSkin getSkin() {
        return this.skin;
    }

    public void setSkin(PlayerSkin skin) {
        this.skin = skin;
    }
}

// Stand-in for the host's net.minecraft.client.player.LocalPlayer: the client's own player. Its movement keys set its
// input each tick (zza, xxa), which a passenger sends to the server for his vehicle and which walk him on foot (his new
// place sent to the server); messages to him go to the client's chat or above the hotbar; his health is the server's (a
// fall in it shows as a hurt).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    /** A walk's blocks a tick for each point of movement speed: a player's 0.1 walks about 4.3 blocks a second. */
    private static final double WALK_PER_SPEED = 2.16;
    protected final Minecraft minecraft;
    public final ClientPacketListener connection;
    public Input input = new Input();
    private boolean flashOnSetHealth;
    private double groundY;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, minecraft.getGameProfile());
        this.minecraft = minecraft;
        this.connection = connection;
        setOnGround(true);
    }

    /** The health the server sent: after the first, a loss plays the hurt (hurt time, a short invulnerability), as a hit does. */
    public void hurtTo(float health) {
        if (this.flashOnSetHealth && health < this.getHealth()) {
            this.invulnerableTime = 20;
            this.hurtTime = 10;
        }
        this.flashOnSetHealth = true;
        this.setHealth(health);
    }

    /**
     * After the tick, a passenger's movement keys go to the server, which steers his vehicle with them; on foot, a tick whose
     * keys walked him sends his new place (on the height a jump left, where the server stands him), and no other tick does.
     */
    @Override
    public void tick() {
        double x = getX(), z = getZ();
        super.tick();
        if (this.isPassenger()) {
            this.connection.send(new ServerboundPlayerInputPacket(this.xxa, this.zza, this.input.jumping, this.input.shiftKeyDown));
        } else if (getX() != x || getZ() != z) {
            this.connection.send(new ServerboundMovePlayerPacket.Pos(getX(), onGround() ? getY() : this.groundY, getZ(), true));
        }
    }

    /** The movement keys held set the input: strafe (xxa) and forward (zza). */
    @Override
    public void aiStep() {
        this.input.up = this.minecraft.options.keyUp.isDown();
        this.input.down = this.minecraft.options.keyDown.isDown();
        this.input.left = this.minecraft.options.keyLeft.isDown();
        this.input.right = this.minecraft.options.keyRight.isDown();
        this.input.jumping = this.minecraft.options.keyJump.isDown();
        this.input.shiftKeyDown = this.minecraft.options.keyShift.isDown();
        this.input.tick(false, 0.0F);
        this.xxa = this.input.leftImpulse;
        this.zza = this.input.forwardImpulse;
        this.jumping = this.input.jumping;
        super.aiStep();
    }

    /**
     * On foot the movement keys walk him along the ground, turned as he looks (yaw 0 forward is +Z, left +X), at his movement
     * speed; the client moves him otherwise only in a jump: he rises and falls back (the host's gravity, 0.08, and drag, 0.98)
     * onto the height he jumped from, where the server stands him.
     */
    @Override
    public void travel(Vec3 input) {
        if (!isPassenger() && input.horizontalDistanceSqr() > 1.0E-7) {
            Vec3 step = (input.lengthSqr() > 1.0 ? input.normalize() : input)
                    .scale(getAttributeValue(Attributes.MOVEMENT_SPEED) * WALK_PER_SPEED);
            double sin = Math.sin(Math.toRadians(getYRot())), cos = Math.cos(Math.toRadians(getYRot()));
            setPos(getX() + step.x * cos - step.z * sin, getY(), getZ() + step.z * cos + step.x * sin);
        }
        Vec3 motion = getDeltaMovement();
        if (onGround() && motion.y <= 0.0) return;
        if (onGround()) this.groundY = getY();
        setOnGround(getY() + motion.y <= this.groundY);
        setPos(getX(), Math.max(getY() + motion.y, this.groundY), getZ());
        setDeltaMovement(motion.x, onGround() ? 0.0 : (motion.y - 0.08) * 0.98, motion.z);
    }

    @Override
    public void sendSystemMessage(Component message) {
        this.minecraft.gui.getChat().addMessage(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            this.minecraft.gui.setOverlayMessage(message, false);
        } else {
            this.minecraft.gui.getChat().addMessage(message);
        }
    }
}

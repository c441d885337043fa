package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One camera move of a cutscene: from a start pose to an end pose over a duration in seconds, eased, with a
 * roll ("zoom") from startRoll to endRoll, fades at both ends, a field of view and commands run when it begins.
 * Tracking POSITION makes a pose an offset from the player, POSITION_ROTATION also adds the player's rotation.
 */
public class CutsceneShot {

    private record Style(@NotNull Easing easing, int fov, @NotNull String name, @NotNull List<String> commands) {
        static final Codec<Style> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.xmap(Easing::valueOf, Easing::name).optionalFieldOf("easing", Easing.LINEAR).forGetter(Style::easing),
                Codec.INT.optionalFieldOf("fov", 70).forGetter(Style::fov),
                Codec.STRING.optionalFieldOf("name", "").forGetter(Style::name),
                Codec.STRING.listOf().optionalFieldOf("commands", List.of()).forGetter(Style::commands)
        ).apply(inst, Style::new));
    }

    private static final Codec<CameraTracking> TRACKING = Codec.STRING.xmap(CameraTracking::valueOf, CameraTracking::name);

    @NotNull
    public static final Codec<CutsceneShot> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            PositionRotation.PC.fieldOf("start").forGetter(shot -> shot.start),
            PositionRotation.PC.fieldOf("end").forGetter(shot -> shot.end),
            TRACKING.optionalFieldOf("startTracking", CameraTracking.NONE).forGetter(shot -> shot.startTracking),
            TRACKING.optionalFieldOf("endTracking", CameraTracking.NONE).forGetter(shot -> shot.endTracking),
            Codec.FLOAT.optionalFieldOf("startRoll", 0.0F).forGetter(shot -> shot.startRoll),
            Codec.FLOAT.optionalFieldOf("endRoll", 0.0F).forGetter(shot -> shot.endRoll),
            Codec.FLOAT.fieldOf("duration").forGetter(shot -> shot.duration),
            Codec.FLOAT.optionalFieldOf("fadeIn", 0.0F).forGetter(shot -> shot.fadeIn),
            Codec.FLOAT.optionalFieldOf("fadeOut", 0.0F).forGetter(shot -> shot.fadeOut),
            Style.CODEC.fieldOf("style").forGetter(shot -> new Style(shot.easing, shot.fov, shot.name, shot.commands))
    ).apply(inst, (start, end, startTracking, endTracking, startRoll, endRoll, duration, fadeIn, fadeOut, style) -> {
        CutsceneShot shot = new CutsceneShot().setStart(start).setEnd(end).setStartTracking(startTracking).setEndTracking(endTracking)
                .setStartRoll(startRoll).setEndRoll(endRoll).setDuration(duration).setFadeIn(fadeIn).setFadeOut(fadeOut)
                .setEasing(style.easing()).setFov(style.fov()).setName(style.name());
        shot.commands.addAll(style.commands());
        return shot;
    }));

    private @NotNull PositionRotation start = new PositionRotation();
    private @NotNull PositionRotation end = new PositionRotation();
    private @NotNull CameraTracking startTracking = CameraTracking.NONE;
    private @NotNull CameraTracking endTracking = CameraTracking.NONE;
    private float startRoll;
    private float endRoll;
    private float duration = 1.0F;
    private float fadeIn;
    private float fadeOut;
    private @NotNull Easing easing = Easing.LINEAR;
    private int fov = 70;
    private @NotNull String name = "";
    private final @NotNull ObjectList<String> commands = new ObjectArrayList<>();

    /** The start pose resolved by prepare (the player's position and rotation applied per tracking). */
    public @NotNull PositionRotation startPoint = this.start;
    private @NotNull PositionRotation endPoint = this.end;

    public CutsceneShot setStart(@NotNull PositionRotation start) { this.start = start; this.startPoint = start; return this; }
    public CutsceneShot setEnd(@NotNull PositionRotation end) { this.end = end; this.endPoint = end; return this; }
    public CutsceneShot setStartTracking(@NotNull CameraTracking tracking) { this.startTracking = tracking; return this; }
    public CutsceneShot setEndTracking(@NotNull CameraTracking tracking) { this.endTracking = tracking; return this; }
    public CutsceneShot setStartRoll(float roll) { this.startRoll = roll; return this; }
    public CutsceneShot setEndRoll(float roll) { this.endRoll = roll; return this; }
    public CutsceneShot setDuration(float seconds) { this.duration = seconds; return this; }
    public CutsceneShot setFadeIn(float seconds) { this.fadeIn = seconds; return this; }
    public CutsceneShot setFadeOut(float seconds) { this.fadeOut = seconds; return this; }
    public CutsceneShot setEasing(@NotNull Easing easing) { this.easing = easing; return this; }
    public CutsceneShot setFov(int fov) { this.fov = fov; return this; }
    public CutsceneShot setName(@NotNull String name) { this.name = name; return this; }

    /** Resolves the tracked poses against the player (before the shot plays). */
    public void prepare(@Nullable Player player) {
        this.startPoint = resolve(this.start, this.startTracking, player);
        this.endPoint = resolve(this.end, this.endTracking, player);
    }

    private static @NotNull PositionRotation resolve(@NotNull PositionRotation pose, @NotNull CameraTracking tracking, @Nullable Player player) {
        if (player == null || tracking == CameraTracking.NONE) return pose;
        float pitch = pose.getPitch() + (tracking == CameraTracking.POSITION_ROTATION ? player.getXRot() : 0.0F);
        float yaw = pose.getYaw() + (tracking == CameraTracking.POSITION_ROTATION ? player.getYRot() : 0.0F);
        return new PositionRotation(player.getX() + pose.getX(), player.getY() + pose.getY(), player.getZ() + pose.getZ(), pitch, yaw);
    }

    /** The eased pose at progress 0..1 between the resolved start and end. */
    public @NotNull PositionRotation getPointAt(float progress) {
        float t = this.easing.apply(progress);
        PositionRotation a = this.startPoint;
        PositionRotation b = this.endPoint;
        return new PositionRotation(Mth.lerp((double) t, a.getX(), b.getX()), Mth.lerp((double) t, a.getY(), b.getY()), Mth.lerp((double) t, a.getZ(), b.getZ()),
                Mth.lerp(t, a.getPitch(), b.getPitch()), Mth.lerp(t, a.getYaw(), b.getYaw()));
    }

    /** The shot's configured start pose: the server matches it against the shots it loaded (SpectatorHandler). */
    public @NotNull PositionRotation getId() {
        return this.start;
    }

    public @NotNull PositionRotation getPosition() {
        return this.start;
    }

    /** A shot draws nothing of its own over the world; overlays are CinematicPlayer's. */
    public void render(@NotNull PoseStack stack, @NotNull Font font, @NotNull GuiGraphics graphics, @NotNull Camera camera) {
    }

    public float getInitialZoom() { return this.startRoll; }
    public float getTargetZoom() { return this.endRoll; }
    public float getDuration() { return this.duration; }
    public float getFadeIn() { return this.fadeIn; }
    public float getFadeOut() { return this.fadeOut; }
    public int getFov() { return this.fov; }
    public @NotNull List<String> getCommands() { return this.commands; }

    public void writeToBuffer(@NotNull ByteBuf buf) throws IOException {
        this.start.writeTo(buf);
        this.end.writeTo(buf);
        buf.writeInt(this.startTracking.ordinal());
        buf.writeInt(this.endTracking.ordinal());
        buf.writeFloat(this.startRoll);
        buf.writeFloat(this.endRoll);
        buf.writeFloat(this.duration);
        buf.writeFloat(this.fadeIn);
        buf.writeFloat(this.fadeOut);
        buf.writeInt(this.easing.ordinal());
        buf.writeInt(this.fov);
        IPacket.writeString(buf, this.name);
        IPacket.writeStringList(buf, this.commands);
    }

    public void readFromBuffer(@NotNull ByteBuf buf) throws IOException {
        PositionRotation start = new PositionRotation();
        start.readFrom(buf);
        PositionRotation end = new PositionRotation();
        end.readFrom(buf);
        this.setStart(start).setEnd(end);
        this.startTracking = CameraTracking.values()[buf.readInt()];
        this.endTracking = CameraTracking.values()[buf.readInt()];
        this.startRoll = buf.readFloat();
        this.endRoll = buf.readFloat();
        this.duration = buf.readFloat();
        this.fadeIn = buf.readFloat();
        this.fadeOut = buf.readFloat();
        this.easing = Easing.values()[buf.readInt()];
        this.fov = buf.readInt();
        this.name = IPacket.readString(buf);
        this.commands.clear();
        this.commands.addAll(IPacket.readStringList(buf));
    }
}

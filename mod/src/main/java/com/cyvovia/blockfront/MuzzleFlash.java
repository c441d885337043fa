/*
 * Simulates and draws one short-lived flash piece on the GUI. Each tick moves it under gravity,
 * speed-based drag, a small random push and friction while its alpha fades. render blends the
 * previous and current tick's position, age and alpha by the partial tick before drawing. tick
 * must run once per game tick so the prev fields stay one tick behind, and its result says when
 * the piece is spent.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;

public class MuzzleFlash {

    private static final float SCALE = 0.075f;

    private final ResourceLocation texture;
    /**
     * x and y start at zero, an offset from the origin of the pose in use when drawing.
     */
    private float x;
    private float prevX;
    private float y;
    private float prevY;
    private Vec2 velocity;
    private float alpha;
    private float prevAlpha;
    private int age;
    private int prevAge;

    public MuzzleFlash(@Nonnull Vec2 velocity, @Nonnull String name) {
        this.prevX = 0f;
        this.prevY = 0f;
        this.prevAge = 0;
        this.velocity = velocity;
        this.texture = ResourceLocations.bfLocation("textures/misc/muzzleflash/bullet_" + name + ".png");
        this.alpha = 1f;
        this.prevAlpha = 1f;
    }

    public boolean tick() {
        this.prevX = this.x;
        this.prevY = this.y;
        this.prevAge = this.age;
        this.prevAlpha = this.alpha;

        float gravity = 0.2f;
        float friction = 0.99f;
        float airResistance = 0.01f;
        float randomFactor = 0.1f;

        // Positive y is added as gravity, and drag then shrinks the velocity by one percent per
        // unit of its length.
        this.velocity = this.velocity.add(new Vec2(0f, gravity));
        this.velocity = this.velocity.scale(1f - airResistance * this.velocity.length());

        // Both jitter terms lie in [0, 0.1), so the push only ever adds to x and y.
        this.velocity = this.velocity.add(new Vec2((float) Math.random() * randomFactor, (float) Math.random() * randomFactor));
        // Each tick keeps 70 percent of alpha: 1, 0.7, 0.49, and so on.
        this.alpha = Mth.lerp(0.3f, this.alpha, 0f);
        this.velocity = this.velocity.scale(friction);
        this.x += this.velocity.x * 0.15f;
        // Example without jitter: velocity (0, -1.5) becomes (0, -1.3), then about -1.283 after
        // drag and -1.270 after friction, so y moves by about -0.254.
        this.y += this.velocity.y * 0.2f;

        // Compares age before incrementing it, so calls 1 to 21 return false and the 22nd returns
        // true.
        return this.age++ > 20;
    }

    public void render(@Nonnull GuiGraphics graphics, float partialTick) {
        float x = PositionHelper.lerpFloat(this.x, this.prevX, partialTick);
        float y = PositionHelper.lerpFloat(this.y, this.prevY, partialTick);
        float age = PositionHelper.lerpFloat((double) this.age, (double) this.prevAge, (double) partialTick);
        float alpha = PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTick);
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        GuiDraw.drawTexture(graphics, this.texture, x, y, SCALE, SCALE, -100f * age, alpha);
        poseStack.popPose();
    }
    /** A gun's first-person flash piece: thrown sideways and up at random, one of {@code variants} pictures. */
    public static class DefaultFlash extends MuzzleFlash {
        /**
         * variants must be above zero for nextInt; with 4 the texture is one of
         * bullet_default0.png to bullet_default3.png.
         */
        public DefaultFlash(@Nonnull Random random, int variants) {
            super(new Vec2(random.nextFloat() * 2f - 1f, -1f - random.nextFloat()), "default" + random.nextInt(variants));
        }
    }

    /** A flamethrower's first-person flash piece: like {@link DefaultFlash}, from the fire pictures. */
    public static class FireFlash extends MuzzleFlash {
        /**
         * Takes its arguments in the reverse order of DefaultFlash.
         */
        public FireFlash(int variants, @Nonnull Random random) {
            super(new Vec2(random.nextFloat() * 2f - 1f, -1f - random.nextFloat()), "fire" + random.nextInt(variants));
        }
    }
}

/*
 * Client-side map effect that draws scrolling rows of a chosen block around the local player in
 * the after-particles stage. Each frame, render derives a scroll offset from the render tick count
 * and draws four groups of rows under different pose transforms. Each row places three copies of
 * the block. Radius, repeat count and block come from the constructor or from load, and save
 * writes the same three values.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Random;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public class BlockLineRenderer extends MapEffect {

    private Supplier<? extends Block> blockSupplier;

    private int radius;
    private int repeat;

    public BlockLineRenderer() {
        this(0, 0, ModBlocks.blackPlane);
    }

    public BlockLineRenderer(int radius, int repeat, @Nonnull Supplier<? extends Block> blockSupplier) {
        this.radius = radius;
        this.repeat = repeat;
        this.blockSupplier = blockSupplier;
    }

    @Override
    public void tick(@Nonnull Minecraft minecraft, @Nonnull Random random, @Nonnull LocalPlayer player, @Nonnull ClientLevel world) {

    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel world, @Nonnull Random random, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics stack) {
        // The block is resolved from the supplier each frame, so a block set by load takes effect
        // on the next render.
        BlockState state = this.blockSupplier.get().m_49966_();
        // The scroll position cycles from 0 up to radius and then wraps; with radius 10, render
        // tick 30 gives 20 % 10 = 0 and tick 36 gives 24 % 10 = 4.
        double time = (RenderUtil.getRenderTicks() / 1.5f) % this.radius;
        int x = 250;

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(45.0F));
            // Shifts by half the full row span so the rows sit centred: radius 10 and repeat 3
            // span 30, so the shift is -15.
            poseStack.m_85837_(-(this.radius * this.repeat) / 2.0, 0, 0);

            this.renderRows(poseStack, minecraft, player, world, time, state, event.getPartialTick());


            // The inner save and restore keep the (20, -100, 50) shift from carrying over to the
            // later groups.
            poseStack.m_85836_();
            {
                poseStack.m_252880_(20.0f, -100.0f, 50.0f);

                this.renderRows(poseStack, minecraft, player, world, time, state, event.getPartialTick());
            }
            poseStack.m_85849_();

            // This shift is not undone, so the next group starts from it.
            poseStack.m_252880_(-120.0f, -20.0f, 250.0f);

            this.renderRows(poseStack, minecraft, player, world, time, state, event.getPartialTick());

            // Net z becomes 250 - 500 = -250, placing this group opposite the previous one.
            poseStack.m_252880_(0.0f, 0.0f, -500.0f);

            this.renderRows(poseStack, minecraft, player, world, time, state, event.getPartialTick());
        }
        poseStack.m_85849_();
    }

    @Override
    public void renderStage(@Nonnull Minecraft minecraft, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics stack) {

    }

    @Override
    public boolean shouldRender() {
        return true;
    }

    private void renderRows(@Nonnull PoseStack stack, @Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel world, double time, @Nonnull BlockState state, float partialTick) {
        // Draws repeat rows spaced radius apart; with repeat 0, as after the no-arg constructor,
        // nothing is drawn.
        for (int i = 0; i < this.repeat; i++) {
            // Row i sits i times radius past the scroll offset; with radius 10 and time 4 the rows
            // fall at 4, 14 and 24.
            double timeToOffset = time + (this.radius * i);
            // Starts from a player-based position shifted along x by the row offset, so the rows
            // follow the player and scroll along x as time advances.
            Vec3 start = player.m_20318_(1.0f).m_82520_(timeToOffset, world.m_141928_(), 0.0d).m_82492_(0.0d, player.m_20186_(), 0.0d);

            this.renderBlocks(minecraft, world, stack, start, state, partialTick);
        }
    }

    private void renderBlocks(@Nonnull Minecraft minecraft, @Nonnull ClientLevel world, @Nonnull PoseStack stack, @Nonnull Vec3 start, @Nonnull BlockState state, float partialTick) {
        // Each row is three blocks: one at the start point and two offset -20 in x, 25 up, and 25
        // to either side in z, all with the same rotation.
        RenderUtil.renderBlock(minecraft, world, stack, start, state, 0.0f, -90.0f, 0.0f);

        RenderUtil.renderBlock(minecraft, world, stack, start.m_82520_(-20.0d, 25.0d, 25.0d), state, 0.0f, -90.0f, 0.0f);
        RenderUtil.renderBlock(minecraft, world, stack, start.m_82520_(-20.0d, 25.0d, -25.0d), state, 0.0f, -90.0f, 0.0f);
    }


    @Override
    public RenderLevelStageEvent.Stage getStage() {
        return RenderLevelStageEvent.Stage.AFTER_PARTICLES;
    }

    @Override
    public void save(@Nonnull FDSTagCompound tag) {
        tag.setInteger("radius", this.radius);
        tag.setInteger("repeat", this.repeat);
        // Stores the block by registry name; load resolves it back through RegistryHelper, so the
        // block must be registered under that name.
        tag.setString("block", RegistryHelper.blockName(this.blockSupplier.get()));
    }

    @Override
    public void load(@Nonnull FDSTagCompound tag) {
        this.radius = tag.getInteger("radius");
        this.repeat = tag.getInteger("repeat");
        // The keys read here must match the ones save writes, or the effect loads zeros and an
        // unresolved block.
        this.blockSupplier = RegistryHelper.lookupBlock(tag.getString("block"));
    }
}

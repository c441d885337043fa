/*
 * Runs a fixed list of client checks at two points and sets the inherited active flag once any
 * check passes. The constructor registers four stages in order. onClientStart refreshes the
 * StateManager, then runs the RUNTIME stages, and onClientTick runs the STARTUP stages on each
 * tick until the flag is set. Stages marked ALL run in both phases.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

public final class ClientBootstrap extends BooleanFlagHolder {

    public static final boolean enabled = false;

    @Nonnull
    private final StateManager stateManager;
    @Nonnull
    private final List<ModCheck> stages;

    public ClientBootstrap() {
        super();
        this.stages = new ObjectArrayList<>();
        this.stateManager = new StateManager();
        this.addStage(new ModCountCheck());
        this.addStage(new LoginStage());
        this.addStage(new ResourceStage());
        this.addStage(new ConfigStage());
    }

    @Nonnull
    public StateManager getStateManager() {
        return this.stateManager;
    }

    private void addStage(@Nonnull ModCheck stage) {
        this.stages.add(stage);
    }

    public void onClientStart(@Nonnull Minecraft minecraft) {
        this.stateManager.update(minecraft);
        if (this.runRuntimeStages(minecraft)) {
            this.setActive(true);
        }
    }

    public void onClientTick(@Nonnull Minecraft minecraft) {
        // While getActive() is true, ticks skip the startup checks, so no stage runs again on a
        // tick after one has passed.
        if (this.getActive())
            return;

        if (this.runStartupStages(minecraft)) {
            this.setActive(true);
        }
    }

    private boolean runRuntimeStages(@Nonnull Minecraft minecraft) {
        return this.runStages(Phase.RUNTIME, minecraft);
    }

    private boolean runStartupStages(@Nonnull Minecraft minecraft) {
        return this.runStages(Phase.STARTUP, minecraft);
    }

    // A stage runs when its phase matches the requested one or it applies to all phases
    private boolean runStages(@Nonnull Phase phase, @Nonnull Minecraft minecraft) {
        // parallelStream with anyMatch may run matching stages concurrently and in any order, and
        // it stops once one check returns true, so some stages may never run.
        return this.stages.parallelStream()
                .filter(stage -> stage.getPhase() == phase || stage.getPhase() == Phase.ALL)
                .anyMatch(stage -> stage.check(minecraft, this));
    }

    public enum Platform {
        WINDOWS,
        LINUX,
        MAC,
        SOLARIS
    }

    public enum Phase {
        RUNTIME,
        STARTUP,
        ALL
    }
}

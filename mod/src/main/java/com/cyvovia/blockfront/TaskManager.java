/*
 * Keeps four tasks, each tagged with a phase, and runs those for a phase until one reports a hit,
 * after which the parent's triggered flag blocks all later runs. tick updates the data source and
 * then runs the RUNTIME tasks, runStartupTasks runs the STARTUP ones, and ALL tasks join either;
 * the constructor also starts a TaskThread with this manager.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

public final class TaskManager extends AbstractTaskManager {
   public static final boolean ENABLED = false;
   @Nonnull
   private final TaskDataSource dataSource = new TaskDataSource();
   @Nonnull
   private final List<ManagedTask> tasks = new ObjectArrayList<>();

   public TaskManager(@Nonnull Minecraft minecraft) {
      super();
      this.addTask(new PrimaryTask());
      this.addTask(new SecondaryTask());
      this.addTask(new TertiaryTask());
      this.addTask(new QuaternaryTask());
      new TaskThread(minecraft, this).start();
   }

   @Nonnull
   public TaskDataSource getDataSource() {
      return this.dataSource;
   }

   private void addTask(@Nonnull ManagedTask task) {
      this.tasks.add(task);
   }

   public void tick(@Nonnull Minecraft minecraft) {
      this.dataSource.update(minecraft);
      this.runRuntimeTasks(minecraft);
   }

   private void runRuntimeTasks(@Nonnull Minecraft minecraft) {
      // Once any run has triggered, neither phase runs again.
      if (isTriggered()) return;

      if (this.runTasks(TaskManager.TaskPhase.RUNTIME, minecraft)) {
         setTriggered(true);
      }
   }

   public void runStartupTasks(@Nonnull Minecraft minecraft) {
      if (isTriggered()) return;

      if (this.runTasks(TaskManager.TaskPhase.STARTUP, minecraft)) {
         setTriggered(true);
      }
   }

   // True as soon as any task of the given phase (or of every phase) reports a hit
   private boolean runTasks(@Nonnull TaskManager.TaskPhase phase, @Nonnull Minecraft minecraft) {
      // parallelStream may run tasks on other threads, and anyMatch stops early, so after one hit
      // some tasks may never run.
      return this.tasks.parallelStream()
         .filter(task -> task.getPhase() == phase || task.getPhase() == TaskManager.TaskPhase.ALL)
         .anyMatch(task -> task.execute(minecraft, this));
   }

   public static enum TaskPhase {
      RUNTIME,
      STARTUP,
      ALL;
   }
}

/*
 * Holds a string-keyed table of client-side particle effects, filled once in the static
 * initializer and read through get. Each effect's spawnParticles scans a box of block positions
 * around pos. It keeps each position with a small chance drawn from Math.random and skips any
 * whose block state's m_60815_() is true. It then compares the column's MOTION_BLOCKING height
 * with the position's floored y to tell open sky from cover. Only rainstorm keeps state between
 * calls, and every caller of that one registered instance shares it.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AmbientEffects {
   /**
    * Entries are added only from the static block below, so any lookup after class initialization
    * sees the full set.
    */
   private static final Map<String, AmbientEffect> effects = new Object2ObjectOpenHashMap();

   /**
    * Returns null for an id that was never registered, so callers must handle a missing effect.
    */
   public static AmbientEffect get(String id) {
      return effects.get(id);
   }

   /**
    * Registering an id twice keeps only the later effect, because Map.put overwrites.
    */
   private static void register(String id, AmbientEffect effect) {
      effects.put(id, effect);
   }

   static {
      // With distance 6 the loops run from -6 to 5 on each axis. That gives 12 × 12 × 12 = 1728
      // positions, and the 0.01 chance leaves about 17 candidates per call before the other
      // checks.
      register("snow", new AmbientEffect() {
         @Override
         public void spawnParticles(@Nonnull ClientLevel level, @Nonnull Random random, @Nonnull BlockPos pos) {
            int distance = 6;

            for(int x = -distance; x < distance; ++x) {
               for(int y = -distance; y < distance; ++y) {
                  for(int z = -distance; z < distance; ++z) {
                     BlockPos position = pos.m_7918_(x, y, z);
                     // The random test runs first, so the block state is read for only about one
                     // position in a hundred.
                     if (Math.random() < 0.01 && !level.m_8055_(position).m_60815_()) {
                        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, position.m_123341_(), position.m_123343_());
                        // A particle spawns only where the column's MOTION_BLOCKING height is at
                        // or below the floored y, so positions under a roof get none.
                        if (height <= Mth.m_14143_(position.m_123342_())) {
                           level.m_7106_(ParticleTypes.f_123790_, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), (double)0.0F, (double)0.0F, (double)0.0F);
                        }
                     }
                  }
               }
            }

         }
      });
      // Uses the same box and open-sky test as snow, but the 0.005 chance halves the density to
      // about 8.6 candidates per call.
      register("light_snow", new AmbientEffect() {
         @Override
         public void spawnParticles(@Nonnull ClientLevel level, @Nonnull Random random, @Nonnull BlockPos pos) {
            int distance = 6;

            for(int x = -distance; x < distance; ++x) {
               for(int y = -distance; y < distance; ++y) {
                  for(int z = -distance; z < distance; ++z) {
                     BlockPos position = pos.m_7918_(x, y, z);
                     if (Math.random() < 0.005 && !level.m_8055_(position).m_60815_()) {
                        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, position.m_123341_(), position.m_123343_());
                        if (height <= Mth.m_14143_(position.m_123342_())) {
                           level.m_7106_(ParticleTypes.f_123790_, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), (double)0.0F, (double)0.0F, (double)0.0F);
                        }
                     }
                  }
               }
            }

         }
      });
      // Scans from -16 to 15 on each axis, 32768 positions in all. At 0.0005 that is about 16
      // candidates per call, each placed one block up and lowered by half a block.
      register("falling_leaves", new AmbientEffect() {
         @Override
         public void spawnParticles(@Nonnull ClientLevel level, @Nonnull Random random, @Nonnull BlockPos pos) {
            int distance = 16;

            for(int x = -distance; x < distance; ++x) {
               for(int y = -distance; y < distance; ++y) {
                  for(int z = -distance; z < distance; ++z) {
                     BlockPos position = pos.m_7918_(x, y, z);
                     if (Math.random() < 5.0E-4F && !level.m_8055_(position).m_60815_()) {
                        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, position.m_123341_(), position.m_123343_());
                        // true when something above blocks motion, e.g. a canopy of leaves
                        boolean isBelowSurface = height > Mth.m_14143_(position.m_123342_());
                        // The block above the candidate is the one tested for LeavesBlock, so a
                        // leaf particle appears just under a leaves block.
                        BlockPos above = position.m_7918_(0, 1, 0);
                        BlockState bs = level.m_8055_(above);
                        // Half the candidates get the plain particle whether or not they are
                        // covered. The other half spawn a leaf only under cover with leaves above,
                        // and otherwise produce nothing.
                        if (Math.random() < 0.5) {
                           level.m_7106_(ParticleTypes.f_175833_, above.m_123341_(), (double)((float)above.m_123342_() - 0.5F), above.m_123343_(), (double)0.0F, (double)0.0F, (double)0.0F);
                        } else if (isBelowSurface && bs.m_60734_() instanceof LeavesBlock) {
                           level.m_7106_((ParticleOptions)ParticleRegistry.FALLING_LEAF.get(), above.m_123341_(), (double)((float)above.m_123342_() - 0.5F), above.m_123343_(), (double)0.0F, (double)0.0F, (double)0.0F);
                        }
                     }
                  }
               }
            }

         }
      });
      // The box is flatter: x and z run from -16 to 15 and y from -3 to 9. That gives 32 × 32 × 13
      // = 13312 positions, about 66 candidates per call at 0.005.
      register("falling_ash", new AmbientEffect() {
         @Override
         public void spawnParticles(@Nonnull ClientLevel level, @Nonnull Random random, @Nonnull BlockPos pos) {
            int distanceX = 16;
            int distanceY = 10;

            for(int x = -distanceX; x < distanceX; ++x) {
               for(int y = -3; y < distanceY; ++y) {
                  for(int z = -distanceX; z < distanceX; ++z) {
                     BlockPos position = pos.m_7918_(x, y, z);
                     if (Math.random() < 0.005 && !level.m_8055_(position).m_60815_()) {
                        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, position.m_123341_(), position.m_123343_());
                        // The position must also be at y 64 or higher, so nothing spawns lower
                        // even under open sky.
                        if (height <= Mth.m_14143_(position.m_123342_()) && position.m_123342_() >= 64) {
                           SimpleParticleType particleType = Math.random() < 0.5 ? ParticleTypes.f_123783_ : ParticleTypes.f_123790_;
                           level.m_7106_(particleType, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), (double)0.0F, (double)0.0F, (double)0.0F);
                           // About one spawned position in ten adds a third particle type with
                           // upward velocity 0.01, unless the block directly below has sound type
                           // f_279557_.
                           if (Math.random() < 0.1 && level.m_8055_(new BlockPos(position.m_123341_(), position.m_123342_() - 1, position.m_123343_())).m_60827_() != SoundType.f_279557_) {
                              level.m_7106_(ParticleTypes.f_123755_, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), (double)0.0F, 0.01, (double)0.0F);
                           }
                        }
                     }
                  }
               }
            }

         }
      });
      // Same box, open-sky test and two-type mix as falling_ash, without the y floor or the extra
      // particle. At 0.0005 it yields about 6.7 candidates per call.
      register("city_war", new AmbientEffect() {
         @Override
         public void spawnParticles(@Nonnull ClientLevel level, @Nonnull Random random, @Nonnull BlockPos pos) {
            int distanceX = 16;
            int distanceY = 10;

            for(int x = -distanceX; x < distanceX; ++x) {
               for(int y = -3; y < distanceY; ++y) {
                  for(int z = -distanceX; z < distanceX; ++z) {
                     BlockPos position = pos.m_7918_(x, y, z);
                     if (Math.random() < 5.0E-4 && !level.m_8055_(position).m_60815_()) {
                        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, position.m_123341_(), position.m_123343_());
                        if (height <= Mth.m_14143_(position.m_123342_())) {
                           SimpleParticleType particleType = Math.random() < 0.5 ? ParticleTypes.f_123783_ : ParticleTypes.f_123790_;
                           level.m_7106_(particleType, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), (double)0.0F, (double)0.0F, (double)0.0F);
                        }
                     }
                  }
               }
            }

         }
      });
      register("spuken", new AmbientEffect() {
         @Override
         public void spawnParticles(@Nonnull ClientLevel level, @Nonnull Random random, @Nonnull BlockPos pos) {
            int distanceX = 16;
            int distanceY = 10;

            for(int x = -distanceX; x < distanceX; ++x) {
               for(int y = -3; y < distanceY; ++y) {
                  for(int z = -distanceX; z < distanceX; ++z) {
                     BlockPos position = pos.m_7918_(x, y, z);
                     if (Math.random() < 0.005 && !level.m_8055_(position).m_60815_()) {
                        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, position.m_123341_(), position.m_123343_());
                        // The cover test is reversed here: only positions whose column height lies
                        // above the floored y, that is under cover, get a particle.
                        if (height > Mth.m_14143_(position.m_123342_())) {
                           SimpleParticleType particleType = ParticleTypes.f_123783_;
                           level.m_7106_(particleType, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), (double)0.0F, (double)0.0F, (double)0.0F);
                        }
                     }
                  }
               }
            }

         }
      });
      // Identical to city_war except for the tenfold chance of 0.005, about 66 candidates per
      // call.
      register("infected_nezhit", new AmbientEffect() {
         @Override
         public void spawnParticles(@Nonnull ClientLevel level, @Nonnull Random random, @Nonnull BlockPos pos) {
            int distanceX = 16;
            int distanceY = 10;

            for(int x = -distanceX; x < distanceX; ++x) {
               for(int y = -3; y < distanceY; ++y) {
                  for(int z = -distanceX; z < distanceX; ++z) {
                     BlockPos position = pos.m_7918_(x, y, z);
                     if (Math.random() < 0.005 && !level.m_8055_(position).m_60815_()) {
                        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, position.m_123341_(), position.m_123343_());
                        if (height <= Mth.m_14143_(position.m_123342_())) {
                           SimpleParticleType particleType = Math.random() < 0.5 ? ParticleTypes.f_123783_ : ParticleTypes.f_123790_;
                           level.m_7106_(particleType, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), (double)0.0F, (double)0.0F, (double)0.0F);
                        }
                     }
                  }
               }
            }

         }
      });
      // The counters live in this single registered instance and advance once per spawnParticles
      // call, so thunder timing is counted in calls.
      register("rainstorm", new AmbientEffect() {
         // Calls left before the next chance to start thunder. It starts at 20, so the first check
         // fires on call 21, and then every 601 calls after each reset to 600.
         private int stormTimer = 20;
         // Decremented only while thunderCount is positive, so it rests at 2 between sequences.
         private int strikeDelay = 2;
         // Flashes left in the current sequence; starting at 3 begins a sequence on first use.
         private int thunderCount = 3;

         @Override
         public void spawnParticles(@Nonnull ClientLevel level, @Nonnull Random random, @Nonnull BlockPos pos) {
            Minecraft minecraft = Minecraft.m_91087_();
            // flash the sky a few times in a row, playing thunder on the last flash
            if (this.thunderCount > 0 && this.strikeDelay-- <= 0) {
               // Starting from strikeDelay 2, the post-decrement test fails twice and then passes.
               // The three flashes therefore land on calls 3, 6 and 9, and the sound plays on call
               // 9, when the count reaches 0.
               --this.thunderCount;
               this.strikeDelay = 2;
               if (this.thunderCount <= 0) {
                  // The float after the sound event is random, between about 0.8 and 1.2, so
                  // repeated thunder varies.
                  minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_((SoundEvent)ModSounds.AMBIENT_LSP_THUNDER.get(), (float)((double)0.8F + (double)0.4F * Math.random()), 5.0F));
               }

               level.m_6580_(1);
            }

            // On expiry the timer resets to 600, and with a 0.6 chance the flash count goes back
            // to 3, even mid-sequence.
            if (this.stormTimer-- <= 0) {
               this.stormTimer = 600;
               if (Math.random() < 0.6F) {
                  this.thunderCount = 3;
               }
            }

            // Rain uses -15 to 14 per axis, 27000 positions, about 13 candidates per call at
            // 0.0005.
            int distance = 15;

            for(int x = -distance; x < distance; ++x) {
               for(int y = -distance; y < distance; ++y) {
                  for(int z = -distance; z < distance; ++z) {
                     // The box is lifted 40 blocks above pos, so drops start overhead, and only
                     // where the column height is at or below that raised y.
                     BlockPos position = pos.m_7918_(x, y + 40, z);
                     if (Math.random() < 5.0E-4 && !level.m_8055_(position).m_60815_()) {
                        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, position.m_123341_(), position.m_123343_());
                        if (height <= Mth.m_14143_(position.m_123342_())) {
                           level.m_7106_(ParticleTypes.f_123804_, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), (double)0.0F, (double)0.0F, (double)0.0F);
                        }
                     }
                  }
               }
            }

         }
      });
   }
}

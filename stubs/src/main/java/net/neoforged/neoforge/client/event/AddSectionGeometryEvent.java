// Stand-in for the loader's net.neoforged.neoforge.client.event.AddSectionGeometryEvent (written from its callers).
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/** Posted when a chunk section's mesh is built; handlers add renderers that put extra geometry into it. */
public class AddSectionGeometryEvent extends Event {
    private final BlockPos sectionOrigin;
    private final Level level;
    private final List<AdditionalSectionRenderer> renderers = new ArrayList<>();

    public AddSectionGeometryEvent(BlockPos sectionOrigin, Level level) {
        this.sectionOrigin = sectionOrigin;
        this.level = level;
    }

    public BlockPos getSectionOrigin() {
        return this.sectionOrigin;
    }

    public Level getLevel() {
        return this.level;
    }

    public void addRenderer(AdditionalSectionRenderer renderer) {
        this.renderers.add(renderer);
    }

    public List<AdditionalSectionRenderer> getAdditionalRenderers() {
        return this.renderers;
    }

    @FunctionalInterface
    public interface AdditionalSectionRenderer {
        void render(SectionRenderingContext context);
    }

    /** What an added renderer draws into: the section's buffers by render type, a pose, the blocks around. */
    public static final class SectionRenderingContext {
        private final Function<RenderType, VertexConsumer> bufferFactory;
        private final BlockAndTintGetter region;
        private final PoseStack poseStack;

        public SectionRenderingContext(Function<RenderType, VertexConsumer> bufferFactory, BlockAndTintGetter region, PoseStack poseStack) {
            this.bufferFactory = bufferFactory;
            this.region = region;
            this.poseStack = poseStack;
        }

        public VertexConsumer getOrCreateChunkBuffer(RenderType type) {
            return this.bufferFactory.apply(type);
        }

        public PoseStack getPoseStack() {
            return this.poseStack;
        }

        public BlockAndTintGetter getRegion() {
            return this.region;
        }
    }
}

package com.cyvovia.blockfront;

import java.util.List;
import java.util.function.IntFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Line chart of one or more series over the same points, scaled to the values shown. Hovering picks the point
 * nearest the mouse for the point tooltip; the average line under the chart shows the first series' mean and
 * its latest value.
 */
public class LineChart extends Widget<LineChart> {
    private static final float PADDING = 8.0F;
    private static final float FOOTER_HEIGHT = 12.0F;

    public record Series(@NotNull Component label, int color, float @NotNull [] values) {
    }

    public interface AverageFormatter {
        @NotNull Component format(float first, float second);
    }

    private final @NotNull List<Series> series;
    private @Nullable AverageFormatter averageFormatter;
    private @Nullable IntFunction<List<Component>> pointTooltip;
    private int hoveredIndex = -1;

    public LineChart(@NotNull List<Series> series) {
        this.series = List.copyOf(series);
        this.setTooltip(() -> this.pointTooltip != null && this.hoveredIndex >= 0 ? this.pointTooltip.apply(this.hoveredIndex) : List.of());
    }

    public @NotNull LineChart setAverageFormatter(@Nullable AverageFormatter formatter) {
        this.averageFormatter = formatter;
        return this;
    }

    public @NotNull LineChart setPointTooltip(@Nullable IntFunction<List<Component>> tooltip) {
        this.pointTooltip = tooltip;
        return this;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        int count = 0;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Series line : this.series) {
            count = Math.max(count, line.values().length);
            for (float value : line.values()) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        if (count == 0) {
            this.hoveredIndex = -1;
            return;
        }
        if (max <= min) {
            max = min + 1.0F;
        }
        final float left = getX() + PADDING;
        final float top = getY() + PADDING;
        final float width = getWidth() - PADDING * 2.0F;
        final float height = getHeight() - PADDING * 2.0F - (this.averageFormatter != null ? FOOTER_HEIGHT : 0.0F);
        final float step = count > 1 ? width / (count - 1) : 0.0F;
        for (Series line : this.series) {
            final int color = (line.color() >>> 24) == 0 ? line.color() | 0xFF000000 : line.color();
            float prevX = 0.0F;
            float prevY = 0.0F;
            for (int i = 0; i < line.values().length; i++) {
                final float x = left + i * step;
                final float y = top + height - (line.values()[i] - min) / (max - min) * height;
                if (i > 0) {
                    canvas.drawLine(prevX, prevY, x, y, 1.0F, color);
                }
                canvas.fillRect(x - 1.0F, y - 1.0F, 2.0F, 2.0F, color);
                prevX = x;
                prevY = y;
            }
        }
        this.hoveredIndex = !isHovered() ? -1 : step <= 0.0F ? 0 : Mth.clamp(Math.round(((float) canvas.getOriginX() - left) / step), 0, count - 1);
        if (this.averageFormatter != null && !this.series.isEmpty() && this.series.get(0).values().length > 0) {
            final float[] values = this.series.get(0).values();
            float sum = 0.0F;
            for (float value : values) {
                sum += value;
            }
            final Component text = this.averageFormatter.format(sum / values.length, values[values.length - 1]);
            canvas.drawText(text.getVisualOrderText(), left, top + height + 4.0F, 1.0F, 0xFFFFFFFF, true);
        }
    }
}

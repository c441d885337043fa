/*
 * A 2D polygon kept as an ordered vertex list, with its closing edges rebuilt after every change
 * so contains can test points by ray casting. The codec and read/write persist only the vertices;
 * edges are always recomputed from them.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;

import java.io.IOException;
import java.util.List;

import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;

public class Polygon {
   @NotNull
   public static final Codec<Polygon> CODEC = MapEffectCodec.VEC2_CODEC.listOf().xmap(list -> {
      Polygon poly = new Polygon();

      for (Vec2 v : list) {
         poly.addVertex(v);
      }

      return poly;
   }, m -> List.copyOf(m.vertices));
   @NotNull
   private final ObjectList<Polygon.Edge> edges = new ObjectArrayList();
   @NotNull
   private final ObjectList<Vec2> vertices = new ObjectArrayList();

   public int getVertexCount() {
      return this.vertices.size();
   }

   public int getEdgeCount() {
      return this.edges.size();
   }

   @NotNull
   public ObjectList<Polygon.Edge> getEdges() {
      return ObjectLists.unmodifiable(this.edges);
   }

   public void addVertex(@NotNull Vec2 vertex) {
      this.vertices.add(vertex);
      this.rebuildEdges();
   }

   /**
    * Returns the mean of the vertices, not the area centroid; an empty polygon gives Vec2.ZERO
    * instead of dividing by zero.
    */
   @NotNull
   public Vec2 getCentroid() {
      if (this.vertices.isEmpty()) {
         return Vec2.ZERO;
      }

      float d = 0.0F;
      float e = 0.0F;

      for (Vec2 vertex : this.vertices) {
         d += vertex.x;
         e += vertex.y;
      }

      int size = this.vertices.size();
      return new Vec2(d / size, e / size);
   }

   // Ray casting: an odd number of edge crossings means the point is inside.
   public boolean contains(float x, float y) {
      // Example: square (0,0),(2,0),(2,2),(0,2) and point (1,1): only the right edge crosses y =
      // 1, at x = 2 > 1, so the count is 1 and the point is inside.
      int c = 0;

      for (Polygon.Edge edge : this.edges) {
         if (edge.crosses(x, y)) {
            c++;
         }
      }

      return c % 2 != 0;
   }

   public void read(@NotNull ByteBuf buf) throws IOException {
      this.vertices.clear();
      // Format: an int count followed by that many x, y float pairs, the layout write produces.
      int i = buf.readInt();

      for (int j = 0; j < i; j++) {
         Vec2 vec2D = new Vec2(buf.readFloat(), buf.readFloat());
         this.vertices.add(vec2D);
      }

      this.rebuildEdges();
   }

   public void write(@NotNull ByteBuf buf) throws IOException {
      buf.writeInt(this.vertices.size());

      for (Vec2 vertex : this.vertices) {
         buf.writeFloat(vertex.x);
         buf.writeFloat(vertex.y);
      }
   }

   private void rebuildEdges() {
      this.edges.clear();
      int n = this.vertices.size();

      for (int i = 0; i < n; i++) {
         Vec2 a = this.vertices.get(i);
         // The modulo wraps the last vertex back to the first, so n vertices give n edges; a
         // single vertex yields one edge from the point to itself.
         Vec2 b = this.vertices.get((i + 1) % n);
         this.edges.add(new Polygon.Edge(a, b));
      }
   }

   public boolean isEmpty() {
      return this.vertices.isEmpty();
   }

   public static class Edge {
      private final Vec2 start;
      private final Vec2 end;
      private final float deltaX;
      private final float deltaY;

      Edge(@NotNull Vec2 start, @NotNull Vec2 end) {
         this.start = start;
         this.end = end;
         this.deltaX = end.x - start.x;
         this.deltaY = end.y - start.y;
      }

      public Vec2 getStart() {
         return this.start;
      }

      public Vec2 getEnd() {
         return this.end;
      }

      boolean crosses(float x, float y) {
         // Half-open test (one end strictly below y, the other at or above) so a vertex shared by
         // two edges counts once and a horizontal edge never counts.
         boolean crossesY = this.start.y < y && this.end.y >= y || this.end.y < y && this.start.y >= y;
         if (!crossesY) {
            return false;
         } else {
            // deltaY cannot be zero here because the Y test requires the two ends to differ in y.
            float atY = this.start.x + (y - this.start.y) * this.deltaX / this.deltaY;
            return atY > x;
         }
      }
   }
}

/*
 * Stores a closed 2D polygon as an ordered vertex list and answers point-in-polygon queries with
 * an even-odd ray test. Any change to the vertices goes through addVertex or readFrom, and both
 * rebuild the edge list, so edges always match the vertices. The polygon can be serialised two
 * ways: through the codec as a list of Vec2, or over a ByteBuf as a count followed by x,y float
 * pairs. The centroid is the plain mean of the vertices, with the zero vector for an empty
 * polygon.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;

public class Polygon2D {

    @NotNull
    public static final Codec<Polygon2D> CODEC = CodecHolder.VEC2_CODEC.listOf().xmap((list) -> {
        Polygon2D polygon = new Polygon2D();

        for (Vec2 vertex : list) {
            polygon.addVertex(vertex);
        }

        return polygon;
    }, (polygon) -> List.copyOf(polygon.vertices));

    @NotNull
    private final ObjectList<Edge> edges;

    @NotNull
    private final ObjectList<Vec2> vertices;

    public Polygon2D() {
        this.edges = new ObjectArrayList<>();
        this.vertices = new ObjectArrayList<>();
    }

    public int getVertexCount() {
        return this.vertices.size();
    }

    public int getEdgeCount() {
        return this.edges.size();
    }

    @NotNull
    public ObjectList<Edge> getEdges() {
        // Callers get read-only views, so they cannot add vertices without going through addVertex
        // and its edge rebuild.
        return ObjectLists.unmodifiable(this.edges);
    }

    @NotNull
    public List<Vec2> getVertices() {
        return ObjectLists.unmodifiable(this.vertices);
    }

    public void addVertex(@NotNull Vec2 vertex) {
        this.vertices.add(vertex);
        this.rebuildEdges();
    }

    @NotNull
    public Vec2 getCentroid() {
        if (this.vertices.isEmpty()) {
            return Vec2.ZERO;
        } else {
            // This is the mean of the vertices, not the area centroid. For example, the square
            // (0,0), (2,0), (2,2), (0,2) sums to (4,4), and dividing by 4 gives (1,1).
            float x = 0.0F;
            float y = 0.0F;

            Vec2 v;
            for (Iterator iterator = this.vertices.iterator(); iterator.hasNext(); y += v.y) {
                v = (Vec2) iterator.next();
                x += v.x;
            }

            int size = this.vertices.size();
            return new Vec2(x / size, y / size);
        }
    }

    // Even-odd rule: the point is inside if a ray cast towards +x crosses an odd number of edges
    public boolean contains(float nx, float ny) {
        // For example, with the square from (0,0) to (2,2) and the point (1,1), only the edge from
        // (2,0) to (2,2) meets the ray, at x 2 > 1. The count is 1, so the point is inside.
        int count = 0;

        for (Edge edge : this.edges) {
            if (edge.intersectsRay(nx, ny)) {
                ++count;
            }
        }

        return count % 2 != 0;
    }

    public void readFrom(@NotNull ByteBuf buf) throws IOException {
        // Old vertices are cleared before reading. A zero or negative count leaves the polygon
        // empty with no edges.
        this.vertices.clear();
        int size = buf.readInt();

        for (int i = 0; i < size; ++i) {
            float x = buf.readFloat();
            float y = buf.readFloat();
            this.vertices.add(new Vec2(x, y));
        }

        this.rebuildEdges();
    }

    public void writeTo(@NotNull ByteBuf buf) throws IOException {
        // The layout matches readFrom: a 4-byte count, then 8 bytes for each vertex.
        buf.writeInt(this.vertices.size());

        for (Vec2 vertex : this.vertices) {
            buf.writeFloat(vertex.x);
            buf.writeFloat(vertex.y);
        }
    }

    private void rebuildEdges() {
        this.edges.clear();
        int size = this.vertices.size();

        for (int i = 0; i < size; ++i) {
            Vec2 start = this.vertices.get(i);
            // The modulo closes the polygon by joining the last vertex to the first. A single
            // vertex yields one edge back to itself, and an empty list yields no edges, so the
            // modulo never divides by zero.
            Vec2 end = this.vertices.get((i + 1) % size);
            this.edges.add(new Edge(start, end));
        }

    }

    public boolean isEmpty() {
        return this.vertices.isEmpty();
    }

    /**
     * Each edge keeps its endpoints and caches the differences between them for the ray test.
     */
    public static class Edge {

        private final Vec2 start;

        private final Vec2 end;

        private final float dx;

        private final float dy;

        Edge(@NotNull Vec2 start, @NotNull Vec2 end) {
            this.start = start;
            this.end = end;
            this.dx = end.x - start.x;
            this.dy = end.y - start.y;
        }

        public Vec2 getStart() {
            return this.start;
        }

        public Vec2 getEnd() {
            return this.end;
        }

        boolean intersectsRay(float nx, float ny) {
            // The half-open test needs one endpoint strictly below ny and the other at or above
            // it. This means dy is never zero below, and a ray passing exactly through a shared
            // vertex is counted only once.
            boolean intersects = this.start.y < ny && this.end.y >= ny || this.end.y < ny && this.start.y >= ny;
            if (!intersects) {
                return false;
            } else {
                // For example, for the edge from (2,0) to (2,2) and ny 1, this gives 2 + (1-0)*0/2
                // = 2. The crossing counts only if it lies strictly to the right of nx.
                float intersectX = this.start.x + (ny - this.start.y) * this.dx / this.dy;
                return intersectX > nx;
            }
        }
    }
}

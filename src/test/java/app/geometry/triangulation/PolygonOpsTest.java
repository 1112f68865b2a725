/*
 * Builds small meshes by hand with mesh, feeds them to PolygonOps.emitRegions and compares the
 * calls made on a recording Sink with an expected string. mesh creates one face per vertex list
 * and wires the links between edges by looking them up by their end vertices; render turns each
 * begin, vertex, end and onContour call into text.
 */
package app.geometry.triangulation;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** PolygonOps turns small triangle meshes into a fan, a strip and a contour-flagged triangle list. */
public class PolygonOpsTest {

	/** Face 0 is the outside (not real); the others are real. Each face lists its vertices counterclockwise. */
	private static EdgeGraph mesh(int vertexCount, int[]... faces) {
		Vertex[] vs = new Vertex[vertexCount];
		for (int i = 0; i < vertexCount; i++) {
			vs[i] = new Vertex();
			// Each vertex's link is its index, matching the vertex numbers in the expected
			// strings.
			vs[i].link = i;
		}
		EdgeGraph graph = new EdgeGraph();
		Map<Long, QuadEdge> byEnds = new HashMap<>();
		HalfEdge last = graph.root;
		for (int k = 0; k < faces.length; k++) {
			HalfEdge face = new HalfEdge();
			face.real = k > 0;
			face.ring = graph.root;
			// Faces form a ring that starts and ends at graph.root.
			last.ring = face;
			last = face;
			int[] f = faces[k];
			QuadEdge[] es = new QuadEdge[f.length];
			for (int i = 0; i < f.length; i++) {
				es[i] = new QuadEdge();
				es[i].edge = face;
				es[i].origin = vs[f[i]];
				// Example: edge 1-4 is stored under 1004 and its reverse 4-1 under 4001.
				byEnds.put(key(f[i], f[(i + 1) % f.length]), es[i]);
			}
			for (int i = 0; i < f.length; i++) {
				// rot points to the next edge counterclockwise around the same face.
				es[i].rot = es[(i + 1) % f.length];
			}
			face.quad = es[0];
		}
		for (int[] f : faces) {
			for (int i = 0; i < f.length; i++) {
				QuadEdge e = byEnds.get(key(f[i], f[(i + 1) % f.length]));
				// For face {0, 1, 4}, edge 0-1 gets dual 1-0 from the outside face and next 0-4,
				// the edge from the same vertex to the previous one in the list.
				e.dual = byEnds.get(key(f[(i + 1) % f.length], f[i]));
				e.next = byEnds.get(key(f[i], f[(i + f.length - 1) % f.length]));
			}
		}
		return graph;
	}

	private static long key(int from, int to) {
		// Unique while vertex numbers stay below 1000.
		return from * 1000L + to;
	}

	private static String render(EdgeGraph graph, boolean contours) {
		StringBuilder out = new StringBuilder();
		Polygon poly = new Polygon();
		poly.useContours = contours;
		poly.contourId = 7;
		poly.sink = new Polygon.Sink() {
			@Override
			public void begin(int type) {
				out.append(type);
			}

			@Override
			public void vertex(Object data) {
				out.append(' ').append(data);
			}

			@Override
			public void end() {
				out.append(';');
			}

			@Override
			public void onContour(boolean outer, int contourId) {
				out.append(outer ? " out" : " in").append(contourId);
			}
		};
		PolygonOps.emitRegions(poly, graph);
		return out.toString();
	}

	@Test
	public void fourTrianglesAroundACentreAreOneFan() {
		EdgeGraph square = mesh(5, new int[]{0, 3, 2, 1},
				new int[]{0, 1, 4}, new int[]{1, 2, 4}, new int[]{2, 3, 4}, new int[]{3, 0, 4});
		assertEquals("6 4 0 1 2 3 0;", render(square, false));
	}

	@Test
	public void aRowOfTrianglesIsOneStrip() {
		EdgeGraph row = mesh(7, new int[]{0, 3, 4, 5, 6, 2, 1}, new int[]{0, 1, 3},
				new int[]{1, 4, 3}, new int[]{1, 2, 4}, new int[]{2, 5, 4}, new int[]{2, 6, 5});
		assertEquals("5 6 5 2 4 1 3 0;", render(row, false));
	}

	@Test
	public void contoursGiveSingleTrianglesFlaggedAtTheBoundary() {
		EdgeGraph square = mesh(4, new int[]{0, 3, 2, 1}, new int[]{0, 1, 2}, new int[]{0, 2, 3});
		assertEquals("4 in7 0 out7 2 3 0 1 in7 2;", render(square, true));
	}
}

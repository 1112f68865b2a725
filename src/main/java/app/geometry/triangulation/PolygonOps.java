/*
 * Turns a graph of linked quad-edges into OpenGL primitives on a Polygon. emitRegions visits each
 * real, unprocessed ring edge and probes from it with collectFront and collectBack for the longest
 * fan or strip. It emits the winner with the matching Emitter, while single faces are queued on
 * poly.edgeList and flushed as GL_TRIANGLES. HalfEdge.visited records progress, and HalfEdge.link
 * serves as a probe stack and as the face queue. orientation and isPlanar test vertices against a
 * normal.
 */
package app.geometry.triangulation;

import android.opengl.GLES10;

import java.util.Objects;

public class PolygonOps {
	
	public static final TriangleFanEmitter EMIT_PLAIN = new TriangleFanEmitter();
	public static final TriangleStripEmitter EMIT_STRIP = new TriangleStripEmitter();
	public static final EdgeListEmitter EMIT_EDGES = new EdgeListEmitter();
	
	public static class TriangleFanEmitter implements Emitter {
		@Override
		public void emit(Polygon poly, QuadEdge edge, long count) {
			poly.begin(GLES10.GL_TRIANGLE_FAN);
			poly.emitEdge(edge.origin.link);
			poly.emitEdge(edge.dual.origin.link);
			
			// The start edge's two ends come first; each step then marks the current edge, moves
			// by next and adds one vertex until isDone, so vertices equal 2 plus the edges marked.
			while (!isDone(edge.edge)) {
				edge.edge.visited = true;
				edge = edge.next;
				poly.emitEdge(edge.dual.origin.link);
			}
			
			poly.end();
		}
	}
	
	public static class TriangleStripEmitter implements Emitter {
		@Override
		public void emit(Polygon poly, QuadEdge edge, long count) {
			poly.begin(GLES10.GL_TRIANGLE_STRIP);
			poly.emitEdge(edge.origin.link);
			poly.emitEdge(edge.dual.origin.link);
			
			// Alternates two moves, rot.dual then next, each marking an edge and adding one
			// vertex; the mid-loop check lets the strip end after either move.
			while (!isDone(edge.edge)) {
				/* front */
				edge.edge.visited = true;
				edge = edge.rot.dual;
				poly.emitEdge(edge.origin.link);
				if (isDone(edge.edge)) {
					break;
				}
				
				/* back */
				edge.edge.visited = true;
				edge = edge.next;
				poly.emitEdge(edge.dual.origin.link);
			}
			
			poly.end();
		}
	}
	
	public static class EdgeListEmitter implements Emitter {
		@Override
		public void emit(Polygon poly, QuadEdge edge, long count) {
			// Pushes the edge onto the front of poly.edgeList through its link field and marks it,
			// so queued faces are flushed in reverse order.
			HalfEdge he = edge.edge;
			he.link = poly.edgeList;
			he.visited = true;
			poly.edgeList = he;
		}
	}
	
	public interface Emitter {
		void emit(Polygon p, QuadEdge e, long n);
	}
	
	/**
	 * Result of a probe: the edge count of the run, the edge that emission starts from, and the
	 * emitter that draws it.
	 */
	public static class RegionPlan {
		public long count;
		public QuadEdge start;
		public Emitter emitter;
		
		public RegionPlan() {
			// NOP
		}
		
		public RegionPlan(long c, QuadEdge s, Emitter e) {
			count = c;
			start = null;
			emitter = e;
		}
	}

	/**
	 * Pushes he onto the chain headed by link, marks it so walks stop there, and returns he as the
	 * new head.
	 */
	public static HalfEdge link(HalfEdge he, HalfEdge link) {
		he.link = link;
		he.visited = true;
		return he;
	}

	/**
	 * Returns orientation of polygon
	 */
	public static int orientation(Polygon p, double[] normal, boolean save) {
		Vertex[] vs = p.vertices;
		int nvs = p.vertexCount;

		double[] n = new double[3];
		double vax;
		double vay;
		double vaz;
		int area = 0;
		
		/* When computing the normal, start from zero. */
		if (!save) {
			normal[0] = 0.0;
			normal[1] = 0.0;
			normal[2] = 0.0;
		}
		
		double v1x = vs[1].coords[0] - vs[0].coords[0];
		double v1y = vs[1].coords[1] - vs[0].coords[1];
		double v1z = vs[1].coords[2] - vs[0].coords[2];

		// Each step crosses vertex 0's vectors to vertices i-1 and i, giving the normal of
		// triangle 0, i-1, i; at least two vertices must exist.
		for (int i = 1; ++i < nvs;) {
			vax = vs[i].coords[0] - vs[0].coords[0];
			vay = vs[i].coords[1] - vs[0].coords[1];
			vaz = vs[i].coords[2] - vs[0].coords[2];
			
			n[0] = v1y * vaz - v1z * vay;
			n[1] = v1z * vax - v1x * vaz;
			n[2] = v1x * vay - v1y * vax;

			double dot = n[0] * normal[0] + n[1] * normal[1] + n[2] * normal[2];
			// Computing mode flips each cross product to agree with the running sum and returns 0.
			// Checking mode returns 1 or -1 when all non-zero dots share a sign, and 2 at the
			// first sign change. For the unit square, both triangles give (0,0,1), so computing
			// yields (0,0,2) and checking returns 1.
			if (!save) {
				if (dot >= 0.0) {
					normal[0] += n[0];
					normal[1] += n[1];
					normal[2] += n[2];
				} else {
					normal[0] -= n[0];
					normal[1] -= n[1];
					normal[2] -= n[2];
				}
			} else if (dot != 0.0) {
				if (dot > 0.0) {
					if (area < 0) {
						return 2;
					}
					area = 1;
				} else {
					if (area > 0) {
						return 2;
					}
					area = -1;
				}
			}

			v1x = vax;
			v1y = vay;
			v1z = vaz;
		}

		return area;
	}

	/**
	 * Returns true if edge is processed
	 */
	public static boolean isDone(HalfEdge edge) {
		return !edge.real || edge.visited;
	}

	/**
	 * Traverses front of regions
	 */
	public static RegionPlan collectFront(QuadEdge edge) {
		HalfEdge chain = null;
		RegionPlan front = new RegionPlan(0, null, EMIT_PLAIN);

		QuadEdge e = edge;
		// Counts unprocessed edges forward via next, then backward from the start via dual.rot;
		// the marks keep either walk from looping, and start ends at the farthest backward edge.
		while (!isDone(e.edge)) {
			front.count++;
			chain = link(e.edge, chain);
			e = e.next;
		}
		
		while (!isDone(edge.dual.edge)) {
			front.count++;
			chain = link(edge.dual.edge, chain);
			edge = edge.dual.rot;
		}

		front.start = edge;

		/* Back pass to reset processed flags. */
		while (chain != null) {
			// Clearing the marks keeps visited unchanged for the next probe; the link fields stay
			// overwritten.
			chain.visited = false;
			chain = chain.link;
		}

		return front;
	}

	/**
	 * Traverses back of regions
	 */
	public static RegionPlan collectBack(QuadEdge qe) {
		HalfEdge chain = null;
		RegionPlan back = new RegionPlan(0, null, EMIT_STRIP);
		long frontCount = 0;
		long backCount = 0;

		/* Do front pass. */
		QuadEdge front = qe;
		while (!isDone(front.edge)) {
			frontCount++;
			chain = link(front.edge, chain);
			front = front.rot.dual;
			if (isDone(front.edge)) {
				break;
			}
			frontCount++;
			chain = link(front.edge, chain);
			front = front.next;
		}

		/* Do back pass. */
		QuadEdge rear = qe;
		while (!isDone(rear.dual.edge)) {
			backCount++;
			chain = link(rear.dual.edge, chain);
			rear = rear.dual.rot;
			if (isDone(rear.dual.edge)) {
				break;
			}
			backCount++;
			chain = link(rear.dual.edge, chain);
			rear = rear.dual.next.dual;
		}
		back.count = frontCount + backCount;

		// Parity picks the first edge: an even forward count starts at front.dual, otherwise an
		// even backward count starts at rear; if both are odd, such as 3 and 1, count 4 drops to 3
		// and the strip starts at rear.next.
		if ((frontCount & 1) == 0) { // if is even
			back.start = front.dual;
		} else if ((backCount & 1) == 0) { // if is even
			back.start = rear;
		} else {
			/* Both passes have odd length: drop one. */
			back.count -= 1;
			back.start = rear.next;
		}

		/* Back pass to reset processed flags. */
		while (chain != null) {
			chain.visited = false;
			chain = chain.link;
		}

		return back;
	}

	public static boolean isPlanar(Polygon poly) {
		int n = poly.vertexCount;

		double[] normal = new double[3];
		int area;

		if (n < 3) {
			return true;
		}

		/* Start from the polygon's own normal. */
		normal[0] = poly.normal[0];
		normal[1] = poly.normal[1];
		normal[2] = poly.normal[2];

		/* Compute a normal if none is set. */
		if (normal[0] == 0.0 && normal[1] == 0.0 && normal[2] == 0.0) {
			orientation(poly, normal, false);
		}

		// The given normal, or a computed one if it is all zeros, is checked: result 0 gives true,
		// while 2, 1 or -1 give false.
		if ((area = orientation(poly, normal, true)) == 2) {
			/* Inconsistent orientation. */
			return false;
		} else if (area == 0) {
			return true;
		}
		
		return false;
	}

	/**
	 * Copies EdgeGraph to Polygon as regions
	 */
	public static void emitRegions(Polygon poly, EdgeGraph graph) {
		/* Uncache edge list. */
		poly.edgeList = null;

		/* Reset processed flags. */
		for (HalfEdge ringEdge = graph.root.ring; ringEdge != graph.root; ringEdge = ringEdge.ring) {
			ringEdge.visited = false;
		}

		/* Get regions. */
		for (HalfEdge ringEdge = graph.root.ring; ringEdge != graph.root; ringEdge = ringEdge.ring) {
			// Skips edges that an earlier region already emitted or queued.
			if (!ringEdge.real || ringEdge.visited) {
				continue;
			}
			
			QuadEdge edge = ringEdge.quad;
			// The default plan queues just this face; a probe replaces the current plan only with
			// a strictly larger count, so on a tie the earlier plan wins.
			RegionPlan max = new RegionPlan();
			max.count = 1;
			max.start = edge;
			max.emitter = EMIT_EDGES;
			
			/* Extract regions. */
			if (!poly.useContours) {
				RegionPlan temp;
				/* Check front. */
				temp = collectFront(edge);
				if (temp.count > max.count) {
					max = temp;
				}
				
				temp = collectFront(edge.rot);
				if (temp.count > max.count) {
					max = temp;
				}
				
				temp = collectFront(edge.next.dual);
				if (temp.count > max.count) {
					max = temp;
				}
				
				/* Check back. */
				temp = collectBack(edge);
				if (temp.count > max.count) {
					max = temp;
				}
				
				temp = collectBack(edge.rot);
				if (temp.count > max.count) {
					max = temp;
				}
				
				temp = collectBack(edge.next.dual);
				if (temp.count > max.count) {
					max = temp;
				}
			}
			
			/* Emit the largest region found. */
			max.emitter.emit(poly, max.start, max.count);
		}

		/* Emit the collected single faces as a triangle list. */
		if (poly.edgeList != null) {
			poly.begin(GLES10.GL_TRIANGLES);
			// Starts at -1 so the first edge always reports its state; it is not reset between
			// faces, so only changes across the whole list fire.
			int lastState = -1;
			HalfEdge face = poly.edgeList;
			while (face != null) {
				QuadEdge hedge = face.quad;

				do {
					/* If we're using contours, change the callback
					 * depending on whether or not these edges are
					 * interior or exterior.
					 */
					if (poly.useContours) {
						boolean outer = !hedge.dual.edge.real;
						int state = outer ? 1 : 0;
						if (lastState != state) {
							if (poly.sink != Polygon.NULL_SINK) {
								poly.sink.onContour(outer, poly.contourId);
							} else {
								Objects.requireNonNull(poly.errorSink);
							}
							lastState = state;
						}
					}
					
					poly.emitEdge(hedge.origin.link);
					hedge = hedge.rot;
				} while (hedge != face.quad);

				face = face.link;
			}

			poly.end();
			poly.edgeList = null;
		}
	}
}

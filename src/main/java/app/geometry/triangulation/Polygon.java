/*
 * Holds the tessellation input and routes the output. begin, emitEdge and end forward straight to
 * the sink. sink defaults to NULL_SINK, so output is silently dropped until a caller sets its own.
 */
package app.geometry.triangulation;

/**
 * A polygon being tessellated: its vertices and normal, and the sink that receives the emitted
 * primitives (begin, one vertex per emitEdge, end) and the contour changes.
 */
public class Polygon {
	/** Receives the tessellation output, in the order of the GL calls that draw it. */
	public interface Sink {
		void begin(int type);

		void vertex(Object data);

		void end();

		void onContour(boolean outer, int contourId);
	}

	/**
	 * One shared, stateless sink that ignores every call, so the forwarding methods need no null
	 * check.
	 */
	public static final Sink NULL_SINK = new Sink() {
		@Override
		public void begin(int type) {
		}

		@Override
		public void vertex(Object data) {
		}

		@Override
		public void end() {
		}

		@Override
		public void onContour(boolean outer, int contourId) {
		}
	};

	public Vertex[] vertices;
	public int vertexCount;
	public double[] normal = new double[3];
	public HalfEdge edgeList;
	public boolean useContours;
	public Sink sink = NULL_SINK;
	/** The caller's error handler; with contours and no sink it must be set. */
	public Object errorSink;
	public int contourId;

	public void begin(int type) {
		sink.begin(type);
	}

	public void end() {
		sink.end();
	}

	/**
	 * Each call hands one vertex's data to sink.vertex, between a begin and its end.
	 */
	public void emitEdge(Object data) {
		sink.vertex(data);
	}
}

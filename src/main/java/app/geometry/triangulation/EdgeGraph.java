/*
 * A new graph's face ring is empty, because root links to itself.
 */
package app.geometry.triangulation;

/**
 * A mesh: its faces form a circular ring through HalfEdge.ring, with root as the sentinel.
 */
public class EdgeGraph {
	public HalfEdge root = new HalfEdge();

	public EdgeGraph() {
		root.ring = root;
	}
}

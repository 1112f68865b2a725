/*
 * A plain mutable node with no behaviour; its fields start null or false until mesh code links and
 * marks them.
 */
package app.geometry.triangulation;

/**
 * A face of the mesh (left of its quad edges): real when inside the polygon; visited and link
 * chain faces while regions are collected; ring is the next face in the graph's face list.
 */
public class HalfEdge {
	public HalfEdge link;
	public boolean visited;
	public boolean real;
	public HalfEdge ring;
	public QuadEdge quad;
}

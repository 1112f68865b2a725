/*
 * A pointer record only: every link is set from outside, and a new instance has all five null.
 */
package app.geometry.triangulation;

/**
 * A directed mesh edge: edge is the face on its left, origin its start vertex, dual the same edge
 * the other way, rot the next edge around the left face and next the next edge around the origin.
 */
public class QuadEdge {
	public HalfEdge edge;
	public Vertex origin;
	public QuadEdge dual;
	public QuadEdge rot;
	public QuadEdge next;
}

/*
 * coords starts as three zeros, and link starts null until the caller sets it.
 */
package app.geometry.triangulation;

/**
 * A mesh vertex: its position and the caller's data handed back when the vertex is emitted.
 */
public class Vertex {
	public double[] coords = new double[3];
	public Object link;
}

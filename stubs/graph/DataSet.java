/*
 * Stand-in for graph.DataSet of the graph class library that ImpulseResponse, MagResponse and
 * PhaseResponse were built on; no package registry serves that library. Only what they use.
 */
package graph;

import java.awt.Color;

/** A curve of x,y points, drawn joined in its line colour. */
public class DataSet {
    public int linestyle = 1;
    public Color linecolor = Color.black;

    /** The points as x,y pairs, and how many there are. */
    public final double[] data;
    public final int points;

    DataSet(double[] data, int points) {
        this.data = data;
        this.points = points;
    }
}

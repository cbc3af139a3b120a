/*
 * Stand-in for graph.G2Dint of the graph class library that ImpulseResponse, MagResponse and
 * PhaseResponse were built on; no package registry serves that library. Only what they use.
 */
package graph;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * A canvas that plots its data sets against an x and a y axis. The response threads reload
 * it while it paints, so paint draws from a copy of what is attached.
 */
public class G2Dint extends Canvas {
    /**
     * This stub takes no mouse input, unlike the library's G2Dint, which lets the user drag out a
     * region of the plot to zoom into it and can show the pointer's position in the data's
     * coordinates.
     */
    private static final int TICKS = 4;

    public boolean drawzero = true;
    public boolean drawgrid = true;
    public int borderTop = 20;
    public int borderLeft = 20;
    public int borderBottom = 20;
    public int borderRight = 20;
    public Color framecolor = Color.black;
    public Color gridcolor = Color.lightGray;

    private final ArrayList<DataSet> sets = new ArrayList<DataSet>();
    private final ArrayList<Axis> axes = new ArrayList<Axis>();

    /** Attaches n x,y pairs from data as a new data set. */
    public synchronized DataSet loadDataSet(double[] data, int n) {
        DataSet set = new DataSet(data, n);
        sets.add(set);
        return set;
    }

    public synchronized Axis createXAxis() {
        Axis axis = new Axis(true);
        axes.add(axis);
        return axis;
    }

    public synchronized Axis createYAxis() {
        Axis axis = new Axis(false);
        axes.add(axis);
        return axis;
    }

    public synchronized void detachDataSets() {
        sets.clear();
    }

    public synchronized void detachAxes() {
        axes.clear();
    }

    public void paint(Graphics g) {
        DataSet[] drawn;
        Axis x_axis = null, y_axis = null;
        synchronized (this) {
            drawn = sets.toArray(new DataSet[0]);
            for (Axis axis : axes)
                if (axis.horizontal)
                    x_axis = axis;
                else
                    y_axis = axis;
        }
        Dimension d = getSize();
        int left = borderLeft, top = borderTop;
        int right = d.width - borderRight, bottom = d.height - borderBottom;
        boolean ranged = x_axis != null && y_axis != null && x_axis.hasRange() && y_axis.hasRange();
        if (ranged) {
            FontMetrics labels = g.getFontMetrics(font(y_axis.labelFont, g));
            for (int k = 0; k <= TICKS; k++)
                left = Math.max(left, borderLeft + labels.stringWidth(label(y_axis.value((double) k / TICKS))) + 4);
            bottom -= g.getFontMetrics(font(x_axis.labelFont, g)).getHeight()
                + g.getFontMetrics(font(x_axis.titleFont, g)).getHeight();
        }
        int w = right - left, h = bottom - top;
        if (w <= 0 || h <= 0)
            return;

        if (drawgrid) {
            g.setColor(gridcolor);
            for (int k = 1; k < TICKS; k++) {
                g.drawLine(left + k * w / TICKS, top, left + k * w / TICKS, bottom);
                g.drawLine(left, top + k * h / TICKS, right, top + k * h / TICKS);
            }
        }
        if (ranged) {
            if (drawzero && y_axis.minimum < 0 && y_axis.maximum > 0) {
                g.setColor(framecolor);
                int y0 = bottom - (int) (y_axis.fraction(0) * h);
                g.drawLine(left, y0, right, y0);
            }
            for (DataSet set : drawn) {
                g.setColor(set.linecolor);
                boolean joined = false;
                int last_x = 0, last_y = 0;
                for (int i = 0; i < set.points; i++) {
                    double fx = x_axis.fraction(set.data[2 * i]), fy = y_axis.fraction(set.data[2 * i + 1]);
                    if (!(fx >= 0 && fx <= 1 && fy >= 0 && fy <= 1)) {
                        joined = false; // undefined, or beyond the range
                        continue;
                    }
                    int x = left + (int) (fx * w), y = bottom - (int) (fy * h);
                    if (joined)
                        g.drawLine(last_x, last_y, x, y);
                    joined = true;
                    last_x = x;
                    last_y = y;
                }
            }
        }
        g.setColor(framecolor);
        g.drawRect(left, top, w, h);
        if (!ranged)
            return;

        g.setFont(font(x_axis.labelFont, g));
        FontMetrics fm = g.getFontMetrics();
        for (int k = 0; k <= TICKS; k++) {
            String text = label(x_axis.value((double) k / TICKS));
            int x = left + k * w / TICKS - fm.stringWidth(text) / 2;
            g.drawString(text, Math.max(0, Math.min(x, d.width - fm.stringWidth(text))), bottom + fm.getAscent());
        }
        int title_y = bottom + fm.getHeight();
        g.setFont(font(y_axis.labelFont, g));
        fm = g.getFontMetrics();
        for (int k = 0; k <= TICKS; k++) {
            String text = label(y_axis.value((double) k / TICKS));
            g.drawString(text, left - 4 - fm.stringWidth(text), bottom - k * h / TICKS + fm.getAscent() / 2);
        }
        if (x_axis.title != null) {
            g.setFont(font(x_axis.titleFont, g));
            fm = g.getFontMetrics();
            g.drawString(x_axis.title, left + (w - fm.stringWidth(x_axis.title)) / 2, title_y + fm.getAscent());
        }
        if (y_axis.title != null) {
            g.setFont(font(y_axis.titleFont, g));
            g.drawString(y_axis.title, left, top - 4);
        }
    }

    /** The font, or the graphics' own where the caller set none. */
    private static Font font(Font font, Graphics g) {
        return font != null ? font : g.getFont();
    }

    private static String label(double v) {
        return String.format("%.4g", v);
    }
}

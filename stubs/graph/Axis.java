/*
 * Stand-in for graph.Axis of the graph class library that ImpulseResponse, MagResponse and
 * PhaseResponse were built on; no package registry serves that library. Only what they use.
 */
package graph;

import java.awt.Font;
import java.util.ArrayList;

/** A horizontal or vertical axis whose range spans the data sets attached to it. */
public class Axis {
    final boolean horizontal;
    private final ArrayList<DataSet> sets = new ArrayList<DataSet>();
    double minimum = Double.NaN;
    double maximum = Double.NaN;
    String title;
    Font titleFont;
    Font labelFont;

    Axis(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void attachDataSet(DataSet set) {
        sets.add(set);
        resetRange();
    }

    /** Spans the finite values of the attached data sets; a single value gets a range of 2. */
    public void resetRange() {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        for (DataSet set : sets)
            for (int i = horizontal ? 0 : 1; i < 2 * set.points; i += 2) {
                double v = set.data[i];
                if (Double.isInfinite(v) || Double.isNaN(v))
                    continue;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        if (min == max) {
            min -= 1.0;
            max += 1.0;
        }
        minimum = min;
        maximum = max;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setTitleFont(Font font) {
        titleFont = font;
    }

    public void setLabelFont(Font font) {
        labelFont = font;
    }

    boolean hasRange() {
        return minimum < maximum;
    }

    /** Where v lies in the range, 0 at the minimum and 1 at the maximum; halved so that no difference overflows. */
    double fraction(double v) {
        return (v / 2 - minimum / 2) / (maximum / 2 - minimum / 2);
    }

    /** The value a fraction of the way along the range. */
    double value(double fraction) {
        return 2 * (minimum / 2 + fraction * (maximum / 2 - minimum / 2));
    }
}

/*
 * Stand-in for SurfaceCanvas of the surface plotter that ThreeDResponse was built on: it draws
 * the vertices as a wire mesh seen from a fixed oblique angle, and shows each of the parent's
 * display settings in its plainest form. It keeps no image, so every paint draws afresh.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class SurfaceCanvas extends Canvas
{
    // the view: turned by 30 degrees about z, looked at from 30 degrees above
    private static final double COS_TURN = Math.cos(Math.PI / 6), SIN_TURN = Math.sin(Math.PI / 6);
    private static final double COS_RISE = Math.cos(Math.PI / 6), SIN_RISE = Math.sin(Math.PI / 6);

    private ThreeDResponse parent;
    SurfaceVertex[][] vertices;
    boolean data_available = false;
    private volatile boolean interrupted = false;
    private float x_min, x_max, y_min, y_max;
    private int center_x, center_y;
    private double scale;

    public SurfaceCanvas(ThreeDResponse parent)
    {
        this.parent = parent;
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(500, 500);
    }

    public void setRanges(float x_min, float x_max, float y_min, float y_max)
    {
        this.x_min = x_min;
        this.x_max = x_max;
        this.y_min = y_min;
        this.y_max = y_max;
    }

    public void setValuesArray(SurfaceVertex[][] vertices)
    {
        this.vertices = vertices;
    }

    public void setDataAvailability(boolean available)
    {
        data_available = available;
    }

    public void destroyImage()
    {
    }

    /** Stops a drawing under way. */
    public void interrupt()
    {
        interrupted = true;
    }

    /** Draws the surface: x and y in [-10, 10], z scaled from the parent's z range to [-10, 10] and clipped there. */
    public void paint(Graphics g)
    {
        SurfaceVertex[][] drawn = vertices;
        float z_min, z_max;
        if (!data_available || drawn == null)
            return;
        try
        {
            z_min = Float.valueOf(parent.getZMin()).floatValue();
            z_max = Float.valueOf(parent.getZMax()).floatValue();
        }
        catch (NumberFormatException e)
        {
            return;
        }
        int n = parent.getCalcDivisions();
        if (z_min >= z_max || drawn[0].length != (n + 1) * (n + 1))
            return;
        int step = n / parent.getDispDivisions();
        Dimension d = getSize();
        center_x = d.width / 2;
        center_y = d.height / 2;
        scale = Math.min(d.width, d.height) / 40.0;
        interrupted = false;

        g.setColor(Color.gray);
        if (parent.isDisplayGrids())
            for (int t = -10; t <= 10; t += 5)
            {
                line(g, t, -10, -10, t, 10, -10);
                line(g, -10, t, -10, 10, t, -10);
            }
        if (parent.isBoxed())
            for (int u = -10; u <= 10; u += 20)
                for (int v = -10; v <= 10; v += 20)
                {
                    line(g, -10, u, v, 10, u, v);
                    line(g, u, -10, v, u, 10, v);
                    line(g, u, v, -10, u, v, 10);
                }
        if (parent.isScaleBox())
            g.drawRect(2, 2, d.width - 5, d.height - 5);
        if (parent.isDisplayXY())
        {
            label(g, "x " + x_min + " .. " + x_max, 0, -10, -10);
            label(g, "y " + y_min + " .. " + y_max, 10, 0, -10);
        }
        if (parent.isDisplayZ())
        {
            label(g, "z " + z_min, -10, 10, -10);
            label(g, "z " + z_max, -10, 10, 10);
        }

        // the lines of constant x, then, for a mesh, those of constant y
        g.setColor(Color.blue);
        for (int i = 0; i <= n && !interrupted; i += step)
            for (int j = 0; j < n; j++)
                segment(g, drawn[0][i * (n + 1) + j], drawn[0][i * (n + 1) + j + 1], z_min, z_max);
        for (int j = 0; parent.isMesh() && j <= n && !interrupted; j += step)
            for (int i = 0; i < n; i++)
                segment(g, drawn[0][i * (n + 1) + j], drawn[0][(i + 1) * (n + 1) + j], z_min, z_max);
    }

    private void segment(Graphics g, SurfaceVertex a, SurfaceVertex b, float z_min, float z_max)
    {
        if (Float.isNaN(a.z) || Float.isNaN(b.z))
            return;
        line(g, a.x, a.y, fit(a.z, z_min, z_max), b.x, b.y, fit(b.z, z_min, z_max));
    }

    private static double fit(float z, float z_min, float z_max)
    {
        return (Math.min(Math.max(z, z_min), z_max) - z_min) * 20.0 / (z_max - z_min) - 10.0;
    }

    private void line(Graphics g, double x1, double y1, double z1, double x2, double y2, double z2)
    {
        g.drawLine(screen_x(x1, y1), screen_y(x1, y1, z1), screen_x(x2, y2), screen_y(x2, y2, z2));
    }

    private void label(Graphics g, String text, double x, double y, double z)
    {
        g.drawString(text, screen_x(x, y), screen_y(x, y, z));
    }

    private int screen_x(double x, double y)
    {
        return center_x + (int) (scale * (x * COS_TURN - y * SIN_TURN));
    }

    private int screen_y(double x, double y, double z)
    {
        return center_y - (int) (scale * (z * COS_RISE + (x * SIN_TURN + y * COS_TURN) * SIN_RISE));
    }
}

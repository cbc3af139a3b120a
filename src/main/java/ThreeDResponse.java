import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * A class that models a 3D magnitude response.
 */
public class ThreeDResponse extends Frame implements Runnable
{
    // Constants
    public static final String APP_NAME = "3D Response ";
    public static final String APP_VERSION = "v7.9";
    private static final int INIT_CALC_DIV = 50; // initial # of divisions in calculation
    private static final int INIT_DISP_DIV = 50; // initial # of divisions in graph

    // Components
    private SettingPanel setting_panel;
    private SurfaceCanvas canvas;
    private Thread thread;

    // Variables
    private int calc_divisions;
    public int design_type = 0; // digital (0) or analog (1) design
    public PoleZero[] pz_array;
    private double max_frequency = 10e3;
    private double dc_gain = 1;

    // Constructors

    /**
     * Constructor.
     * Everything is set up here.
     */
    public ThreeDResponse(double max_frequency, PoleZero[] pz_array, int design_type)
    {
        super(APP_NAME);

        this.pz_array = pz_array;
        this.design_type = design_type;
        this.max_frequency = max_frequency;

        setFont(new Font("Helvetica", Font.PLAIN, 11));
        setBackground(Color.lightGray);
        setLayout(new BorderLayout());
        add("East", setting_panel = new SettingPanel(INIT_CALC_DIV, INIT_DISP_DIV));
        add("Center", canvas = new SurfaceCanvas(this));

        // Digital designs start with x and y in -5000..5000, analog ones in -10000..10000; z
        // starts in -100..100 for both.
        if (this.design_type == 0)
            setting_panel.setRanges(-5000, -5000, -100, 5000, 5000, 100);
        else
            setting_panel.setRanges(-10000, -10000, -100, 10000, 10000, 100);

        // pack() runs after resize() and sets the frame to the preferred size of its components,
        // so the 700x600 is only a starting size.
        resize(700, 600);
        canvas.repaint();
        pack();
        repaint();

    } // end constructor

    // Methods

    /**
     * Handles events from AWT components.
     */
    public boolean action(Event evt, Object what)
    {
        if (evt.target instanceof Button)
        {
            if (what.equals("Calculate"))
            {
                // thread is only non-null once start() has run, so start() must be called before
                // the buttons are used.
                if (! thread.isAlive())
                {
                    thread = new Thread(this);
                    thread.start();
                }
            }
            else if (what.equals("Stop"))
            {
                // Stop interrupts the worker and join() waits until run() sees the flag and
                // returns, so the data is marked unavailable only after the worker has finished.
                if (thread.isAlive())
                {
                    thread.interrupt();
                    try {thread.join();}
                    catch (InterruptedException e) {}
                    setMessage("Interrupted");
                    canvas.setDataAvailability(false);
                    canvas.repaint();
                }
                canvas.interrupt();
            }
        }
        else if (evt.target instanceof Choice)
        {
            // A Choice or Checkbox change only discards the image and repaints; the vertex data is
            // kept and nothing is recalculated.
            canvas.destroyImage();
            canvas.repaint();
        }
        else if (evt.target instanceof Checkbox)
        {
            canvas.destroyImage();
            canvas.repaint();
        }
        else
        {
            return super.action(evt, what);
        }
        return true;

    } // end action

    /**
     * Returns the number of calculation divisions.
     */
    public int getCalcDivisions()
    {
        return calc_divisions;

    } // end getCalcDivisions


    /**
     * Returns the number of display divisions.
     */
    public int getDispDivisions()
    {
        // Rounds display divisions up to a divisor of calc_divisions, e.g. 50 calc and 20 display
        // gives 25. Capping at calc_divisions makes the loop end by then. calc_divisions is 0
        // until run() has set it, and the modulo then divides by zero.
        int disp_divisions = setting_panel.getDispDivisions();
        if (disp_divisions > calc_divisions)
            disp_divisions = calc_divisions;
        while ((calc_divisions % disp_divisions) != 0)
            disp_divisions++;
        return disp_divisions;

    } // end getDispDivisions

    /**
     *  Returns the plot mode.
     */
    public int getPlotMode()
    {
        return 2;

    } // end getPlotMode

    /**
     * Gets the maximum Z value as a String.
     */
    public String getZMax()
    {
        return setting_panel.getZMax();
    }

    /**
     * Gets the minimum Z value as a String.
     */
    public String getZMin()
    {
        return setting_panel.getZMin();
    }

    /**
     * Overrides Component handleEvent.
     */
    public boolean handleEvent(Event evt)
    {
        switch (evt.id)
        {
            // The frame is only hidden; the worker thread is not stopped here.
            case Event.WINDOW_DESTROY:
                setVisible(false);
                return super.handleEvent(evt);

            case Event.ACTION_EVENT:
                 return action(evt, evt.arg);

            default:
                // Other events are not consumed.
                return false;
        }

    } // end handleEvent

    /**
     * Hands the window's closing on to handleEvent, as AWT stops doing once a text field has had the focus.
     */
    protected void processWindowEvent(WindowEvent evt)
    {
        // Turns WINDOW_CLOSING into the old-style WINDOW_DESTROY so the close path in handleEvent
        // runs.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING)
            handleEvent(new Event(this, Event.WINDOW_DESTROY, null));
        super.processWindowEvent(evt);

    } // end processWindowEvent

    /**
     * Returns true if the surface is boxed.
     */
    public boolean isBoxed()
    {
        return setting_panel.isBoxed();
    }

    /**
     * Returns true if the grids are to be displayed on the canvas.
     */
    public boolean isDisplayGrids()
    {
        return setting_panel.isDisplayGrids();
    }

    /**
     * Returns true if x-y labels are to be displayed on the canvas.
     */
    public boolean isDisplayXY()
    {
        return setting_panel.isDisplayXY();
    }

    /**
     * Returns true if z scale is to be displayed on the canvas.
     */
    public boolean isDisplayZ()
    {
        return setting_panel.isDisplayZ();
    }

    /**
     * This doesn't apply for 3D response.
     */
    public boolean isExpectDelay()
    {
        return false;
    }


    /**
     * Returns true if the surface is meshed.
     */
    public boolean isMesh()
    {
        return setting_panel.isMesh();
    }

    /**
     * This doesn't apply for 3D response.
     */
    public boolean isPlotFunction1()
    {
        return true;
    }

    /**
     * This doesn't apply for 3D response.
     */
    public boolean isPlotFunction2()
    {
        return false;
    }

    /**
     * Returns true if the canvas is to be scale boxed.
     */
    public boolean isScaleBox()
    {
        return setting_panel.isScaleBox();
    }

    /**
     * Plots the 3D surface in a new thread.
     */
    public void run()
    {

        float min_result, max_result;
        float min_x, max_x, min_y, max_y;
        float div_x, div_y;
        float x_val, y_val, z_val;
        int i, j, k;

        canvas.validate();

        // Initialization
        try
        {
            min_x = Float.valueOf(setting_panel.getXMin()).floatValue();
            min_y = Float.valueOf(setting_panel.getYMin()).floatValue();
            max_x = Float.valueOf(setting_panel.getXMax()).floatValue();
            max_y = Float.valueOf(setting_panel.getYMax()).floatValue();

            // Trap the illegal range values
            if ((min_x >= max_x) || (min_y >= max_y))
                throw new NumberFormatException();
        }
        catch (NumberFormatException e)
        {
            setMessage("Error in ranges");
            return;
        }
        // The canvas gets the ranges before any vertex is computed.
        canvas.setRanges(min_x, max_x, min_y, max_y);

        Thread.yield();
        calc_divisions = setting_panel.getCalcDivisions();
        // Data stays marked unavailable until the whole grid is filled, so an interrupted or
        // failed run leaves the canvas without data.
        canvas.setDataAvailability(false);
        // Step per division, e.g. a range of -5000..5000 with 50 divisions gives 200.
        div_x = (max_x - min_x) / calc_divisions;
        div_y = (max_y - min_y) / calc_divisions;
        // Both ends of each axis are sampled, so 50 divisions give 51 * 51 = 2601 vertices.
        int vertex_size = (calc_divisions + 1) * (calc_divisions + 1);
        canvas.setValuesArray(null);
        SurfaceVertex[][] vertex_array = null;
        try
        {
            // A single row holds the whole grid, indexed k = i * (calc_divisions + 1) + j.
            vertex_array = new SurfaceVertex[1][vertex_size];
        }
        catch (OutOfMemoryError e)
        {
            setMessage("Not enough memory");
            return;
        }
        catch (Exception e)
        {
            setMessage("Error: " + e.toString());
            return;
        }
        // The infinities mark "no value yet"; the isInfinite tests below let the first finite z
        // replace both.
        max_result = Float.POSITIVE_INFINITY;
        min_result = Float.NEGATIVE_INFINITY;
        canvas.destroyImage();

        // Create the vertex array
        i = 0; j = 0; k = 0;
        x_val = min_x;
        y_val = min_y;

        // The graph will be of constant dimension in which
        // the x and y range is [-10, 10]
        float x_factor = 20.0f / (max_x - min_x);
        float y_factor = 20.0f / (max_y - min_y);

        while (i <= calc_divisions)
        {
            while (j <= calc_divisions)
            {
                Thread.yield();
                // The worker checks for interruption at every vertex, which is what lets Stop's
                // join() return.
                if (Thread.currentThread().isInterrupted())
                    return;

                double mag_resp;
                // calculate the magnitude of the variable factors
                if (pz_array[0] != null)
                {
                    if (design_type == 1)
                        mag_resp = pz_array[0].three_d_mag_resp(x_val, y_val);
                    else
                        mag_resp = pz_array[0].three_d_mag_resp(x_val, y_val, max_frequency);
                    // clamp infinite values
                    if (Double.isInfinite(mag_resp))
                    {
                        // Clamping to MAX_VALUE keeps a later zero factor giving 0 instead of the
                        // NaN that infinity times zero would give.
                        if (mag_resp == Double.POSITIVE_INFINITY)
                            mag_resp = Double.MAX_VALUE;
                        else
                            mag_resp = -Double.MAX_VALUE;
                    }
                }
                else
                    mag_resp = 1;

                int pz_index = 1;
                // The scan stops at the first null entry, so pz_array must hold a null after its
                // last pole/zero, and at least two slots even when the first is null.
                while (pz_array[pz_index] != null)
                {
                    if (design_type == 1)
                        mag_resp *= pz_array[pz_index].three_d_mag_resp(x_val, y_val);
                    else
                        mag_resp *= pz_array[pz_index].three_d_mag_resp(x_val, y_val, max_frequency);

                    // clamp infinite values
                    if (Double.isInfinite(mag_resp))
                    {
                        if (mag_resp == Double.POSITIVE_INFINITY)
                            mag_resp = Double.MAX_VALUE;
                        else
                            mag_resp = -Double.MAX_VALUE;
                    }
                    pz_index++;
                }

                // Multiplying by dc_gain can overflow again; that infinity is turned into NaN
                // below.
                mag_resp *= dc_gain; // accounting for DC gain

                // Convert magnitude response to dB scale
                double dbResp = 0.0;
                // log(0) is negative infinity, so a zero magnitude is given the smallest positive
                // double instead, which yields a large finite negative dB value. A negative
                // product makes Math.log return NaN.
                if (mag_resp == 0.0)
                    dbResp = 20.0 * Math.log(Double.MIN_VALUE) / Constants.LOGE10;
                else
                    dbResp = 20.0 * Math.log(mag_resp) / Constants.LOGE10;

                z_val = (float) dbResp;
                // NaN points are left out of the min/max scan below.
                if (Float.isInfinite(z_val)) z_val = Float.NaN; // treat infinite values as undefined

                // Get the max and min of z value
                if (!Float.isNaN(z_val))
                {
                    if ((z_val > max_result) || (Float.isInfinite(max_result)))
                        max_result = z_val;
                    if ((z_val < min_result) || (Float.isInfinite(min_result)))
                        min_result = z_val;
                }

                // Scaling + Translation
                float t1 = (x_val - min_x) * x_factor;
                float t2 = (y_val - min_y) * y_factor;
                vertex_array[0][k] = new SurfaceVertex(t1 - 10.0f, t2 - 10.0f, z_val);

                j++; y_val += div_y;
                k++;
            }
            i++; x_val += div_x;
            // y restarts at min_y for each new x column.
            j = 0; y_val = min_y;
        }

        // Clean up
        if (Float.isInfinite(min_result)) min_result = Float.NaN;
        if (Float.isInfinite(max_result)) max_result = Float.NaN;
        setting_panel.setMinimumResult(Float.toString(min_result));
        setting_panel.setMaximumResult(Float.toString(max_result));
        // The vertices reach the canvas only after the full grid has been computed.
        canvas.setValuesArray(vertex_array);
        canvas.setDataAvailability(true);
        canvas.repaint();

    } // end run

    /**
     * Sets the number of display divisions.
     */
    public void setDispDivisions(String disp_div)
    {
        setting_panel.setDispDivisions(disp_div);
    }

    /**
     * Status messages are ignored in this frame.
     */
    public void setMessage(String message)
    {
        // Do nothing
    }

    /**
     * Sets the DC gain.
     */
    public boolean set_dc_gain(double dc_gain)
    {
        // A new gain takes effect on the next calculation only.
        this.dc_gain = dc_gain;
        return true;
    }

    /**
     * Sets the design type (whether it's digital or analog design) of this 3D Response.
     */
    public boolean set_design_type(int design_type)
    {
        this.design_type = design_type;
        return true;
    }

    /**
     * Sets the maximum frequency of this 3D Response.
     */
    public boolean set_frequency(double max_frequency)
    {
        // The axes depend on design_type, so set the design type before the frequency. For
        // example, max_frequency 10e3 in digital gives x and y in -5000..5000 and z in -50..50.
        this.max_frequency = max_frequency;

        // Adjust the axes
        if (design_type == 0)
            setting_panel.setRanges((float)-this.max_frequency / 2, (float)-this.max_frequency / 2, -50,
               (float)this.max_frequency / 2, (float)this.max_frequency / 2, 50);
        else
            setting_panel.setRanges((float)-this.max_frequency, (float)-this.max_frequency, -50,
               (float)this.max_frequency, (float)this.max_frequency, 50);

        return true;
    }

    /**
     * Sets the pole-zero array of this 3D Response.
     */
    public boolean set_pz_array(PoleZero[] pz_array)
    {
        this.pz_array = pz_array;
        return true;
    }

    /**
     * Begins the calculation in a new thread.
     */
    public void start()
    {
        // Each call makes a new worker and drops the reference to any earlier one.
        thread = new Thread(this);
        thread.start();
        repaint();

    } // end start

    /**
     * Stops the calculation thread.
     */
    public void stop()
    {
        // As with the Stop button, start() must have run first so that thread is non-null.
        if (thread.isAlive())
        {
            thread.interrupt();
            try {thread.join();}
            catch (InterruptedException e) {}
            setMessage("Stopped");
            canvas.setDataAvailability(false);
        }
        canvas.interrupt();

    } // end stop

} // end class ThreeDResponse

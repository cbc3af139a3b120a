import java.awt.Choice;
import java.awt.Event;
import java.awt.GridBagConstraints;

/**
 *  A panel for toggling between digital and analog design.
 */
public class TogglePanel extends SubPanel implements Runnable
{
    // Constants
    private static final int FRAME_SEPARATION = 2;
    private static final long THREAD_SLEEP_TIME = 1000;

    // Components
    private Choice dig_ana_choice = new Choice();

    // Variables
    private int design_type = 0;
    private Designer designer;
    /**
     * volatile lets run() see the null written by stop() from another thread.
     */
    private volatile Thread toggler_thread;

    // Constructors

    /**
     * Constructor for TogglePanel.
     */
    public TogglePanel(Designer designer, int design_type)
    {
        this.designer = designer;
        this.design_type = design_type;

        // Place the components on the panel
        place_components();

    } // end constructor

    // Methods

    /**
     * Handles events from AWT components.
     */
    public boolean handleEvent(Event evt)
    {
        switch (evt.id)
        {
            case Event.ACTION_EVENT:
                if (evt.target instanceof Choice)
                {
                    // These labels must match the items added in place_components exactly.
                    if (((String) evt.arg).equals("Digital Design"))
                    {
                        designer.set_design_type(0);
                        return true;
                    }
                    else if (((String) evt.arg).equals("Analog Design"))
                    {
                        designer.set_design_type(1);
                        return true;
                    }
                }
                // Other action events are passed on unhandled.
                return false;
            default: return false;
        }

    } // end handleEvent

    /**
     * Places all the components onto the panel.
     */
    void place_components()
    {
        dig_ana_choice.addItem("Analog Design");
        dig_ana_choice.addItem("Digital Design");
        if (design_type == 0)
            dig_ana_choice.select("Digital Design");
        else
            dig_ana_choice.select("Analog Design");

        constrain(this, dig_ana_choice, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1.0, 1.0,
            FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION);

    } // end place_components

    /**
     * Thread body; idles in a sleep loop.
     */
    public void run()
    {
        // The loop ends once stop() clears the reference; the one-second sleep means this can take
        // up to that long.
        while (toggler_thread == Thread.currentThread())
        {
            try
            {
                Thread.sleep(THREAD_SLEEP_TIME);
            }
            catch (InterruptedException e) {}
        }
    }

    /**
     * Starts the low-priority toggler thread.
     */
    public void start()
    {
        // A Thread cannot be started twice, so start() must be followed by stop() before it is
        // called again; stop() nulls the reference so a fresh thread is made.
        if (toggler_thread == null)
        {
            toggler_thread = new Thread(this);
            toggler_thread.setPriority(Thread.MIN_PRIORITY);
        }
        toggler_thread.start();

    } // end start

    /**
     * Releases the reference to the toggler thread.
     */
    public void stop()
    {
        toggler_thread = null;

    } // end stop

} // end class TogglePanel

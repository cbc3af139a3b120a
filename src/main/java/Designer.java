import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;

/**
 *  The pole-zero filter designer's main window, and its start.
 */
public class Designer extends Frame
{
    // Constants
    private static final int FRAME_SEPARATION = 2;

    // Components
    private OutputPanel output = new OutputPanel(0, 1.0e4, new PoleZero[100]);
    private InputPanel input = new InputPanel(output, 0);
    private TogglePanel toggle = new TogglePanel(this, 0);

    // Constructors

    /**
     * Constructor for Designer; it starts in digital design.
     */
    public Designer()
    {
        super("Pole-Zero Filter Designer");
        setLayout(new GridBagLayout());

        SubPanel.constrain(this, toggle, 0, 0, 1, 1, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0.0, 0.0,
            FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION);
        SubPanel.constrain(this, input, 0, 1, 1, 1, GridBagConstraints.BOTH,
            GridBagConstraints.CENTER, 1.0, 1.0,
            FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION);
        SubPanel.constrain(this, output, 0, 2, 1, 1, GridBagConstraints.BOTH,
            GridBagConstraints.CENTER, 1.0, 1.0,
            FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION, FRAME_SEPARATION);
        resize(900, 700);

    } // end constructor

    // Methods

    /**
     * Closing the window ends the program.
     */
    public boolean handleEvent(Event evt)
    {
        if (evt.id == Event.WINDOW_DESTROY)
        {
            stop();
            System.exit(0);
        }
        return super.handleEvent(evt);

    } // end handleEvent

    /**
     * Hands the window's closing on to handleEvent, as AWT stops doing once a text field has had the focus.
     */
    protected void processWindowEvent(WindowEvent evt)
    {
        if (evt.getID() == WindowEvent.WINDOW_CLOSING)
            handleEvent(new Event(this, Event.WINDOW_DESTROY, null));
        super.processWindowEvent(evt);

    } // end processWindowEvent

    /**
     * Switches between digital (0) and analog (1) design.
     */
    public boolean set_design_type(int design_type)
    {
        return output.set_design_type(design_type) && input.set_design_type(design_type);

    } // end set_design_type

    /**
     * Starts the panels.
     */
    public void start()
    {
        toggle.start();
        input.start();
        output.start();

    } // end start

    /**
     * Stops the panels.
     */
    public void stop()
    {
        toggle.stop();
        input.stop();
        output.stop();

    } // end stop

    /**
     * Shows the window, then starts it: a response drops an update while its graph has no width.
     */
    public static void main(String[] args)
    {
        Designer designer = new Designer();
        designer.setVisible(true);
        designer.start();

    } // end main

} // end class Designer

/*
 * Builds a panel that lays out a data input panel, a data display panel and a pole-zero map panel
 * in a grid bag. The map is wired to the shared output panel and to the display, and the input
 * panel is wired to the map. Design type changes and start/stop calls are passed on to the child
 * panels.
 */
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class InputPanel extends SubPanel {

    private DataDisplayPanel data_display;
    private DataInputPanel data_input;
    private PzmapPanel pz_map;
    private OutputPanel output;
    private GridBagLayout gridbag = new GridBagLayout();
    /**
     * set_design_type accepts only 0 or 1, but the constructor stores any value unchecked.
     */
    private int design_type = 0; // Digital = 0, Analog = 1

    public InputPanel(OutputPanel temp_output_panel,
		      int temp_design_type) {
	 // This must be set before add_components runs, because each child panel is built with it.
	 design_type = temp_design_type;	
	 output = temp_output_panel;
	add_components();
    }

    private boolean add_components()  {
	// Create the data input and display panels.

	data_display = new DataDisplayPanel(design_type);
	// The map is created before the input panel because the input panel takes it as a constructor
	// argument.
	pz_map = new PzmapPanel(output, 
				data_display,
				design_type);
        data_input = new DataInputPanel(pz_map,design_type);
	constrain(this,data_input,
		  0,0,		// gridx,gridy
		  1,1,		// gridwidth,gridheight
		  GridBagConstraints.HORIZONTAL,
		  GridBagConstraints.NORTH,
		  0.0,0.0,	// weightx, weighty
		  0,0,
		  3,3);		// top, left, bottom, right
	constrain(this,data_display,
		  0,1,		// gridx,gridy
		  1,1,		// gridwidth,gridheight
		  GridBagConstraints.BOTH,
		  GridBagConstraints.SOUTH,
		  0.0,1.0,
		  3,0,
		  0,3);
	// The map spans two columns and two rows to the right of the stacked input and display, and
	// its weightx of 1.0 gives it all the extra width.
	constrain(this, pz_map,
		  1,0,
		  2,2,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.EAST,
		  1.0,1.0,
		  0,3,
		  0,0);
	return true;
    } // end of add_components

    public boolean handleEvent(Event evt) {
	// handle event: none
        return false;
    }
      
    // Nothing to paint.

    public void paint(Graphics gc) {
	
    }
    

    public boolean set_design_type(int temp_design_type) {
	if (temp_design_type != 0 &&
	    temp_design_type != 1)
	    return false;
	design_type = temp_design_type;
	// Only the input panel receives the new type here.
	data_input.set_design_type(design_type);
	return true;
    }
    /**
     * Starts the input panel, then the map; the display panel is not started.
     */
    public void start() {
	data_input.start();
	pz_map.start();
    }
    public void stop() {
	data_input.stop();
	pz_map.stop();
    }
 

} // end of InputPanel

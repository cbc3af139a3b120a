import java.awt.Button;
import java.awt.Event;
import java.awt.GridBagConstraints;

public class DataInputPanel extends SubPanel {

    private PzmapPanel pz_map;
    private InputField frequency = new InputField("Frequency", 1000.0, 100.0);
    private InputField bandwidth = new InputField("Bandwidth", 100.0, 10.0);
    private Button add_pole_button = new Button("Add Pole");
    private Button add_zero_button = new Button("Add Zero");

    public DataInputPanel(PzmapPanel temp_pz_map, int temp_design_type) {
	pz_map = temp_pz_map;
	constrain(this, frequency,
		  0,0, 2,1,	// gridx,gridy, gridwidth,gridheight
		  GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
		  1.0,0.0,	// weightx, weighty
		  0,0, 3,0);	// top, left, bottom, right
	constrain(this, bandwidth,
		  0,1, 2,1,
		  GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
		  1.0,0.0,
		  0,0, 3,0);
	constrain(this, add_pole_button,
		  0,2, 1,1,
		  GridBagConstraints.NONE, GridBagConstraints.WEST,
		  1.0,0.0,
		  0,0, 0,0);
	constrain(this, add_zero_button,
		  1,2, 1,1,
		  GridBagConstraints.NONE, GridBagConstraints.EAST,
		  1.0,0.0,
		  0,0, 0,0);
    }

    // Add Pole and Add Zero hand the frequency first and the bandwidth
    // second, the order in which Pzmap stores them.

    public boolean action(Event evt, Object arg) {
	double f, b;

	if (evt.target != add_pole_button && evt.target != add_zero_button)
	    return false;
	try {
	    f = frequency.get_value();
	    b = bandwidth.get_value();
	}
	catch (NumberFormatException num_excpt) {
	    return true;
	}
	if (evt.target == add_pole_button)
	    pz_map.add_pole(f, b);
	else
	    pz_map.add_zero(f, b);
	return true;
    }

    public boolean set_design_type(int temp_design_type) {
	return pz_map.set_map_type(temp_design_type);
    }

    // Nothing runs in this panel.

    public void start() {
    }
    public void stop() {
    }

} // end of DataInputPanel

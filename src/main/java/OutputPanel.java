/*
 * Builds the output area for a filter design. It creates five response views that all share one
 * design type, one maximum frequency and one pole/zero array, and then forwards every later change
 * to them. Only the impulse, magnitude and phase views are laid out in this panel. The 3D and
 * polynomial views are created and kept in step here but are placed or shown elsewhere. Setter
 * calls only pass values down; the plots repaint after update_screen or partial_update, apart from
 * the phase view, which also redraws when the frequency changes.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;

public class OutputPanel extends SubPanel {

	//*****************************************************
	//********************* Variables *********************
	//*****************************************************

    private ImpulseResponse	impulse_response;
    private MagResponse		mag_response;
    private PhaseResponse	phase_response;
	private ThreeDResponse	three_d;
	private SystemPolynomial sys_poly;

	// 0 = digital, 1 = analog
	private int design_type = 0;

	/**
	 * The same array reference goes to every child view, so a change to its elements is seen by
	 * all of them without calling set_pz_array.
	 */
	private PoleZero[] pz_array;

	private double max_frequency = 10000.0;

	//*****************************************************
	//**************** Constructor Methods ****************
	//*****************************************************

	public OutputPanel(int dt, double max_freq, PoleZero[] pz_a) {
		super();

		design_type = dt;
		max_frequency = max_freq;
		pz_array = pz_a;

		// The child views are built from the fields above, so those fields must be set before this
		// call.
		add_components();
	}

	private boolean add_components() {

		impulse_response = new ImpulseResponse(pz_array, design_type);
		mag_response = new MagResponse(max_frequency, pz_array, design_type);
		phase_response = new PhaseResponse(max_frequency, pz_array, design_type);
		three_d = new ThreeDResponse(max_frequency, pz_array, design_type);
		sys_poly = new SystemPolynomial(max_frequency, pz_array, design_type);

		impulse_response.setBackground(Color.white);
		mag_response.setBackground(Color.white);
		phase_response.setBackground(Color.white);

		// Only these three views are passed to constrain; three_d and sys_poly exist but are never
		// added to this panel.
		constrain(this, impulse_response, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1, 1, 3 ,3, 3 ,3);
		constrain(this, mag_response, 1, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, 1, 3 ,3, 3 ,3);
		constrain(this, phase_response, 2, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.EAST, 1, 1, 3 ,3, 3 ,3);

		return true;
	}

	//*****************************************************
	//******************* Event Methods *******************
	//*****************************************************

	public boolean handleEvent(Event evt) {

		// Always returns false, so this panel never marks an event as handled.
		return false;
	}

	//*****************************************************
	//******************* Public Methods ******************
	//*****************************************************


	public synchronized Dimension minimumSize() {

		return new Dimension(225, 225);
	}

	public boolean partial_update() {

		// Redraws only the magnitude plot, for changes that affect magnitude alone.
		mag_response.update_screen();

		return true;
	}

	public boolean set_dc_gain(double dcg) {

		// The phase view is not given the DC gain.
		mag_response.set_dc_gain(dcg);
		impulse_response.set_dc_gain(dcg);
		three_d.set_dc_gain(dcg);
		sys_poly.set_dc_gain(dcg);

		return true;
	}

	public boolean set_design_type(int dt) {

		// Any value other than 0 or 1 returns false and leaves every view unchanged.
		if(!(dt == 1 || dt == 0))
			return false;

		design_type = dt;

		mag_response.set_design_type(design_type);
		phase_response.set_design_type(design_type);
		impulse_response.set_design_type(design_type);
		three_d.set_design_type(design_type);
		sys_poly.set_design_type(design_type);

		return true;
	}

	public boolean set_frequency(double f) {

		max_frequency = f;

		// The phase view queues its own redraw on this call; the other views wait for
		// update_screen.
		mag_response.set_frequency(max_frequency);
		phase_response.set_frequency(max_frequency);
		impulse_response.set_frequency(max_frequency);
		three_d.set_frequency(max_frequency);
		sys_poly.set_frequency(max_frequency);

		return true;
	}

	public boolean set_pz_array(PoleZero[] p) {

		pz_array = p;

		// No view redraws here, so call update_screen afterwards to show the new poles and zeros.
		mag_response.set_pz_array(pz_array);
		phase_response.set_pz_array(pz_array);
		three_d.set_pz_array(pz_array);
		impulse_response.set_pz_array(pz_array);
		sys_poly.set_pz_array(pz_array);

		return true;
	}

	/**
	 * sys_poly has no start or stop, so only the four plot views are forwarded.
	 */
	public void start() {

		mag_response.start();
		phase_response.start();
		impulse_response.start();
		three_d.start();
	}

	public void start_3d() {

		three_d.setVisible(true);
	}

	public void stop() {

		mag_response.stop();
		phase_response.stop();
		impulse_response.stop();
		three_d.stop();
	}

	public void stop_3d() {

		three_d.setVisible(false);
	}

	/**
	 * three_d and sys_poly are not refreshed by this call.
	 */
	public boolean update_screen() {

		mag_response.update_screen();
		phase_response.update_screen();
		impulse_response.update_screen();

		return true;
	}
}

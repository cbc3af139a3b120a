/*
 * Plots the phase of a filter's frequency response, in degrees, from a null-terminated array of
 * poles and zeros. A background thread, started in the constructor, wakes every 800 ms. If a
 * redraw has been requested, it rebuilds the data set and axes with one sample per pixel of width
 * and repaints. Redraw requests come from update_screen, start and set_frequency, which only raise
 * a volatile flag, so callers never block on drawing. design_type picks the curve: 1 gives a
 * continuous curve over plus and minus max_frequency, and anything else gives a sampled curve over
 * plus and minus half of max_frequency.
 */
import graph.Axis;
import graph.DataSet;
import graph.G2Dint;

import java.awt.Color;
import java.awt.Font;

public class PhaseResponse extends G2Dint implements Runnable {

	//*****************************************************
	//*************** Class Variables *********************
	//*****************************************************

	public static final long THREAD_SLEEP_TIME = 800;

	//*****************************************************
	//**************** Private Variables ******************
	//*****************************************************

	private double max_frequency = 10000.0;

	Thread phase_resp_thread;
	/**
	 * Volatile so that a flag raised on the caller's thread is seen by the polling thread.
	 */
	volatile boolean update_flag = false;

	private PoleZero[] pz_array;

	DataSet x_data;
    DataSet y_data;
    double[] data;

    Axis x_axis;
    Axis y_axis;

    // 0 = digital, 1 = analog
    private int design_type = 0;

	//*****************************************************
	//**************** Constructor Method *****************
	//*****************************************************

	public PhaseResponse(double max_freq, PoleZero[] pz_a, int dt) {
		super();
		max_frequency = max_freq;

		pz_array = pz_a;

		design_type = dt;

    	// Starts with no data sets; the worker thread attaches them on its first redraw.
    	detachDataSets();
    	drawzero = false;
    	drawgrid = true;
    	borderTop = 20;
    	borderLeft = 10;
    	borderBottom = 3;
    	borderRight = 40;
    	framecolor = Color.black;
    	gridcolor = Color.lightGray;

    	// The thread runs for the life of the plot; stop does not end it.
    	phase_resp_thread = new Thread(this);
    	phase_resp_thread.setPriority(Thread.MAX_PRIORITY);
    	phase_resp_thread.start();
	}

	//*****************************************************
	//*************** Public Class Methods ****************
	//*****************************************************

	public boolean draw_analog_response(int complex_pts) {

		double phase;

		// Samples run from -max_frequency to +max_frequency, for example -10000 to 10000 in steps
		// of 100 when complex_pts is 200.
		double x = -max_frequency;
		double delta_x = 2.0*max_frequency/((double) complex_pts);

		// The array holds interleaved x,y pairs, so it needs twice as many slots as there are
		// points.
		double[] data = new double[complex_pts<<1];

	    for(int i=0 ; i<complex_pts<<1 ; i+= 2) {

			// The total phase is the sum of each pole's and zero's phase. The scan stops at the
			// first null entry, so the array must hold a null before its end.
			if(pz_array[0] != null)
				phase = pz_array[0].phase_response(x);
			else
				phase = 0.0;

			for(int k=1 ; pz_array[k] != null ; ++k)
    			phase += pz_array[k].phase_response(x);

			// phase is plotted in degrees
			data[i] = x;
			// Converts radians to degrees (180/pi).
			data[i+1] = phase*57.29577951308232;
			x += delta_x;
		}

		y_data = loadDataSet(data, complex_pts);
	    y_data.linestyle = 1;
	    y_data.linecolor = Color.blue;

		x_axis = createXAxis();
		x_axis.attachDataSet(y_data);
		x_axis.resetRange();

     	x_axis.setTitleText("Frequency");
     	x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
     	x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));

		y_axis = createYAxis();
		y_axis.attachDataSet(y_data);

     	y_axis.setTitleText("Phi(H(f))");
     	y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
     	y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));

		return true;
	}

	public boolean draw_digital_response(int complex_pts) {

		double phase;

		// The sampled range is plus and minus half the sampling rate: with max_frequency 10000 and
		// 200 points, x runs from -5000 in steps of 50.
		double x = -max_frequency/2.0;
		double delta_x = max_frequency/((double) complex_pts);

		double[] data = new double[complex_pts<<1];

	    for(int i=0 ; i<complex_pts<<1 ; i+= 2) {

			if(pz_array[0] != null)
				phase = pz_array[0].phase_response(x, max_frequency);
			else
				phase = 0.0;

			for(int k=1 ; pz_array[k] != null ; ++k)
    			phase += pz_array[k].phase_response(x, max_frequency);

			// phase is plotted in degrees
			data[i] = x;
			// x is advanced before the phase is stored, but the phase was already computed for the
			// old x, so each pair stays matched.
			x += delta_x;

			data[i+1] = phase*57.29577951308232;
		}

		y_data = loadDataSet(data, complex_pts);
	    y_data.linestyle = 1;
	    y_data.linecolor = Color.blue;

		x_axis = createXAxis();
		x_axis.attachDataSet(y_data);
		x_axis.resetRange();

     	x_axis.setTitleText("Frequency");
     	x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
     	x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));

		y_axis = createYAxis();
		y_axis.attachDataSet(y_data);

     	y_axis.setTitleText("Phi(H(f))");
     	y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
     	y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));

		return true;
	}

	public void run() {

		// Polls instead of waiting on a signal, so a redraw can lag a request by up to 800 ms.
		while(phase_resp_thread.isAlive()) {

			try{
				Thread.sleep(THREAD_SLEEP_TIME);
			} catch(InterruptedException e) {}

			if(update_flag) {

				// The flag is cleared before drawing, so a request that arrives while a draw is
				// running causes one more redraw.
				update_flag = false;
				// One sample per pixel column. A width of 0 before layout skips the draw and drops
				// the request until the next one arrives.
				int pts = size().width;

				if(pts > 0) {

					// Old data sets and axes are removed first so that they do not build up on
					// each redraw.
					detachDataSets();
					detachAxes();

					if(design_type == 1)
						draw_analog_response(pts);
					else
						draw_digital_response(pts);

					repaint();
				}
			}
		}
	}

	/**
	 * Does not request a redraw; the new type takes effect at the next update_screen.
	 */
	public boolean set_design_type(int dt) {

		design_type = dt;

		return true;
	}

	public boolean set_frequency(double max_freq) {

		max_frequency = max_freq;

		update_screen();

		return true;
	}

	/**
	 * Does not request a redraw; call update_screen to plot the new array.
	 */
	public boolean set_pz_array(PoleZero[] p) {

		pz_array = p;

		return true;
	}

	public void start() {

		update_flag = true;
	}

	/**
	 * Intentionally empty: the polling thread keeps running and simply finds no flag set.
	 */
	public void stop() {
	}

	public boolean update_screen() {

		update_flag = true;

		return true;
	}
}

import graph.Axis;
import graph.DataSet;
import graph.G2Dint;

import java.awt.Color;
import java.awt.Font;

/**
 * Plots 20*log10|H| for the poles and zeros in pz_array, one point per pixel column of the panel
 * width. A background thread redraws when update_flag is set.
 */
public class MagResponse extends G2Dint implements Runnable {
    // Number of milliseconds for the Sleep method to wait for the graph
    // to be updated.
    public static final long THREAD_SLEEP_TIME = 600;

    // These are assumed only for the digital domain. In the analog domain
    // the x axis is set to be equal to the highest frequency plotted.

    private double max_frequency = 10e3;
    private double dc_gain = 1.0;

    // Reference pointer for thread manager object mag_resp_thread.
    Thread mag_resp_thread;

    // Update_flag tells the thread that the graph has to be redrawn.
    volatile boolean update_flag = false;

    // array of poles and zeros defined by the user in the PzmapPanel class
    private PoleZero[] pz_array;

    // Reference pointer for the one DataSet this object contains
    DataSet x_data;
    DataSet y_data;
    double[] data;

    // Axis objects for the vertical and horizontal axies on the graph.
    Axis x_axis;
    Axis y_axis;

    // The Magnitude Response panel needs to know the filter type
    // to choose which response to draw.

    private int design_type = 0; // Digital = 0, Analog = 1

    /**
     * Unlike ImpulseResponse, design_type and max_frequency are taken from the arguments. The
     * thread starts before this returns, but nothing is drawn until update_flag is set.
     */
    public MagResponse(double temp_max_frequency, 
		       PoleZero[] temp_pz_array,
		       int temp_design_type) {
	max_frequency = temp_max_frequency;
	pz_array = temp_pz_array;
	design_type = temp_design_type;

	// Start with no data sets attached.
	detachDataSets();

	// Initialize some attributes of the graph

	drawzero = false;

	drawgrid = true;

	    // Use these values when there is stuff in the left axis
	borderTop = 20;
	borderLeft = 10;
	borderBottom = 3;
	borderRight = 40;

	framecolor = Color.black;
	gridcolor = Color.lightGray;

	// Start the animation thread. See the run() method to see what
	// it is responsible for.
	mag_resp_thread = new Thread(this);
	
	// This is the critical part of the thread.  Give it the
	// higest possible priority so it won't get starved.
	mag_resp_thread.setPriority(Thread.MAX_PRIORITY);
	mag_resp_thread.start();

    }

    /**
     * Steps from -max_frequency in 2 * max_frequency / num_data increments, e.g. 50 for 10e3 and
     * 400 points. A sample landing on zero moves one step ahead and the rest of the grid shifts
     * with it, so the last point reaches max_frequency.
     */
    private boolean draw_analog_response(int num_data ) {
	// Plot the log magnitude of H(f)

	double x = -max_frequency;
	double y;
	double complex_sum;
	double x_step = (2.0 * max_frequency)/(double)num_data;
	double[] data = new double[num_data * 2];
	int data_2_times_num_data = 2 * num_data;

	for (int i = 0; i < data_2_times_num_data; i +=2) {
	    // Start f away from zero, can't divide by zero
	    if (Math.abs(x) <  1.0e-06)
		x += x_step;

	    // Make various tests for overflow and underflow.
	    if (pz_array[0] != null) {
		complex_sum = pz_array[0].mag_response(x);
		if (Double.isInfinite(complex_sum)) {
		    if (complex_sum == Double.POSITIVE_INFINITY)
			complex_sum = Double.MAX_VALUE;
		    else
			complex_sum = -Double.MAX_VALUE;
		}
	    }
	    else 
		complex_sum = 1.0;

	    // pz_array must hold a null after its last entry; partial products are clamped to
	    // +-MAX_VALUE.
	    for (int j = 1; pz_array[j] != null; j++) {
		complex_sum *= pz_array[j].mag_response(x);
		if (Double.isInfinite(complex_sum)) {
		    if (complex_sum == Double.POSITIVE_INFINITY)
			complex_sum = Double.MAX_VALUE;
		    else
			complex_sum = -Double.MAX_VALUE;
		}
	    }
	    // y axis plots the log magnitude.
	    // It is in dB so do some calculations.

	    if (complex_sum == 0)
		y = 20.0 * Math.log(Double.MIN_VALUE)/Constants.LOGE10;
	    else
		y = 20.0 * Math.log(dc_gain* complex_sum)/Constants.LOGE10;

	    data[i] = x;
	    data[i + 1] = y;
	    x += x_step;
	}

	// This creates a reference to a DataSet object which
	// contains an Xvalue and a corresponding Yvalue
	// taken together, this is one point on a curve.

	y_data = loadDataSet(data, num_data);


	// These fields should be set after the data is loaded.
	y_data.linestyle = 1;
	y_data.linecolor = java.awt.Color.red;

	// Horizontal axis labels is frequency
	

	x_axis = createXAxis();
	x_axis.attachDataSet(y_data);
	x_axis.resetRange();
	x_axis.setTitleText("Frequency");
	x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
	x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));

    // Magnitude axis scale
	y_axis = createYAxis();
	y_axis.attachDataSet(y_data);
	y_axis.setTitleText("20*log10(|H(f)|)");    
	y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
	y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));
	return true;
    }

    /**
     * Steps from -max_frequency/2 in max_frequency / num_data increments. A sample near zero is
     * nudged by 0.0001 of a step, e.g. 0.0025 for a step of 25, so the rest of the grid stays
     * nearly in place.
     */
    private boolean draw_digital_response(int num_data ) {
	// Plot the log magnitude of H(w)

	double y;
	double x = 0.0;
	double complex_sum;
	x = -(max_frequency/2.0);
	double x_step = max_frequency/(double)num_data;

	double[] data = new double[num_data * 2];
	int data_2_times_num_data = 2 * num_data;

	for (int i = 0; i < data_2_times_num_data; i +=2) {
	    // Start f away from zero, can't divide by zero
	    while (Math.abs(x) <  1.0e-06)
		x += 0.0001 * x_step;

	    // Make various tests for overflow and underflow.
	    if (pz_array[0] != null) {
		complex_sum = pz_array[0].mag_response(x,max_frequency);
		if (Double.isInfinite(complex_sum)) {
		    if (complex_sum == Double.POSITIVE_INFINITY)
			complex_sum = Double.MAX_VALUE;
		    else
			complex_sum = -Double.MAX_VALUE;
		}
	    }
	    else 
		complex_sum = 1.0;

	    for (int j = 1; pz_array[j] != null; j++) {
		complex_sum *= pz_array[j].mag_response(x,max_frequency);
		if (Double.isInfinite(complex_sum)) {
		    if (complex_sum == Double.POSITIVE_INFINITY)
			complex_sum = Double.MAX_VALUE;
		    else
			complex_sum = -Double.MAX_VALUE;
		}
	    }
	    // y axis plots the log magnitude.
	    // It is in dB so do some calculations.

	    data[i] = x;
	    // A zero magnitude plots at -MAX_VALUE. An infinite log, e.g. from a dc_gain of 0, is
	    // clamped the same way.
	    if (complex_sum == 0)
		y = -Double.MAX_VALUE;
	    else
		y = 20.0 * Math.log(dc_gain* complex_sum)/Constants.LOGE10;
	    if (Double.isInfinite(y)) {
		if (y == Double.POSITIVE_INFINITY)
		    y = Double.MAX_VALUE;
		else
		    y = -Double.MAX_VALUE;
	    }

	    data[i + 1] = y;
	    x += x_step;
	}

	// This creates a reference to a DataSet object which
	// contains an Xvalue and a corresponding Yvalue
	// taken together, this is one point on a curve.

	y_data = loadDataSet(data, num_data);

	// These fields should be set after the data is loaded.
	y_data.linestyle = 1;
	y_data.linecolor = java.awt.Color.red;

	// Horizontal axis labels is frequency

	x_axis = createXAxis();
	x_axis.attachDataSet(y_data);
	x_axis.resetRange();
	x_axis.setTitleText("Frequency");
	x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
	x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));

    // Magnitude axis scale
	y_axis = createYAxis();
	y_axis.attachDataSet(y_data);
	y_axis.setTitleText("20*log10(|H(f)|)");    
	y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
	y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));
	return true;

    }

    public void run() {
	// Never exits by itself. The panel width sets how many points are computed, and a width of 0
	// drops the request.
	while (mag_resp_thread.isAlive())
	    {
		try {
		    Thread.sleep(THREAD_SLEEP_TIME);
		}
		catch (InterruptedException e){}

		if (update_flag) {
		    update_flag = false;
		    int size = size().width;
		    if (size > 0) {
			detachDataSets();
			detachAxes();
			if (design_type == 1) 
			    draw_analog_response(size);
			else
			    draw_digital_response(size);
			repaint();
		    }
		}
	    }
    }

 public boolean set_dc_gain(double temp_dc_gain) {
     dc_gain = temp_dc_gain;
     update_screen();
     return true;
 }

 /**
  * Requests no redraw, and neither does set_pz_array; their changes show on the next update.
  */
 public boolean set_design_type(int temp_design_type) {
     design_type = temp_design_type;
     return true;
 }
     
 public boolean set_frequency(double temp_freq) {
     max_frequency = temp_freq;
     update_screen();
     return true;
 }

 public boolean set_pz_array(PoleZero[] temp_pz_array) {
	pz_array = temp_pz_array;
     return true;
 }
	
    // Whenever this component is re-shown, make sure it has
    // something to show.

    public void start() {
	update_flag = true;
    }
    public void stop() {
    }
    
    public boolean update_screen() {
	update_flag = true;
	return true;
    }	    
}

import graph.Axis;
import graph.DataSet;
import graph.G2Dint;

import java.awt.Color;
import java.awt.Font;

/**
 * Draws h(t) by sampling the transfer function of pz_array from dc up to the top frequency. The
 * samples are mirrored into a conjugate-symmetric spectrum of FFT_SIZE bins, which is inverted
 * with the forward FFT. A background thread redraws whenever update_flag is set.
 */
public class ImpulseResponse extends G2Dint implements Runnable {
    // Number of milliseconds for the Sleep method to wait for the graph
    // to be updated.
    public static final long THREAD_SLEEP_TIME = 600;
    // 1/sqrt(2) = -3dB point
    public static final double ISIP_INV_SQRT2 = 0.707106781188;
    /**
     * FFT_SIZE must stay 2 * NUM_SAMPLES and FFT_POWER must stay log2(FFT_SIZE); the mirroring and
     * the stage loop in sr_complex rely on both.
     */
    private static final int NUM_SAMPLES = 512;
    private static final int FFT_SIZE = 1024;
    private static final int FFT_POWER = 10;

    // These are assumed only for the digital domain. In the analog domain
    // the x axis is set to be equal to the highest frequency plotted.

    private double max_frequency = 10.0e3;
    private double dc_gain = 1.0;

    // Reference pointer for thread manager object impulse_resp_thread.
    Thread impulse_resp_thread;

    // Update_flag tells the thread that the graph has to be redrawn.
    volatile boolean update_flag = false;

    // array of poles and zeros defined by the user in the PzmapPanel class
    private PoleZero[] pz_array;

    // Reference pointer for the one DataSet this object contains
    DataSet x_data;
    DataSet y_data;
    // Buffers used to store sine and cosine values for subsequent FFTs.
    double[] sr_wr_d  = new double[FFT_SIZE];
    double[] sr_wi_d  = new double[FFT_SIZE];

    // Axis objects for the vertical and horizontal axies on the graph.
    Axis x_axis;
    Axis y_axis;

    // The Impulse Response panel needs to know the filter type
    // to choose which response to draw.

    private int design_type = 0; // Digital = 0, Analog = 1

    public ImpulseResponse(PoleZero[] temp_pz_array, int temp_design_type) {
	pz_array = temp_pz_array;
	// Only kept locally; the field is set through set_design_type().
	int design_type = temp_design_type;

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

	// Set up the complex roots of unity
	sr_init(sr_wr_d,sr_wi_d);

	// Start the animation thread. See the run() method to see what
	// it is responsible for.
	impulse_resp_thread = new Thread(this);
	
	// This is the critical part of the thread.  Give it the
	// higest possible priority so it won't get starved.
	impulse_resp_thread.setPriority(Thread.MAX_PRIORITY);
	// sr_init has already filled the tables, so the thread never reads them empty. Nothing is
	// drawn until start() or update_screen() sets update_flag.
	impulse_resp_thread.start();
    }

    /**
     * Samples H at 1e-10 plus i * max_frequency/512 for i = 0..512, e.g. steps of about 19.53 for
     * 10e3, so the last sample sits at max_frequency.
     */
    private boolean draw_analog_response() {
	// Reuse some of the Transfer Function code
	// to make the impulse response...

	double complex_sum;
	double temp_real_number;
	double temp_imaginary_number;
	double s_number;
	double[] mag_array = new double[2 * FFT_SIZE];
	double[] phase_array  = new double[2 * FFT_SIZE];

	s_number = 1.0e-10; // dc is too tricky to calculate.

	double alpha_step = max_frequency/(double)NUM_SAMPLES;

	// i steps over interleaved (re, im) slots, so bins 0..512 are filled and the Nyquist bin
	// starts at index 1024.
	for (int i = 0; i <= 2 * NUM_SAMPLES; i += 2) {
	    temp_real_number = 0.0;
	    temp_imaginary_number = 0.0;
	    
	    // The first value may be unstable. if there is no
	    // array position, then set H(s) = 1.
	    // Make various tests for overflow and underlow as well.

	    if (pz_array[0] != null) {
		complex_sum = pz_array[0].mag_response(s_number);
		phase_array[i] = pz_array[0].phase_response(s_number);
		if (Double.isInfinite(complex_sum)) {
		    if (complex_sum == Double.POSITIVE_INFINITY)
			complex_sum = Double.MAX_VALUE;
		    else
			complex_sum = -Double.MAX_VALUE;
		}
	    }
	    else {
		complex_sum = 1.0; // mag_response
		phase_array[i] = 0.0;
	    }

	    // Entries after index 0 are read up to the first null, so pz_array must hold a null after
	    // its last entry. Each partial product is clamped to +-MAX_VALUE so an infinity cannot
	    // build up.
	    for (int j = 1; pz_array[j] != null; j++) {
		complex_sum *= pz_array[j].mag_response(s_number);
		phase_array[i] += pz_array[j].phase_response(s_number);
		if (Double.isInfinite(complex_sum)) {
		    if (complex_sum == Double.POSITIVE_INFINITY)
			complex_sum = Double.MAX_VALUE;
		    else
			complex_sum = -Double.MAX_VALUE;
		}
	    }
		
	    complex_sum *= dc_gain;

	    // Polar to rectangular: a magnitude of 2 at phase pi/2 gives re of about 0 and im of 2.
	    temp_real_number = complex_sum * Math.cos(phase_array[i]);
	    temp_imaginary_number = complex_sum  * Math.sin(phase_array[i]);

	    // Construct the frequency response as a complex number

	    mag_array[i] = temp_real_number;
	    mag_array[i + 1] = temp_imaginary_number;

	    s_number += alpha_step; 
	}

	// must mirror image the complex magnitudes, this makes it
	// equal to a DFT.
	int mirror_image_size = 2 * (2 * NUM_SAMPLES);
	// Bin 1024 - i gets the conjugate of bin i, e.g. bin 1023 from bin 1; this symmetry makes the
	// inverse transform real. Bin 512 maps onto itself and its imaginary part is zeroed below.
	for (int i = 1; i <= NUM_SAMPLES; i++) {
	    mag_array[mirror_image_size - 2 * i] = mag_array[2 * i];
	    mag_array[mirror_image_size - 2 * i + 1] = -mag_array[2 * i + 1];
	}

	// the dc (0) and nyquist freq (pi) must be real. Force the imaginary
	// remove any imaginary components.
	mag_array[1] = 0.0;  // this is the imaginary part!!!
	mag_array[2 * NUM_SAMPLES + 1] = 0.0;

	// Do the FFT algorithm
	double[] fft_data_array = new double[2 * 2 * NUM_SAMPLES];
	
	// fft_data_array receives FFT_SIZE interleaved (re, im) output bins; mag_array itself is only
	// read.
	sr_complex(fft_data_array, mag_array);
	double normalizing_factor = 1.0/(double) FFT_SIZE;

	// The FFT is defined to be uninverted, i.e. z = IFFT(FFT(z))
	// multiplied by 1/FFT_SIZE
	mag_array[0] = normalizing_factor * fft_data_array[0];
	// Inverse by forward transform: h[n] = X[(N - n) mod N] / N, keeping only the real part at the
	// even index. For n = 1 this reads fft_data_array[2046]. mag_array is reused to hold the time
	// samples.
	for (int i = 1; i < FFT_SIZE; i++)
	  mag_array[i] = normalizing_factor * fft_data_array[2 * (FFT_SIZE - i)];
	  
	// Convert it to the proper time scale for display. Store in array
	for (int i = 0; i < FFT_SIZE; i++) {
	    // Samples are spaced 1/max_frequency apart, 0.0001 for the default 10e3.
	    fft_data_array[2*i] = i / max_frequency;
	    fft_data_array[2*i + 1] = mag_array[i];
	}

	// This creates a reference to a DataSet object which
	// contains an Xvalue and a corresponding Yvalue
	// taken together, this is one point on a curve.

	y_data = loadDataSet(fft_data_array, FFT_SIZE);

	// These fields should be set after the data is loaded.
	y_data.linestyle = 1;
	y_data.linecolor = java.awt.Color.blue;

	// Time Domain Axis labels
	x_axis = createXAxis();
	x_axis.attachDataSet(y_data);
	x_axis.resetRange();
	x_axis.setTitleText("time");
	x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
	x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));

    // Magnitude axis scale
	y_axis = createYAxis();
	y_axis.attachDataSet(y_data);
	y_axis.setTitleText("h(t)");    
	y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
	y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));
	return true;    

    }

    /**
     * Same steps as the analog case, but max_frequency is passed to every pole and zero response.
     * The samples only reach max_frequency/2, e.g. steps of about 9.77 up to 5000 for 10e3.
     */
    private boolean draw_digital_response() {
	// Reuse some of the Transfer Function code
	// to make the impulse response...

	double complex_sum;
	double temp_real_number;
	double temp_imaginary_number;
	double s_number;
	double[] mag_array = new double[2 * FFT_SIZE];
	double[] phase_array  = new double[2 * FFT_SIZE];

	s_number = 1.0e-10; // dc is too tricky to calculate.

	double alpha_step = (max_frequency/2.0)/(double)NUM_SAMPLES;

	for (int i = 0; i <= 2 * NUM_SAMPLES; i += 2) {
	    temp_real_number = 0.0;
	    temp_imaginary_number = 0.0;
	    
	    // The first value may be unstable. if there is no
	    // array position, then set H(s) = 1.
	    // Make various tests for overflow and underlow as well.

	    if (pz_array[0] != null) {
		complex_sum = pz_array[0].mag_response(s_number,max_frequency);
		phase_array[i] = pz_array[0].phase_response(s_number,
							    max_frequency);
		if (Double.isInfinite(complex_sum)) {
		    if (complex_sum == Double.POSITIVE_INFINITY)
			complex_sum = Double.MAX_VALUE;
		    else
			complex_sum = -Double.MAX_VALUE;
		}
	    }
	    else {
		complex_sum = 1.0; // mag_response
		phase_array[i] = 0.0;
	    }

	    for (int j = 1; pz_array[j] != null; j++) {
		complex_sum *= pz_array[j].mag_response(s_number,max_frequency);
		phase_array[i]+=pz_array[j].phase_response(s_number,max_frequency);
		if (Double.isInfinite(complex_sum)) {
		    if (complex_sum == Double.POSITIVE_INFINITY)
			complex_sum = Double.MAX_VALUE;
		    else
			complex_sum = -Double.MAX_VALUE;
		}
		}
		
	    complex_sum *= dc_gain;
	    
	    // Clamp an overflow caused by the gain.
	    if (Double.isInfinite(complex_sum)) {
		if (complex_sum == Double.POSITIVE_INFINITY)
		    complex_sum = Double.MAX_VALUE;
		else
		    complex_sum = -Double.MAX_VALUE;
	    }

	    temp_real_number = complex_sum * Math.cos(phase_array[i]);
	    temp_imaginary_number = complex_sum  * Math.sin(phase_array[i]);

	    // Construct the frequency response as a complex number

	    mag_array[i] = temp_real_number;
	    mag_array[i + 1] = temp_imaginary_number;
 
	    s_number += alpha_step; 
	}

	// must mirror image the complex magnitudes, this makes it
	// equal to a DFT.
	int mirror_image_size = 2 * (2 * NUM_SAMPLES);
	for (int i = 1; i <= NUM_SAMPLES; i++) {
	    mag_array[mirror_image_size - 2 * i] = mag_array[2 * i];
	    mag_array[mirror_image_size - 2 * i + 1] = -mag_array[2 * i + 1];
	}

	// the dc (0) and nyquist freq (pi) must be real. Force the imaginary
	// remove any imaginary components.
	mag_array[1] = 0.0;  // this is the imaginary part!!!
	mag_array[2 * NUM_SAMPLES + 1] = 0.0;

	// Do the FFT algorithm
	double[] fft_data_array = new double[2 * 2 * NUM_SAMPLES];
	
	sr_complex(fft_data_array, mag_array);

	// sanity check

	for (int i = 0; i < 2 * FFT_SIZE; i++) {
	    if (Double.isInfinite(fft_data_array[i])) {
		if (fft_data_array[i] == Double.POSITIVE_INFINITY)
		    fft_data_array[i] = Double.MAX_VALUE;
		else
		    fft_data_array[i] = -Double.MAX_VALUE;
	    }
	}

	double normalizing_factor = 1.0/(double)FFT_SIZE;

	// The FFT is defined to be uninverted, i.e. z = IFFT(FFT(z))
	// multiplied by 1/FFT_SIZE
	mag_array[0] = normalizing_factor * fft_data_array[0];
	for (int i = 1; i < FFT_SIZE; i++)
	  mag_array[i] = normalizing_factor * fft_data_array[2 * (FFT_SIZE - i)];
	  
	// Convert it to the proper time scale for display. Store in array
	for (int i = 0; i < FFT_SIZE ; i++) {
	    fft_data_array[2*i] = i / max_frequency;
	    fft_data_array[2*i + 1] = mag_array[i];
	}

	// This creates a reference to a DataSet object which
	// contains an Xvalue and a corresponding Yvalue
	// taken together, this is one point on a curve.

	y_data = loadDataSet(fft_data_array, FFT_SIZE);

	// These fields should be set after the data is loaded.
	y_data.linestyle = 1;
	y_data.linecolor = java.awt.Color.blue;

	// Time Domain Axis labels
	x_axis = createXAxis();
	x_axis.attachDataSet(y_data);
	x_axis.resetRange();
	x_axis.setTitleText("time");
	x_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
	x_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));

    // Magnitude axis scale
	y_axis = createYAxis();
	y_axis.attachDataSet(y_data);
	y_axis.setTitleText("h(t)");    
	y_axis.setTitleFont(new Font("TimesRoman", Font.PLAIN, 14));
	y_axis.setLabelFont(new Font("Helvetica", Font.PLAIN, 12));
	return true;    

    }

    /**
     * The loop tests the thread that runs it, so it never ends by itself, and an interrupt only
     * shortens the sleep. Requests made within one 600 ms period merge into one redraw.
     */
    public void run() {
	while (impulse_resp_thread.isAlive())
	    {
		try {
		    Thread.sleep(THREAD_SLEEP_TIME);
		}
		catch (InterruptedException e){}

		if (update_flag) {
		    // Cleared before drawing so that a request arriving during the draw causes another
		    // pass. A request seen while the width is still 0 is dropped, not retried.
		    update_flag = false;
		    int size = size().width;
		    if (size > 0) {
			detachDataSets();
			detachAxes();
			if (design_type == 1) 
			    draw_analog_response();
			else
			    draw_digital_response();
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
  * Unlike the gain and frequency setters, this does not request a redraw, so the new type shows
  * only on the next update.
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

 /**
  * Requests no redraw either. The array is kept by reference, so the caller's later changes to it
  * are seen on the next draw.
  */
 public boolean set_pz_array(PoleZero[] temp_pz_array) {
	pz_array = temp_pz_array;
     return true;
 }


/**
 * Forward DFT of FFT_SIZE complex points, using conjugated twiddles. input_sequence holds
 * interleaved (re, im) values and is not written. output_array must hold 2 * FFT_SIZE values; its
 * first half serves as the imaginary work array until the final interleave.
 */
private boolean 
sr_complex(double[] output_array, double[] input_sequence) {
    // fourier transform of 2 * NUM_SAMPLES complex points

    // Output values are the real and imaginary part of the 
    // fourier transform

    double[] temparray = new double[FFT_SIZE];

    for (int i = 0; i < FFT_SIZE; i ++) {
	temparray[i] = input_sequence[i * 2];
	output_array[i] = input_sequence[i * 2 + 1];
    }

    // Values to index into the array and accumulate for the fft.
    int phases;
    int k0, k1, k2, k3;
    int index_array_difference;
    int group_size;
    int num_groups;
    int pair_per_group;
    int twiddle_index;
    int max_size = FFT_SIZE - 1;

    double temp_im;
    double temp_re;
    double group_sum_re;
    double group_sum_im;
    double difference_re;
    double difference_im;
    double sr_wr_radian;
    double sr_wi_radian;
    double sr_wr_radian3;
    double sr_wi_radian3;
    double prod1_re;
    double prod1_im;
    double prod3_re;
    double prod3_im;
    
    k0 = 0;
    k1 = 0;
    pair_per_group = FFT_SIZE >> 1;

    // Bit reversal permutation
    while (k1 < max_size) {
	if (k1 < k0) {
	    temp_re = temparray[k0];
	    temparray[k0] = temparray[k1];
	    temparray[k1] = temp_re;
	    
	    temp_im = output_array[k0];
	    output_array[k0] = output_array[k1];
	    output_array[k1] = temp_im;
	}
	k1 = k1 + 1;
	phases = pair_per_group;
	while (phases <= k0) {
	    k0 -= phases;
	    phases = phases >> 1;
	}
	k0 += phases;
    }

    // first 2 stages of DIT radix-2 algorithm (trivial W's)
    k0 = 0;
    index_array_difference = 1;
    do {
	index_array_difference = index_array_difference << 2;
	while (k0 < FFT_SIZE) {
	    k1 = k0 + 1;
	    group_sum_re = temparray[k0];
	    temparray[k0] = temparray[k0] + temparray[k1];
	    temparray[k1] = (group_sum_re - temparray[k1]);
	    
	    group_sum_im = output_array[k0];
	    output_array[k0] = output_array[k0] + output_array[k1];
	    output_array[k1] = (group_sum_im - output_array[k1]);
	    k0 += index_array_difference;
	}
	k0 = (index_array_difference - 1) << 1;
    } while (k0 < max_size);
    
    // remaining stages, split into butterflies with trivial and
    // with non-trivial twiddle factors
    group_size = 2;
    // Runs stages 2..FFT_POWER, so FFT_POWER must equal log2(FFT_SIZE).
    for (int stage = 2; stage <= FFT_POWER; stage++) {
	    pair_per_group = group_size >> 1;
	    group_size = group_size << 1;
	    k0 = 0;
	    index_array_difference = (group_size << 1);
	    do {
		for (; k0 < max_size; k0 += index_array_difference) {
		    k1 = k0 + pair_per_group;
		    k2 = k1 + pair_per_group;
		    k3 = k2 + pair_per_group;
		    
		    group_sum_re = temparray[k2] + temparray[k3];
		    difference_re = temparray[k2] - temparray[k3];
		    group_sum_im = output_array[k2] + output_array[k3];
		    difference_im = output_array[k2] - output_array[k3];
		    
		    temparray[k2] = temparray[k0] - group_sum_re;
		    temparray[k0] += group_sum_re;
		    temparray[k3] = temparray[k1] - difference_im;
		    temparray[k1] += difference_im;
		    
		    output_array[k2] = output_array[k0] - group_sum_im;
		    output_array[k0] += group_sum_im;
		    output_array[k3] = output_array[k1] + difference_re;
		    output_array[k1] -= difference_re;
		}
		k0 = (index_array_difference << 1) - group_size;
		index_array_difference = index_array_difference << 2;
	    } while (k0 < max_size);
	    
	    num_groups = FFT_SIZE/group_size;
	    twiddle_index = num_groups;
	    // Twiddles are taken at multiples of num_groups. At the last stage num_groups is 1 and
	    // twiddle_index reaches 255, so 3 * 255 = 765 stays inside the 1024-entry tables.
	    for (int ii = 1; ii < pair_per_group; ii++) {
		sr_wr_radian = sr_wr_d[twiddle_index];
		sr_wi_radian = sr_wi_d[twiddle_index];
		
		sr_wr_radian3 = sr_wr_d[3 * twiddle_index];
		sr_wi_radian3 = sr_wi_d[3 * twiddle_index];

		k0 = ii;
		index_array_difference = group_size << 1;
		do {
		    for (; k0 < max_size; k0 += index_array_difference) {
			k1 = k0 + pair_per_group;
			k2 = k1 + pair_per_group;
			k3 = k2 + pair_per_group;
			/* multiply the complex conjugate !!! */
			prod1_re =
			  temparray[k2] * sr_wr_radian + output_array[k2] * sr_wi_radian;
			prod1_im =
			  output_array[k2] * sr_wr_radian - temparray[k2] * sr_wi_radian;
			prod3_re =
			  temparray[k3] * sr_wr_radian3 + output_array[k3] * sr_wi_radian3;
			prod3_im =
			  output_array[k3] * sr_wr_radian3 - temparray[k3] * sr_wi_radian3;

			group_sum_re = prod1_re + prod3_re;
			difference_re = prod1_re - prod3_re;
			group_sum_im = prod1_im + prod3_im;
			difference_im = prod1_im - prod3_im;
			
			temparray[k2] = temparray[k0] - group_sum_re;
			temparray[k0] += group_sum_re;
			temparray[k3] = temparray[k1] - difference_im;
			temparray[k1] += difference_im;
			
			output_array[k2] = output_array[k0] - group_sum_im;
			output_array[k0] += group_sum_im;
			output_array[k3] = output_array[k1] + difference_re;
			output_array[k1] -= difference_re;
		    }
		    k0 = (index_array_difference << 1) - group_size + ii;
		    index_array_difference = index_array_difference << 2;
		} while (k0 < max_size); 
		
		twiddle_index += num_groups;
	    }
    } // for stage


    // Finally stuff the fft output into the proper member variables
    // take both real and complex parts into one big lonk array of 
    // values.

    for (int i = FFT_SIZE - 1; i >= 0; i--) {
	output_array[2 * i + 1] = output_array[i];
	output_array[2* i] = temparray[i];
    }
    return true;
}


/**
 * Fills cos and sin of 2*pi*i/FFT_SIZE; i = 256 gives 0 and 1. Must run before the first
 * sr_complex call.
 */
private boolean sr_init(double[] phase_real, double[] phase_imag)
{
    double alpha_num;
    double alpha_step;


    alpha_step = 2.0 * Math.PI/FFT_SIZE;
    for (int i = 0; i < FFT_SIZE; i++)
    {
	alpha_num = alpha_step * i;
        phase_real[i] = Math.cos(alpha_num);
        phase_imag[i] = Math.sin(alpha_num);
    }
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

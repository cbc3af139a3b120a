/**
 * Models one pole or zero and computes its factor of a filter's response. The same pole/zero is
 * evaluated in four ways: magnitude and phase along the frequency axis, for a continuous design
 * (one argument) or a sampled design (with a sampling rate fs), and magnitude over a plane of
 * points for 3D plots. For a pole, the magnitude is the reciprocal of the zero's distance term,
 * and Double.MAX_VALUE is returned when that distance is zero. The phase of a pole is negated.
 * When conj_flag is set, each method multiplies in (for magnitude) or adds (for phase) a mirrored
 * factor at -frequency from its _conj partner, so a callers' product or sum across an array
 * includes conjugate pairs.
 */
public class PoleZero {

	//*****************************************************
	//****************** Class Variables ******************
	//*****************************************************

	// 0 equals pole; otherwise zero

	public static final int DEFAULT_PZ_INDICATOR = 0;

    /**
     * Equal to DEFAULT_PZ_INDICATOR (0) means a pole; any other value means a zero.
     */
    public int pz_indicator = DEFAULT_PZ_INDICATOR;

    /**
     * Only read by debug.
     */
    public int type_indicator = 0;

    // logical pole/zero frequency and bandwidth

    public double frequency = 0.0;

    public double bandwidth = 0.0;

    // real and imaginary parts of poles and zeros

    public double z_real = 0.0;
    public double z_imag = 0.0;

    /**
     * When true, every response also includes the mirror image at -frequency.
     */
    public boolean conj_flag = false;

	//*****************************************************
	//***************** Constructor Methods ***************
	//*****************************************************

	public PoleZero(double f, double b) {

		frequency = f;
		bandwidth = b;
	}

	public PoleZero(int p, double f, double b) {

		this(f, b);

		pz_indicator = p;
	}

	public PoleZero(int t, int p, double f, double b) {

		this(p, f, b);

		type_indicator = t;
	}

	//*****************************************************
	//********************** Public Methods ***************
	//*****************************************************

	public boolean debug() {

	    // Prints frequency and bandwidth under the labels for the real and imaginary portions.
	    System.out.println("Object Name = " + this + "\n"
	    + "type = " + type_indicator + "\n"
	    + "real portion = " + frequency + "\n"
	    + "imag portion = " + bandwidth + "\n");

	    return true;
	}

	public boolean is_conjugate() {

    	return conj_flag;
	}

	public double mag_response(double f) {

		double conj_mag = 1.0;
		double mag, tmp_mag_top, mag_bot, delta_f, delta_b;
		double neg_half = -0.5;

    	delta_f = f - frequency;
    	// The root sits at (frequency, -bandwidth/2), and mag is the distance from f on the axis
    	// to that root.
    	delta_b = neg_half*bandwidth;

    	// Dividing by the distance at f = 0 makes the factor 1 at DC. When both frequency and
    	// bandwidth are 0 that divisor would be 0, so the raw distance is used. For example, a
    	// zero at frequency 100 with bandwidth 0 gives 100/100 = 1 at f = 0 and 0 at f = 100.
    	if(frequency == 0) {

    		if(bandwidth == 0) {

				tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
				mag = Math.sqrt(tmp_mag_top);
			}
			else {

		    	tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
    			mag_bot = Math.sqrt(bandwidth*bandwidth/4.0+frequency*frequency);
    			mag = Math.sqrt(tmp_mag_top)/mag_bot;
			}
		}
		else {

		    tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
    		mag_bot = Math.sqrt(bandwidth*bandwidth/4.0+frequency*frequency);
    		mag = Math.sqrt(tmp_mag_top)/mag_bot;
    	}

    	if(conj_flag)
        	conj_mag = mag_response_conj(f);

		if(pz_indicator == DEFAULT_PZ_INDICATOR) {

			// A pole exactly at f would divide by zero, so the largest double is returned instead.
			if(mag == 0.0)
				return Double.MAX_VALUE;

			else
	 			return (1.0/mag)*conj_mag;
    	}
    	else
			return mag*conj_mag;
	}

	public double mag_response(double f, double fs) {

		double conj_mag = 1.0;
		double mag;
		double neg_pi = -Math.PI;
		double two_pi = Math.PI*2.0;

     	// r = exp(-pi*bandwidth/fs) is the root's radius, and op and oz are the angles of f and
     	// frequency in radians per sample.
     	double dop = neg_pi*(bandwidth/fs);
    	double op  = two_pi*f/fs;
     	double oz  = two_pi*frequency/fs;

		// With zero bandwidth the root lies on the unit circle, so f at the root would give a
		// magnitude of 0. The method instead evaluates 2e-7 away.
		if((bandwidth == 0) && (Math.abs(f-frequency) < 1.0e-7))
			return mag_response(f+2.0e-7, fs);

		// Law of cosines: the distance from e^(j*op) to r*e^(j*oz) is sqrt(1 - 2r*cos(oz-op) +
		// r^2).
		mag = Math.sqrt(1.0-2.0*Math.exp(dop)*Math.cos(oz-op)+Math.exp(2.0*dop));

    	if(conj_flag)
        	conj_mag = mag_response_conj(f, fs);

		if(pz_indicator == DEFAULT_PZ_INDICATOR) {

			if(mag == 0.0)
				return Double.MAX_VALUE;

			else
	 			return (1.0/mag)*conj_mag;
    	}
    	else
			return mag*conj_mag;
	}

	public double mag_response_conj(double f) {

		double mag, tmp_mag_top, mag_bot, delta_f, delta_b;
		double neg_half = -0.5;

    	// Same as mag_response(f), but with the root mirrored to -frequency. It never looks at
    	// conj_flag, so it cannot recurse.
    	delta_f = f - (-frequency);
    	delta_b = neg_half*bandwidth;

    	if(frequency == 0) {

    		if(bandwidth == 0) {

				tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
				mag = Math.sqrt(tmp_mag_top);
			}
			else {

		    	tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
    			mag_bot = Math.sqrt(bandwidth*bandwidth/4.0+(-frequency)*(-frequency));
    			mag = Math.sqrt(tmp_mag_top)/mag_bot;
			}
		}
		else {

		    tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
    		mag_bot = Math.sqrt(bandwidth*bandwidth/4.0+(-frequency)*(-frequency));
    		mag = Math.sqrt(tmp_mag_top)/mag_bot;
    	}

		if(pz_indicator == DEFAULT_PZ_INDICATOR) {

			if(mag == 0.0)
				return Double.MAX_VALUE;

			else
	 			return (1.0/mag);
    	}
    	else
			return mag;
	}

	public double mag_response_conj(double f, double fs) {

		double mag;
		double neg_pi = -Math.PI;
		double two_pi = Math.PI*2.0;

     	double dop = neg_pi*(bandwidth/fs);
    	double op  = two_pi*f/fs;
     	double oz  = two_pi*(-frequency)/fs;

    	mag = Math.sqrt(1.0-2.0*Math.exp(dop)*Math.cos(oz-op)+Math.exp(2.0*dop));

		if(pz_indicator == DEFAULT_PZ_INDICATOR) {

			if(mag == 0.0)
				return Double.MAX_VALUE;

			else
	 			return (1.0/mag);
    	}
    	else
			return mag;
	}

	public double phase_response(double f) {

		double conj_phase = 0.0f;
		double phase = 0.0f;

		// With zero bandwidth the phase is a step from -pi/2 to +pi/2 at the root frequency, with
		// f equal to frequency taking +pi/2.
		if(bandwidth == 0) {
			if(f-frequency < 0)
				phase = -Math.PI/2.0;
			else if(f-frequency >= 0)
				phase = Math.PI/2.0;
		}
		else {
			// atan(2*(f - frequency)/bandwidth) gives 0 at the root frequency and tends to plus or
			// minus pi/2 far from it.
			phase = 2.0*(f-frequency);
			phase /= bandwidth;
			phase = Math.atan(phase);
		}

    	if(conj_flag)
        	conj_phase = phase_response_conj(f);

		// A pole contributes the opposite of a zero's phase.
		if(pz_indicator == DEFAULT_PZ_INDICATOR)
			return -phase + conj_phase;
		else
			return phase + conj_phase;
	}

	public double phase_response(double f, double fs) {

		double conj_phase = 0.0f, phase, arg, diff;
		double neg_pi = -Math.PI;
		double two_pi = Math.PI*2.0;

		// Both branches give pi*|bandwidth|/fs, so diff becomes exp(pi*|bandwidth|/fs), which is
		// always at least 1.
		if(bandwidth > 0.0)
			diff = Math.PI*(bandwidth/fs);
		else {
			diff = neg_pi*(bandwidth/fs);
		}
		diff = Math.exp(diff);

		// w_p and w_f are the angles of the root and of f on the unit circle, in radians per
		// sample.
		double w_p = two_pi*frequency/fs;
		double w_f = two_pi*f/fs;

		// horizontal component

		double tmp_horiz = (Math.cos(w_f) - diff*Math.cos(w_p));

		// vertical component

		double tmp_vert = (Math.sin(w_f) - diff*Math.sin(w_p));

		// Both components zero means f sits at the root, where the phase is undefined, so the
		// method retries 2e-7 higher.
		if(tmp_horiz == 0.0) {

	    	// A purely vertical difference gives plus or minus pi/2 according to its sign.
	    	if(tmp_vert == 0.0)
        		return phase_response(f+2.0e-7, fs);
		    else if(tmp_vert < 0.0)
        		phase = -Math.PI/2.0;
		    else
        		phase = Math.PI/2.0;
    	}
		else if(tmp_vert == 0.0)
			phase = 0.0;
		else
			phase = Math.atan(tmp_vert/tmp_horiz);

    	if(conj_flag)
        	conj_phase = phase_response_conj(f, fs);

    	// atan, not atan2, keeps phase within plus or minus pi/2. The final sign depends on both
    	// the pole or zero type and the sign of bandwidth.
    	if(pz_indicator == DEFAULT_PZ_INDICATOR) {
			if(bandwidth > 0.0)
				return phase + conj_phase;
			else
		    	return -phase + conj_phase;
		}
		else {
			if(bandwidth > 0.0)
				return -phase + conj_phase;
			else
		    	return phase + conj_phase;
		}
	}

	public double phase_response_conj(double f) {

		double phase = 0.0f;

		if(bandwidth == 0) {
			if(f-(-frequency) < 0)
				phase = -Math.PI/2.0;
			else if(f-(-frequency) >= 0)
				phase = Math.PI/2.0;
		}
		else {
			// The mirrored root at -frequency; the rest matches phase_response(f).
			phase = 2.0*(f-(-frequency));
			phase /= bandwidth;
			phase = Math.atan(phase);
		}

		if(pz_indicator == DEFAULT_PZ_INDICATOR)
			return -phase;
		else
			return phase;
	}

	public double phase_response_conj(double f, double fs) {

		double phase = 0.0f;
		double neg_pi = -Math.PI;
		double two_pi = Math.PI*2.0;

		double diff;

		if(bandwidth > 0.0)
			diff = Math.PI*(bandwidth/fs);
		else {
			diff = neg_pi*(bandwidth/fs);
		}
		diff = Math.exp(diff);

		// The root angle is mirrored to -frequency; the rest matches phase_response(f, fs).
		double w_p = two_pi*(-frequency)/fs;
		double w_f = two_pi*f/fs;

		// horizontal component

		double tmp_horiz = (Math.cos(w_f) - diff*Math.cos(w_p));

		// vertical component

		double tmp_vert = (Math.sin(w_f) - diff*Math.sin(w_p));

		if(tmp_horiz == 0.0) {

	    	if(tmp_vert == 0.0)
        		return phase_response_conj(f+2.0e-7, fs);
		    else if(tmp_vert < 0.0)
        		phase = -Math.PI/2.0;
		    else
        		phase = Math.PI/2.0;
    	}
		else if(tmp_vert == 0.0)
			phase = 0.0;
		else
			phase = Math.atan(tmp_vert/tmp_horiz);

    	// Applies the same sign rules as phase_response(f, fs), without a conjugate term.
    	if(pz_indicator == DEFAULT_PZ_INDICATOR) {
			if(bandwidth > 0.0)
				return phase;
			else
		    	return -phase;
		}
		else {
			if(bandwidth > 0.0)
				return -phase;
			else
		    	return phase;
		}
	}

	public double three_d_mag_resp(double x, double y) {

		double conj_mag = 1.0;
		double mag, tmp_mag_top, mag_bot, delta_f, delta_b;

    	delta_f = y - frequency;
    	// (x, y) is a plane point, so this is its distance to the root at (-bandwidth/2,
    	// frequency), normalised as in mag_response(f).
    	delta_b = x + 0.5*bandwidth;

    	if(frequency == 0) {

    		if(bandwidth == 0) {

				tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
				mag = Math.sqrt(tmp_mag_top);
			}
			else {

		    	tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
    			mag_bot = Math.sqrt(bandwidth*bandwidth/4.0+frequency*frequency);
    			mag = Math.sqrt(tmp_mag_top)/mag_bot;
			}
		}
		else {

		    tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
    		mag_bot = Math.sqrt(bandwidth*bandwidth/4.0+frequency*frequency);
    		mag = Math.sqrt(tmp_mag_top)/mag_bot;
    	}

    	if(conj_flag)
        	conj_mag = three_d_mag_resp_conj(x, y);

		if(pz_indicator == DEFAULT_PZ_INDICATOR) {

			if(mag == 0.0)
				return Double.MAX_VALUE;

			else
	 			return (1.0/mag)*conj_mag;
    	}
    	else
			return mag*conj_mag;
	}

	public double three_d_mag_resp(double x, double y, double fs) {

		double conj_mag = 1.0;
		double mag;
		double two_pi = Math.PI*2.0;

     	// The radius term grows with the distance between x and bandwidth, so exp(dop) is at least
     	// 1 and equals 1 when x equals bandwidth.
     	double dop = Math.PI*(Math.abs(x-bandwidth)/fs);
    	double op  = two_pi*y/fs;
     	double oz  = two_pi*frequency/fs;

		// This has no zero-magnitude retry, unlike mag_response(f, fs); a zero distance on a pole
		// falls through to Double.MAX_VALUE below.
		mag = Math.sqrt(1.0-2.0*Math.exp(dop)*Math.cos(oz-op)+Math.exp(2.0*dop));

    	if(conj_flag)
        	conj_mag = three_d_mag_resp_conj(x, y, fs);

		if(pz_indicator == DEFAULT_PZ_INDICATOR) {

			if(mag == 0.0)
				return Double.MAX_VALUE;

			else
	 			return (1.0/mag)*conj_mag;
    	}
    	else
			return mag*conj_mag;
	}

	public double three_d_mag_resp_conj(double x, double y) {

		double mag, tmp_mag_top, mag_bot, delta_f, delta_b;

    	// Mirror image of three_d_mag_resp(x, y) at -frequency. It ignores conj_flag, so it does
    	// not recurse.
    	delta_f = y - (-frequency);
    	delta_b = x + 0.5*bandwidth;

    	if(frequency == 0) {

    		if(bandwidth == 0) {

				tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
				mag = Math.sqrt(tmp_mag_top);
			}
			else {

		    	tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
    			mag_bot = Math.sqrt(bandwidth*bandwidth/4.0+(-frequency)*(-frequency));
    			mag = Math.sqrt(tmp_mag_top)/mag_bot;
			}
		}
		else {

		    tmp_mag_top = delta_f*delta_f+delta_b*delta_b;
    		mag_bot = Math.sqrt(bandwidth*bandwidth/4.0+(-frequency)*(-frequency));
    		mag = Math.sqrt(tmp_mag_top)/mag_bot;
    	}

		if(pz_indicator == DEFAULT_PZ_INDICATOR) {

			if(mag == 0.0)
				return Double.MAX_VALUE;

			else
	 			return (1.0/mag);
    	}
    	else
			return mag;
	}

	public double three_d_mag_resp_conj(double x, double y, double fs) {

		double mag;
		double two_pi = Math.PI*2.0;

     	double dop = Math.PI*(Math.abs(x-bandwidth)/fs);
    	double op  = two_pi*y/fs;
     	// The root angle is mirrored to -frequency; everything else matches three_d_mag_resp(x, y,
     	// fs).
     	double oz  = two_pi*(-frequency)/fs;

    	mag = Math.sqrt(1.0-2.0*Math.exp(dop)*Math.cos(oz-op)+Math.exp(2.0*dop));

		if(pz_indicator == DEFAULT_PZ_INDICATOR) {

			if(mag == 0.0)
				return Double.MAX_VALUE;

			else
	 			return (1.0/mag);
    	}
    	else
			return mag;
	}
}

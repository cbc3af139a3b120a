/**
 * Builds the numerator and denominator polynomials of a transfer function from a list of poles and
 * zeros. A worker thread recomputes them when update_flag is raised. Coefficients are complex and
 * interleaved: index 2k holds the real part and 2k+1 the imaginary part of the x^k coefficient.
 */
public class SystemPolynomial implements Runnable{

	public static final long THREAD_SLEEP_TIME = 600;
	public static final double THRESH_ZERO = 1.0e-20;


	private double sample_frequency = 10000.0;
	private double dc_gain = 1.0;
	/**
	 * Written by update_screen() and read by the worker thread. It is volatile so the write is
	 * seen across threads.
	 */
	volatile boolean update_flag = false;
	
	private PoleZero[] pz_array;
	private int design_type = 0;


	// coefficients in real, imaginary form
	private double num_coeffs[] = new double[402];
	private double den_coeffs[] = new double[402];
	/**
	 * The ratio of the leading numerator coefficient to the leading denominator coefficient, as
	 * real and imaginary parts. Multiplying the monic polynomials by it restores the original
	 * gain.
	 */
	private double scale_factor[] = new double[2];
	private int num_order = 0;
	private int den_order = 0;
	/**
	 * The 402 doubles hold 201 complex coefficients, so a polynomial can reach degree 200.
	 * max_order*2 must match the array length, because both calc methods clear and use that many
	 * entries.
	 */
	private int max_order = 201;

	Thread sys_poly_thread;


	public SystemPolynomial(double frequency, PoleZero[] pz_array, int design_type){

		this.sample_frequency = frequency;
		this.pz_array = pz_array;
		this.design_type = design_type;

		//start thread
		sys_poly_thread = new Thread(this);
		sys_poly_thread.setPriority(Thread.MAX_PRIORITY);
		// The fields are assigned before start(), so the worker sees them. Nothing is calculated
		// until update_flag is set.
		sys_poly_thread.start();
	}

	/**
	 * Analog (s-plane) form. Each pole or zero becomes a factor 1 + s/r from invert(), and the
	 * product is then split into scale_factor times two monic polynomials. pz_array must hold at
	 * most 200 poles and 200 zeros, counting conjugates, or temp and the coefficient arrays are
	 * indexed past their 402 entries.
	 */
	private boolean calc_analog(){

		int j;
		int n_poly = max_order*2;
		double quad[] = new double[2];
		double lin[] = new double[2];
		double temp[] = new double[n_poly];


		// initialize out numerator and denominator polynomial
		num_order = 0;
		den_order = 0;

		for(j=0; j<n_poly; j++){
			num_coeffs[j]=0d;
			den_coeffs[j]=0d;
		}

		num_coeffs[0] = 1.0;
		den_coeffs[0] = 1.0;


		// loop through list of poles and zeros
		// invert pole and pole-conjugate
		// if pole &  conjugate, multiply that result as well
		if(pz_array[0] != null){
			// The list ends at the first null entry. An array with no null slot is read past its
			// end and throws.
			for(j=0; pz_array[j] != null; j++){
				// if pole
				if(pz_array[j].pz_indicator == 0){
					// While the polynomial is still 1, the first factor is copied in directly
					// rather than multiplied.
					if(den_order == 0){

						// invert() gets real = pi*bandwidth and imag = -2*pi*frequency, so the
						// factor vanishes at s = -pi*bandwidth + j*2*pi*frequency. For example,
						// bandwidth 100 and frequency 1000 give real 314.16, imag -6283.19 and a
						// root at -314.16 + j6283.19.
						this.invert(quad, lin, (0.5d*pz_array[j].bandwidth)*(2*Math.PI), -2.0*Math.PI*pz_array[j].frequency );

						den_coeffs[3] = quad[1];
						den_coeffs[2] = quad[0];
						den_coeffs[1] = lin[1];
						den_coeffs[0] = lin[0];
						den_order++;

						// see if pole conjugate
						if (pz_array[j].is_conjugate()){

							// Using +2*pi*frequency puts this root at the mirror image, -314.16 -
							// j6283.19 in the example above.
							this.invert(quad, lin, (0.5d*pz_array[j].bandwidth)*(2*Math.PI), 2.0*Math.PI*pz_array[j].frequency );

							// multiply into demoninator
							for(int k=0; k<=den_order; k++){
								// Multiplies by quad*x + lin. The quad*x pass writes temp[2..]
								// shifted one degree up and must run before the lin pass, which
								// adds into the entries it leaves.
								temp[2*k+2] = quad[0]*den_coeffs[2*k] - quad[1]*den_coeffs[2*k+1];
								temp[2*k+3] = quad[0]*den_coeffs[2*k+1] + quad[1]*den_coeffs[2*k];
							}
							// Degree 0 gets nothing from the shifted pass. temp is reused and
							// still holds an earlier product, so these entries are cleared before
							// the lin terms are added.
							temp[0] = 0;
							temp[1] = 0;
							for(int k=0; k<=den_order; k++){
								temp[2*k] += lin[0]*den_coeffs[2*k] - lin[1]*den_coeffs[2*k+1];
								temp[2*k+1] += lin[0]*den_coeffs[2*k+1] - lin[1]*den_coeffs[2*k];
							}

							// increment the denominator degree
							den_order++;

							// update the denominator coefficients
							for(int k=0; k<=den_order; k++){
								den_coeffs[2*k] = temp[2*k];
								den_coeffs[2*k+1] = temp[2*k+1];
							}
						}
					}else{

						this.invert(quad, lin, (0.5d*pz_array[j].bandwidth)*(2*Math.PI), -2.0*Math.PI*pz_array[j].frequency );

						// multiply into demoninator
						for(int k=0; k<=den_order; k++){
							temp[2*k+2] = quad[0]*den_coeffs[2*k] - quad[1]*den_coeffs[2*k+1];
							temp[2*k+3] = quad[0]*den_coeffs[2*k+1] + quad[1]*den_coeffs[2*k];
						}
						temp[0] = 0;
						temp[1] = 0;
						for(int k=0; k<=den_order; k++){
							temp[2*k] += lin[0]*den_coeffs[2*k] - lin[1]*den_coeffs[2*k+1];
							temp[2*k+1] += lin[0]*den_coeffs[2*k+1] - lin[1]*den_coeffs[2*k];
						}

						// increment the denominator degree
						den_order++;

						// update the denominator coefficients
						for(int k=0; k<=den_order; k++){
							den_coeffs[2*k] = temp[2*k];
							den_coeffs[2*k+1] = temp[2*k+1];

							// force very small numbers to zero
							if(Math.abs(den_coeffs[2*k+1]) < THRESH_ZERO) den_coeffs[2*k+1] = 0;
						}

						// see if pole conjugate
						if (pz_array[j].is_conjugate()){
							this.invert(quad, lin, (0.5d*pz_array[j].bandwidth)*(2*Math.PI), 2.0*Math.PI*pz_array[j].frequency );

							// multiply into demoninator
							for(int k=0; k<=den_order; k++){
								temp[2*k+2] = quad[0]*den_coeffs[2*k] - quad[1]*den_coeffs[2*k+1];
								temp[2*k+3] = quad[0]*den_coeffs[2*k+1] + quad[1]*den_coeffs[2*k];
							}
							temp[0] = 0;
							temp[1] = 0;
							for(int k=0; k<=den_order; k++){
								temp[2*k] += lin[0]*den_coeffs[2*k] - lin[1]*den_coeffs[2*k+1];
								temp[2*k+1] += lin[0]*den_coeffs[2*k+1] - lin[1]*den_coeffs[2*k];
							}

							// increment the denominator degree
							den_order++;

							// update the denominator coefficients
							for(int k=0; k<=den_order; k++){
								den_coeffs[2*k] = temp[2*k];
								den_coeffs[2*k+1] = temp[2*k+1];

								// force very small numbers to zero
								if(Math.abs(den_coeffs[2*k+1]) < THRESH_ZERO) den_coeffs[2*k+1] = 0;
							}
						}
					}
				}else{
					if(num_order == 0){

						this.invert(quad, lin, (0.5d*pz_array[j].bandwidth)*(2*Math.PI), -2.0*Math.PI*pz_array[j].frequency );

						num_coeffs[3] = quad[1];
						num_coeffs[2] = quad[0];
						num_coeffs[1] = lin[1];
						num_coeffs[0] = lin[0];
						num_order++;

						// see if zero conjugate
						if(pz_array[j].is_conjugate()){
							this.invert(quad, lin, (0.5d*pz_array[j].bandwidth)*(2*Math.PI), 2.0*Math.PI*pz_array[j].frequency );

							// multiply into numerator
							for(int k=0; k<=num_order; k++){
								temp[2*k+2] = quad[0]*num_coeffs[2*k] - quad[1]*num_coeffs[2*k+1];
								temp[2*k+3] = quad[0]*num_coeffs[2*k+1] + quad[1]*num_coeffs[2*k];
							}
							temp[0] = 0;
							temp[1] = 0;
							for(int k=0; k<=num_order; k++){
								temp[2*k] += lin[0]*num_coeffs[2*k] - lin[1]*num_coeffs[2*k+1];
								temp[2*k+1] += lin[0]*num_coeffs[2*k+1] - lin[1]*num_coeffs[2*k];
							}

							// increment the numerator degree
							num_order++;

							// update the numerator coefficients
							for(int k=0; k<=num_order; k++){
								num_coeffs[2*k] = temp[2*k];
								num_coeffs[2*k+1] = temp[2*k+1];

								// force very small numbers to zero
								if(Math.abs(num_coeffs[2*k+1]) < THRESH_ZERO) num_coeffs[2*k+1] = 0;
							}
						}
					}else{
						this.invert(quad, lin, (0.5d*pz_array[j].bandwidth)*(2*Math.PI), -2.0*Math.PI*pz_array[j].frequency );

						// multiply into numerator
						for(int k=0; k<=num_order; k++){
							temp[2*k+2] = quad[0]*num_coeffs[2*k] - quad[1]*num_coeffs[2*k+1];
							temp[2*k+3] = quad[0]*num_coeffs[2*k+1] + quad[1]*num_coeffs[2*k];
						}
						temp[0] = 0;
						temp[1] = 0;
						for(int k=0; k<=num_order; k++){
							temp[2*k] += lin[0]*num_coeffs[2*k] - lin[1]*num_coeffs[2*k+1];
							temp[2*k+1] += lin[0]*num_coeffs[2*k+1] - lin[1]*num_coeffs[2*k];
						}

						// increment the numerator degree
						num_order++;

						// update the numerator coefficients
						for(int k=0; k<=num_order; k++){
							num_coeffs[2*k] = temp[2*k];
							num_coeffs[2*k+1] = temp[2*k+1];

							// force very small numbers to zero
							if(Math.abs(num_coeffs[2*k+1]) < THRESH_ZERO) num_coeffs[2*k+1] = 0;
						}

						// see if zero conjugate
						if (pz_array[j].is_conjugate()){
							this.invert(quad, lin, (0.5d*pz_array[j].bandwidth)*(2*Math.PI), 2.0*Math.PI*pz_array[j].frequency );

							// multiply into numerator
							for(int k=0; k<=num_order; k++){
								temp[2*k+2] = quad[0]*num_coeffs[2*k] - quad[1]*num_coeffs[2*k+1];
								temp[2*k+3] = quad[0]*num_coeffs[2*k+1] + quad[1]*num_coeffs[2*k];
							}
							temp[0] = 0;
							temp[1] = 0;
							for(int k=0; k<=num_order; k++){
								temp[2*k] += lin[0]*num_coeffs[2*k] - lin[1]*num_coeffs[2*k+1];
								temp[2*k+1] += lin[0]*num_coeffs[2*k+1] - lin[1]*num_coeffs[2*k];
							}

							// increment the numerator degree
							num_order++;

							// update the numerator coefficients
							for(int k=0; k<=num_order; k++){
								num_coeffs[2*k] = temp[2*k];
								num_coeffs[2*k+1] = temp[2*k+1];

								// force very small numbers to zero
								if(Math.abs(num_coeffs[2*k+1]) < THRESH_ZERO) num_coeffs[2*k+1] = 0;
							}
						}
					}
				}
			}
		}

		// multiply all numerator coefficients by the desired DC gain
		for (int k=0; k<=num_order; k++){
			// Every factor has constant term 1, so in the analog case H(0) equals dc_gain unless a
			// root sits at zero.
			num_coeffs[2*k] *= dc_gain;
			num_coeffs[2*k+1] *= dc_gain;
		}

		// normally we would have to scale the whole transfer function.
		// to keep filter order small, split up scaling of numerator to numerator polynomial and demoninator
		// polynomial
		double b[] = new double[2];
		double a[] = new double[2];
		// The leading coefficients are saved first because the loops below turn them into 1.
		b[1] = num_coeffs[2*num_order+1];
		b[0] = num_coeffs[2*num_order];
		a[1] = den_coeffs[2*den_order+1];
		a[0] = den_coeffs[2*den_order];
		// This is the complex division b/a. For example, b = 2 and a = 4 give scale_factor 0.5,
		// and 0.5 * (num/2) / (den/4) equals num/den again. A zero leading coefficient, such as
		// one caused by dc_gain 0, makes these divisions yield NaN or Infinity.
		scale_factor[1] = (b[1]*a[0]-b[0]*a[1])/(a[0]*a[0]+a[1]*a[1]);
		scale_factor[0] = (b[0]*a[0]+b[1]*a[1])/(a[0]*a[0]+a[1]*a[1]);

		// also, since we are supporting inverse poly form, must divide out the leading coefficient
		// from numerator and denominator
		double c, d;
		for(j=0; j<=num_order; j++){
			// Both parts are read into c and d before either is overwritten, since each new part
			// needs both old ones.
			c = num_coeffs[2*j];
			d = num_coeffs[2*j+1];
			num_coeffs[2*j+1] = (d*b[0]-c*b[1])/((b[0]*b[0])+(b[1]*b[1]));
			num_coeffs[2*j] =   (c*b[0]+d*b[1])/((b[0]*b[0])+(b[1]*b[1]));
		}

		for(j=0; j<=den_order; j++){
			c = den_coeffs[2*j];
			d = den_coeffs[2*j+1];
			den_coeffs[2*j+1] = (d*a[0]-c*a[1])/((a[0]*a[0])+(a[1]*a[1]));
			den_coeffs[2*j] = (c*a[0]+d*a[1])/((a[0]*a[0])+(a[1]*a[1]));
		}

		this.debug();

		return true;
	}




	/**
	 * Digital (z-plane) form, with the same steps and limits as calc_analog(). ZPlane places the
	 * roots from frequency, bandwidth and sample_frequency.
	 */
	private boolean calc_digital(){

		int j;
		int n_poly = max_order*2;
		double quad[] = new double[2];
		double lin[] = new double[2];
		double temp[] = new double[n_poly];


		// initialize our numerator and denominator polynomial
		num_order = 0;
		den_order = 0;

		for(j=0; j<n_poly; j++){
			num_coeffs[j]=0d;
			den_coeffs[j]=0d;
		}

		num_coeffs[0] = 1.0;
		den_coeffs[0] = 1.0;


		// loop through list of poles and zeros
		// invert pole and pole-conjugate
		// if pole &  conjugate, multiply that result as well
		if(pz_array[0] != null){
			for(j=0; pz_array[j] != null; j++){
				// if pole
				if(pz_array[j].pz_indicator == 0){
					if(den_order == 0){
						// Both parts are negated because invert() builds a factor that vanishes at
						// -(real + j*imag), which puts the root at get_real + j*get_imag.
						double d1 = -ZPlane.get_imag(pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
						double d0 = -ZPlane.get_real(pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
						System.out.println("real/imag" + d0 + " + j " + d1);
						invert(quad, lin, d0, d1 );
						den_coeffs[3] = quad[1];
						den_coeffs[2] = quad[0];
						den_coeffs[1] = lin[1];
						den_coeffs[0] = lin[0];
						den_order++;
						this.debug();

						// see if pole conjugate
						if (pz_array[j].is_conjugate()){
							// The conjugate root is requested by negating the frequency.
							double de1 = -ZPlane.get_imag(-pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
							double de0 = -ZPlane.get_real(-pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
							this.invert(quad, lin, de0 , de1 );

							// multiply into demoninator
							for(int k=0; k<=den_order; k++){
								temp[2*k+2] = quad[0]*den_coeffs[2*k] - quad[1]*den_coeffs[2*k+1];
								temp[2*k+3] = quad[0]*den_coeffs[2*k+1] + quad[1]*den_coeffs[2*k];
							}
							temp[0] = 0;
							temp[1] = 0;
							for(int k=0; k<=den_order; k++){
								temp[2*k] += lin[0]*den_coeffs[2*k] - lin[1]*den_coeffs[2*k+1];
								temp[2*k+1] += lin[0]*den_coeffs[2*k+1] - lin[1]*den_coeffs[2*k];
							}

							// increment the denominator degree
							den_order++;

							// update the denominator coefficients
							for(int k=0; k<=den_order; k++){
								den_coeffs[2*k] = temp[2*k];
								den_coeffs[2*k+1] = temp[2*k+1];
							}
						}
					}else{
						double d1 = -ZPlane.get_imag(pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
						double d0 = -ZPlane.get_real(pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
						invert(quad, lin, d0, d1 );

						// multiply into demoninator
						for(int k=0; k<=den_order; k++){
							temp[2*k+2] = quad[0]*den_coeffs[2*k] - quad[1]*den_coeffs[2*k+1];
							temp[2*k+3] = quad[0]*den_coeffs[2*k+1] + quad[1]*den_coeffs[2*k];
						}
						temp[0] = 0;
						temp[1] = 0;
						for(int k=0; k<=den_order; k++){
							temp[2*k] += lin[0]*den_coeffs[2*k] - lin[1]*den_coeffs[2*k+1];
							temp[2*k+1] += lin[0]*den_coeffs[2*k+1] - lin[1]*den_coeffs[2*k];
						}

						// increment the denominator degree
						den_order++;

						// update the denominator coefficients
						for(int k=0; k<=den_order; k++){
							den_coeffs[2*k] = temp[2*k];
							den_coeffs[2*k+1] = temp[2*k+1];

							// force very small numbers to zero
							if(Math.abs(den_coeffs[2*k+1]) < THRESH_ZERO) den_coeffs[2*k+1] = 0;
						}

						// see if pole conjugate
						if (pz_array[j].is_conjugate()){
							double de1 = -ZPlane.get_imag(-pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
							double de0 = -ZPlane.get_real(-pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
							this.invert(quad, lin, de0, de1 );

							// multiply into demoninator
							for(int k=0; k<=den_order; k++){
								temp[2*k+2] = quad[0]*den_coeffs[2*k] - quad[1]*den_coeffs[2*k+1];
								temp[2*k+3] = quad[0]*den_coeffs[2*k+1] + quad[1]*den_coeffs[2*k];
							}
							temp[0] = 0;
							temp[1] = 0;
							for(int k=0; k<=den_order; k++){
								temp[2*k] += lin[0]*den_coeffs[2*k] - lin[1]*den_coeffs[2*k+1];
								temp[2*k+1] += lin[0]*den_coeffs[2*k+1] - lin[1]*den_coeffs[2*k];
							}

							// increment the denominator degree
							den_order++;

							// update the denominator coefficients
							for(int k=0; k<=den_order; k++){
								den_coeffs[2*k] = temp[2*k];
								den_coeffs[2*k+1] = temp[2*k+1];

								// force very small numbers to zero
								if(Math.abs(den_coeffs[2*k+1]) < THRESH_ZERO) den_coeffs[2*k+1] = 0;
							}
						}
					}
				}else{
					if(num_order == 0){
						double d1 = -ZPlane.get_imag(pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
						double d0 = -ZPlane.get_real(pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
						invert(quad, lin, d0, d1);

						num_coeffs[3] = quad[1];
						num_coeffs[2] = quad[0];
						num_coeffs[1] = lin[1];
						num_coeffs[0] = lin[0];
						num_order++;

						// see if zero conjugate
						if(pz_array[j].is_conjugate()){
							double de1 = -ZPlane.get_imag(-pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
							double de0 = -ZPlane.get_real(-pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
							this.invert(quad, lin, de0, de1);

							// multiply into numerator
							for(int k=0; k<=num_order; k++){
								temp[2*k+2] = quad[0]*num_coeffs[2*k] - quad[1]*num_coeffs[2*k+1];
								temp[2*k+3] = quad[0]*num_coeffs[2*k+1] + quad[1]*num_coeffs[2*k];
							}
							temp[0] = 0;
							temp[1] = 0;
							for(int k=0; k<=num_order; k++){
								temp[2*k] += lin[0]*num_coeffs[2*k] - lin[1]*num_coeffs[2*k+1];
								temp[2*k+1] += lin[0]*num_coeffs[2*k+1] - lin[1]*num_coeffs[2*k];
							}

							// increment the numerator degree
							num_order++;

							// update the numerator coefficients
							for(int k=0; k<=num_order; k++){
								num_coeffs[2*k] = temp[2*k];
								num_coeffs[2*k+1] = temp[2*k+1];

								// force very small numbers to zero
								if(Math.abs(num_coeffs[2*k+1]) < THRESH_ZERO) num_coeffs[2*k+1] = 0;
							}
						}
					}else{
						double d1 = -ZPlane.get_imag(pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
						double d0 = -ZPlane.get_real(pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
						this.invert(quad, lin, d0, d1);

						// multiply into numerator
						for(int k=0; k<=num_order; k++){
							temp[2*k+2] = quad[0]*num_coeffs[2*k] - quad[1]*num_coeffs[2*k+1];
							temp[2*k+3] = quad[0]*num_coeffs[2*k+1] + quad[1]*num_coeffs[2*k];
						}
						temp[0] = 0;
						temp[1] = 0;
						for(int k=0; k<=num_order; k++){
							temp[2*k] += lin[0]*num_coeffs[2*k] - lin[1]*num_coeffs[2*k+1];
							temp[2*k+1] += lin[0]*num_coeffs[2*k+1] - lin[1]*num_coeffs[2*k];
						}

						// increment the numerator degree
						num_order++;

						// update the numerator coefficients
						for(int k=0; k<=num_order; k++){
							num_coeffs[2*k] = temp[2*k];
							num_coeffs[2*k+1] = temp[2*k+1];

							// force very small numbers to zero
							if(Math.abs(num_coeffs[2*k+1]) < THRESH_ZERO) num_coeffs[2*k+1] = 0;
						}

						// see if zero conjugate
						if (pz_array[j].is_conjugate()){
							double de1 = -ZPlane.get_imag(-pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
							double de0 = -ZPlane.get_real(-pz_array[j].frequency, pz_array[j].bandwidth,  sample_frequency);
							this.invert(quad, lin, de0, de1);

							// multiply into numerator
							for(int k=0; k<=num_order; k++){
								temp[2*k+2] = quad[0]*num_coeffs[2*k] - quad[1]*num_coeffs[2*k+1];
								temp[2*k+3] = quad[0]*num_coeffs[2*k+1] + quad[1]*num_coeffs[2*k];
							}
							temp[0] = 0;
							temp[1] = 0;
							for(int k=0; k<=num_order; k++){
								temp[2*k] += lin[0]*num_coeffs[2*k] - lin[1]*num_coeffs[2*k+1];
								temp[2*k+1] += lin[0]*num_coeffs[2*k+1] - lin[1]*num_coeffs[2*k];
							}

							// increment the numerator degree
							num_order++;

							// update the numerator coefficients
							for(int k=0; k<=num_order; k++){
								num_coeffs[2*k] = temp[2*k];
								num_coeffs[2*k+1] = temp[2*k+1];

								// force very small numbers to zero
								if(Math.abs(num_coeffs[2*k+1]) < THRESH_ZERO) num_coeffs[2*k+1] = 0;
							}
						}
					}
				}
			}
		}

		// multiply all numerator coefficients by the desired DC gain
		for (int k=0; k<=num_order; k++){
			num_coeffs[2*k] *= dc_gain;
			num_coeffs[2*k+1] *= dc_gain;
		}

		this.debug();

		// normally we would have to scale the whole transfer function.
		// to keep filter order small, split up scaling of numerator to numerator polynomial and demoninator
		// polynomial
		double b[] = new double[2];
		double a[] = new double[2];
		b[1] = num_coeffs[2*num_order+1];
		b[0] = num_coeffs[2*num_order];
		a[1] = den_coeffs[2*den_order+1];
		a[0] = den_coeffs[2*den_order];
		scale_factor[1] = (b[1]*a[0]-b[0]*a[1])/(a[0]*a[0]+a[1]*a[1]);
		scale_factor[0] = (b[0]*a[0]+b[1]*a[1])/(a[0]*a[0]+a[1]*a[1]);

		// also, since we are supporting inverse poly form, must divide out the leading coefficient
		// from numerator and denominator
		double c, d;
		for(j=0; j<=num_order; j++){
			c = num_coeffs[2*j];
			d = num_coeffs[2*j+1];
			num_coeffs[2*j+1] = (d*b[0]-c*b[1])/((b[0]*b[0])+(b[1]*b[1]));
			num_coeffs[2*j] =   (c*b[0]+d*b[1])/((b[0]*b[0])+(b[1]*b[1]));
		}

		for(j=0; j<=den_order; j++){
			c = den_coeffs[2*j];
			d = den_coeffs[2*j+1];
			den_coeffs[2*j+1] = (d*a[0]-c*a[1])/((a[0]*a[0])+(a[1]*a[1]));
			den_coeffs[2*j] = (c*a[0]+d*a[1])/((a[0]*a[0])+(a[1]*a[1]));
		}

		this.debug();

		return true;
	}

	/**
	 * Prints scale_factor and both polynomials, highest power first, in s when design_type is 1
	 * and in z otherwise. It always returns true.
	 */
	public boolean debug(){
			int i;

		if(this.design_type == 1){
				// output numerator and denominator for debug
				System.out.print("scale factor =  " + this.scale_factor[0] + " + j " + this.scale_factor[1] + "\n");

				System.out.print("numerator =  ");
				for(i=this.num_order; i>=0; i--){
						System.out.print("(" + this.num_coeffs[2*i] + " + j " + this.num_coeffs[2*i+1] + ") * s^" + i + " + ");
				}
				System.out.println();
				System.out.print("denominator =  ");
				for(i=this.den_order; i>=0; i--){
						System.out.print("(" + this.den_coeffs[2*i] + " + j " + this.den_coeffs[2*i+1] + ") * s^" + i + " + ");
				}
				System.out.println();
				return true;
		}else{
				System.out.print("scale factor =  " + this.scale_factor[0] + " + j " + this.scale_factor[1] + "\n");
				System.out.print("numerator =  ");
				for(i=this.num_order; i>=0; i--){
						System.out.print("(" + this.num_coeffs[2*i] + " + j " + this.num_coeffs[2*i+1] + ") * z^" + i + " + ");
				}
				System.out.println();
				System.out.print("denominator =  ");
				for(i=this.den_order; i>=0; i--){
						System.out.print("(" + this.den_coeffs[2*i] + " + j " + this.den_coeffs[2*i+1] + ") * z^" + i + " + ");
				}
				System.out.println();
				return true;
		}
	}

	// fills quad*x + lin with the first order factor x/(real + j*imag) + 1, or just x when both parts are zero
	private boolean invert(double[] quad, double[] lin, double real, double imag){

		if (imag == 0){
				// With a root at zero, the product's constant term becomes 0.
				if (real == 0){
						quad[0] = 1.0d;
						quad[1] = 0.0d;
						lin[0] = 0.0d;
						lin[1] = 0.0d;
				}else{
						quad[0] = 1.0d/real;
						quad[1] = 0.0d;
						lin[0] = 1.0d;
						lin[1] = 0.0d;
				}
		}else{
				if (real == 0){
						quad[0] = 0.0d;
						quad[1] = -1.0/imag;
						lin[0] = 1.0d;
						lin[1] = 0.0d;
				}else{
						// 1/(real + j*imag) = (real - j*imag)/(real^2 + imag^2). For example, real
						// 3 and imag 4 give 0.12 - j0.16.
						quad[0] = (real)/((real*real)+(imag*imag));
						quad[1] = -1.0*(imag)/((real*real)+(imag*imag));
						lin[0] = 1.0d;
						lin[1] = 0.0d;
				}
		}
		return true;
	}

	public void run(){
		// thread loop
		while(sys_poly_thread.isAlive()){
			try{
				Thread.sleep(THREAD_SLEEP_TIME);
			}catch(InterruptedException e){
			}
			// if notified, call analog or digital calc method
			if(update_flag){
				// The flag is cleared before the calculation, so a request raised while it runs
				// triggers one more pass and is not lost.
				update_flag = false;
				if(design_type == 1){
					calc_analog();
				}else{
					calc_digital();
				}
			}
		}
	}

	/**
	 * Raises update_flag, so the worker recomputes within about THREAD_SLEEP_TIME ms.
	 */
	public boolean set_dc_gain(double new_dc_gain){
		this.dc_gain = new_dc_gain;
		update_screen();
		return true;
	}

	/**
	 * Does not raise update_flag, so the new type takes effect at the next update_screen() call.
	 */
	public boolean set_design_type(int design_type){
		this.design_type = design_type;
		return true;
	}

	public boolean set_frequency(double new_frequency){
		this.sample_frequency = new_frequency;
		update_screen();
		return true;
	}

	/**
	 * The array reference is kept as given, so the caller's later edits show up in the next
	 * calculation. Nothing is recomputed until update_screen() is called.
	 */
	public boolean set_pz_array(PoleZero[] pz_array){
		this.pz_array = pz_array;
		return true;
	}



	public boolean update_screen(){
		update_flag = true;
		return true;
   }


}

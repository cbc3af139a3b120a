/**
 * A class that contains methods for zplane function.
 */
public class ZPlane
{

    // Constructors

    /**
     * Default constructor for ZPlane.
     */
    public ZPlane()
    {
    }

    // Methods

    /**
     * Computes the bandwidth.
     */
    public static double get_band(double real, double imag, double sampling_freq)
    {
        // The radius is the point's distance from the origin, and bandwidth inverts r =
        // exp(-pi*B/fs), the radius that get_real and get_imag use, so B = -ln(r)*fs/pi.
        double radius = Math.sqrt(real * real + imag * imag);
        double bandwidth = 0.0;

        // A zero radius would make the log negative infinity, so the largest finite double is
        // returned instead.
        if (radius == 0.0)
            bandwidth = Double.MAX_VALUE;
        else
            bandwidth = -(Math.log(radius) * sampling_freq) / Math.PI;

        return bandwidth;
    }

    /**
     * Computes the frequency.
     */
    public static double get_freq(double real, double imag, double sampling_freq)
    {
        double freq = 0.0;

        // A point on the real axis maps to half the sampling rate when real is negative, otherwise
        // to zero (including the origin).
        if (imag == 0.0)
        {
            if (real < 0.0)
                freq = sampling_freq * 0.5;
            else
                freq = 0.0;
        }
        else if (real == 0.0)
        {
            if (imag < 0.0)
                freq = sampling_freq * 0.75;
            else
                freq = sampling_freq * 0.25;
        }
        else
        {
            double freq_ratio = imag / real;
            double angle = Math.atan(freq_ratio);

            if (freq_ratio < 0.0)
            {
                // atan only spans -pi/2 to pi/2, so quadrant offsets give results in [0, fs);
                // real=-1, imag=1 gives angle -pi/4, so (0.5-0.125)*fs = 0.375*fs.
                if (real > 0.0)
                    freq = (1.0 + angle / (2.0 * Math.PI)) * sampling_freq;
                else
                    freq = (0.5 + angle / (2.0 * Math.PI)) * sampling_freq;
            }
            else
            {
                if (real > 0.0)
                    freq = (angle / (2.0 * Math.PI)) * sampling_freq;
                else
                    freq = (0.5 + angle / (2.0 * Math.PI)) * sampling_freq;
            }
        }
        return freq;
    }

    public static double get_imag(double freq, double band, double sampling_freq)
    {
        // Uses the same radius exp(-pi*band/fs) as get_real, at angle 2*pi*freq/fs.
        return (Math.exp(-band / sampling_freq * Math.PI) * Math.sin(freq / sampling_freq * (2.0 * Math.PI)));
    }

    public static double get_real(double freq, double band, double sampling_freq)
    {
        return (Math.exp(-band / sampling_freq * Math.PI) * Math.cos(freq / sampling_freq * (2.0 * Math.PI)));
    }
} // end class ZPlane

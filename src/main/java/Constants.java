/**
 *  Constants shared by the responses.
 */
public class Constants
{
    // The natural logarithm of 10, to compute 20*log10 as 20*ln/LOGE10
    public static final double LOGE10 = Math.log(10.0);

} // end class Constants

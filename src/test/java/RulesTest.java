/*
 * Checks the computations under the designer without a window: z-plane conversions, single pole
 * and zero responses in digital and analog design, the system polynomial, and marker hit tests and
 * key moves. Digital cases use a 10000 Hz sample frequency. The polynomial is read back by
 * capturing standard output and parsing the printed coefficients. The test waits on the
 * polynomial's thread with DesignerTest's idle rule.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The rules that the designer rests on: the z-plane, the responses, the system polynomial and the markers. */
public class RulesTest {
    static final double FS = 10000.0;

    @Test
    public void zPlaneConversionsGoBothWaysInEveryQuadrantAndOnTheAxes() {
        // Frequencies in all four quadrants and on each axis, turned into a point and back, must
        // give the same frequency and the 300 Hz bandwidth.
        for (double f : new double[] {0, 1000, 2500, 4000, 5000, 6000, 7500, 9000}) {
            double re = ZPlane.get_real(f, 300, FS), im = ZPlane.get_imag(f, 300, FS);
            assertEquals(f, ZPlane.get_freq(re, im, FS), 1e-6);
            assertEquals(300, ZPlane.get_band(re, im, FS), 1e-6);
        }
        assertEquals(FS / 4, ZPlane.get_freq(0, 0.5, FS), 0);
        // get_freq maps angles into [0, fs): the negative imaginary axis gives 7500 Hz rather than
        // -2500. The axis cases are exact.
        assertEquals(FS * 3 / 4, ZPlane.get_freq(0, -0.5, FS), 0);
        assertEquals(FS / 2, ZPlane.get_freq(-0.5, 0, FS), 0);
        // The origin has no finite bandwidth and yields Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, ZPlane.get_band(0, 0, FS), 0);
    }

    @Test
    public void aPoleRaisesAndAZeroLowersTheResponseAtItsFrequency() {
        // r = exp(-pi * 100 / 10000) ≈ 0.969. At its own frequency a pole gives 1/(1-r) ≈ 32.3 and
        // a zero gives 1-r ≈ 0.031.
        double r = Math.exp(-Math.PI * 100 / FS);
        PoleZero pole = new PoleZero(0, 0, 1000, 100), zero = new PoleZero(0, 1, 1000, 100);
        assertEquals(1 / (1 - r), pole.mag_response(1000, FS), 1e-9);
        assertEquals(1 - r, zero.mag_response(1000, FS), 1e-9);
        // A zero with bandwidth 0 cancels its own frequency almost fully.
        assertTrue(new PoleZero(0, 1, 1000, 0).mag_response(1000, FS) < 1e-6);
        // Without its conjugate, the pole barely lifts -1000 Hz; with the conjugate, both sides
        // match.
        assertTrue(pole.mag_response(-1000, FS) < 2);
        pole.conj_flag = true;
        assertEquals(pole.mag_response(1000, FS), pole.mag_response(-1000, FS), 1e-9);
        assertEquals(Double.MAX_VALUE, new PoleZero(0, 0, 1000, 100).three_d_mag_resp(100, 1000, FS), 0);

        // The analog pole sits at -b/2 + j f, that is -50 + j1000. Its magnitude is the distance
        // at 0 Hz over the distance at f: 1 at 0 Hz, and sqrt(2500 + 1e6)/50 ≈ 20.0 at 1000 Hz.
        // The zero gives the reciprocal and the opposite phase.
        PoleZero analog_pole = new PoleZero(1, 0, 1000, 100), analog_zero = new PoleZero(1, 1, 1000, 100);
        assertEquals(1.0, analog_pole.mag_response(0), 1e-12);
        assertEquals(Math.sqrt(2500 + 1e6) / 50, analog_pole.mag_response(1000), 1e-9);
        assertEquals(50 / Math.sqrt(2500 + 1e6), analog_zero.mag_response(1000), 1e-9);
        assertTrue(analog_pole.phase_response(500) > 0);
        assertEquals(-analog_pole.phase_response(500), analog_zero.phase_response(500), 1e-12);
        assertEquals(Double.MAX_VALUE, analog_pole.three_d_mag_resp(-50, 1000), 0);
    }

    /** The coefficients, highest power first, of the polynomial line that SystemPolynomial prints next. */
    static double[] printed(SystemPolynomial polynomial, String line) throws InterruptedException {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            polynomial.update_screen();
            // Waits until the polynomial's thread has no pending update and sleeps, with the same
            // ten-second limit as await.
            for (long end = System.currentTimeMillis() + 10000; !DesignerTest.idle(polynomial.update_flag, polynomial.sys_poly_thread); Thread.sleep(10))
                assertTrue("not calculated", System.currentTimeMillis() < end);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        // The last line starting with the name and " =" is parsed. Each "(re + j im)" group gives
        // one coefficient as two doubles, so n coefficients yield 2n numbers.
        int last = text.lastIndexOf(line + " =");
        Matcher m = Pattern.compile("\\((\\S+) \\+ j (\\S+)\\)").matcher(text.substring(last, text.indexOf('\n', last)));
        double[] coefficients = new double[0];
        while (m.find()) {
            coefficients = java.util.Arrays.copyOf(coefficients, coefficients.length + 2);
            coefficients[coefficients.length - 2] = Double.parseDouble(m.group(1));
            coefficients[coefficients.length - 1] = Double.parseDouble(m.group(2));
        }
        return coefficients;
    }

    @Test
    public void theSystemPolynomialHasTheRootsOfThePolesAndZeros() throws Exception {
        // The array is handed to SystemPolynomial, and replacing pz[0] below changes what the next
        // print holds.
        PoleZero[] pz = new PoleZero[10];
        pz[0] = new PoleZero(0, 0, 1000, 100);
        pz[0].conj_flag = true;
        SystemPolynomial polynomial = new SystemPolynomial(FS, pz, 0);
        // theta = 2 pi * 1000 / 10000 = 0.2 pi. A pole times its conjugate gives a real quadratic,
        // so every imaginary part is 0.
        double r = Math.exp(-Math.PI * 100 / FS), cos = Math.cos(2 * Math.PI * 0.1);
        double[] expected = {1, 0, -2 * r * cos, 0, r * r, 0};   // z^2 - 2 r cos(theta) z + r^2
        double[] denominator = printed(polynomial, "denominator");
        assertEquals(expected.length, denominator.length);
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], denominator[i], 1e-9);

        pz[0] = new PoleZero(0, 1, 1000, 100);   // a zero alone leaves the denominator 1
        double[] only = printed(polynomial, "denominator");
        assertEquals(2, only.length);
        assertEquals(1.0, only[0], 0);
        assertEquals(0.0, only[1], 0);

        pz[0] = new PoleZero(1, 0, 1000, 100);
        polynomial.set_design_type(1);   // analog: s + pi b - j 2 pi f
        double[] s = printed(polynomial, "denominator");
        // Two coefficients: s^1, then the constant, with pi * 100 ≈ 314.16 and -2 pi * 1000 ≈
        // -6283.19.
        assertEquals(4, s.length);
        assertEquals(Math.PI * 100, s[2], 1e-9);
        assertEquals(-2 * Math.PI * 1000, s[3], 1e-9);
    }

    @Test
    public void aMarkerIsHitInsideItsBoxOrItsConjugatesAndMovesByOnePixel() {
        // The box from (10,10) to (22,22) contains its corners, and its centre is (16,16).
        PzGraphicsObj marker = new PzGraphicsObj(10, 10, 22, 22, 0);
        assertTrue(marker.does_contain(10, 10) && marker.does_contain(22, 22));
        assertFalse(marker.does_contain(23, 16) || marker.does_contain(16, 9));
        // 'l' moves right and 'j' left, in either case; 'i' moves up and 'k' down, each by one
        // pixel. Any other key returns false.
        assertTrue(marker.move_by_one('l') && marker.getx() == 17);
        assertTrue(marker.move_by_one('J') && marker.getx() == 16);
        assertTrue(marker.move_by_one('i') && marker.gety() == 15);
        assertTrue(marker.move_by_one('k') && marker.gety() == 16);
        assertFalse(marker.move_by_one('x'));

        // With a conjugate, the mirror box (10,40) to (22,52) is hit at (16,46). The last hit test
        // decides which of the two a key moves, and the other moves the opposite way.
        marker.conj_flag = true;
        marker.set_conj_limits(10, 40, 22, 52);
        assertTrue(marker.does_contain(16, 46));
        marker.move_by_one('i');   // the conjugate was picked: it goes up, its mirror down
        assertTrue(marker.does_contain(16, 39) && marker.gety() == 17);
        assertTrue(marker.does_contain(16, 17));
        marker.move_by_one('i');   // now the marker itself was picked
        assertEquals(16, marker.gety());
    }
}

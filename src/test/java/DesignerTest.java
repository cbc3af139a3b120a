/*
 * Drives the whole designer through its real window. The class setup runs Designer.main once and
 * gathers the windows, map, graphs, list and text fields that every test then shares, and a
 * per-test reset restores the design type, sample frequency and gain. Each user action becomes the
 * AWT event that action would post. That event is dispatched on the event thread with
 * invokeAndWait, so its handler has returned before the test goes on. Work that ends later, such
 * as the response graphs, the map redraw and the 3D calculation, is polled for with a ten-second
 * limit. The response threads read the map's pole-zero array unguarded, so tests settle them
 * before clearing, deleting or switching the design type.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** What a user does, tried through the window that Designer.main opens, with the events a user's actions post. */
public class DesignerTest {
    /**
     * Set once by start and shared by every test; the windows outlive each test, and only what
     * reset puts back is restored between them.
     */
    static Designer designer;
    static Pzmap map;
    static ImpulseResponse impulse;
    static MagResponse mag;
    static PhaseResponse phase;
    static List list;
    static TextField frequency, bandwidth, sample_frequency, dc_gain;
    static PzmapTracer tracer;
    static ThreeDResponse three_d;

    @BeforeClass
    public static void start() throws Exception {
        Designer.main(new String[0]);
        // The tracer and the 3D window are frames of their own, so they are looked up among all
        // the program's frames, not inside the designer's component tree.
        for (Frame frame : Frame.getFrames())
            if (frame instanceof Designer)
                designer = (Designer) frame;
            else if (frame instanceof PzmapTracer)
                tracer = (PzmapTracer) frame;
            else if (frame instanceof ThreeDResponse)
                three_d = (ThreeDResponse) frame;
        map = find(designer, Pzmap.class).get(0);
        impulse = find(designer, ImpulseResponse.class).get(0);
        mag = find(designer, MagResponse.class).get(0);
        phase = find(designer, PhaseResponse.class).get(0);
        list = find(designer, List.class).get(0);
        // The fields come in find's depth-first order, which follows the order the panels added
        // them: the frequency and bandwidth fields first, then sample frequency and DC gain. A
        // change in layout order would mix these up.
        ArrayList<TextField> fields = find(designer, TextField.class);
        frequency = fields.get(0);
        bandwidth = fields.get(1);
        sample_frequency = fields.get(2);
        dc_gain = fields.get(3);
    }

    @Before
    public void reset() throws Exception {
        // Settled first because the design-type switch clears the map that the response threads
        // read.
        settle();
        // The switch test shows that choosing a design type empties the list, so every test starts
        // with no markers, 10000 Hz sampling and unit gain.
        choose("Digital Design");
        enter(sample_frequency, "10000");
        enter(dc_gain, "1");
    }

    // Helpers

    static <T> ArrayList<T> find(Container root, Class<T> type) {
        // Searches depth first in each container's component order. A match that is itself a
        // container is both kept and searched, so its own matches follow it.
        ArrayList<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    static void post(AWTEvent event) throws Exception {
        // invokeAndWait blocks until the lambda has run on the event thread, and dispatchEvent
        // hands the event straight to its source, so the handlers have finished when post returns.
        EventQueue.invokeAndWait(() -> ((Component) event.getSource()).dispatchEvent(event));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails after 10 seconds. The condition is tried before the first
        // sleep, so one that is already true returns at once.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10))
            assertTrue("timed out", System.currentTimeMillis() < end);
    }

    /**
     * Waits until no response is being computed: the response threads read the map's array
     * unguarded, so a test clears or deletes only between their computations.
     */
    static void settle() throws InterruptedException {
        await(() -> idle(impulse.update_flag, impulse.impulse_resp_thread) && idle(mag.update_flag, mag.mag_resp_thread)
            && idle(phase.update_flag, phase.phase_resp_thread));
    }

    /** A response thread clears its flag before it computes: it is idle when no update waits and it sleeps. */
    static boolean idle(boolean update_flag, Thread thread) {
        // TIMED_WAITING covers a sleep or a timed wait. A thread that is running, blocked
        // otherwise or not yet started counts as busy.
        return !update_flag && thread.getState() == Thread.State.TIMED_WAITING;
    }

    /** Gives a component the focus, as a click into it does. */
    static void focus(Component c) throws InterruptedException {
        // requestFocus only asks for the focus, which the focus system grants later, hence the
        // wait.
        c.requestFocus();
        await(c::isFocusOwner);
    }

    static void click(Container root, String label) throws Exception {
        // The first button under root whose label matches exactly is clicked, with the label as
        // the action command.
        for (Button b : find(root, Button.class))
            if (b.getLabel().equals(label)) {
                post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
                return;
            }
        // A label that has changed, as Start 3D does to Stop 3D, ends here.
        throw new AssertionError("no button " + label);
    }

    static void choose(String item) throws Exception {
        Choice choice = find(designer, Choice.class).get(0);
        // Choice.select changes the shown item without firing an ItemEvent, so the event a user's
        // pick would post is dispatched by hand. The first Choice found must be the one that holds
        // these items.
        choice.select(item);
        post(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    static void enter(TextField field, String text) throws Exception {
        // setText posts no key event, so the Enter press and release a user would type follow it.
        field.setText(text);
        post(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        post(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    static void key(Component target, char c) throws Exception {
        // The extended key code gives the key for a letter such as 'i'. Only press and release are
        // posted, with the character attached; no KEY_TYPED is sent.
        int code = KeyEvent.getExtendedKeyCodeForChar(c);
        post(new KeyEvent(target, KeyEvent.KEY_PRESSED, 0, 0, code, c));
        post(new KeyEvent(target, KeyEvent.KEY_RELEASED, 0, 0, code, c));
    }

    static void mouse(int id, Point p) throws Exception {
        // Every mouse event goes to the map, at map coordinates, with button 1, one click and no
        // modifiers.
        post(new MouseEvent(map, id, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    static void add(String button, double f, double b) throws Exception {
        // String.valueOf writes the numbers as doubles, such as 1000.0, which is how the list
        // lines show them too. The Add button's handler reads both fields and adds nothing if
        // either is not a number.
        frequency.setText(String.valueOf(f));
        bandwidth.setText(String.valueOf(b));
        click(designer, button);
    }

    /** The unit circle's radius on the map. */
    static int radius() {
        Dimension d = map.getSize();
        // The int cast comes before the halving. A spacing factor times the shorter side of 241.6
        // gives 241, and 241 >> 1 gives 120.
        return ((int) (Pzmap.MAP_SPACING_FACTOR * Math.min(d.width, d.height))) >> 1;
    }

    /** Where Pzmap draws a digital pole or zero. */
    static Point marker(double f, double b, double fs) {
        Dimension d = map.getSize();
        int radius = radius();
        // Starts from the map's centre. The imaginary part is subtracted because screen y grows
        // downward, and each offset is truncated to whole pixels.
        return new Point((d.width >> 1) + (int) (ZPlane.get_real(f, b, fs) * radius),
            (d.height >> 1) - (int) (ZPlane.get_imag(f, b, fs) * radius));
    }

    /** The magnitude graph's value nearest to f, in dB. */
    static double magnitude(double f) {
        // DataSet keeps the pairs interleaved, frequency at 2i and dB at 2i+1, for points pairs.
        graph.DataSet set = mag.y_data;
        int nearest = 0;
        // Only a strictly nearer point replaces the current one, so on a tie the earlier point
        // wins.
        for (int i = 0; i < set.points; i++)
            if (Math.abs(set.data[2 * i] - f) < Math.abs(set.data[2 * nearest] - f))
                nearest = i;
        return set.data[2 * nearest + 1];
    }

    /** The frequency of the magnitude graph's highest (sign 1) or lowest (sign -1) point. */
    static double extreme(int sign) {
        graph.DataSet set = mag.y_data;
        int best = 0;
        // Multiplying by sign turns the search for the highest dB into one for the lowest; of
        // equal points the first is kept.
        for (int i = 0; i < set.points; i++)
            if (sign * set.data[2 * i + 1] > sign * set.data[2 * best + 1])
                best = i;
        return set.data[2 * best];
    }

    static boolean flat(double db) {
        graph.DataSet set = mag.y_data;
        // True when every point lies within 1e-6 dB of db, and also when there are no points.
        for (int i = 0; i < set.points; i++)
            if (Math.abs(set.data[2 * i + 1] - db) > 1e-6)
                return false;
        return true;
    }

    static String tracer_frequency() {
        // The tracer's second label holds the frequency, printed as a double such as 2500.0.
        return find(tracer, Label.class).get(1).getText();
    }

    /** Moves the mouse over the map, and reads the frequency that the tracer shows there. */
    static String moved_to(Point p) {
        try {
            // The checked exception is wrapped so the call fits in the BooleanSupplier given to
            // await.
            mouse(MouseEvent.MOUSE_MOVED, p);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return tracer_frequency();
    }

    static boolean label_shown(String text) {
        // Only the designer's own labels are searched, not those of the tracer or the 3D window.
        for (Label label : find(designer, Label.class))
            if (label.getText().equals(text))
                return true;
        return false;
    }

    // What a user does

    @Test
    public void startOpensTheWindowWithItsPanelsAndGraphs() throws Exception {
        assertTrue(designer.isShowing());
        for (Class<?> part : new Class<?>[] {TogglePanel.class, InputPanel.class, DataInputPanel.class,
                DataDisplayPanel.class, PzmapPanel.class, Pzmap.class, OutputPanel.class,
                ImpulseResponse.class, MagResponse.class, PhaseResponse.class})
            assertEquals(part.getName(), 1, find(designer, part).size());
        for (String label : new String[] {"Add Pole", "Add Zero", "Clear Map", "Start 3D"})
            assertEquals(1, find(designer, Button.class).stream().filter(b -> b.getLabel().equals(label)).count());
        assertTrue(label_shown("Sample Frequency") && label_shown("DC Gain"));
        // The responses are computed on their own threads after start, so their first data is
        // awaited.
        await(() -> impulse.y_data != null && mag.y_data != null && phase.y_data != null);

        PzmapPanel panel = find(designer, PzmapPanel.class).get(0);
        // A thread counts as the map panel's while a frame of PzmapPanel.run is on its stack;
        // exactly one such thread must exist.
        Thread[] map_threads = Thread.getAllStackTraces().entrySet().stream().filter(e -> Arrays.stream(e.getValue())
            .anyMatch(f -> f.getClassName().equals("PzmapPanel") && f.getMethodName().equals("run"))).map(e -> e.getKey()).toArray(Thread[]::new);
        assertEquals(1, map_threads.length);
        panel.stop();   // stopped and started again: the old map thread ends
        panel.start();
        // The old thread's end shows that stop makes it leave run.
        await(() -> !map_threads[0].isAlive());
    }

    @Test
    public void addPoleAndZeroFromTheTypedFrequencyAndBandwidth() throws Exception {
        add("Add Pole", 1000, 100);
        // The line repeats the typed numbers as doubles and marks no conjugate.
        assertEquals("Pole  f 1000.0  bw 100.0  conj no", list.getItem(0));
        // A pole lifts the magnitude near its frequency, so the graph's peak lies within 50 Hz of
        // 1000.
        await(() -> Math.abs(extreme(1) - 1000) < 50);
        // A press on the marker selects its list line, the first.
        mouse(MouseEvent.MOUSE_PRESSED, marker(1000, 100, 10000));
        assertEquals(0, list.getSelectedIndex());

        // A zero with bandwidth 0 pulls the magnitude lowest at its own 3000 Hz.
        add("Add Zero", 3000, 0);
        assertEquals("Zero  f 3000.0  bw 0.0  conj no", list.getItem(1));
        await(() -> Math.abs(extreme(-1) - 3000) < 50);

        // The steppers come in field order. The frequency's adds its step, 3000 to 3100, and the
        // bandwidth's subtracts its step, 0 to -10, starting from the values the last add left.
        ArrayList<PlusMinus> steppers = find(designer, PlusMinus.class);
        click(steppers.get(0), "+");
        click(steppers.get(1), "-");
        assertEquals("3100.0", frequency.getText());
        assertEquals("-10.0", bandwidth.getText());

        // A non-number is left as it is by the stepper, and the Add Pole click adds nothing, so
        // the list keeps two lines.
        frequency.setText("abc");
        click(designer, "Add Pole");
        click(steppers.get(0), "+");
        assertEquals("abc", frequency.getText());
        assertEquals(2, list.getItemCount());
    }

    @Test
    public void switchingTheDesignTypeClearsAndChangesTheDomain() throws Exception {
        add("Add Pole", 1000, 100);
        settle();
        choose("Analog Design");
        assertEquals(0, list.getItemCount());
        assertTrue(label_shown("Frequency Range") && label_shown("Poles and zeros (s-plane)"));
        // With no markers, the analog magnitude starts at -10000 Hz, the analog range, and lies
        // flat at 0 dB.
        await(() -> mag.y_data.data[0] == -10000.0 && flat(0));
        Dimension d = map.getSize();
        // For a range_length of 150, the point 75 pixels above the centre reads 75 * 1e4 / 150 =
        // 5000.0 Hz. Integer division halves range_length first in both the point and the expected
        // value.
        int range_length = Math.min(d.width, d.height) >> 1;
        Point up = new Point(d.width >> 1, (d.height >> 1) - range_length / 2);
        String frequency_there = String.valueOf((range_length / 2) * 1.0e4 / range_length);
        await(() -> moved_to(up).equals(frequency_there));   // the map is redrawn with s-plane axes

        add("Add Pole", 1000, 100);
        await(() -> Math.abs(extreme(1) - 1000) < 50);
        // An analog pole is drawn at real part -b/2 and imaginary part f, here -50 and 1000,
        // scaled by range_length pixels per 10000 Hz.
        mouse(MouseEvent.MOUSE_PRESSED, new Point((d.width >> 1) + (int) (-50.0 * range_length / 1.0e4),
            (d.height >> 1) - (int) (1000.0 * range_length / 1.0e4)));
        assertEquals(0, list.getSelectedIndex());

        settle();
        choose("Digital Design");
        assertEquals(0, list.getItemCount());
        assertTrue(label_shown("Sample Frequency") && label_shown("Poles and zeros (z-plane)"));
        // Back in digital design, the graph starts at -5000 Hz, minus half the 10000 Hz sample
        // frequency.
        await(() -> mag.y_data.data[0] == -5000.0 && flat(0));
    }

    @Test
    public void selectingAMarkerHighlightsItsLineAndAClickOnEmptyMapRemovesIt() throws Exception {
        add("Add Pole", 1000, 100);
        add("Add Zero", 3000, 100);
        // A press and release on the zero select its line, the second, and set the tracer's
        // frequency to 3000.0.
        mouse(MouseEvent.MOUSE_PRESSED, marker(3000, 100, 10000));
        mouse(MouseEvent.MOUSE_RELEASED, marker(3000, 100, 10000));
        assertEquals(1, list.getSelectedIndex());
        assertEquals("3000.0", tracer_frequency());

        // A press at the map's corner, away from every marker, clears the selection.
        mouse(MouseEvent.MOUSE_PRESSED, new Point(1, 1));
        assertEquals(-1, list.getSelectedIndex());
    }

    @Test
    public void theSelectedMarkerMovesByDragAndByKeys() throws Exception {
        add("Add Pole", 1000, 100);
        mouse(MouseEvent.MOUSE_PRESSED, marker(1000, 100, 10000));
        // 'i' moves the selected marker up one pixel, so its line is rewritten with the frequency
        // the tracer shows. The highlight stays because the line count did not change.
        key(map, 'i');
        assertFalse(list.getItem(0).startsWith("Pole  f 1000.0  bw 100.0"));
        assertTrue(list.getItem(0).startsWith("Pole  f " + tracer_frequency() + "  bw "));
        assertEquals(0, list.getSelectedIndex());

        Dimension d = map.getSize();
        // A point straight above the centre lies a quarter turn round, a quarter of the 10000 Hz
        // sample frequency: 2500 Hz.
        Point top = new Point(d.width >> 1, (d.height >> 1) - (int) (0.9 * radius()));
        mouse(MouseEvent.MOUSE_DRAGGED, top);
        mouse(MouseEvent.MOUSE_RELEASED, top);
        assertTrue(list.getItem(0).startsWith("Pole  f 2500.0  bw "));
        assertEquals("2500.0", tracer_frequency());
        await(() -> Math.abs(extreme(1) - 2500) < 50);
    }

    @Test
    public void cAddsTheConjugateAndDDeletesTheMarker() throws Exception {
        add("Add Pole", 1000, 100);
        add("Add Zero", 3000, 100);
        mouse(MouseEvent.MOUSE_PRESSED, marker(1000, 100, 10000));
        // 'c' gives the selected pole its conjugate at -1000 Hz, which lifts the magnitude there
        // above 20 dB.
        key(map, 'c');
        assertEquals("Pole  f 1000.0  bw 100.0  conj yes", list.getItem(0));
        await(() -> magnitude(-1000) > 20);

        // Settled before the delete, which shrinks the array that the responses read.
        settle();
        // 'd' deletes the still-selected pole. The zero moves up to the first line, and the
        // magnitudes at -1000 and 1000 Hz fall below 10 dB.
        key(map, 'd');
        assertEquals(1, list.getItemCount());
        assertEquals("Zero  f 3000.0  bw 100.0  conj no", list.getItem(0));
        await(() -> Math.abs(extreme(-1) - 3000) < 50 && magnitude(-1000) < 10 && magnitude(1000) < 10);
    }

    @Test
    public void tOpensTheTracerThatFollowsTheMouseAndCloseOrHHidesIt() throws Exception {
        key(map, 't');
        assertTrue(tracer.isVisible());
        // Any point over the map updates the tracer, not just a marker; here it is the spot where
        // a 2500 Hz, 300 Hz pole would be drawn.
        mouse(MouseEvent.MOUSE_MOVED, marker(2500, 300, 10000));
        assertEquals("2500.0", tracer_frequency());
        click(tracer, "Close");
        assertFalse(tracer.isVisible());

        key(map, 't');
        assertTrue(tracer.isVisible());
        // 'h' typed into the tracer hides it, as its Close button does.
        key(tracer, 'h');
        assertFalse(tracer.isVisible());
    }

    @Test
    public void sampleFrequencyRescalesTheMarkersAndGraphsAndIgnoresANonNumber() throws Exception {
        add("Add Pole", 1000, 100);
        enter(sample_frequency, "20000");
        // At 20000 Hz the graph starts at -10000 Hz, and the pole keeps its peak at 1000 Hz.
        await(() -> mag.y_data.data[0] == -10000.0 && Math.abs(extreme(1) - 1000) < 50);
        // Both 'abc' and '-5' are refused, so the pole is still drawn where 20000 Hz sampling puts
        // it and a press there selects it.
        enter(sample_frequency, "abc");
        enter(sample_frequency, "-5");
        mouse(MouseEvent.MOUSE_PRESSED, marker(1000, 100, 20000));
        assertEquals(0, list.getSelectedIndex());
    }

    @Test
    public void dcGainScalesTheGraphsPrintsThePolynomialAndIgnoresANegativeGain() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to read what the polynomial prints, and is restored
        // in finally even if an assertion fails.
        System.setOut(new PrintStream(printed, true));
        try {
            enter(dc_gain, "2");
            // With no markers and a gain of 2, the graph lies flat at 20 log10(2), about 6.02 dB.
            await(() -> flat(20 * Math.log10(2)) && printed.toString().contains("scale factor =  2.0 + j 0.0"));
            enter(dc_gain, "-1");
            // The buffer is cleared after the refused gain. Re-entering the sample frequency
            // forces a fresh print, whose numerator still carries 2.0.
            printed.reset();
            enter(sample_frequency, "10000");
            await(() -> printed.toString().contains("denominator"));
            assertTrue(printed.toString().contains("numerator =  (2.0 + j 0.0) * z^0"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void clearMapEmptiesTheMapTheListAndTheResponses() throws Exception {
        add("Add Pole", 1000, 100);
        add("Add Zero", 3000, 100);
        // Awaiting a graph that is not flat ensures the responses have used both markers before
        // the clear.
        await(() -> !flat(0));
        settle();
        click(designer, "Clear Map");
        assertEquals(0, list.getItemCount());
        // A press where the pole was drawn selects nothing, so the marker is gone from the map as
        // well as from the list.
        mouse(MouseEvent.MOUSE_PRESSED, marker(1000, 100, 10000));
        assertEquals(-1, list.getSelectedIndex());
        await(() -> flat(0));
    }

    // The 3D window

    /** Types the 3D window's ranges and divisions, in the order of its fields. */
    static void settings(String... values) {
        ArrayList<TextField> fields = find(three_d, TextField.class);
        // Fields are filled from the first, and any beyond the values given keep their text; a
        // later test uses this to change only the first range.
        for (int i = 0; i < values.length; i++)
            fields.get(i).setText(values[i]);
    }

    static String setting_label(String name) throws Exception {
        EventQueue.invokeAndWait(() -> {});   // the results are set on the event thread
        ArrayList<Label> labels = find(three_d, Label.class);
        // Returns the label after the named one, the value shown beside it.
        for (int i = 0; i < labels.size(); i++)
            if (labels.get(i).getText().equals(name))
                return labels.get(i + 1).getText();
        throw new AssertionError("no label " + name);
    }

    /** Clicks a button of the 3D window, and returns the threads that the click started. */
    static ArrayList<Thread> started(String button) throws Exception {
        // New threads are found against a snapshot taken before the click. Only default-named
        // ones, starting with Thread-, count, which leaves out the event-queue thread.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(three_d, button);
        ArrayList<Thread> started = new ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Thread-"))
                started.add(t);
        return started;
    }

    static void calculate() throws Exception {
        // Waits up to 20 seconds for each thread the click started.
        for (Thread calculation : started("Calculate"))
            calculation.join(20000);
    }

    @Test
    public void start3DCalculatesTheSurfaceWithItsPeakAtThePole() throws Exception {
        add("Add Pole", 1000, 100);
        click(designer, "Start 3D");
        assertTrue(three_d.isVisible());
        SurfaceCanvas canvas = find(three_d, SurfaceCanvas.class).get(0);
        // With 50 divisions over 10000 Hz the grid lies every 200 Hz, so the points beside x = 100
        // are 0 and 200, scaled to 0 and 0.4, both within 0.21 of 0.2.
        settings("-5000", "5000", "-5000", "5000", "-100", "100", "50");
        calculate();

        SurfaceVertex highest = null;
        for (SurfaceVertex v : canvas.vertices[0])
            if (highest == null || v.z > highest.z)
                highest = v;
        assertEquals(2.0, highest.y, 1e-3);   // y = 1000 of [-5000, 5000] scaled to [-10, 10]
        assertEquals(0.2, highest.x, 0.21);   // the grid points beside x = 100
        // The Max Result label shows the highest z as Float.toString prints it.
        assertEquals(Float.toString(highest.z), setting_label("Max Result"));
        assertTrue(canvas.data_available && highest.z > 20);

        click(designer, "Stop 3D");
        assertFalse(three_d.isVisible());
    }

    @Test
    public void aRangeWithItsMinimumAtTheMaximumComputesNothingAndStopInterrupts() throws Exception {
        add("Add Pole", 1000, 100);
        SurfaceCanvas canvas = find(three_d, SurfaceCanvas.class).get(0);
        settings("-5000", "5000", "-5000", "5000", "-100", "100", "10");
        calculate();
        // The finished 10-division result is kept to show that the refused ranges below leave it
        // untouched.
        SurfaceVertex[][] computed = canvas.vertices;
        String max = setting_label("Max Result");

        // A range whose minimum equals its maximum, and a reversed one, compute nothing: the
        // canvas keeps the same vertex array and its data.
        settings("5000", "5000");
        calculate();
        settings("-5000", "5000", "5000", "-5000");
        calculate();
        assertSame(computed, canvas.vertices);
        assertTrue(canvas.data_available);

        // 2000 divisions take long enough for the calculation to be stopped while it runs.
        settings("-5000", "5000", "-5000", "5000", "-100", "100", "2000");
        ArrayList<Thread> calculation = started("Calculate");
        assertEquals(1, calculation.size());
        await(() -> canvas.vertices == null);   // the calculation is under way
        click(three_d, "Stop");
        // Checked straight after the click, so the calculation thread has ended by the time Stop's
        // handler returns.
        assertFalse(calculation.get(0).isAlive());
        assertFalse(canvas.data_available);
        // A stopped calculation leaves the Max Result of the last finished one.
        assertEquals(max, setting_label("Max Result"));
    }

    @Test
    public void closingThe3DWindowWhileAFieldHasTheFocusHidesIt() throws Exception {
        click(designer, "Start 3D");
        // A text field holds the focus, the case in which AWT stops passing the close on to
        // handleEvent.
        focus(find(three_d, TextField.class).get(0));
        post(new WindowEvent(three_d, WindowEvent.WINDOW_CLOSING));
        assertFalse(three_d.isVisible());
        click(designer, "Stop 3D");   // the button still reads Stop 3D
    }
}

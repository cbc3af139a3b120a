import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Closing the main window ends the program: tried in a program of its own. */
public class DesignerCloseTest {

    /** Starts the designer as a user does, clicks into a field, then closes its window. */
    public static void main(String[] args) throws Exception {
        Designer.main(args);
        for (Frame frame : Frame.getFrames())
            if (frame instanceof Designer) {
                DesignerTest.focus(DesignerTest.find(frame, TextField.class).get(0));
                DesignerTest.post(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
    }

    @Test
    public void closingTheWindowEndsTheProgram() throws Exception {
        Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "DesignerCloseTest").inheritIO().start();
        try {
            assertTrue(program.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, program.exitValue());
        } finally {
            program.destroyForcibly();
        }
    }
}

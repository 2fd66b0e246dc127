package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import com.jarbull.efw.manager.EMidlet;

/**
 * Test helper: MicroEmulator's 240x320 device, started headless as org.microemu.app.Headless
 * does, with record stores in memory; given a MIDlet class it also starts that MIDlet.
 */
public final class Phone {
    /**
     * One emulator for the whole JVM, shared by every test that calls start.
     */
    private static Common emulator;

    public static synchronized void start(String midlet) throws Exception {
        // Later calls return at once and ignore their argument, so only the first caller's MIDlet
        // is ever started.
        if (emulator != null) {
            return;
        }
        Headless headless = new Headless();
        // Headless keeps its Common in a private field, so it is read by reflection.
        emulator = (Common) get(headless, "emulator");
        List params = new ArrayList();
        // In-memory record stores start empty each JVM run, so nothing carries over between runs.
        params.add("--rms");
        params.add("memory");
        params.add("--usesystemclassloader");
        params.add("--resizableDevice");
        params.add("240");
        params.add("320");
        // With null, the emulator is set up but no MIDlet is started.
        if (midlet != null) {
            params.add(midlet);
        }
        emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
    }

    /**
     * Ends the running MIDlet and starts a new one on the same record stores. A phone would end
     * the old canvas loop with its VM; here it is left with nothing to play.
     */
    public static void restart(String midlet) throws Exception {
        // The canvas is taken before destroyApp, while the instance still gives it.
        Object canvas = EMidlet.getInstance().getUserCanvas();
        MIDletBridge.getMIDletAccess().destroyApp(true);
        // Both fields are cleared while holding the canvas's monitor, so code synchronized on the
        // canvas sees both or neither.
        synchronized (canvas) {
            set(canvas, "screen", null);
            set(canvas, "page", null);
        }
        emulator.initMIDlet(true);
    }

    /** Presses and releases a key on the current screen. */
    public static void press(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
    }

    public static void hold(int keyCode, long millis) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        Thread.sleep(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
    }

    /** Waits up to five seconds for the condition. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 polls of 50 ms give five seconds; the last check after the loop still counts a late
        // true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Reads a field that the test cannot reach otherwise. */
    public static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object owner, String name) {
        // getDeclaredField sees only the class's own fields, so superclasses are searched too; a
        // subclass field wins over one it shadows.
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new IllegalArgumentException(name);
    }
}

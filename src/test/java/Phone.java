import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Starts MyLove in MicroEmulator's headless runner and stands in for the player: keys go through
 * MicroEmulator's event queue, and every frame the emulator's display paints is kept in frames.
 */
final class Phone {
    // MicroEmulator's key codes for the joystick
    static final int LEFT = -3, RIGHT = -4, FIRE = -5;

    /** One painted screen: 128x128 pixels and when it was painted. */
    static final class Frame {
        final long at = System.currentTimeMillis();
        final int[] pixels = new int[128 * 128];

        int rgb(int x, int y) {
            return pixels[y * 128 + x] & 0xFFFFFF;
        }
    }

    static final List<Frame> frames = new CopyOnWriteArrayList<>();

    private Phone() {
    }

    /** Starts MyLove as the host does, on a thread of its own that ends once startApp returns. */
    static Thread start(String rms) throws Exception {
        Thread host = new Thread(() -> Headless.main(new String[] {
            "--appclassloader", "system", "--rms", rms, "--resizableDevice", "128", "128", "MyLove"}));
        host.start();
        waitFor("the device", 10000, () -> DeviceFactory.getDevice() != null);
        Field context = J2SEDeviceDisplay.class.getDeclaredField("context");
        context.setAccessible(true);
        ((EmulatorContext) context.get(DeviceFactory.getDevice().getDeviceDisplay())).getDisplayComponent()
            .addDisplayRepaintListener(image -> {
                Frame frame = new Frame();
                image.getRGB(frame.pixels, 0, 128, 0, 0, 128, 128);
                frames.add(frame);
            });
        return host;
    }

    /** Starts MyLove and waits for its menu. */
    static void startToMenu(String rms) throws Exception {
        start(rms).join(30000);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MyLove.loveThis).getDisplayAccess();
    }

    static void press(int key) throws InterruptedException {
        display().keyPressed(key);
        display().keyReleased(key);
        Thread.sleep(150);
    }

    /** The frame on the screen now. */
    static Frame screen() {
        return frames.get(frames.size() - 1);
    }

    /** Waits for a frame painted after the first `after` frames that matches. */
    static Frame waitForFrame(String what, long millis, int after, Predicate<Frame> matches) throws InterruptedException {
        Frame[] found = new Frame[1];
        waitFor(what, millis, () -> {
            for (int i = after; i < frames.size(); i++) {
                if (matches.test(frames.get(i))) {
                    found[0] = frames.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}

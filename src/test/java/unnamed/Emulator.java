/*
 * start launches the Bowling MIDlet once per JVM in a headless MicroEmulator and waits until its
 * screen rests at the title. The other helpers drive GameScreen instances directly by key presses
 * and paint calls, and read or change their private fields and methods by reflection. Tests that
 * need a clean screen call newScreen, which clears every record store first.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Starts Bowling once in MicroEmulator without a window (memory record stores) and reaches into
 * GameScreen's private state for the tests.
 */
final class Emulator
{
    private static Graphics graphics;

    static synchronized Bowling start() throws Exception
    {
        // Bowling.instance is set in the MIDlet's constructor, so later calls skip the launch and
        // return the running MIDlet.
        if(Bowling.instance == null)
        {
            Thread thread = new Thread() {
                public void run()
                {
                    Headless.main(new String[] {
                        "--device", "org/microemu/device/default/bowling.xml", "--rms", "memory",
                        "--appclassloader", "system", "unnamed.Bowling"
                    });
                }
            };
            // A daemon thread lets the tests poll while the emulator runs, and it does not keep
            // the JVM alive after the tests end.
            thread.setDaemon(true);
            thread.start();
            // Both waits share one 20-second limit; on timeout start returns whatever instance
            // exists, possibly null.
            long end = System.currentTimeMillis() + 20000;
            // The Display is first asked for once startApp has shown the screen and started its
            // loop; asking it earlier races startApp for the MIDlet's Display.
            while((started() == null || get(started(), "loopThread") == null) && System.currentTimeMillis() < end)
                Thread.sleep(50);
            // The title is where the started screen rests: its loading shares a static counter
            // with a test screen's stage loading.
            while(started() != null && num(started(), "currentState") != 4 && System.currentTimeMillis() < end)
                Thread.sleep(50);
        }
        return Bowling.instance;
    }

    /**
     * The screen that Bowling built and started.
     */
    static GameScreen started() throws Exception
    {
        if(Bowling.instance == null)
            return null;
        Field f = Bowling.class.getDeclaredField("screen");
        f.setAccessible(true);
        return (GameScreen)f.get(Bowling.instance);
    }

    /**
     * A screen of its own on a first run (no record stores yet), built as Bowling builds it but
     * with no loop and not shown, so only the test's keys and frames move it.
     */
    static GameScreen newScreen() throws Exception
    {
        Bowling bowling = start();
        String names[] = RecordStore.listRecordStores();
        // Deleting every store also removes the points record, so ScoreAccount reads 0 again; the
        // started screen keeps its in-memory state.
        for(int i = 0; names != null && i < names.length; i++)
            RecordStore.deleteRecordStore(names[i]);
        return new GameScreen(bowling);
    }

    static Graphics graphics()
    {
        if(graphics == null)
            graphics = Image.createImage(176, 221).getGraphics();
        return graphics;
    }

    static void frame(GameScreen screen, int count)
    {
        // Each paint call is one step of the screen; load relies on paint to move the loading on.
        for(int i = 0; i < count; i++)
            screen.paint(graphics());
    }

    /**
     * Does what the started screen's loop does at the end of its loading: the records are read
     * and the title comes up.
     */
    static void title(GameScreen screen) throws Exception
    {
        call(screen, "loadRecords");
        call(screen, "setState", Integer.valueOf(4));
    }

    /**
     * Runs the stage loading (state 20) frame by frame until the game is on (state 13).
     */
    static void load(GameScreen screen) throws Exception
    {
        call(screen, "setState", Integer.valueOf(20));
        // At most 100 frames run; if loading has not finished by then, the caller's state
        // assertion reports it.
        for(int i = 0; i < 100 && num(screen, "currentState") == 20; i++)
            frame(screen, 1);
    }

    static void key(GameScreen screen, int keyCode)
    {
        screen.keyPressed(keyCode);
    }

    static Object get(Object o, String name) throws Exception
    {
        return field(name).get(o);
    }

    static int num(Object o, String name) throws Exception
    {
        return ((Number)get(o, name)).intValue();
    }

    static void set(Object o, String name, Object value) throws Exception
    {
        field(name).set(o, value);
    }

    static Object call(Object o, String name, Object... args) throws Exception
    {
        // The first declared method with this name and argument count is taken. Arguments go in
        // boxed and invoke unboxes them, and a null target works for static methods.
        for(Method m : GameScreen.class.getDeclaredMethods())
            if(m.getName().equals(name) && m.getParameterTypes().length == args.length)
            {
                m.setAccessible(true);
                try
                {
                    return m.invoke(o, args);
                }
                catch(java.lang.reflect.InvocationTargetException e)
                {
                    // Rethrowing the cause lets a test see the screen's own exception instead of
                    // the reflection wrapper.
                    throw (Exception)e.getCause();
                }
            }
        throw new NoSuchMethodException(name);
    }

    private static Field field(String name) throws Exception
    {
        // Only fields declared in GameScreen itself are found; any other name throws
        // NoSuchFieldException.
        Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}

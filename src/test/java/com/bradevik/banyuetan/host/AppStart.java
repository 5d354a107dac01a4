/*
 * Runs the app interactively. main starts the StubServer backend, points the app at it through the
 * banyuetan.server property, and runs only the start method under JUnit so Robolectric builds the
 * sandbox. start opens the launcher activity, then reads commands from standard input until quit,
 * end of input or no activity left, printing the screen after each. run splits a line into a
 * command word and its arguments and maps it onto Host. On leaving the loop the app's state is
 * written through HostApp.save, and main exits with 0 only when the run succeeded.
 */
package com.bradevik.banyuetan.host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import backend.StubServer;

/**
 * The start: runs the backend stand-in on this machine and the app's launcher activity under Robolectric, then obeys
 * typed commands, one a line, printing the screen after each (see README). Not a test: JUnit only hosts the sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w411dp-h840dp", shadows = {HostWebView.class, HostMediaRecorder.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Set before JUnit starts Robolectric, so the sandbox is built with this setting.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // backend.store defaults to a file under target unless it was given on the command line.
        if (System.getProperty("backend.store") == null) System.setProperty("backend.store", "target/host-backend.json");
        // The port is 0 unless backend.port is set; the port actually in use is always read back
        // from server.port().
        StubServer server = StubServer.start(Integer.getInteger("backend.port", 0));
        // The server URL must be in place before the app starts inside the sandbox.
        System.setProperty("banyuetan.server", "http://127.0.0.1:" + server.port() + "/");
        System.out.println("[host] backend stand-in on port " + server.port());
        // Request.method runs just start, so JUnit only supplies the Robolectric runner; each
        // failure's trace is printed.
        org.junit.runner.Result r = new JUnitCore().run(Request.method(AppStart.class, "start"));
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        server.stop();
        // The server is stopped first, then the exit code is 1 if the run failed.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Screenshots go to Pictures/Screenshots under HostApp.SAVED.
        Host host = new Host(System.out, new File(HostApp.SAVED, "Pictures/Screenshots"));
        // The activity is taken from the launch intent's component, so whichever activity the app
        // marks as launcher is started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        host.launch(activity(launch.getComponent().getClassName()), launch);
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) break;
            try {
                // Blank lines and show only reprint the screen. A command that throws prints its
                // message, and the loop goes on.
                if (!line.isEmpty() && !line.equals("show")) run(host, line);
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
            System.out.print(host.screen());
            // The loop also ends once the last activity has been closed, and the state is still
            // saved.
            if (host.top() == null) break;
        }
        ((HostApp) RuntimeEnvironment.getApplication()).save();
    }

    private static void run(Host host, String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        // rest is the text after the command word. a holds its words and is empty when there are
        // none, so commands can test a.length.
        String[] a = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        switch (w[0]) {
            // With a trailing point, 'tap Save 10 20' gives a = [Save, 10, 20]; num(a, 2) is 10
            // for x, num(a, 1) is 20 for y, and key(rest, 2) is Save. Otherwise the whole rest,
            // spaces included, is the key.
            case "tap": if (point(a)) host.tap(key(rest, 2), num(a, 2), num(a, 1)); else host.tap(rest); break;
            // The text typed is everything after the first word, with inner spaces kept.
            case "type": host.type(a[0], rest.substring(a[0].length()).trim()); break;
            // The index is always the last word. A key is passed only when there are two or more
            // words, otherwise null.
            case "pick": host.pick(a.length > 1 ? a[0] : null, Integer.parseInt(a[a.length - 1])); break;
            case "tab": host.tab(a.length > 1 ? a[0] : null, Integer.parseInt(a[a.length - 1])); break;
            // A single non-numeric word scrolls to that view. Otherwise the last word is the
            // amount, which may be negative, and an optional first word is the key.
            case "scroll": if (a.length == 1 && !a[0].matches("-?\\d+")) host.scrollTo(a[0]); else host.scroll(a.length > 1 ? a[0] : null, Integer.parseInt(a[a.length - 1])); break;
            case "back": host.back(); break;
            case "wait": host.waitFor(Long.parseLong(a[0])); break;
            case "shot": shot(host, a.length > 0 ? a[0] : "target/screen.png"); break;
            case "install": host.install(a[0]); break;
            case "open": open(host, a); break;
            case "push": host.push(rest); break;
            // With a number, that notification is opened; without one, the shade's contents are
            // printed.
            case "shade": if (a.length > 0) host.openNotification(Integer.parseInt(a[0])); else System.out.print(host.shade()); break;
            // Without a point, -1, -1 is passed for the position.
            case "hold": if (point(a)) host.hold(key(rest, 2), num(a, 2), num(a, 1)); else host.hold(rest, -1, -1); break;
            case "holditem": host.holdItem(a.length > 1 ? a[0] : null, Integer.parseInt(a[a.length - 1])); break;
            case "drag": drag(host, a); break;
            case "enter": host.enter(rest); break;
            // The first word names the function and the rest are passed as string arguments; the
            // value returned is printed.
            case "js": System.out.println("[host] returned " + host.js(a[0], Arrays.copyOfRange(a, 1, a.length))); break;
            default: throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    /** Whether the words end in a point (two numbers) after a key. */
    private static boolean point(String[] a) {
        // At least three words, so a key remains before the two numbers; negative numbers are
        // accepted.
        return a.length >= 3 && a[a.length - 1].matches("-?\\d+") && a[a.length - 2].matches("-?\\d+");
    }

    /** The number n words from the end. */
    private static float num(String[] a, int n) {
        return Float.parseFloat(a[a.length - n]);
    }

    /** The text without its last n words. */
    private static String key(String rest, int n) {
        String[] a = rest.split("\\s+");
        // Words are split again on whitespace, so runs of spaces in the key collapse to one.
        return String.join(" ", Arrays.copyOf(a, a.length - n));
    }

    /** drag KEY DX DY (from the view's centre) or drag KEY X Y DX DY. */
    private static void drag(Host host, String[] a) {
        // With five or more words the key is all but the last four, followed by x, y, dx and dy.
        // With fewer, the start is -1, -1 and the last two are dx and dy; for example, 'drag list
        // 0 -300' gives key list, dx 0 and dy -300.
        if (a.length >= 5) host.drag(key(String.join(" ", a), 4), num(a, 4), num(a, 3), num(a, 2), num(a, 1));
        else host.drag(key(String.join(" ", a), 2), -1, -1, num(a, 2), num(a, 1));
    }

    /** A screenshot into the phone's gallery, and a copy in the file. */
    private static void shot(Host host, String file) throws Exception {
        File f = host.screenshot();
        Files.copy(f.toPath(), new File(file).toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("[host] screenshot " + f.getName() + " in the gallery, copied to " + file);
    }

    /** open ActivityName [key=text] [key:int=5] [key:long=5] [key:bool=true] */
    private static void open(Host host, String[] a) throws Exception {
        // A name without a dot is taken as a class in com.bradevik.banyuetan.activity.
        Class<? extends Activity> cls = activity(a[0].contains(".") ? a[0] : "com.bradevik.banyuetan.activity." + a[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 1; i < a.length; i++) {
            // Every extra needs an '='. Text before it is the key with an optional type suffix, so
            // newsId:long=2 puts a long 2 under newsId and title=x stays a string. Values cannot
            // contain spaces, since a comes from splitting on whitespace.
            String key = a[i].substring(0, a[i].indexOf('=')), value = a[i].substring(a[i].indexOf('=') + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        host.launch(cls, intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        // The cast does not check that the class extends Activity.
        return (Class<? extends Activity>) Class.forName(name);
    }
}

package com.lannoto.arejay.tester1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Drives the screens as a person taps them: each test starts at the launcher screen, and each
 * screen is started with the intent that the screen before it sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /** Description file of "Hero": the modifiers come out STR 1, DEX 2, CON 3, INT -1, WIS 4, CHAR -2. */
    static final String HERO = "PatΩFighter 3ΩHumanΩNGΩΩMediumΩ20ΩMΩ6 ftΩScarΩ12Ω0Ω14Ω0Ω16Ω0Ω8Ω0Ω18Ω0Ω6Ω0Ω";

    private int requestCode;

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void writeFile(String name, String text) throws IOException {
        try (FileOutputStream out = context().openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String readFile(String name) throws IOException {
        try (FileInputStream in = context().openFileInput(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts the screen that the manifest launches. */
    static OpeningScreen launch() throws ClassNotFoundException {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (OpeningScreen) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lists "Hero" with the description above. */
    static void saveHero() throws IOException {
        writeFile("Files.txt", "Hero\n");
        writeFile("HeroDescription.txt", HERO);
    }

    static Description openHero() throws Exception {
        saveHero();
        return loadHero();
    }

    /** Loads the listed "Hero" from the launcher screen, as on a later start of the app. */
    static Description loadHero() throws Exception {
        OpeningScreen opening = launch();
        click(opening, "Load");
        return next(opening, Description.class);
    }

    /** Starts the screen that the given one has just started, asserting its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps a navigation button and starts the screen that it opens. */
    static <T extends Activity> T go(Activity from, String label, Class<T> cls) {
        click(from, label);
        return next(from, cls);
    }

    /** Starts the pop-up that the given screen has just asked a result of. */
    <T extends Activity> T popUp(Activity from, Class<T> cls) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        requestCode = started.requestCode;
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** Taps the pop-up's button and hands its answer back, as closing it does. */
    void close(Activity from, Activity popUp, String label) {
        click(popUp, label);
        shadowOf(from).callOnActivityResult(requestCode, shadowOf(popUp).getResultCode(), shadowOf(popUp).getResultIntent());
    }

    static void click(Activity activity, String label) {
        Button button = find(activity.getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no button " + label);
        button.performClick();
    }

    private static Button find(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}

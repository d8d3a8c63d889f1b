import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.TextView;

import com.drarotia.game.MainActivity;
import com.drarotia.game.R;
import com.drarotia.game.loadview.LoadViewManager;
import com.drarotia.game.wxapi.WXEntryActivity;

import android.content.Intent;
import android.widget.ProgressBar;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game app's start: Robolectric starts BbgApplication and MainActivity as Android would, then
 * this plays the game's JS side. It reads the script named by -Dscript (lines "EVENT_NAME payload";
 * PAUSE, RESUME, BACK and WAIT ms act on the activity), calls the interface the app registered for
 * each event and prints every message the app sends to JS and the loading overlay.
 * Run: mvn test -Dtest=GameLauncher -Dscript=examples/game-script.txt (with stubs/server running).
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    private int printed = 0;

    @Test
    public void launch() throws Exception {
        List<String> script = Files.readAllLines(Paths.get(System.getProperty("script", "examples/game-script.txt")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (int i = 0; i < 200 && (EgretNativeAndroid.lastInstance() == null || EgretNativeAndroid.lastInstance().getUrl() == null); i++) {
            run(50);
        }
        EgretNativeAndroid egret = EgretNativeAndroid.lastInstance();
        System.out.println("egret started: " + egret.getUrl() + " preload " + egret.config.preloadPath);
        printOverlay();
        for (String line : script) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split(" ", 2);
            String payload = parts.length > 1 ? parts[1] : "";
            if (parts[0].equals("PAUSE")) {
                controller.pause();
                System.out.println("runtime paused: " + egret.isPaused());
            } else if (parts[0].equals("RESUME")) {
                controller.resume();
                System.out.println("runtime paused: " + egret.isPaused());
            } else if (parts[0].equals("BACK")) {
                System.out.println("back key handled by the activity: " + !activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) + ", finishing: " + activity.isFinishing());
            } else if (parts[0].equals("WAIT")) {
                run(Integer.parseInt(payload));
            } else {
                egret.getExternalInterface(parts[0]).callback(payload);
                run(300);
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("activity started: " + started);
                if (started.getComponent() != null && started.getComponent().getClassName().equals(WXEntryActivity.class.getName())) {
                    Robolectric.buildActivity(WXEntryActivity.class, started).setup();
                }
            }
            Vibrator vibrator = activity.getSystemService(Vibrator.class);
            if (shadowOf(vibrator).isVibrating()) {
                System.out.println("vibrating for " + shadowOf(vibrator).getMilliseconds() + " ms");
            }
            printSent(egret);
            printOverlay();
        }
        run(2000);
        printSent(egret);
    }

    /** Runs the main looper and lets the app's threads work for the given time. */
    private void run(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void printSent(EgretNativeAndroid egret) {
        List<String[]> sent = egret.getSentMessages();
        for (; printed < sent.size(); printed++) {
            System.out.println("N2J " + sent.get(printed)[0] + " " + sent.get(printed)[1]);
        }
    }

    private void printOverlay() throws Exception {
        java.lang.reflect.Field field = LoadViewManager.class.getDeclaredField("mLoadView");
        field.setAccessible(true);
        View view = (View) field.get(null);
        ProgressBar bar = view.findViewById(R.id.progressBar);
        System.out.println("overlay " + (view.isAttachedToWindow() ? "shown" : "hidden")
                + ": msg=" + ((TextView) view.findViewById(R.id.msgText)).getText()
                + " | tip=" + ((TextView) view.findViewById(R.id.msgText2)).getText()
                + " | progress=" + bar.getProgress() + "/" + bar.getMax());
    }
}

/*
 * Runs the game app under Robolectric and replays a script of JS-side events against it, printing
 * what the app does in return. launch sets up the package manager, builds MainActivity and waits
 * for the Egret instance. For each script line it either drives the activity lifecycle or invokes
 * the interface the app registered, then answers any activities that were started and prints new
 * N2J messages. run advances the main looper in 25 ms steps and prints overlay, vibration and log
 * changes. The printed* fields remember what was already shown, so each item is printed once.
 */
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotia.game.MainActivity;
import com.drarotia.game.R;
import com.drarotia.game.loadview.LoadViewManager;
import com.drarotia.game.wxapi.WXEntryActivity;
import com.tencent.mm.WeChatApp;
import com.tencent.mm.opensdk.channel.MMessageActV2;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game app's start: Robolectric starts BbgApplication and MainActivity as Android would, on a
 * device with WeChat (the stand-in WeChatApp answers its auth requests) but without QQ, then this
 * plays the game's JS side. It reads the script named by
 * -Dscript (lines "EVENT_NAME payload"; PAUSE, RESUME, BACK and WAIT ms act on the activity), calls
 * the interface the app registered for each event, and prints every message the app sends to JS,
 * the loading overlay when it changes and what the analytics stand-ins are given.
 * Run: mvn test -Dtest=GameLauncher -Dscript=examples/game-script.txt (with stubs/server running).
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    /**
     * How many entries of Egret's sent-message list are already printed; printSent starts from
     * here so each message appears once.
     */
    private int printedMessages = 0;
    /**
     * Last overlay text printed; printOverlay prints only when the new text differs, so an
     * unchanged overlay prints nothing.
     */
    private String printedOverlay = "";
    /**
     * Total vibration milliseconds last printed; run prints again only when the shadow's value
     * changes.
     */
    private long printedVibration = 0;
    /**
     * Per log tag, the count of ShadowLog items already printed; a tag not yet seen counts as 0.
     */
    private final Map<String, Integer> printedLogs = new HashMap<>();
    /**
     * Set in launch before the first run call, because run reads this activity's Vibrator service.
     */
    private MainActivity activity;

    @Test
    public void launch() throws Exception {
        // The script path comes from -Dscript, falling back to the example script; all lines are
        // read up front.
        List<String> script = Files.readAllLines(Paths.get(System.getProperty("script", "examples/game-script.txt")));
        // With checkActivities on, Robolectric makes startActivity throw when no activity resolves
        // the intent, which is why WeChat's entry activity is registered below.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        // WeChat is installed (signed with a key of its own) and its entry activity resolves.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        weChat.signatures = new Signature[]{new Signature("0123456789abcdef")};
        ShadowPackageManager packages = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(weChat);
        packages.addActivityIfNotPresent(new ComponentName(MMessageActV2.MM_ENTRY_PACKAGE_NAME, MMessageActV2.MM_MSG_ENTRY_CLASS_NAME));
        // Only create runs now; the rest of the lifecycle waits until Egret is up.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        // Polls until Egret's last instance exists and has a URL, for at most 400 rounds of
        // run(25), about 10 s of looper time; if it never appears, egret below is null and the
        // println throws.
        for (int i = 0; i < 400 && (EgretNativeAndroid.lastInstance() == null || EgretNativeAndroid.lastInstance().getUrl() == null); i++) {
            run(25);
        }
        // The remaining lifecycle steps run only after the wait, once Egret has a URL.
        controller.start().postCreate(null).resume().visible();
        EgretNativeAndroid egret = EgretNativeAndroid.lastInstance();
        System.out.println("egret started: " + egret.getUrl() + ", preloadPath " + egret.config.preloadPath);
        for (String line : script) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of 2 keeps spaces in the payload: "WAIT 500" gives command WAIT and
            // payload 500, and an event line keeps its whole JSON as the payload.
            String[] parts = line.split(" ", 2);
            String payload = parts.length > 1 ? parts[1] : "";
            // PAUSE and RESUME go through the controller so MainActivity's own lifecycle methods
            // run; Egret's paused state is printed afterwards.
            if (parts[0].equals("PAUSE")) {
                controller.pause();
                System.out.println("runtime paused: " + egret.isPaused());
            } else if (parts[0].equals("RESUME")) {
                controller.resume();
                System.out.println("runtime paused: " + egret.isPaused());
            } else if (parts[0].equals("BACK")) {
                // Back is sent straight to onKeyDown; the print shows whether the activity handled
                // it and began finishing.
                boolean handled = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                System.out.println("back key: onKeyDown " + handled + ", finishing " + activity.isFinishing());
            } else if (parts[0].equals("WAIT")) {
                // WAIT needs a numeric payload; parseInt throws on anything else and ends the run.
                run(Integer.parseInt(payload));
            } else {
                // Any other word is an event name: its payload goes to the interface the app
                // registered under that name, and 300 ms then lets posted UI work run.
                egret.getExternalInterface(parts[0]).callback(payload);
                run(300);
            }
            Intent started;
            // Drains every activity started during the step. WXEntryActivity is built with the
            // intent as the system would build it, and an intent for WeChat's entry class is
            // answered through WeChatApp.answerAuth; all other intents are only printed.
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("activity started: " + started);
                String target = started.getComponent() != null ? started.getComponent().getClassName() : "";
                if (target.equals(WXEntryActivity.class.getName())) {
                    Robolectric.buildActivity(WXEntryActivity.class, started).setup();
                } else if (target.equals(MMessageActV2.MM_MSG_ENTRY_CLASS_NAME)) {
                    WeChatApp.answerAuth(activity.getApplication(), started);
                }
            }
            // New N2J messages are printed after each line, including replies produced while the
            // intents were handled.
            printSent(egret);
        }
        // A final 2 s lets late replies arrive before the last print.
        run(2000);
        printSent(egret);
    }

    /** Runs the main looper and lets the app's threads work for the given time, printing what changes. */
    private void run(int ms) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Works in 25 ms steps, rounding up: run(30) takes two steps, and run(0) takes none but
        // still checks vibration and logs.
        for (int t = 0; t < ms; t += 25) {
            // Every ready task runs before the clock moves, and the overlay is checked after each
            // task so short-lived changes are still printed.
            while (!looper.isIdle()) {
                looper.runOneTask();
                printOverlay();
            }
            // idleFor advances the looper clock by 25 ms and runs the tasks that become due.
            looper.idleFor(Duration.ofMillis(25));
            printOverlay();
            // The real sleep lets the app's own threads make progress alongside the simulated
            // clock.
            Thread.sleep(25);
        }
        long vibration = shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds();
        if (vibration != printedVibration) {
            System.out.println("vibrated " + vibration + " ms");
            printedVibration = vibration;
        }
        // Only these analytics tags are followed; ShadowLog keeps every item for the whole run, so
        // printing starts at the count stored last time.
        for (String tag : new String[]{"AppLog", "GameReportHelper", "MobclickAgent"}) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
            for (int i = printedLogs.getOrDefault(tag, 0); i < logs.size(); i++) {
                System.out.println(tag + ": " + logs.get(i).msg);
            }
            printedLogs.put(tag, logs.size());
        }
    }

    private void printSent(EgretNativeAndroid egret) {
        // Each entry is a name and payload pair, printed as "N2J name payload".
        List<String[]> sent = egret.getSentMessages();
        for (; printedMessages < sent.size(); printedMessages++) {
            System.out.println("N2J " + sent.get(printedMessages)[0] + " " + sent.get(printedMessages)[1]);
        }
    }

    private void printOverlay() throws Exception {
        // The overlay view sits in LoadViewManager's static mLoadView field, read by reflection;
        // get(null) works because the field is static.
        Field field = LoadViewManager.class.getDeclaredField("mLoadView");
        field.setAccessible(true);
        View view = (View) field.get(null);
        ProgressBar bar = view.findViewById(R.id.progressBar);
        // Sums the overlay up as shown or hidden by window attachment, plus its two texts and
        // progress, for example "overlay shown: msg=... | progress=40/100".
        String overlay = "overlay " + (view.isAttachedToWindow() ? "shown" : "hidden")
                + ": msg=" + ((TextView) view.findViewById(R.id.msgText)).getText()
                + " | tip=" + ((TextView) view.findViewById(R.id.msgText2)).getText()
                + " | progress=" + bar.getProgress() + "/" + bar.getMax();
        if (!overlay.equals(printedOverlay)) {
            System.out.println(overlay);
            printedOverlay = overlay;
        }
    }
}

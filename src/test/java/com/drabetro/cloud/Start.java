/*
 * Launches one activity under Robolectric's native graphics mode, runs its main looper for a while
 * so late posts and layouts take effect, then walks the decor view twice: once through printTexts
 * to print what is on screen and once through draw to fill a bitmap. start builds the intent from
 * the system properties, gets the activity class from the intent's component, and runs the steps
 * in that order; printTexts only reads views.
 */
package com.drabetro.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (README): the manifest's launcher activity, or the activity named by
 * -Dstart.activity with the string extras of -Dstart.extras (key=value,key=value); prints the texts on its
 * window and saves a PNG of it under target/. Run only when named: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Called before the activity is built, so the shared stub server is obtained ahead of
        // anything the activity loads; the returned value is not kept.
        com.drabetro.stub.server.CmsStubServer.shared();
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // An empty property splits to one empty piece, which has no '=' and adds nothing. The key
        // ends at the first '=', so "a=b=c" gives key a with value b=c, and a piece such as "=x"
        // (eq 0) is skipped.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Three seconds of wall time. Each pass moves the looper's clock 100 ms and sleeps 50 ms,
        // so with quick passes about 60 rounds advance some 6 s of looper time.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View window = activity.getWindow().getDecorView();
        System.out.println("== texts on " + type.getName());
        printTexts(window);
        // Width and height are raised to at least 1 because createBitmap rejects a zero size,
        // which an unmeasured window would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window saved to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

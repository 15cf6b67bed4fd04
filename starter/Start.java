import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnotix.playercore.AppTestBase;
import com.pelnotix.playercore.activity.CategoryListActivity_;
import com.pelnotix.playercore.activity.TVCategoryListActivity_;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Starts the app the way Android would, under Robolectric (its host): the stand-in server, then the
 * launcher activity of the device named on the command line (phone, tablet or tv). When its
 * background work is done, it prints the texts the screen shows and saves a PNG of the screen under
 * target/. Not a test: run it with `mvn -B -Pstart test -Ddevice=phone|tablet|tv`.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT);
        Result result = new JUnitCore().run(Request.aClass(App.class));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        StandInServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void run() throws Exception {
            String device = System.getProperty("device", "phone");
            boolean tv = device.equals("tv");
            RuntimeEnvironment.setQualifiers(tv ? AppTestBase.TV : device.equals("tablet") ? AppTestBase.TABLET : AppTestBase.PHONE);
            Class<? extends Activity> launcher = tv ? TVCategoryListActivity_.class : CategoryListActivity_.class;
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(tv ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), launcher);
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            AppTestBase.settle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + device + ": " + activity.getClass().getSimpleName());
            print(root, true);
            View menu = activity.findViewById(com.pelnotix.playercore.R.id.frame_categories);
            if (device.equals("phone") && menu != null) {
                System.out.println("== category menu (slides in from the left):");
                print(menu, false);
            }
            File png = new File(System.getProperty("png.dir", "target"), "screen-" + device + ".png");
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen saved to " + png.getAbsolutePath());
        }

        /** Prints, in view order, the texts of the shown text views (only those on the screen if onScreen). */
        static void print(View view, boolean onScreen) {
            if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), onScreen);
                }
            }
        }
    }
}

package com.alretec.savemms;

import static android.os.Looper.getMainLooper;
import static com.alretec.savemms.Device.text;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would, on the host's part only: MMS parts from -Dmms (default: the
 * sample in stubs/), the permissions granted, DashboardActivity launched and the services it
 * starts run. Prints the action bar title and the grid's rows, and writes target/start.png.
 * Run: mvn test -Dtest=StartExample [-Dmms=path/to/parts.json]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    @Test
    public void start() throws Exception {
        Device device = new Device();
        String input = System.getProperty("mms");
        device.addParts(input == null || input.isEmpty() ? Device.SAMPLE : new File(input));
        Device.grantPermissions();

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        device.runUntil(() -> Device.mode() == 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        GridView grid = activity.findViewById(R.id.gv);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, grid);
            System.out.println("Row " + (i + 1) + ": " + text(row, R.id.tv_name) + " | " + text(row, R.id.tv_date));
        }

        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}

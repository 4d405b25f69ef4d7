package com.zentavo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGFloatMenuDialog;
import com.zentavo.mobile.dialog.SGHongbaoLiveTaskPopup;
import com.zentavo.mobile.dialog.hongbao2.SGHongbaoDialog;
import com.zentavo.mobile.floatView.SGNewFloatView;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.stubs.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the example under Robolectric (mvn -q -Pexample test): the game's Activity against the
 * game-server stand-in, a tap on the floating icon and on the menu's red-packet entry; prints
 * what the red-packet centre shows and saves the screen to target/example-hongbao-centre.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        GameServerStub server = GameServerStub.start();
        try {
            // what the SDK's login and the game's choice of role leave behind (neither is in this source)
            SGBaseInfo.gSessionObj = new SGBaseInfo.Session("42", "player42", "token42");
            ImageUtils.setSharePreferences(RuntimeEnvironment.getApplication(), "roleId", "9001");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                    .putExtra(GameActivity.EXTRA_SERVER, server.baseUrl());
            Activity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
            System.out.println("game started against " + server.baseUrl());

            // a waiting live red packet opens its popup; tapping it claims the packet and taps the icon
            if (waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof SGHongbaoLiveTaskPopup)) {
                System.out.println("live red packet popup shown: tapping it");
                ShadowDialog.getLatestDialog().findViewById(SGR.id.sg_hongbao2_task_live_popup_img).performClick();
            } else {
                System.out.println("tapping the floating icon");
                SGNewFloatView.getInstance().getMainFloatView().performClick();
            }
            SGFloatMenuDialog menu = SGFloatMenuDialog.getInstance(game);
            check(waitFor(10000, menu::isShowing), "the float menu did not open");
            System.out.println("float menu open: tapping 红包中心");
            menu.findViewById(SGR.id.sg_float_menu_hongbao).performClick();

            Dialog centre = ShadowDialog.getLatestDialog();
            check(centre instanceof SGHongbaoDialog, "the red-packet centre did not open");
            // loaded: the role shown and the task list (the last of the centre's requests) filled
            check(waitFor(10000, () -> {
                CharSequence role = ((TextView) centre.findViewById(SGR.id.sg_hongbao_userinfo_role_name)).getText();
                ViewGroup tasks = centre.findViewById(SGR.id.sg_hongbao_recyclerView);
                return role.length() > 0 && !role.toString().contains("null") && tasks.getChildCount() > 0;
            }), "the red-packet centre did not load");

            List<String> texts = new ArrayList<>();
            shownTexts(centre.getWindow().getDecorView(), texts);
            System.out.println("red-packet centre shows: " + String.join(" | ", texts));

            File png = new File("target/example-hongbao-centre.png");
            saveScreen(png);
            System.out.println("screen saved to " + png.getPath());
        } finally {
            server.stop();
        }
    }

    private static void shownTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws every window (game, float menu, centre, popups), oldest first, where it sits on screen. */
    private static void saveScreen(File file) throws Exception {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View screen = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            if (window.getVisibility() != View.VISIBLE || window.getWidth() == 0) {
                continue;
            }
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper until the condition holds or the time is up; says which. */
    private static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    private static void check(boolean ok, String problem) {
        if (!ok) {
            throw new IllegalStateException(problem);
        }
    }
}

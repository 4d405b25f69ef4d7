package com.zentavo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.zentavo.game.sdk.SGSDK;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.stubs.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game Activity with the SDK started on it, pointed at the game-server stand-in, and a player
 * logged in as the SDK's login would leave it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected GameServerStub stub;
    protected Activity activity;
    /** The codes the game's listener got through onPayResult. */
    protected final List<Integer> payResults = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        stub = GameServerStub.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SGSDK.getInstance().init(activity, "1001", "appkey", new ZentaVoCallBackListener() {
            @Override
            public void onPayResult(int code) {
                payResults.add(code);
            }
        }, new SGSDK.Settings(stub.baseUrl(), stub.baseUrl(), stub.baseUrl() + "/kf", "7"));
        SGBaseInfo.gSessionObj = new SGBaseInfo.Session("42", "player42", "token42");
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with this id in the newest window that has one (popups come after dialogs). */
    protected static View inWindows(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Runs the main looper until condition holds; fails after 10 seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

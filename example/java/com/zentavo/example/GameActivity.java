package com.zentavo.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.zentavo.game.sdk.SGSDK;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.floatView.SGNewFloatView;

/**
 * A game's Activity as the SDK expects it: it starts the SDK with the game server's address,
 * forwards its lifecycle to the SDK and shows the SDK's floating icon over the game.
 */
public class GameActivity extends Activity {

    /** The game server's address; a real game reads it from its settings. */
    public static final String EXTRA_SERVER = "server";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("游戏画面");
        game.setGravity(Gravity.CENTER);
        setContentView(game);

        String server = getIntent().getStringExtra(EXTRA_SERVER);
        SGSDK.getInstance().init(this, "1001", "appkey", new ZentaVoCallBackListener() {
            @Override
            public void onPayResult(int code) {
                Log.i("GameActivity", "pay result " + code);
            }
        }, new SGSDK.Settings(server, server, server + "/kf", "7"));

        // once the window is attached, since the icon's bubble is a popup over it
        game.post(new Runnable() {
            @Override
            public void run() {
                SGNewFloatView.getInstance().showFloatView(GameActivity.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        SGSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SGSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SGSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SGSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SGSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SGSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SGSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SGSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SGSDK.getInstance().onSaveInstanceState(outState);
    }
}

package com.zentavo.mobile.dialog.hongbao2.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zentavo.mobile.dialog.hongbao2.model.RedPacket;

import java.util.Locale;

public class SGHongbaoCountdownTimer {

    private CountDownTimer countDownTimer;

    /**
     * time is in seconds and the display ticks once a second as mm:ss, e.g. 125 shows "02:05". On
     * finish it clears the text and background and sets the packet status to 1. A new start
     * cancels the countdown still running.
     */
    public void start(TextView textView, long time, RedPacket currentLoginRedData) {
        cancel();
        countDownTimer = new CountDownTimer(time * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long totalSeconds = millisUntilFinished / 1000;
                // Minutes are not capped at 59, e.g. 3700 seconds shows "61:40".
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;

                String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                textView.setText(timeFormatted);
            }

            @Override
            public void onFinish() {
                textView.setText("");
                textView.setBackground(null);
                currentLoginRedData.setStatus(1);
            }
        }.start();
    }

    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}

/*
 * Runs a countdown on a TextView for resending a code. While it runs it shows the remaining
 * seconds, disables the label and takes focusability away from an EditText. When it finishes it
 * restores the label and the focus. Every tick and the finish are also passed to an optional
 * iCountdownCallback.
 */
package com.quavavia.sdklib.auth;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

public class CountdownTimer extends CountDownTimer {

    private TextView mTextView;
    private EditText mEt;
    private iCountdownCallback iCountdownCallback;

    CountdownTimer(TextView textView,EditText et,long millisInFuture,
                          long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mEt = et;
    }

    @Override public void onFinish() {
        if (iCountdownCallback!=null){
            iCountdownCallback.onFinish();
        }
        verifyViewStatus(true);
    }

    @Override public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms remaining is shown as "59s".
        mTextView.setText(new StringBuffer().append(millisUntilFinished / 1000).append("s")
          .append("后可重新获取").toString());
        if (iCountdownCallback!=null){
            iCountdownCallback.onTick();
        }
        verifyViewStatus(false);
    }

    public void setCountdownCallback(CountdownTimer.iCountdownCallback iCountdownCallback) {
        this.iCountdownCallback = iCountdownCallback;
    }

    public interface iCountdownCallback{
        void onTick();
        void onFinish();
    }

    public void verifyViewStatus(boolean enable){
        if (enable){
            // Passing true cancels the timer, so an early call stops the countdown at once.
            cancel();
        }
        if (enable){
            mTextView.setText("获取验证码");
        }
        mTextView.setEnabled(enable);
        mTextView.setTextColor(Color.parseColor(enable?"#ff2b9581":"#ff555555"));
        if (enable){
            mEt.setFocusable(true);
            mEt.setFocusableInTouchMode(true);
            mEt.requestFocus();
            mEt.findFocus();
        }else {
            // Clearing focusable also clears focusable-in-touch-mode, which is why the enable
            // branch sets both again.
            mEt.setFocusable(false);
        }
    }
}

/*
 * Runs a 60-second countdown ticking once per second, writing the remaining whole seconds plus "s"
 * to the view, then resets the send-code control.
 */
package com.zalvilix.petro.ui.login

import android.os.CountDownTimer

class CodeCountDownTimer(private val loginView: LoginView) : CountDownTimer(60000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        loginView.setCountdownText((millisUntilFinished / 1000).toString() + "s")
    }

    override fun onFinish() {
        loginView.resetSendCode()
    }
}

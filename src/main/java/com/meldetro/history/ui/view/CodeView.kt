/*
 * Compound view that pairs a code input with a send button that becomes a 60-second resend
 * countdown. The button only forwards clicks to CodeListener. startCountdown disables it and
 * drives the main-thread handler until the handler re-enables it.
 */
package com.meldetro.history.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.meldetro.history.R

class CodeView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val sendCodeView: TextView
    private val codeInput: EditText
    var codeListens: CodeListener? = null
    // Ticks the resend countdown once per second
    private val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1) {
             // The first tick shows 60 and each later tick counts down one per second; about 60
             // seconds later the tick that sees 0 restores the label, re-enables the button and
             // resets the count to 60.
             when (countdown) {
                0 -> {
                    sendCodeView.isEnabled = true
                    sendCodeView.text = "发送验证码"
                    countdown = 60
                }
                else -> {
                    sendCodeView.text = "${countdown}秒"
                    countdown--
                    handler.sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
        true
    }
    /**
     * Declared after the handler, but it is only read when a message runs, and by then it is set.
     */
    private var countdown = 60

    companion object {
        const val DEFAULT_STATE = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.content_code_view, this)
        sendCodeView = findViewById(R.id.tv_send_code)
        codeInput = findViewById(R.id.et_code)
        // Clicks do nothing until a listener is set; the listener checks the form and starts the countdown.
        sendCodeView.setOnClickListener {
            codeListens?.sendCode()
        }
    }

    fun startCountdown() {
        // Clearing pending ticks stops repeated calls from running two chains; the count is not
        // reset, so a restart mid-countdown continues from its current value.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(1, 0)
        sendCodeView.isEnabled = false

    }

    fun getInputCode() : String {
        return codeInput.text.toString().trim()
    }

    fun setErrorMsg(errorMsg: CharSequence) {
        codeInput.error = errorMsg
    }


    interface CodeListener {
        fun sendCode()
    }
}

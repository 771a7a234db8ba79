/*
 * Holds the login screen's data-bound state: the username and code inputs, the code button's
 * enabled flag and label, and the agreement checkbox. Two derived observables compute their values
 * on every get() from username and code, and the fields passed to their constructors make them
 * re-notify bindings when those inputs change. A lazily built spannable sentence gives the two
 * agreement titles their own clickable, recolored spans.
 */
package com.selmetia.getonce.viewModel

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import com.selmetia.getonce.databind.BooleanObservableField
import com.selmetia.getonce.databind.StringObservableField
import com.selmetia.getonce.utils.isFastClick
import com.selmetia.getonce.utils.isMobile

class LoginViewModel : ViewModel() {
    var username = StringObservableField()
    var code = StringObservableField()
    var msgCodeStatus = BooleanObservableField(true)
    var checkPrivate = BooleanObservableField(false)
    var msgCodeValue = StringObservableField("获取验证码")
    /**
     * Shown only when username is non-empty and passes isMobile; the result is not cached, so
     * bindings always read the current input.
     */
    var msgCodeVisible = object : ObservableInt(username) {
        override fun get(): Int {
            return if (username.get().isEmpty() || !isMobile(username.get())) View.GONE else View.VISIBLE
        }
    }

    /**
     * Needs both fields non-empty but checks no format, unlike msgCodeVisible.
     */
    var loginEnable = object : ObservableBoolean(username, code) {
        override fun get(): Boolean {
            return !username.get().isEmpty() && !code.get().isEmpty()
        }
    }

    val privateTip by lazy {
        val privateLabel = SpannableStringBuilder("我已阅读并同意")

        // Reading the length before and after the append brackets exactly the appended title,
        // brackets included, so the span covers only that text.
        val startIndex = privateLabel.length
        privateLabel.append("《用户协议》")
        val endIndex = privateLabel.length
        privateLabel.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (isFastClick()) return
            }

            // Replaces the default link look with a fixed color and no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#4E87C6")
                ds.isUnderlineText = false
            }

        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        privateLabel.append("和")

        // The same bracketing is repeated for the second title, after the joining character.
        val startPolicyIndex = privateLabel.length
        privateLabel.append("《隐私政策》")
        val endPolicyIndex = privateLabel.length
        privateLabel.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (isFastClick()) return
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#4E87C6")
                ds.isUnderlineText = false
            }

        }, startPolicyIndex, endPolicyIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        privateLabel
    }

}

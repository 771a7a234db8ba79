/*
 * Data-binding adapters that push layout attribute values onto a TextView: a selected flag, an
 * enabled flag with a matching text color, and clickable spannable text.
 */
package com.selmetia.getonce.bindAdapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.databinding.BindingAdapter

@BindingAdapter("setCheckPrivate")
fun setCheckPrivate(view: TextView, isSelected: Boolean) {
    view.isSelected = isSelected
}

@BindingAdapter("setMsgCodeStatus")
fun setMsgCodeStatus(view: TextView, isEnabled: Boolean) {
    view.isEnabled = isEnabled
    view.setTextColor(Color.parseColor(if (isEnabled) "#FFB700" else "#BCB9AF"))
}

@BindingAdapter("setMovementMethod")
fun setMovementMethod(view: TextView?, clickText: SpannableStringBuilder?) {
    // A null text leaves the current text and movement method untouched; LinkMovementMethod is
    // what lets click spans in the text receive taps.
    if (clickText is SpannableStringBuilder) {
        view?.text = clickText
        view?.movementMethod = LinkMovementMethod.getInstance()
    }
}

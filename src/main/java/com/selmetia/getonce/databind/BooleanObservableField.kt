/*
 * Boolean observable field read as non-null, starting at false.
 */
package com.selmetia.getonce.databind

import androidx.databinding.ObservableField

class BooleanObservableField(value: Boolean = false) : ObservableField<Boolean>(value) {
    override fun get(): Boolean {
        // A stored null makes this throw.
        return super.get()!!
    }
}

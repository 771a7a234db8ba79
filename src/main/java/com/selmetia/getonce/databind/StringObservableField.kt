/*
 * String observable field read as non-null, starting empty.
 */
package com.selmetia.getonce.databind

import androidx.databinding.ObservableField

open class StringObservableField(value: String = "") : ObservableField<String>(value) {
    override fun get(): String {
        // A stored null makes this throw.
        return super.get()!!
    }
}

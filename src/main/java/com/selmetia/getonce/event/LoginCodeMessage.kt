/*
 * EventBus message pairing an event key with an optional payload map.
 */
package com.selmetia.getonce.event

data class LoginCodeMessage(var key: String = "",
                            var data: HashMap<String, Any> = hashMapOf())

/*
 * Single-method callback interface for reporting a change in player state.
 */
package com.drabetro.cloud.cjy.playerserivce

interface PlayerCallback {
    fun onStateChanged()
}

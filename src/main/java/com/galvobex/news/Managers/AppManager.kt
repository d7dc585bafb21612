/*
 * Holds the process-wide Application instance and wraps LocalBroadcastManager so other code can
 * register receivers, unregister them and send in-process broadcasts through it. onCreate stores
 * the instance in the companion and starts font and connection setup, so the static accessor works
 * only after the application has been created. Senders and receivers meet by matching an action
 * string: a receiver registered for an identifier gets every Intent sent with that same action.
 */
package com.galvobex.news.Managers

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galvobex.news.Activities.BaseActivity
import com.galvobex.news.Managers.ConnectionManager.ConnectionManager

class AppManager : Application() {
    companion object {
        lateinit var appManager: AppManager
            private set
        val didFontChange = "didFontChange"
    }

    var newsNotificationID: String? = null
    var currentActivity: BaseActivity? = null

    override fun onCreate() {
        super.onCreate()
        // Reading appManager before this assignment throws UninitializedPropertyAccessException,
        // because it is a lateinit property.
        appManager = this
        FontManager.initFont(this)
        ConnectionManager.init(this)
    }

    fun register(context: Context?, receiver: BroadcastReceiver?, identifier: String?) {
        // A null context or receiver throws here through !!, while registerWithIntentAction below
        // skips the whole call when the context is null.
        val bm = LocalBroadcastManager.getInstance(context!!)
        val filter = IntentFilter(identifier)
        bm.registerReceiver(receiver!!, filter)
    }

    fun registerWithIntentAction(context: Context?, receiver: BroadcastReceiver?, filterAction: String?) {
        context?.run {
            val filter = IntentFilter()
            filter.addAction(filterAction)
            val bm = LocalBroadcastManager.getInstance(this)
            bm.registerReceiver(receiver!!, filter)
        }
    }

    fun unregister(receiver: BroadcastReceiver?) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver!!)
    }

    fun unregister(context: Context?, receiver: BroadcastReceiver?) {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(receiver!!)
    }

    fun justBroadcast(identifier: String?) {
        justBroadcast(this, identifier)
    }

    fun justBroadcast(context: Context?, identifier: String?) {
        context?.run {
            val intent = Intent(identifier)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    fun broadcast(intent: Intent?) {
        broadcast(this, intent)
    }

    fun broadcast(context: Context?, intent: Intent?) {
        val bm = LocalBroadcastManager.getInstance(context!!)
        bm.sendBroadcast(intent!!)
    }

    private fun turnOnStrictMode() {
    }
}

/*
 * Shared base for the app's screens. onCreate sets the layout from getLayoutId, registers the
 * activity with AppManager, then calls initView before initData, so subclasses can use their views
 * while loading data. isDead marks whether the screen is paused, and showProgressDialog checks it
 * so the single, lazily created dialog is never shown on a paused or finishing screen. onPause
 * also dismisses that dialog.
 */
package com.galvobex.news.Activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galvobex.news.Managers.AppManager
import com.galvobex.news.UIObjects.CustomProgressDialog
import io.github.inflationx.viewpump.ViewPumpContextWrapper

abstract class BaseActivity : AppCompatActivity() {
    var progressDialog: CustomProgressDialog? = null
    /**
     * Starts true, so any dialog request made before onCreate completes is ignored; it becomes
     * false only after initData.
     */
    var isDead = true

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        AppManager.appManager.currentActivity = this
        initView()
        initData()
        isDead = false
    }


    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let { ViewPumpContextWrapper.wrap(it) })
    }

    fun navigateToMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    open fun showBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
    override fun onSupportNavigateUp(): Boolean {
        // The up arrow acts like the back button and returns to the previous screen, not to a
        // declared parent activity.
        super.onBackPressed()
        return true
    }

    override fun onPause() {
        isDead = true
        dismissProgressDialog()
        super.onPause()
    }

    override fun onResume() {
        isDead = false
        AppManager.appManager.currentActivity = this
        super.onResume()
    }

    fun showProgressDialog(cancelable: Boolean) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog(this)
        }

        progressDialog?.let {
            it.setCancelable(cancelable)
            if (!it.isShowing && !isDead && !isFinishing) it.show()
        }
    }

    open fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}

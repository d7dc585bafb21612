/*
 * Shows the splash layout, stores any news ID passed in the launching intent, waits 1.5 seconds,
 * then checks the saved remote-config fetch flag. If the flag is already set it navigates on at
 * once; otherwise it fetches the config and either navigates or offers a retry dialog. The timer's
 * finish callback drives the whole flow, which is why it is kept in a field.
 */
package com.galvobex.news.Activities

import android.content.DialogInterface
import android.os.CountDownTimer
import com.galvobex.news.Managers.AppManager
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.FBRemoteConfigManager
import com.galvobex.news.Managers.Utils
import com.galvobex.news.R
import java.util.Locale

class SplashActivity : BaseActivity() {

    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {

    }

    override fun initData() {
        // Makes Turkish the default locale for the whole process, which affects later
        // locale-sensitive formatting and case mapping.
        Locale.setDefault(Locale("tr"))
        // A null intent or a missing extra leaves the shared ID null.
        AppManager.appManager.newsNotificationID = intent?.getStringExtra("newsId")
        startTimer()
    }

    private fun startTimer() {
        //Start the 1.5 sec timer before checking Firebase
        timer = object : CountDownTimer(1500, 500) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                checkFirebase()
            }
        }.start()
    }

    override fun onDestroy() {
        // A splash closed before the timer ends neither checks Firebase nor navigates.
        timer?.cancel()
        super.onDestroy()
    }

    private fun checkFirebase() {
        // A true flag skips the network fetch entirely.
        if (!AppPrefManager.getFirebaseFetchStatus()) {
            FBRemoteConfigManager.fetchData {
                if (it) {
                    navigateToMainActivity()
                } else {
                    showTryAgain()
                }
            }
        } else {
            navigateToMainActivity()
        }
    }

    private fun showTryAgain() {
        // Try again re-enters checkFirebase, so the dialog can repeat until a fetch succeeds;
        // cancel has no listener and leaves the user on the splash.
        Utils.showAlertWithOkay(this, R.string.warning, R.string.error_occured_when_getting_data, R.string.try_again, DialogInterface.OnClickListener { _, _ ->
            checkFirebase()
        }, R.string.cancel, null)
    }
}

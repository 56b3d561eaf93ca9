/*
 * Decides the launch path. On a first launch, meaning no stored record or a flag equal to "1", it
 * asks the view for the privacy dialog; otherwise it checks or requests the start permissions.
 * Once permissions are settled, navigation is posted to the main looper one second later and can
 * be cancelled. The delayed step picks main or guide, sets the flag to "0", saves it and closes
 * the splash.
 */
package com.zalvilix.petro.ui.splash

import android.os.Handler
import android.os.Looper
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petro.dbmodel.PrivacyPolicyDbModel
import org.litepal.LitePal
import pub.devrel.easypermissions.EasyPermissions

class SplashPresenter(baseSplashView: SplashView) : BasePresenter<SplashView>(baseSplashView) {
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so removeCallbacks in cancelNavigation matches the runnable posted by
     * scheduleNavigation.
     */
    private val navigateRunnable = Runnable { navigateOnLaunch(baseSplashView) }

    fun start() {
        val first: PrivacyPolicyDbModel? = LitePal.findFirst(PrivacyPolicyDbModel::class.java)
        if (first == null || "1" == first.is_first_open) {
            baseView.showPrivacyDialog()
        } else {
            if (EasyPermissions.hasPermissions(baseView.getContext(), *PConstant.PERMS_START)) {
                scheduleNavigation()
            } else {
                EasyPermissions.requestPermissions(baseView.getActivity(),
                    "需要一些权限",
                    100,
                    *PConstant.PERMS_START)
            }
        }
    }

    fun scheduleNavigation() {
        handler.postDelayed(navigateRunnable, 1000)
    }

    fun cancelNavigation() {
        handler.removeCallbacks(navigateRunnable)
    }

    /**
     * Called after the dialog is accepted; request code 100 comes back through the activity's
     * onRequestPermissionsResult.
     */
    fun requestPermissions() {
        if (EasyPermissions.hasPermissions(baseView.getContext(), *PConstant.PERMS_START)) {
            scheduleNavigation()
        } else {
            EasyPermissions.requestPermissions(baseView.getActivity(), "需要一些权限", 100,
                *PConstant.PERMS_START)
        }
    }

    companion object {
        private fun navigateOnLaunch(baseView: SplashView) {
            val bean = LitePal.findFirst(PrivacyPolicyDbModel::class.java)
            // Reads the record again at run time: a first launch goes to the guide, any later one
            // to main.
            if (bean != null && "1" != bean.is_first_open) {
                baseView.navigateToMain()
            } else {
                baseView.navigateToGuide()
            }
            // Stores "0" in both branches, so the next start skips both the dialog and the guide.
            if (null == bean) {
                PrivacyPolicyDbModel().apply {
                    is_first_open = "0"
                    save()
                }
            } else {
                bean.is_first_open = "0"
                bean.save()
            }
            baseView.finishView()
        }
    }
}

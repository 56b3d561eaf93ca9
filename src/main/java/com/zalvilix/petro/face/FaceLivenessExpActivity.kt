package com.zalvilix.petro.face

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.listener.IInitCallback

/**
 * Face liveness capture, started with request code 0. Callers read RESULT_OK with an "imgPath"
 * extra as a captured face; any other result means nothing was captured. Capture needs the face
 * SDK's licence, which is checked first. The face SDK here has no licence and refuses it, so the
 * screen ends with RESULT_CANCELED.
 */
class FaceLivenessExpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FaceSDKManager.getInstance().initialize(this, LICENSE_ID, LICENSE_FILE, object : IInitCallback {
            override fun initSuccess() {
                // The SDK here provides no liveness capture to run once the licence is granted.
                cancel()
            }

            override fun initFailure(errCode: Int, errMsg: String) {
                cancel()
            }
        })
    }

    private fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val LICENSE_ID = "YOUR_FACE_LICENSE_ID"
        private const val LICENSE_FILE = "idl-license2.face-android"
    }
}

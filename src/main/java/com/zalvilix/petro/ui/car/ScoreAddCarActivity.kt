/*
 * Lets the user build a record from a plate number typed on a popup plate keyboard, a plate
 * colour, a type and score picked on another screen, a reason and up to nine photos, then hands it
 * to an IllegalRecordPresenter. initView2 wires every control, and each choice is stored both in a
 * visible TextView and as a field on the presenter, which is created with this activity as its
 * view. Photos are taken or picked through PictureSelector, the first result is passed to the
 * presenter's uploadImage, and an uploaded URL enters the grid through showUploadedImage.
 * returnToScoreList sends a local broadcast and closes the screen.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.GlideEngine
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.widget.ActionSheetDialog
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.parkingwang.keyboard.OnInputChangedListener
import com.parkingwang.keyboard.PopupKeyboard
import com.parkingwang.keyboard.view.InputView

/**
 * Every presenter access here casts to IllegalRecordPresenter, which holds only because
 * createPresenter returns newPresenter(). If that presenter type changes, each of those casts
 * throws ClassCastException.
 */
class ScoreAddCarActivity : BaseTitleActivity<BasePresenter<*>>(), CarNumberInputView {
    /**
     * Created in initView2 and read by onBackPressed and the click handlers, so initView2 must run
     * before any of them or the lateinit access throws.
     */
    private lateinit var popupKeyboard: PopupKeyboard
    /**
     * Never reassigned, so it stays 0. It is the request code for the type picker, and
     * onActivityResult compares against it to tell that result apart from the photo results.
     */
    private var requestCode: Int = 0
    /**
     * Backs the photo grid with URL strings, where an empty string marks the tap-to-add slot that
     * is kept as the last item.
     */
    private lateinit var imgAdapter:CarScoreImgAdapter

    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }

    override fun initData() {

    }

    protected fun newPresenter(): IllegalRecordPresenter? {
        return IllegalRecordPresenter(this)
    }

    override fun initView2(){
        popupKeyboard = PopupKeyboard(this)
        popupKeyboard.getKeyboardEngine().setHideOKKey(true)
        popupKeyboard.getKeyboardEngine().setLocalProvinceName("江苏省")
        // 绑定窗口中的号牌输入控件
        popupKeyboard.attach(findViewById(R.id.inputView), this)
        popupKeyboard.getController().setDebugEnabled(true)
        // 设置键盘输入监听
        popupKeyboard.getController().addOnInputChangedListener(object : OnInputChangedListener {
            // Dismisses the keyboard whenever the input reports a completed number; the isShown
            // check skips the dismiss when the keyboard is already hidden.
            override fun onCompleted(carNumberText: String?, isCompleted: Boolean) {
                if (popupKeyboard.isShown()) {
                    popupKeyboard.dismiss(activity)
                }
            }

            override fun onChanged(carNumberText: String?, isCompleted: Boolean) {

            }
        })
        // Opens a dropdown of four colour choices below the colour row. Each choice closes the
        // popup, shows its text, stores it as the presenter's plateColor and updates the
        // keyboard's lock type.
        findViewById<ShadowLayout>(R.id.slCarNumColor).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                val contentView = LayoutInflater.from(context).inflate(R.layout.popup_car_num_color, null)
                // A new layout and PopupWindow are built on every click. Being focusable and
                // outside-touchable with a background lets a tap outside close it.
                val popupWindow = PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                popupWindow.isFocusable = true // 设置PopupWindow可获得焦点
                popupWindow.isOutsideTouchable = true // 设置PopupWindow外部可触摸
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupWindow.update()
                popupWindow.showAsDropDown(findViewById<ShadowLayout>(R.id.slCarNumColor))

                val tvBlue = contentView.findViewById<TextView>(R.id.tvBlue)
                val tvYellow = contentView.findViewById<TextView>(R.id.tvYellow)
                val tvGreen = contentView.findViewById<TextView>(R.id.tvGreen)
                val tvOther = contentView.findViewById<TextView>(R.id.tvOther)

                tvBlue.setOnClickListener(object : NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View?) {
                        popupWindow.dismiss()
                        findViewById<TextView>(R.id.tvCarNumColor).setText(tvBlue.text.toString())
                        (presenter as IllegalRecordPresenter).plateColor = tvBlue.text.toString()
                        var inputNumber =  findViewById<InputView>(R.id.inputView).getNumber()
                        // An 8-character number is cut to its first 7 before the lock type is set
                        // with false. For example, an 8-character entry loses its last character,
                        // while shorter input passes unchanged.
                        if (inputNumber.length == 8){
                            inputNumber = inputNumber.substring(0,7)
                        }
                        popupKeyboard.getController().updateNumberLockType(inputNumber,false)
                        // Writes the possibly shortened number back so the input view shows the
                        // same text the lock type was set from.
                        popupKeyboard.getController().updateNumber(inputNumber)
                    }
                })
                tvYellow.setOnClickListener(object : NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View?) {
                        popupWindow.dismiss()
                        findViewById<TextView>(R.id.tvCarNumColor).setText(tvYellow.text.toString())
                        (presenter as IllegalRecordPresenter).plateColor = tvYellow.text.toString()
                        var inputNumber =  findViewById<InputView>(R.id.inputView).getNumber()
                        if (inputNumber.length == 8){
                            inputNumber = inputNumber.substring(0,7)
                        }
                        popupKeyboard.getController().updateNumberLockType(inputNumber,false)
                        popupKeyboard.getController().updateNumber(inputNumber)
                    }
                })
                tvGreen.setOnClickListener(object : NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View?) {
                        popupWindow.dismiss()
                        findViewById<TextView>(R.id.tvCarNumColor).setText(tvGreen.text.toString())
                        (presenter as IllegalRecordPresenter).plateColor = tvGreen.text.toString()
                        var inputNumber =  findViewById<InputView>(R.id.inputView).getNumber()
                        // Unlike the other three colours, green passes true and neither trims nor
                        // rewrites the number, so an 8-character entry is kept.
                        popupKeyboard.getController().updateNumberLockType(inputNumber,true)
                    }
                })
                tvOther.setOnClickListener(object : NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View?) {
                        popupWindow.dismiss()
                        findViewById<TextView>(R.id.tvCarNumColor).setText(tvOther.text.toString())
                        (presenter as IllegalRecordPresenter).plateColor = tvOther.text.toString()
                        var inputNumber =  findViewById<InputView>(R.id.inputView).getNumber()
                        if (inputNumber.length == 8){
                            inputNumber = inputNumber.substring(0,7)
                        }
                        popupKeyboard.getController().updateNumberLockType(inputNumber,false)
                        popupKeyboard.getController().updateNumber(inputNumber)
                    }
                })


            }

        })
        findViewById<TextView>(R.id.tvIllegalType).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                val intent = Intent(context, IllegalTypeActivity::class.java)
                // Uses requestCode (0), which onActivityResult matches to read the chosen type and
                // score.
                startActivityForResult(intent, requestCode)
            }

        })
        // Tapping the content background hides the plate keyboard if it is showing.
        findViewById<ConstraintLayout>(R.id.clContent).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                if (popupKeyboard.isShown()) {
                    popupKeyboard.dismiss(activity)
                }
            }
        })

        findViewById<RecyclerView>(R.id.rvImg).layoutManager = GridLayoutManager(context,3)
        findViewById<RecyclerView>(R.id.rvImg).isNestedScrollingEnabled = false
        imgAdapter = CarScoreImgAdapter()
        // Only taps on iv and viewDel reach the child-click listener below.
        imgAdapter.addChildClickViewIds(R.id.iv, R.id.viewDel)
        imgAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener(){
            override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val url = imgAdapter.getItem(position)
                if (view.id == R.id.iv) {
                    // Only the empty placeholder slot opens the camera/album sheet; tapping an
                    // existing photo does nothing.
                    if (url.isNullOrEmpty()) {
                        ActionSheetDialog(context).builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(
                                "拍照",
                                ActionSheetDialog.SheetItemColor.Blue,
                                ActionSheetDialog.OnSheetItemClickListener {
                                    // Both sheet items finish in onActivityResult under their
                                    // PictureConfig codes. The camera compresses at quality 70,
                                    // and the album compresses at 80 and allows one image.
                                    PictureSelector.create(this@ScoreAddCarActivity)
                                        .openCamera(PictureMimeType.ofImage())
                                        .isCompress(true)
                                        .compressQuality(70)
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .forResult(PictureConfig.REQUEST_CAMERA)
                                })
                            .addSheetItem(
                                "相册",
                                ActionSheetDialog.SheetItemColor.Blue,
                                ActionSheetDialog.OnSheetItemClickListener {
                                    // 进入相册
                                    PictureSelector.create(this@ScoreAddCarActivity)
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(1)
                                        .isCompress(true)
                                        .compressQuality(80)
                                        .isEnableCrop(false)
                                        .showCropFrame(false)
                                        .showCropGrid(false)
                                        .circleDimmedLayer(true)
                                        .rotateEnabled(false)
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .forResult(PictureConfig.CHOOSE_REQUEST)

                                })
                            .show()
                    }
                } else if (view.id == R.id.viewDel) {
                    // Deleting drops the placeholder first, removes the tapped photo, then
                    // re-appends a placeholder when fewer than nine items remain, so the add slot
                    // stays last. For example, nine photos become eight photos plus a placeholder.
                    imgAdapter.remove("")
                    imgAdapter.removeAt(position)
                    if (imgAdapter.data.size < 9) {
                        imgAdapter.addData("")
                    }
                }
            }

        })
        // Starts the grid holding only the placeholder, so the first tap on the grid opens the
        // sheet.
        imgAdapter.addData("")
        findViewById<RecyclerView>(R.id.rvImg).setAdapter(imgAdapter)


        findViewById<Button>(R.id.btnSearch).setOnClickListener(object : NoDoubleClickListener(){

            // Passes the adapter's list as it stands, so it includes the trailing empty
            // placeholder whenever fewer than nine photos are present.
            override fun onNoDoubleClick(v: View?) {
                //添加
                (presenter as IllegalRecordPresenter).submitIllegalRecord(imgAdapter.data as ArrayList<String>)
            }
        })


    }

    override fun onBackPressed() {
        // When this condition holds, the back press is consumed by popupKeyboard.dismiss(activity) and
        // the activity stays open. Only otherwise does the default back handling run.
        if (popupKeyboard.isShown()) {
            // 隐藏键盘
            popupKeyboard.dismiss(activity)
            return
        }
        super.onBackPressed()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other resultCode, such as a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == this.requestCode){
                // A null intent or missing extras fall back to an empty name, an empty type and
                // score "0". The name is shown, the type goes to the presenter, and the score goes
                // to both.
                val type = data?.getStringExtra("illegalTypeName") ?: ""
                val types = data?.getStringExtra("illegalType") ?: ""
                val score = data?.getStringExtra("score") ?: "0"


                findViewById<TextView>(R.id.tvIllegalType).setText(type)
                (presenter as IllegalRecordPresenter).illegalType = types

                findViewById<TextView>(R.id.tvScore).setText(score)
                (presenter as IllegalRecordPresenter).score = score
            }else if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA){
                // Only the first returned image is used, and its compressPath is what is passed on
                // for upload.
                val imgs: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                if (imgs!=null && imgs.isNotEmpty()) {
                    val localMedia = imgs?.get(0)
                    //进行上传
                    if (localMedia!= null) {
                        (presenter as IllegalRecordPresenter).uploadImage(localMedia?.compressPath)
                    }
                }
            }


        }
    }

    /**
     * For example, seven photos plus a placeholder is 8 items. Removing "" leaves 7, the URL makes
     * 8, and 8 < 9 adds the placeholder back. When eight photos are already present, the next
     * upload leaves 9 items and no placeholder, which ends adding.
     */
    override fun showUploadedImage(url: String) {
        // 用上传后的图片替换占位项，不足9张时再补一个占位项
        imgAdapter.remove("")
        imgAdapter.addData(url)
        if (imgAdapter.data.size < 9) {
            imgAdapter.addData("")
        }
    }

    /**
     * Read fresh from the field on each call, with nothing cached.
     */
    override fun getReason(): String {
        return findViewById<EditText>(R.id.etReason).text.toString()
    }

    /**
     * Returns whatever the input view holds, including any 7-character cut already written back by
     * a colour choice.
     */
    override fun getCarNumber(): String {
        return findViewById<InputView>(R.id.inputView).getNumber()
    }

    /**
     * Sends the broadcast before finish so a receiver registered for action_score_manage_add can
     * refresh its list. The intent carries no extras.
     */
    override fun returnToScoreList() {
        //返回刷新列表
        val intent = Intent("action_score_manage_add")
        val lbm = LocalBroadcastManager.getInstance(context)
        lbm.sendBroadcast(intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_score_add_car
    }

    override fun getTitleText(): String {
        return "添加"
    }
}

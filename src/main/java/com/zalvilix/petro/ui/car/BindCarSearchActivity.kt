/*
 * Screen where the user types a plate number on a pop-up plate keyboard, picks a plate colour from
 * a drop-down, and asks the presenter to look the car up. The activity creates a
 * CarInfoQueryPresenter and serves as its CarInfoView. The colour choice is pushed into the
 * presenter's licenseColor, getPlateNumber hands back the typed plate, and openBindCar and
 * showCarDetail each start another activity. The keyboard object exists only inside initView2, and
 * the colour listeners capture it so they can reset its lock type and number whenever the colour
 * changes.
 */
package com.zalvilix.petro.ui.car

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.repmodels.CarInfoDetailResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout
import com.parkingwang.keyboard.PopupKeyboard
import com.parkingwang.keyboard.view.InputView

class BindCarSearchActivity : BaseTitleActivity<BasePresenter<*>>(), CarInfoView {

    /**
     * Returns the query presenter built by newPresenter, and every later cast of presenter to
     * CarInfoQueryPresenter in this class relies on this.
     */
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): CarInfoQueryPresenter {
        return CarInfoQueryPresenter(this)
    }

    override fun initView2() {
        //键盘相关
        val keyboard = PopupKeyboard(this)
        // The engine options are set before attach binds the keyboard to the input view. They hide
        // the OK key and pass the province name that the engine treats as local.
        keyboard.getKeyboardEngine().setHideOKKey(true)
        keyboard.getKeyboardEngine().setLocalProvinceName("江苏省")
        keyboard.attach(findViewById<InputView>(R.id.inputView), this)
        keyboard.getController().setDebugEnabled(true)
        // Activates the first field of the plate input as soon as the screen is set up.
        findViewById<InputView>(R.id.inputView).performFirstFieldView()
        findViewById<ShadowLayout>(R.id.slCarNumColor).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // A fresh popup view and window are built on every tap, so the four option
                // listeners below belong to that one window and each dismisses it.
                val inflate: View = LayoutInflater.from(context).inflate(R.layout.popup_car_num_color, null)
                val window = PopupWindow(inflate, WRAP_CONTENT, WRAP_CONTENT)
                window.isFocusable = true
                window.isOutsideTouchable = true
                // A transparent background drawable is set along with isOutsideTouchable so that a
                // touch outside the popup dismisses it.
                window.setBackgroundDrawable(ColorDrawable(0))
                window.update()
                window.showAsDropDown(findViewById<ShadowLayout>(R.id.slCarNumColor))
                val tvBlue: TextView = inflate.findViewById(R.id.tvBlue)
                val tvYellow: TextView = inflate.findViewById(R.id.tvYellow)
                val tvGreen: TextView = inflate.findViewById(R.id.tvGreen)
                val tvOther: TextView = inflate.findViewById(R.id.tvOther)
                tvBlue.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        window.dismiss()
                        // Shows the chosen colour label, then stores the same text as the
                        // presenter's licenseColor so that the next queryCarInfo call uses it.
                        findViewById<TextView>(R.id.tvCarNumColor).text = tvBlue.text.toString()
                        (presenter as CarInfoQueryPresenter).licenseColor = tvBlue.text.toString()
                        var itemSelectedNumber = findViewById<InputView>(R.id.inputView).number
                        // Blue, yellow and other all pass false as the lock flag and cut an
                        // 8-character number to its first 7 before writing it back to the
                        // keyboard. For example, ABCDEFGH becomes ABCDEFG, while a shorter number
                        // passes through unchanged.
                        if (itemSelectedNumber.length == 8) {
                            itemSelectedNumber = itemSelectedNumber.substring(0, 7)
                        }
                        keyboard.getController().updateNumberLockType(itemSelectedNumber, false)
                        keyboard.getController().updateNumber(itemSelectedNumber)
                    }
                })
                tvYellow.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        window.dismiss()
                        findViewById<TextView>(R.id.tvCarNumColor).text = tvYellow.text.toString()
                        (presenter as CarInfoQueryPresenter).licenseColor = tvYellow.text.toString()
                        var itemSelectedNumber = findViewById<InputView>(R.id.inputView).number
                        if (itemSelectedNumber.length == 8) {
                            itemSelectedNumber = itemSelectedNumber.substring(0, 7)
                        }
                        keyboard.getController().updateNumberLockType(itemSelectedNumber, false)
                        keyboard.getController().updateNumber(itemSelectedNumber)
                    }
                })
                tvGreen.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        window.dismiss()
                        findViewById<TextView>(R.id.tvCarNumColor).text = tvGreen.text.toString()
                        (presenter as CarInfoQueryPresenter).licenseColor = tvGreen.text.toString()
                        // Green is the only choice that passes true, and it never calls
                        // updateNumber, so the number already typed is kept as it is, up to 8
                        // characters.
                        keyboard.getController().updateNumberLockType(findViewById<InputView>(R.id.inputView).number, true)
                    }
                })
                tvOther.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        window.dismiss()
                        findViewById<TextView>(R.id.tvCarNumColor).text = tvOther.text.toString()
                        (presenter as CarInfoQueryPresenter).licenseColor = tvOther.text.toString()
                        var itemSelectedNumber = findViewById<InputView>(R.id.inputView).number
                        if (itemSelectedNumber.length == 8) {
                            itemSelectedNumber = itemSelectedNumber.substring(0, 7)
                        }
                        keyboard.getController().updateNumberLockType(itemSelectedNumber, false)
                        keyboard.getController().updateNumber(itemSelectedNumber)
                    }
                })
            }
        })
        // Results come back through openBindCar or showCarDetail.
        findViewById<Button>(R.id.btnSearch).setOnClickListener(object : NoDoubleClickListener() {
            // Nothing here checks the plate length or whether a colour was picked before the query
            // starts.
            override fun onNoDoubleClick(v: View?) {
                (presenter as CarInfoQueryPresenter).queryCarInfo()
            }
        })
    }

    /**
     * This CarInfoView method returns whatever the input view holds right now, which may be a
     * partly filled plate.
     */
    override fun getPlateNumber(): String {
        return findViewById<InputView>(R.id.inputView).number
    }

    /**
     * Hands the plate and colour straight on to BindCarActivity.start.
     */
    override fun openBindCar(carNumber: String, carNumColor: String) {
        BindCarActivity.start(activity, carNumber, carNumColor)
    }

    /**
     * Opens CarAlreadyBoundActivity with the looked-up result.
     */
    override fun showCarDetail(result: CarInfoDetailResponseModel.ResultBean) {
        CarAlreadyBoundActivity.Launcher.start(activity, result)
    }

    /**
     * Nothing is loaded up front, and all work starts from the search button.
     */
    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_car_search
    }

    override fun getTitleText(): String {
        return "绑定车辆"
    }
}

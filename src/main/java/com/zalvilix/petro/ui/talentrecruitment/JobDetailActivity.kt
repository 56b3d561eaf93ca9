/*
 * Shows one job posting and lets a logged-in user upload a resume file or call the posting's phone
 * number. The position id from the launch intent is stored on ResumeDeliveryPresenter, and each
 * pull-to-refresh calls loadJobList. The result comes back through onJobSelected, which fills the
 * text views, both lists and the phone number kept in jobId. The upload button opens a system file
 * picker, and onActivityResult turns the chosen content URI into a file path; if the extension is
 * accepted, the path goes to uploadResume.
 */
package com.zalvilix.petro.ui.talentrecruitment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.JobDetailDescAdapter
import com.zalvilix.petro.madapter.JobDetailTagAdapter
import com.zalvilix.petro.repmodels.JobListResponseModel
import com.zalvilix.petro.utils.FileUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_job_detail.*

class JobDetailActivity: BaseTitleActivity<BasePresenter<*>>(), JobSelectView {
    // Set from bean.phone in onJobSelected and read by the call dialog; it stays empty until a
    // posting has loaded.
    var jobId = ""
        private set
    private lateinit var tagAdapter: JobDetailTagAdapter
    private lateinit var descAdapter: JobDetailDescAdapter

    override fun createPresenter(): ResumeDeliveryPresenter {
        return ResumeDeliveryPresenter(this)
    }

    override fun initView2() {
        (presenter as ResumeDeliveryPresenter).positionId = intent.getStringExtra("id") ?: ""
        tagAdapter = JobDetailTagAdapter()
        rvJobTags.isNestedScrollingEnabled = false
        // Tags wrap into rows. Vertical scrolling is turned off here as well as nested scrolling
        // above, so this list does not scroll on its own.
        rvJobTags.layoutManager = object : FlexboxLayoutManager(this, FlexDirection.ROW,
            FlexWrap.WRAP) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvJobTags.adapter = tagAdapter
        rvJobDesc.isNestedScrollingEnabled = false
        rvJobDesc.layoutManager = LinearLayoutManager(context)
        descAdapter = JobDetailDescAdapter()
        rvJobDesc.adapter = descAdapter
        smallRefreshLayout.setOnRefreshListener {
            (presenter as ResumeDeliveryPresenter).loadJobList()
        }
        btnUpload.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The picker opens only when isLoginWithJump returns true.
                if(UserDbModel.isLoginWithJump(context)) {
                    val ss = arrayOf("application/pdf","image/png","image/jpeg","application/msword","application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    // The type string and EXTRA_MIME_TYPES list the same five types: PDF, PNG,
                    // JPEG and the two Word formats.
                    intent.type = "application/pdf|image/png|image/jpeg|application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES,ss)
                    try {
                        // Request code 1 is not checked in onActivityResult. If no picker app
                        // exists, the exception is caught and reported with a toast.
                        this@JobDetailActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1)
                    } catch (ex: ActivityNotFoundException) {
                        this@JobDetailActivity.showToast("未找到文件管理应用，请安装文件管理应用后再试")
                    }
                }
            }
        })

        btnCommunicate.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val callPhoneDialog = CallPhoneDialog(context)
                callPhoneDialog.setTitle("联系电话")
                callPhoneDialog.setPhone(jobId)
                callPhoneDialog.setActivity(activity)

                callPhoneDialog.show()
            }
        })
    }

    override fun initData() {
        smallRefreshLayout.autoRefresh(0)
    }



    override fun onJobSelected(bean: JobListResponseModel.ResultBean.ListBean?) {
        // The refresh indicator is stopped first, so it also ends when the bean is null and
        // nothing else changes.
        smallRefreshLayout.finishRefresh()
        if(bean != null){
            tvJobName.text = bean.positionName ?: ""
            // Codes 1 to 3 map to year ranges; 0, null and any other code show the no-limit text.
            tvJobNeedTime.text = when (bean.workYear) {
                "0" -> "无限制"
                "1" -> "1-3年"
                "2" -> "3-5年"
                "3" -> "5-10年"
                else -> "无限制"
            }
            tvJobEducate.text = bean.education ?: ""
            val salaryStart = bean.salaryStart?.toInt() ?: 0
            val salaryEnd = bean.salaryEnd?.toInt() ?: 0
            // Integer division drops the remainder: a range of 8500 to 12000 shows as 8K-12K, and
            // a missing bound shows 0K.
            tvJobPrice.text = "${salaryStart/1000}K-${salaryEnd/1000}K"

            val label = bean.label
            val tagList = mutableListOf<String>()
            // A null or empty label gives an empty tag list, which still replaces the old tags;
            // otherwise each comma-separated piece becomes a tag.
            if (label?.isNotEmpty() == true) {
                val tags = label.split(",")
                tagList.addAll(tags)
            }
            tagAdapter.setList(tagList)
            val positionDesc = bean.positionDesc
            val positionDescList = mutableListOf<String>()
            // The description is split on commas the same way, one list row per piece.
            if (positionDesc?.isNotEmpty() == true) {
                val tags = positionDesc.split(",")
                positionDescList.addAll(tags)
            }
            descAdapter.setList(positionDescList)
            tvJobAddress.text = bean.address ?: ""
            tvJobEmail.text = bean.mailBox ?: ""
            jobId = bean.phone ?: ""
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, so any successful result carrying a URI is treated as the
        // picked resume.
        when (resultCode) {
            RESULT_OK -> if (data != null) {
                val uri = data.data
                if (uri != null) {
                    // The content URI is resolved to a File so that its path, and with it the
                    // extension, can be checked.
                    val fileFromContentUri = FileUtils.getFileFromContentUri(uri, context)
                    val path = fileFromContentUri.absolutePath
                    if (path != null && path.isNotEmpty()) {
                        if(path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".pdf") || path.endsWith(".doc") || path.endsWith(".docx")){
                            (presenter as ResumeDeliveryPresenter).uploadResume(path)

                        }else{
                            showToast("简历格式错误!")
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_job_detail
    }

    override fun getTitleText(): String {
        return "职位详情"
    }

    companion object {
        /**
         * The extra key must match the "id" key read in initView2.
         */
        fun start(oldActivity: Activity, id: String) {
            val intent = Intent(oldActivity, JobDetailActivity::class.java)
            intent.putExtra("id", id)
            oldActivity.startActivity(intent)
        }
    }
}

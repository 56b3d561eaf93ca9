/*
 * Declares the three callbacks TalentRecruitmentActivity implements: a page of companies with its
 * refresh flag, plus the banner advertisements and the notice articles, which come without a
 * refresh flag.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.RecruitmentExterprisesInfoResponseModel
import com.zalvilix.petro.repmodels.TalentRecruitmentResponseModel

interface TalentRecruitmentView : BaseView {

    fun showRecruitments(list: List<TalentRecruitmentResponseModel.ResultBean.ListBean>, isRefresh: Boolean)

    fun showAdvertisements(list: List<RecruitmentExterprisesInfoResponseModel.ResultBean.AdvertisementListBean>)

    fun showArticles(list: List<RecruitmentExterprisesInfoResponseModel.ResultBean.ArticleListBean>)
}

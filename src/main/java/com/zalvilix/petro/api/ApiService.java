/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation from these
 * annotations. Apart from uploadFile (multipart) and getMonitorUrl (form-encoded), every method
 * POSTs a caller-built RequestBody to a fixed path and returns an RxJava Observable that emits the
 * parsed reply model. The interface holds no state and imposes no call order, so any token, id or
 * page number a request needs must already be in the body or be added outside this interface. Some
 * endpoints share one reply model. For example, queryPartyBuildings and queryArticles post to the
 * same path but parse the reply into different models.
 */
package com.zalvilix.petro.api;

import com.zalvilix.petro.repmodels.AdvertisementResponseModel;
import com.zalvilix.petro.repmodels.AdvisoryDataResponseModel;
import com.zalvilix.petro.repmodels.AlarmRecordResponseModel;
import com.zalvilix.petro.repmodels.AppDetailResponseModel;
import com.zalvilix.petro.repmodels.AppMemberInfoResponseModel;
import com.zalvilix.petro.repmodels.AppealListResponseModel;
import com.zalvilix.petro.repmodels.ArticleResponseModel;
import com.zalvilix.petro.repmodels.AssetsListResponseModel;
import com.zalvilix.petro.repmodels.AssetsListTypeFilterResponseModel;
import com.zalvilix.petro.repmodels.BaseActModel;
import com.zalvilix.petro.repmodels.BusinessListResponseModel;
import com.zalvilix.petro.repmodels.BusinessWindowListResponseModel;
import com.zalvilix.petro.repmodels.CarBindRecordResponseModel;
import com.zalvilix.petro.repmodels.CarIllegalListResponseModel;
import com.zalvilix.petro.repmodels.CarInfoDetailResponseModel;
import com.zalvilix.petro.repmodels.CarListResponseModel;
import com.zalvilix.petro.repmodels.CarPropertyResponseModel;
import com.zalvilix.petro.repmodels.CarScoreDetailResponseModel;
import com.zalvilix.petro.repmodels.CommuterNumResponseModel;
import com.zalvilix.petro.repmodels.ContactListResponseModel;
import com.zalvilix.petro.repmodels.ConvenienceResponseModel;
import com.zalvilix.petro.repmodels.DepartmentInfoFirstFloorResponseModel;
import com.zalvilix.petro.repmodels.DepartmentListResponseModel;
import com.zalvilix.petro.repmodels.DepartmentMoreInfoResponseModel;
import com.zalvilix.petro.repmodels.DictDataResponseModel;
import com.zalvilix.petro.repmodels.EmergencyDrillResponseModel;
import com.zalvilix.petro.repmodels.EmergencyEventDetailResponseModel;
import com.zalvilix.petro.repmodels.EmergencyEventListResponseModel;
import com.zalvilix.petro.repmodels.EmergencyNoticeDetailResponseModel;
import com.zalvilix.petro.repmodels.EmergencyNoticeListResponseModel;
import com.zalvilix.petro.repmodels.EmergencyResourcePointResponseModel;
import com.zalvilix.petro.repmodels.EmergencyResourceResponseModel;
import com.zalvilix.petro.repmodels.EmergencyTeamResponseModel;
import com.zalvilix.petro.repmodels.EmergencyTrainingResponseModel;
import com.zalvilix.petro.repmodels.FavoriteListResponseModel;
import com.zalvilix.petro.repmodels.FileUploadResponseModel;
import com.zalvilix.petro.repmodels.FindLastVersionResponseModel;
import com.zalvilix.petro.repmodels.HomeNewsResponseModel;
import com.zalvilix.petro.repmodels.HotelListResponseModel;
import com.zalvilix.petro.repmodels.IdCardResponseModel;
import com.zalvilix.petro.repmodels.InspectNumResponseModel;
import com.zalvilix.petro.repmodels.InspectResponseModel;
import com.zalvilix.petro.repmodels.IsAuthResponseModel;
import com.zalvilix.petro.repmodels.IsFavoriteResponseModel;
import com.zalvilix.petro.repmodels.IsGovResponseModel;
import com.zalvilix.petro.repmodels.JobListResponseModel;
import com.zalvilix.petro.repmodels.KnowledgeBaseInfoResponseModel;
import com.zalvilix.petro.repmodels.KnowledgeListResponseModel;
import com.zalvilix.petro.repmodels.LoginResponseModel;
import com.zalvilix.petro.repmodels.MessageByClassifyResponseModel;
import com.zalvilix.petro.repmodels.MonitorUrlResponseModel;
import com.zalvilix.petro.repmodels.MyBindCarListResponseModel;
import com.zalvilix.petro.repmodels.MyDeliverResponseModel;
import com.zalvilix.petro.repmodels.OrderServiceResponseModel;
import com.zalvilix.petro.repmodels.PartyBuildingResponseModel;
import com.zalvilix.petro.repmodels.PartyWorkResponseModel;
import com.zalvilix.petro.repmodels.PlanDetailResponseModel;
import com.zalvilix.petro.repmodels.PlanListResponseModel;
import com.zalvilix.petro.repmodels.ProjectListResponseModel;
import com.zalvilix.petro.repmodels.ProjectProcessResponseModel;
import com.zalvilix.petro.repmodels.ProtocolResponseModel;
import com.zalvilix.petro.repmodels.QueryInspectByIdResponseModel;
import com.zalvilix.petro.repmodels.QueryMessageMcResponseModel;
import com.zalvilix.petro.repmodels.QueryMyAppResponseModel;
import com.zalvilix.petro.repmodels.RecruitmentExterprisesInfoResponseModel;
import com.zalvilix.petro.repmodels.RefuelResponseModel;
import com.zalvilix.petro.repmodels.RegisterResponseModel;
import com.zalvilix.petro.repmodels.RemoveScoreListResponseModel;
import com.zalvilix.petro.repmodels.SearchArticleResponseModel;
import com.zalvilix.petro.repmodels.SearchDepartmentInfoResponseModel;
import com.zalvilix.petro.repmodels.SuKangResponseModel;
import com.zalvilix.petro.repmodels.TalentRecruitmentResponseModel;
import com.zalvilix.petro.repmodels.TouristMenusResponseModel;
import com.zalvilix.petro.repmodels.TrainPlanDrillResponseModel;
import com.zalvilix.petro.repmodels.TrainPlanYearResponseModel;
import com.zalvilix.petro.repmodels.UserInfoResponseModel;
import com.zalvilix.petro.repmodels.VerifyIdentityResponseModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Body;
import retrofit2.http.Url;

/**
 * Http相关接口统一写在此处
 */
public interface ApiService {

    /**
     * Every path here except getMonitorUrl is relative, so Retrofit resolves it against the base
     * URL of the instance that builds this interface. getMonitorUrl goes to the full URL its caller
     * passes, the camera platform's address (string resource camera_preview_url). Login sends the
     * caller's RequestBody unchanged. Its reply uses LoginResponseModel, which authenticate also returns,
     * so a change to that model affects both calls.
     */
    @POST("api/user-server/app_member/login")
    Observable<LoginResponseModel> login(@Body RequestBody requestBody);

    /**
     * Because the parameter is an okhttp3 RequestBody, Retrofit sends it without running any
     * converter, and its media type travels with the request. The caller therefore owns both the
     * encoding and the field names the server expects. A non-2xx status reaches subscribers
     * through onError as an HttpException rather than as a RegisterResponseModel. A rejection that
     * the server reports inside a 2xx reply arrives as a normal model, so callers must check the
     * model's own fields to catch it.
     */
    @POST("api/user-server/app_member/register")
    Observable<RegisterResponseModel> register(@Body RequestBody requestBody);

    //默认身份校验接口
    @POST("api/user-server/discern/personVerify")
    Observable<VerifyIdentityResponseModel> verifyPerson(@Body RequestBody requestBody);

    //发送消息
    @POST("api/user-server/ums/sendMessage")
    Observable<BaseActModel> sendMessage(@Body RequestBody requestBody);

    //身份证识别接口
    @POST("api/user-server/discern/idCardInfo")
    Observable<IdCardResponseModel> recognizeIdCard(@Body RequestBody requestBody);

    //请求个人中心数据
    @POST("api/manage-server/myPage/queryUserInfo")
    Observable<UserInfoResponseModel> queryUserInfo(@Body RequestBody requestBody);

    //“我”页面展示应用列表
    @POST("api/manage-server/appClassification/queryMyApp")
    Observable<QueryMyAppResponseModel> queryMyApps(@Body RequestBody requestBody);

    //请求招商指南/业务窗口数据
    @POST("api/manage-server/informationManagement/query")
    Observable<BusinessWindowListResponseModel> queryBusinessWindows(@Body RequestBody requestBody);

    //请求党建引领列表数据
    @POST("api/manage-server/articleManagement/query")
    Observable<PartyBuildingResponseModel> queryPartyBuildings(@Body RequestBody requestBody);

    //请求人才引进/人才招聘详情数据
    @POST("api/manage-server/recruitmentEnterprises/rotation")
    Observable<RecruitmentExterprisesInfoResponseModel> queryRecruitmentRotation(@Body RequestBody requestBody);

    //请求用户登出
    @POST("api/user-server/app_member/logout")
    Observable<BaseActModel> logout(@Body RequestBody requestBody);

    //游客模式“我”页面 右上角更多接口
    @POST("api/user-server/app_member/queryMenus")
    Observable<TouristMenusResponseModel> queryTouristMenus(@Body RequestBody requestBody);

    //查询用户是否已认证
    @POST("api/user-server/app_member/isAuth")
    Observable<IsAuthResponseModel> isAuth(@Body RequestBody requestBody);

    //“我”页面展示应用调整
    @POST("api/manage-server/appClassification/insertOrUpdateMyApp")
    Observable<BaseActModel> insertOrUpdateMyApp(@Body RequestBody requestBody);

    //获取轮播图
    @POST("api/manage-server/manageAdvertisement/query")
    Observable<AdvertisementResponseModel> queryAdvertisements(@Body RequestBody requestBody);

    //获取新闻公告咨询列表
    @POST("api/manage-server/articleManagement/query")
    Observable<ArticleResponseModel> queryArticles(@Body RequestBody requestBody);

    // 新闻公告咨询 人才招聘 等等获取详情接口
    @POST("api/manage-server/articleManagement/newsArticle")
    Observable<PartyBuildingResponseModel> queryNewsArticles(@Body RequestBody requestBody);

    // 获取人才引进列表各种数据
    @POST("api/manage-server/recruitmentEnterprises/query")
    Observable<TalentRecruitmentResponseModel> queryTalentRecruitment(@Body RequestBody requestBody);

    // 获取职位列表数据
    @POST("api/manage-server/positionManagement/query")
    Observable<JobListResponseModel> queryJobs(@Body RequestBody requestBody);

    // 获取字典数据
    @POST("api/manage-server/sysDict/queryDictData")
    Observable<DictDataResponseModel> queryDictData(@Body RequestBody requestBody);

    //记录上次登陆
    @POST("api/user-server/app_member/lastLogin")
    Observable<BaseActModel> recordLastLogin(@Body RequestBody requestBody);

    //获取咨询列表
    @POST("api/manage-server/articleManagement/news")
    Observable<AdvisoryDataResponseModel> queryNews(@Body RequestBody requestBody);

    /**
     * 知识库文章列表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/articleManagement/knowledgeBaseArticle")
    Observable<KnowledgeListResponseModel> queryKnowledgeArticles(@Body RequestBody requestBody);

    /**
     * 党建引领-党建工作/党务知识/党务资源
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/articleManagement/partyWork")
    Observable<PartyWorkResponseModel> queryPartyWork(@Body RequestBody requestBody);

    /**
     * 党建引领-党建工作/党务知识/党务资源查询详情
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/articleManagement/knowledgeBase")
    Observable<KnowledgeBaseInfoResponseModel> queryKnowledgeBase(@Body RequestBody requestBody);

    /**
     * 填写反馈信息
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/feedBack/insert")
    Observable<BaseActModel> submitFeedback(@Body RequestBody requestBody);

    /**
     * 全局搜索文章
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/articleManagement/appSearch")
    Observable<SearchArticleResponseModel> searchArticles(@Body RequestBody requestBody);

    /**
     * 修改密码
     * @param requestBody
     * @return
     */
    @POST("api/user-server/app_member/editPassword")
    Observable<BaseActModel> editPassword(@Body RequestBody requestBody);

    /**
     * 绑定手机
     * @param requestBody
     * @return
     */
    @POST("api/user-server/app_member/editPhone")
    Observable<BaseActModel> editPhone(@Body RequestBody requestBody);

    /**
     * 更新个人信息
     * @param requestBody
     * @return
     */
    @POST("api/user-server/app_member/editInfo")
    Observable<BaseActModel> editMemberInfo(@Body RequestBody requestBody);

    /**
     * 匹配并校验验证码
     * @param requestBody
     * @return
     */
    @POST("api/user-server/app_member/checkCode")
    Observable<BaseActModel> checkCode(@Body RequestBody requestBody);

    /**
     * 收藏列表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/my_favorites/queryList")
    Observable<FavoriteListResponseModel> queryFavorites(@Body RequestBody requestBody);

    /**
     * 判断是否收藏
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/my_favorites/isFavorite")
    Observable<IsFavoriteResponseModel> isFavorite(@Body RequestBody requestBody);

    /**
     * 收藏或取消收藏
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/my_favorites/addOrCancelFavorite")
    Observable<BaseActModel> addOrCancelFavorite(@Body RequestBody requestBody);

    /**
     * 验证用户是否已注册
     * @param requestBody
     * @return
     */
    @POST("api/user-server/app_member/getIsRegister")
    Observable<BaseActModel> queryRegisterStatus(@Body RequestBody requestBody);

    /**
     * 查询协议
     *
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/protocolManagement/select")
    Observable<ProtocolResponseModel> selectProtocol(@Body RequestBody requestBody);

    /**
     * 判断当前用户token是否有效
     */
    @POST("api/user-server/app_member/checkToken")
    Observable<BaseActModel> checkToken(@Body RequestBody requestBody);

    //获取便民信息
    @POST("api/manage-server/manageConvenience/query")
    Observable<ConvenienceResponseModel> queryConveniences(@Body RequestBody requestBody);

    /**
     * 我的消息页面分组获取消息分类
     *
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/messageCenterManage/queryMessageListGroupByMc")
    Observable<QueryMessageMcResponseModel> queryMessageGroupByClassify(@Body RequestBody requestBody);

    /**
     * 我的消息页面具体分类消息列表
     *
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/messageCenterManage/selectMyMessage")
    Observable<MessageByClassifyResponseModel> queryMyMessages(@Body RequestBody requestBody);

    /**
     * 首页展示最新咨询
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/articleManagement/appHomeQueryNews")
    Observable<HomeNewsResponseModel> queryHomeNews(@Body RequestBody requestBody);

    /**
     * 查询班车信息
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/shuttleManagement/query")
    Observable<CarListResponseModel> queryShuttleCars(@Body RequestBody requestBody);

    /**
     * 查询班车通勤人数
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/shuttleManagement/appQueryCommuterNum")
    Observable<CommuterNumResponseModel> queryCommuterNum(@Body RequestBody requestBody);

    /**
     * 提交投递记录
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageDelivery/insert")
    Observable<BaseActModel> insertDelivery(@Body RequestBody requestBody);

    /**
     * 查询我的投递记录
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageDelivery/query")
    Observable<MyDeliverResponseModel> queryMyDeliveries(@Body RequestBody requestBody);

    /**
     * 查询订单服务
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageOrder/query")
    Observable<OrderServiceResponseModel> queryOrderServices(@Body RequestBody requestBody);

    /**
     * 添加应用数据记录
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/appData/addData")
    Observable<BaseActModel> addAppData(@Body RequestBody requestBody);

    /**
     * 在线保存报警信息
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/oneKeyAlarm/addAlarmRecord")
    Observable<BaseActModel> addAlarmRecord(@Body RequestBody requestBody);

    /**
     * 一键告警 获取报警信息
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/oneKeyAlarm/getAlarmRecord")
    Observable<AlarmRecordResponseModel> queryAlarmRecord(@Body RequestBody requestBody);

    /**
     * 获取应急通告信息
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyNotice/query")
    Observable<EmergencyNoticeListResponseModel> queryEmergencyNotices(@Body RequestBody requestBody);

    /**
     * 文件上传
     *
     * @param params
     * @param filePart
     * @return
     */
    @Multipart
    @POST("api/common-server/file/upload")
    Observable<FileUploadResponseModel> uploadFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part filePart);

    /**
     * 根据index code获取监控视频url
     */
    @FormUrlEncoded
    @POST
    Observable<MonitorUrlResponseModel> getMonitorUrl(@Url String url, @Field("indexCode") String indexCode);

    /**
     * 根据 客户端传入enterPriseId查询用户所在企业 或者所在部门信息
     * @param requestBody
     * @return
     */
    @POST("api/user-server/department/selectInfoByEnterpriseId")
    Observable<SearchDepartmentInfoResponseModel> queryDepartmentByEnterpriseId(@Body RequestBody requestBody);

    /**
     * Each call to this method builds a new request, and each subscription to the returned
     * Observable sends it again. Subscribing twice, or applying an RxJava retry operator,
     * therefore queries the refuel list twice. The Observable emits at most one model and then
     * completes, so list paging is driven entirely by what the caller puts in the body on each
     * call.
     */
    @POST("api/manage-server/refuelManagement/query")
    Observable<RefuelResponseModel> queryRefuels(@Body RequestBody requestBody);

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's own path rather than
     * replacing it. Retrofit also refuses a base URL that does not end in '/'. Keeping every path
     * here free of a leading '/' is what lets all of them share the base URL's prefix.
     */
    @POST("api/manage-server/globalInfomationManagement/queryDetail")
    Observable<AppDetailResponseModel> queryAppDetail(@Body RequestBody requestBody);

    /**
     * Like the other write calls here, this one parses its reply into the shared BaseActModel, so
     * only that model's fields are available to the caller. If the server returns more for this
     * endpoint, the extra fields are lost unless a dedicated model replaces BaseActModel in the
     * return type. A new model would not change any of the other calls that use BaseActModel.
     */
    @POST("api/user-server/app_member/uploadPosition")
    Observable<BaseActModel> uploadPosition(@Body RequestBody requestBody);


    /**
     * This is one of the calls under the shihua-server prefix, along with signIn and
     * queryCarProperty. It is resolved against the same base URL as every other relative path.
     * Nothing in this interface links getSignStatus to signIn. Any rule such as checking the
     * status before signing in has to be enforced by the caller, because both calls are
     * independent requests.
     */
    @POST("api/shihua-server/sign/getSignStatus")
    Observable<BaseActModel> getSignStatus(@Body RequestBody requestBody);

    /**
     * Sign-in is a write, and each subscription issues a new call. Resubscribing, or wrapping the
     * Observable in a retry, can therefore send the sign-in more than once. The reply uses the
     * same BaseActModel as getSignStatus, so the two calls can only be told apart by the path that
     * was called, not by the model type.
     */
    @POST("api/shihua-server/sign/signIn")
    Observable<BaseActModel> signIn(@Body RequestBody requestBody);

    /**
     * 查询app_member表数据
     * @param requestBody
     * @return
     */
    @POST("api/user-server/app_member/queryAppMemberInfo")
    Observable<AppMemberInfoResponseModel> queryAppMemberInfo(@Body RequestBody requestBody);

    /**
     * This call returns the project list, while queryProjectProgress fetches one project's detail
     * from the sibling path. The two calls share no state here. Whatever identifier the detail
     * request needs must be copied by the caller from this list's reply into the next request
     * body.
     */
    @POST("api/manage-server/majorProject/queryList")
    Observable<ProjectListResponseModel> queryProjectList(@Body RequestBody requestBody);

    /**
     * The reply of the detail endpoint maps into ProjectProcessResponseModel rather than a
     * separate detail model. Changing that class affects only this call, because no other method
     * in the interface returns it.
     */
    @POST("api/manage-server/majorProject/queryDetail")
    Observable<ProjectProcessResponseModel> queryProjectProgress(@Body RequestBody requestBody);

    /**
     * 查询资产类型列表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/assets/queryTypes")
    Observable<AssetsListTypeFilterResponseModel> queryAssetTypes(@Body RequestBody requestBody);

    /**
     * 查询资产列表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/assets/queryAssetsList")
    Observable<AssetsListResponseModel> queryAssetsList(@Body RequestBody requestBody);

    /**
     * 查询APP的最新安装包
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/appVersion/findLastVersion")
    Observable<FindLastVersionResponseModel> findLastVersion(@Body RequestBody requestBody);

    /**
     * 查询酒店列表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/hotelManagement/queryList")
    Observable<HotelListResponseModel> queryHotels(@Body RequestBody requestBody);

    /**
     * This call reuses TouristMenusResponseModel, the same model that queryTouristMenus returns.
     * Replies from both menu endpoints must fit one class, so adding, removing or renaming a field
     * in that model changes how both calls parse. If one endpoint's reply lacks a field, that
     * field keeps whatever value the converter leaves for a missing key.
     */
    @POST("api/user-server/app_member/queryMenusForMore")
    Observable<TouristMenusResponseModel> queryTouristMenusForMore(@Body RequestBody requestBody);

    /**
     * 查询用户绑定车辆的数据
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/carInfo/queryMyBindCarInfoList")
    Observable<MyBindCarListResponseModel> queryMyBindCars(@Body RequestBody requestBody);

    /**
     * 查询绑定车辆详情
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/carInfo/queryCarInfoDetail")
    Observable<CarInfoDetailResponseModel> queryCarDetail(@Body RequestBody requestBody);

    /**
     * 绑定车辆
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/carInfo/bindCar")
    Observable<BaseActModel> bindCar(@Body RequestBody requestBody);

    /**
     * 从shihua那查询
     * @param requestBody
     * @return
     */
    @POST("api/shihua-server/declare/queryCarProperty")
    Observable<CarPropertyResponseModel> queryCarProperty(@Body RequestBody requestBody);

    /**
     * 实名认证
     * @param requestBody
     * @return
     */
    @POST("api/user-server/app_member/authentication")
    Observable<LoginResponseModel> authenticate(@Body RequestBody requestBody);

    /**
     * 更新用户绑定车辆
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/carInfo/updateCarInfo")
    Observable<BaseActModel> updateCarInfo(@Body RequestBody requestBody);

    /**
     * 车辆违章记录表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/illegalRecordInfo/queryIllegalRecordInfoList")
    Observable<CarIllegalListResponseModel> queryIllegalRecords(@Body RequestBody requestBody);

    /**
     * 添加我要申诉记录
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/appealRecordInfo/addAppealRecordInfo")
    Observable<BaseActModel> addAppealRecord(@Body RequestBody requestBody);

    /**
     * 查询剔分信息
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/removeScore/getRemoveScoreRecordList")
    Observable<RemoveScoreListResponseModel> queryRemoveScoreRecords(@Body RequestBody requestBody);

    /**
     * 查询申诉信息
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/appealRecordInfo/getAppealRecordInfoList")
    Observable<AppealListResponseModel> queryAppealRecords(@Body RequestBody requestBody);

    /**
     * 查询车辆绑定记录
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/carInfo/queryCarBindRecord")
    Observable<CarBindRecordResponseModel> queryCarBindRecords(@Body RequestBody requestBody);

    /**
     * 车辆解绑
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/carInfo/unBind")
    Observable<BaseActModel> unbindCar(@Body RequestBody requestBody);

    /**
     * 获取违章记录详情
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/illegalRecordInfo/queryDetail")
    Observable<CarScoreDetailResponseModel> queryIllegalRecordDetail(@Body RequestBody requestBody);

    /**
     * 获取应急公告详情
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyNotice/queryDetail")
    Observable<EmergencyNoticeDetailResponseModel> queryEmergencyNoticeDetail(@Body RequestBody requestBody);

    /**
     * 获取应急事件列表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyEvent/getEmergencyEventList")
    Observable<EmergencyEventListResponseModel> queryEmergencyEvents(@Body RequestBody requestBody);

    /**
     * 获取应急预案详情
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyPlan/getPlanDetail")
    Observable<PlanDetailResponseModel> queryPlanDetail(@Body RequestBody requestBody);

    /**
     * 查询应急预案列表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyPlan/getPlanList")
    Observable<PlanListResponseModel> queryPlans(@Body RequestBody requestBody);

    /**
     * 获取应急团队信息
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergency/getTeamList")
    Observable<EmergencyTeamResponseModel> queryEmergencyTeams(@Body RequestBody requestBody);

    /**
     * 获取应急联系方式
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergency/getContactsList")
    Observable<ContactListResponseModel> queryEmergencyContacts(@Body RequestBody requestBody);

    /**
     * 获取应急资源点
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencySource/queryAppList")
    Observable<EmergencyResourcePointResponseModel> queryEmergencyResourcePoints(@Body RequestBody requestBody);

    /**
     * 获取应急资源信息
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencySource/queryResourceList")
    Observable<EmergencyResourceResponseModel> queryEmergencyResources(@Body RequestBody requestBody);

    /**
     * 获取应急培训列表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyTrain/select")
    Observable<EmergencyTrainingResponseModel> selectEmergencyTraining(@Body RequestBody requestBody);

    /**
     * 查询有哪些年份的演练
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyDrill/queryExistYear")
    Observable<TrainPlanYearResponseModel> queryDrillYears(@Body RequestBody requestBody);

    /**
     * 查询有哪些参与部门
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyDrill/queryDepartmentInfo")
    Observable<DepartmentListResponseModel> queryDrillDepartments(@Body RequestBody requestBody);

    /**
     * 查询应急演练
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyDrill/query")
    Observable<EmergencyDrillResponseModel> queryDrills(@Body RequestBody requestBody);

    /**
     * 查询应急演练详情
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyDrill/queryDetail")
    Observable<TrainPlanDrillResponseModel> queryDrillDetail(@Body RequestBody requestBody);

    /**
     * 应急巡检获取巡检点列表
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyInspect/appQueryList")
    Observable<InspectResponseModel> queryInspections(@Body RequestBody requestBody);

    /**
     * 应急巡检通过巡检点id获取巡检点详情
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyInspect/appQueryById")
    Observable<QueryInspectByIdResponseModel> queryInspectionById(@Body RequestBody requestBody);

    /**
     * 应急巡检获取巡检类型和数量
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyInspect/appQueryNum")
    Observable<InspectNumResponseModel> queryInspectionCount(@Body RequestBody requestBody);

    /**
     * 应急巡检处理巡检点
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyInspect/appDealInspect")
    Observable<BaseActModel> dealInspection(@Body RequestBody requestBody);

    /**
     * 删除应急事件
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyEvent/deleteEmergencyEvent")
    Observable<BaseActModel> deleteEmergencyEvent(@Body RequestBody requestBody);

    /**
     * 添加应急事件
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyEvent/addEmergencyEvent")
    Observable<BaseActModel> addEmergencyEvent(@Body RequestBody requestBody);

    /**
     * 修改应急事件
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyEvent/updateEmergencyEvent")
    Observable<BaseActModel> updateEmergencyEvent(@Body RequestBody requestBody);

    /**
     * 获取应急事件详情
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergencyEvent/getEmergencyEventDetail")
    Observable<EmergencyEventDetailResponseModel> queryEmergencyEventDetail(@Body RequestBody requestBody);

    /**
     * 获取SuKang链接
     * @param requestBody
     * @return
     */
    @POST("api/user-server/sukang/getSuKangUrl")
    Observable<SuKangResponseModel> getSuKangUrl(@Body RequestBody requestBody);

    /**
     * 判断当前用户是否为应急团队成员
     * @param requestBody
     * @return
     */
    @POST("api/manage-server/manageEmergency/isEmergencyTeamMember")
    Observable<BaseActModel> isEmergencyTeamMember(@Body RequestBody requestBody);

    /**
     * 根据登陆人信息查询用户绑定的企业（或者部门）
     * @param requestBody
     * @return
     */
    @POST("api/user-server/enterPrise/getEnterPriseInfo")
    Observable<BusinessListResponseModel> queryEnterpriseInfo(@Body RequestBody requestBody);

    /**
     * 根据企业id 查询下面一层的部门
     * @param requestBody
     * @return
     */
    @POST("api/user-server/department/getDepartmentInfoFirstFloor")
    Observable<DepartmentInfoFirstFloorResponseModel> queryDepartmentFirstFloor(@Body RequestBody requestBody);

    /**
     * 根据部门Id查询部门更详细信息
     * @param requestBody
     * @return
     */
    @POST("api/user-server/department/getDepartmentAllInfo")
    Observable<DepartmentMoreInfoResponseModel> queryDepartmentAllInfo(@Body RequestBody requestBody);

    /**
     * 查询用户是否为政府用户
     * @param requestBody
     * @return
     */
    @POST("api/user-server/app_member/getIsGov")
    Observable<IsGovResponseModel> queryIsGov(@Body RequestBody requestBody);

    //提交车辆违章记录
    @POST("api/manage-server/illegalRecordInfo/illegalRecord")
    Observable<BaseActModel> submitIllegalRecord(@Body RequestBody requestBody);

}

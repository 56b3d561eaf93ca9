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

import io.reactivex.f;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.r;
import retrofit2.http.Body;

/**
 * Http相关接口统一写在此处
 */
public interface ApiService {

    /**
     * Every path here except getMonitorUrl is relative, so Retrofit resolves it against the base
     * URL of the instance that builds this interface. The full URL on getMonitorUrl bypasses that
     * base URL, so changing the base URL never moves that one call. Login sends the caller's
     * RequestBody unchanged. Its reply uses LoginResponseModel, which authenticate also returns,
     * so a change to that model affects both calls.
     */
    @o(a = "api/user-server/app_member/login")
    f<LoginResponseModel> login(@Body RequestBody requestBody);

    /**
     * The body goes out exactly as the caller built it, and nothing in this interface checks its
     * fields. Registration has its own reply model, RegisterResponseModel, unlike
     * queryRegisterStatus, which answers with the plain BaseActModel.
     */
    @o(a = "api/user-server/app_member/register")
    f<RegisterResponseModel> register(@Body RequestBody requestBody);

    //默认身份校验接口
    @o(a = "api/user-server/discern/personVerify")
    f<VerifyIdentityResponseModel> verifyPerson(@Body RequestBody requestBody);

    //发送消息
    @o(a = "api/user-server/ums/sendMessage")
    f<BaseActModel> sendMessage(@Body RequestBody requestBody);

    //身份证识别接口
    @o(a = "api/user-server/discern/idCardInfo")
    f<IdCardResponseModel> recognizeIdCard(@Body RequestBody requestBody);

    //请求个人中心数据
    @o(a = "api/manage-server/myPage/queryUserInfo")
    f<UserInfoResponseModel> queryUserInfo(@Body RequestBody requestBody);

    //“我”页面展示应用列表
    @o(a = "api/manage-server/appClassification/queryMyApp")
    f<QueryMyAppResponseModel> queryMyApps(@Body RequestBody requestBody);

    //请求招商指南/业务窗口数据
    @o(a = "api/manage-server/informationManagement/query")
    f<BusinessWindowListResponseModel> queryBusinessWindows(@Body RequestBody requestBody);

    //请求党建引领列表数据
    @o(a = "api/manage-server/articleManagement/query")
    f<PartyBuildingResponseModel> queryPartyBuildings(@Body RequestBody requestBody);

    //请求人才引进/人才招聘详情数据
    @o(a = "api/manage-server/recruitmentEnterprises/rotation")
    f<RecruitmentExterprisesInfoResponseModel> queryRecruitmentRotation(@Body RequestBody requestBody);

    //请求用户登出
    @o(a = "api/user-server/app_member/logout")
    f<BaseActModel> logout(@Body RequestBody requestBody);

    //游客模式“我”页面 右上角更多接口
    @o(a = "api/user-server/app_member/queryMenus")
    f<TouristMenusResponseModel> queryTouristMenus(@Body RequestBody requestBody);

    //查询用户是否已认证
    @o(a = "api/user-server/app_member/isAuth")
    f<IsAuthResponseModel> isAuth(@Body RequestBody requestBody);

    //“我”页面展示应用调整
    @o(a = "api/manage-server/appClassification/insertOrUpdateMyApp")
    f<BaseActModel> insertOrUpdateMyApp(@Body RequestBody requestBody);

    //获取轮播图
    @o(a = "api/manage-server/manageAdvertisement/query")
    f<AdvertisementResponseModel> queryAdvertisements(@Body RequestBody requestBody);

    //获取新闻公告咨询列表
    @o(a = "api/manage-server/articleManagement/query")
    f<ArticleResponseModel> queryArticles(@Body RequestBody requestBody);

    // 新闻公告咨询 人才招聘 等等获取详情接口
    @o(a = "api/manage-server/articleManagement/newsArticle")
    f<PartyBuildingResponseModel> queryNewsArticles(@Body RequestBody requestBody);

    // 获取人才引进列表各种数据
    @o(a = "api/manage-server/recruitmentEnterprises/query")
    f<TalentRecruitmentResponseModel> queryTalentRecruitment(@Body RequestBody requestBody);

    // 获取职位列表数据
    @o(a = "api/manage-server/positionManagement/query")
    f<JobListResponseModel> queryJobs(@Body RequestBody requestBody);

    // 获取字典数据
    @o(a = "api/manage-server/sysDict/queryDictData")
    f<DictDataResponseModel> queryDictData(@Body RequestBody requestBody);

    //记录上次登陆
    @o(a = "api/user-server/app_member/lastLogin")
    f<BaseActModel> recordLastLogin(@Body RequestBody requestBody);

    //获取咨询列表
    @o(a = "api/manage-server/articleManagement/news")
    f<AdvisoryDataResponseModel> queryNews(@Body RequestBody requestBody);

    /**
     * 知识库文章列表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/articleManagement/knowledgeBaseArticle")
    f<KnowledgeListResponseModel> queryKnowledgeArticles(@Body RequestBody requestBody);

    /**
     * 党建引领-党建工作/党务知识/党务资源
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/articleManagement/partyWork")
    f<PartyWorkResponseModel> queryPartyWork(@Body RequestBody requestBody);

    /**
     * 党建引领-党建工作/党务知识/党务资源查询详情
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/articleManagement/knowledgeBase")
    f<KnowledgeBaseInfoResponseModel> queryKnowledgeBase(@Body RequestBody requestBody);

    /**
     * 填写反馈信息
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/feedBack/insert")
    f<BaseActModel> submitFeedback(@Body RequestBody requestBody);

    /**
     * 全局搜索文章
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/articleManagement/appSearch")
    f<SearchArticleResponseModel> searchArticles(@Body RequestBody requestBody);

    /**
     * 修改密码
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/app_member/editPassword")
    f<BaseActModel> editPassword(@Body RequestBody requestBody);

    /**
     * 绑定手机
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/app_member/editPhone")
    f<BaseActModel> editPhone(@Body RequestBody requestBody);

    /**
     * 更新个人信息
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/app_member/editInfo")
    f<BaseActModel> editMemberInfo(@Body RequestBody requestBody);

    /**
     * 匹配并校验验证码
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/app_member/checkCode")
    f<BaseActModel> checkCode(@Body RequestBody requestBody);

    /**
     * 收藏列表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/my_favorites/queryList")
    f<FavoriteListResponseModel> queryFavorites(@Body RequestBody requestBody);

    /**
     * 判断是否收藏
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/my_favorites/isFavorite")
    f<IsFavoriteResponseModel> isFavorite(@Body RequestBody requestBody);

    /**
     * 收藏或取消收藏
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/my_favorites/addOrCancelFavorite")
    f<BaseActModel> addOrCancelFavorite(@Body RequestBody requestBody);

    /**
     * 验证用户是否已注册
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/app_member/getIsRegister")
    f<BaseActModel> queryRegisterStatus(@Body RequestBody requestBody);

    /**
     * 查询协议
     *
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/protocolManagement/select")
    f<ProtocolResponseModel> selectProtocol(@Body RequestBody requestBody);

    /**
     * 判断当前用户token是否有效
     */
    @o(a = "api/user-server/app_member/checkToken")
    f<BaseActModel> checkToken(@Body RequestBody requestBody);

    //获取便民信息
    @o(a = "api/manage-server/manageConvenience/query")
    f<ConvenienceResponseModel> queryConveniences(@Body RequestBody requestBody);

    /**
     * 我的消息页面分组获取消息分类
     *
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/messageCenterManage/queryMessageListGroupByMc")
    f<QueryMessageMcResponseModel> queryMessageGroupByClassify(@Body RequestBody requestBody);

    /**
     * 我的消息页面具体分类消息列表
     *
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/messageCenterManage/selectMyMessage")
    f<MessageByClassifyResponseModel> queryMyMessages(@Body RequestBody requestBody);

    /**
     * 首页展示最新咨询
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/articleManagement/appHomeQueryNews")
    f<HomeNewsResponseModel> queryHomeNews(@Body RequestBody requestBody);

    /**
     * 查询班车信息
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/shuttleManagement/query")
    f<CarListResponseModel> queryShuttleCars(@Body RequestBody requestBody);

    /**
     * 查询班车通勤人数
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/shuttleManagement/appQueryCommuterNum")
    f<CommuterNumResponseModel> queryCommuterNum(@Body RequestBody requestBody);

    /**
     * 提交投递记录
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageDelivery/insert")
    f<BaseActModel> insertDelivery(@Body RequestBody requestBody);

    /**
     * 查询我的投递记录
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageDelivery/query")
    f<MyDeliverResponseModel> queryMyDeliveries(@Body RequestBody requestBody);

    /**
     * 查询订单服务
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageOrder/query")
    f<OrderServiceResponseModel> queryOrderServices(@Body RequestBody requestBody);

    /**
     * 添加应用数据记录
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/appData/addData")
    f<BaseActModel> addAppData(@Body RequestBody requestBody);

    /**
     * 在线保存报警信息
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/oneKeyAlarm/addAlarmRecord")
    f<BaseActModel> addAlarmRecord(@Body RequestBody requestBody);

    /**
     * 一键告警 获取报警信息
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/oneKeyAlarm/getAlarmRecord")
    f<AlarmRecordResponseModel> queryAlarmRecord(@Body RequestBody requestBody);

    /**
     * 获取应急通告信息
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyNotice/query")
    f<EmergencyNoticeListResponseModel> queryEmergencyNotices(@Body RequestBody requestBody);

    /**
     * 文件上传
     *
     * @param params
     * @param filePart
     * @return
     */
    @l
    @o(a = "api/common-server/file/upload")
    f<FileUploadResponseModel> uploadFile(@r Map<String, RequestBody> params, @q MultipartBody.Part filePart);

    /**
     * 根据index code获取监控视频url
     */
    @e
    @o(a = "https://camera.example/zcgl/mpsh/client/camera/preview")
    f<MonitorUrlResponseModel> getMonitorUrl(@c(a = "indexCode") String indexCode);

    /**
     * 根据 客户端传入enterPriseId查询用户所在企业 或者所在部门信息
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/department/selectInfoByEnterpriseId")
    f<SearchDepartmentInfoResponseModel> queryDepartmentByEnterpriseId(@Body RequestBody requestBody);

    /**
     * The path segment must match the server's route character for character. The same
     * manage-server prefix is shared by most calls here, so moving that service means editing each
     * path string separately.
     */
    @o(a = "api/manage-server/refuelManagement/query")
    f<RefuelResponseModel> queryRefuels(@Body RequestBody requestBody);

    /**
     * "globalInfomationManagement" is written exactly as the server route spells it. Correcting
     * the spelling here would send the request to a route that is not the one this call targets.
     * The reply is AppDetailResponseModel, which is used by no other method in this interface.
     */
    @o(a = "api/manage-server/globalInfomationManagement/queryDetail")
    f<AppDetailResponseModel> queryAppDetail(@Body RequestBody requestBody);

    /**
     * The reply type is the bare BaseActModel, so a caller can read only what that base model
     * carries. No position data comes back from this call.
     */
    @o(a = "api/user-server/app_member/uploadPosition")
    f<BaseActModel> uploadPosition(@Body RequestBody requestBody);


    /**
     * This and signIn are the only calls that take no other argument besides the body and go to
     * the shihua-server prefix rather than user-server or manage-server. Both reply with
     * BaseActModel, so any sign status must come from the fields of that base model, not from a
     * dedicated type.
     */
    @o(a = "api/shihua-server/sign/getSignStatus")
    f<BaseActModel> getSignStatus(@Body RequestBody requestBody);

    /**
     * Like getSignStatus, this returns only BaseActModel. A caller that needs the resulting status
     * after signing in has to read it from that model or call getSignStatus again.
     */
    @o(a = "api/shihua-server/sign/signIn")
    f<BaseActModel> signIn(@Body RequestBody requestBody);

    /**
     * 查询app_member表数据
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/app_member/queryAppMemberInfo")
    f<AppMemberInfoResponseModel> queryAppMemberInfo(@Body RequestBody requestBody);

    /**
     * This and queryProjectProgress share the majorProject route prefix. This path returns the
     * list, and queryProjectProgress takes the detail route for a single entry.
     */
    @o(a = "api/manage-server/majorProject/queryList")
    f<ProjectListResponseModel> queryProjectList(@Body RequestBody requestBody);

    /**
     * The method name speaks of progress, but the route is majorProject/queryDetail and the model
     * is ProjectProcessResponseModel. Renaming any of the three does not change the other two. The
     * path string alone decides which server route is hit.
     */
    @o(a = "api/manage-server/majorProject/queryDetail")
    f<ProjectProcessResponseModel> queryProjectProgress(@Body RequestBody requestBody);

    /**
     * 查询资产类型列表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/assets/queryTypes")
    f<AssetsListTypeFilterResponseModel> queryAssetTypes(@Body RequestBody requestBody);

    /**
     * 查询资产列表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/assets/queryAssetsList")
    f<AssetsListResponseModel> queryAssetsList(@Body RequestBody requestBody);

    /**
     * 查询APP的最新安装包
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/appVersion/findLastVersion")
    f<FindLastVersionResponseModel> findLastVersion(@Body RequestBody requestBody);

    /**
     * 查询酒店列表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/hotelManagement/queryList")
    f<HotelListResponseModel> queryHotels(@Body RequestBody requestBody);

    /**
     * This reuses TouristMenusResponseModel from queryTouristMenus while calling a different
     * route, queryMenusForMore. Any field added to or removed from that model has to suit the
     * replies of both routes.
     */
    @o(a = "api/user-server/app_member/queryMenusForMore")
    f<TouristMenusResponseModel> queryTouristMenusForMore(@Body RequestBody requestBody);

    /**
     * 查询用户绑定车辆的数据
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/carInfo/queryMyBindCarInfoList")
    f<MyBindCarListResponseModel> queryMyBindCars(@Body RequestBody requestBody);

    /**
     * 查询绑定车辆详情
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/carInfo/queryCarInfoDetail")
    f<CarInfoDetailResponseModel> queryCarDetail(@Body RequestBody requestBody);

    /**
     * 绑定车辆
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/carInfo/bindCar")
    f<BaseActModel> bindCar(@Body RequestBody requestBody);

    /**
     * 从shihua那查询
     * @param requestBody
     * @return
     */
    @o(a = "api/shihua-server/declare/queryCarProperty")
    f<CarPropertyResponseModel> queryCarProperty(@Body RequestBody requestBody);

    /**
     * 实名认证
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/app_member/authentication")
    f<LoginResponseModel> authenticate(@Body RequestBody requestBody);

    /**
     * 更新用户绑定车辆
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/carInfo/updateCarInfo")
    f<BaseActModel> updateCarInfo(@Body RequestBody requestBody);

    /**
     * 车辆违章记录表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/illegalRecordInfo/queryIllegalRecordInfoList")
    f<CarIllegalListResponseModel> queryIllegalRecords(@Body RequestBody requestBody);

    /**
     * 添加我要申诉记录
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/appealRecordInfo/addAppealRecordInfo")
    f<BaseActModel> addAppealRecord(@Body RequestBody requestBody);

    /**
     * 查询剔分信息
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/removeScore/getRemoveScoreRecordList")
    f<RemoveScoreListResponseModel> queryRemoveScoreRecords(@Body RequestBody requestBody);

    /**
     * 查询申诉信息
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/appealRecordInfo/getAppealRecordInfoList")
    f<AppealListResponseModel> queryAppealRecords(@Body RequestBody requestBody);

    /**
     * 查询车辆绑定记录
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/carInfo/queryCarBindRecord")
    f<CarBindRecordResponseModel> queryCarBindRecords(@Body RequestBody requestBody);

    /**
     * 车辆解绑
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/carInfo/unBind")
    f<BaseActModel> unbindCar(@Body RequestBody requestBody);

    /**
     * 获取违章记录详情
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/illegalRecordInfo/queryDetail")
    f<CarScoreDetailResponseModel> queryIllegalRecordDetail(@Body RequestBody requestBody);

    /**
     * 获取应急公告详情
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyNotice/queryDetail")
    f<EmergencyNoticeDetailResponseModel> queryEmergencyNoticeDetail(@Body RequestBody requestBody);

    /**
     * 获取应急事件列表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyEvent/getEmergencyEventList")
    f<EmergencyEventListResponseModel> queryEmergencyEvents(@Body RequestBody requestBody);

    /**
     * 获取应急预案详情
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyPlan/getPlanDetail")
    f<PlanDetailResponseModel> queryPlanDetail(@Body RequestBody requestBody);

    /**
     * 查询应急预案列表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyPlan/getPlanList")
    f<PlanListResponseModel> queryPlans(@Body RequestBody requestBody);

    /**
     * 获取应急团队信息
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergency/getTeamList")
    f<EmergencyTeamResponseModel> queryEmergencyTeams(@Body RequestBody requestBody);

    /**
     * 获取应急联系方式
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergency/getContactsList")
    f<ContactListResponseModel> queryEmergencyContacts(@Body RequestBody requestBody);

    /**
     * 获取应急资源点
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencySource/queryAppList")
    f<EmergencyResourcePointResponseModel> queryEmergencyResourcePoints(@Body RequestBody requestBody);

    /**
     * 获取应急资源信息
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencySource/queryResourceList")
    f<EmergencyResourceResponseModel> queryEmergencyResources(@Body RequestBody requestBody);

    /**
     * 获取应急培训列表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyTrain/select")
    f<EmergencyTrainingResponseModel> selectEmergencyTraining(@Body RequestBody requestBody);

    /**
     * 查询有哪些年份的演练
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyDrill/queryExistYear")
    f<TrainPlanYearResponseModel> queryDrillYears(@Body RequestBody requestBody);

    /**
     * 查询有哪些参与部门
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyDrill/queryDepartmentInfo")
    f<DepartmentListResponseModel> queryDrillDepartments(@Body RequestBody requestBody);

    /**
     * 查询应急演练
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyDrill/query")
    f<EmergencyDrillResponseModel> queryDrills(@Body RequestBody requestBody);

    /**
     * 查询应急演练详情
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyDrill/queryDetail")
    f<TrainPlanDrillResponseModel> queryDrillDetail(@Body RequestBody requestBody);

    /**
     * 应急巡检获取巡检点列表
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyInspect/appQueryList")
    f<InspectResponseModel> queryInspections(@Body RequestBody requestBody);

    /**
     * 应急巡检通过巡检点id获取巡检点详情
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyInspect/appQueryById")
    f<QueryInspectByIdResponseModel> queryInspectionById(@Body RequestBody requestBody);

    /**
     * 应急巡检获取巡检类型和数量
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyInspect/appQueryNum")
    f<InspectNumResponseModel> queryInspectionCount(@Body RequestBody requestBody);

    /**
     * 应急巡检处理巡检点
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyInspect/appDealInspect")
    f<BaseActModel> dealInspection(@Body RequestBody requestBody);

    /**
     * 删除应急事件
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyEvent/deleteEmergencyEvent")
    f<BaseActModel> deleteEmergencyEvent(@Body RequestBody requestBody);

    /**
     * 添加应急事件
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyEvent/addEmergencyEvent")
    f<BaseActModel> addEmergencyEvent(@Body RequestBody requestBody);

    /**
     * 修改应急事件
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyEvent/updateEmergencyEvent")
    f<BaseActModel> updateEmergencyEvent(@Body RequestBody requestBody);

    /**
     * 获取应急事件详情
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergencyEvent/getEmergencyEventDetail")
    f<EmergencyEventDetailResponseModel> queryEmergencyEventDetail(@Body RequestBody requestBody);

    /**
     * 获取SuKang链接
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/sukang/getSuKangUrl")
    f<SuKangResponseModel> getSuKangUrl(@Body RequestBody requestBody);

    /**
     * 判断当前用户是否为应急团队成员
     * @param requestBody
     * @return
     */
    @o(a = "api/manage-server/manageEmergency/isEmergencyTeamMember")
    f<BaseActModel> isEmergencyTeamMember(@Body RequestBody requestBody);

    /**
     * 根据登陆人信息查询用户绑定的企业（或者部门）
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/enterPrise/getEnterPriseInfo")
    f<BusinessListResponseModel> queryEnterpriseInfo(@Body RequestBody requestBody);

    /**
     * 根据企业id 查询下面一层的部门
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/department/getDepartmentInfoFirstFloor")
    f<DepartmentInfoFirstFloorResponseModel> queryDepartmentFirstFloor(@Body RequestBody requestBody);

    /**
     * 根据部门Id查询部门更详细信息
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/department/getDepartmentAllInfo")
    f<DepartmentMoreInfoResponseModel> queryDepartmentAllInfo(@Body RequestBody requestBody);

    /**
     * 查询用户是否为政府用户
     * @param requestBody
     * @return
     */
    @o(a = "api/user-server/app_member/getIsGov")
    f<IsGovResponseModel> queryIsGov(@Body RequestBody requestBody);

    //提交车辆违章记录
    @o(a = "api/manage-server/illegalRecordInfo/illegalRecord")
    f<BaseActModel> submitIllegalRecord(@Body RequestBody requestBody);

}

/*
 * Holds the client's server addresses as string constants: two base addresses plus a long set of
 * endpoint paths grouped by their first segment, such as doctor/, user/, group/, view/, article/,
 * goods/, score/ and notice/. Each endpoint path has no leading slash while URL ends in one, so
 * joining URL and a path by plain string concatenation gives exactly one separator. The class has
 * no methods or state beyond these compile-time constants. A path string may be shared by two
 * names, so tracing a request means matching the string, not the constant name.
 */
package com.lanvedor.doctor.constants;

public class Urls {

    /**
     * A fixed version string kept beside the addresses; it is not part of URL or of any path.
     */
    public static final String TJ_VERSION = "1.0.0";
    /**
     * Base for every relative endpoint below: HTTPS with an explicit port and a versioned v4/
     * segment, ending in the slash that the paths rely on for their separator.
     */
    public static final String URL = "https://203.0.113.10:8693/v4/";
    /**
     * A second base on a separate host, using plain HTTP unlike URL; it also ends in a slash, so
     * anything appended to it should not start with one.
     */
    public static final String BUCKET = "http://bucket.example/";

    //检查用户是否登录
    public static final String CHECK_LOGIN = "doctor/checkIsLogin";
    //登录
    public static final String LOGIN = "doctor/login";

    //注销
    public static final String LOGOUT = "doctor/logout";

    //提交用户设备信息
    public static final String APP_STATUS_COMMIT = "application/doctor_app_status";

    //注册
    public static final String MOBILE_REGISTER = "doctor/register";

    //显示科室列表
    public static final String DEPARTMENT_LIST = "doctor/articles";

    //修改用户密码
    public static final String DOCTOR_CHANGEPASSWORD = "doctor/changePassword";

    //获取用户信息
    public static final String GET_DOCTOR_INFO = "doctor/getInfo";

    //注册用户信息
    public static final String USER_INFO_REGISTER = "doctor/editInfo";

    //重置密码
    public static final String RESET_PASSWORD = "doctor/forgetPassword";

    //显示病历档案列表
    public static final String DOCTOR_PATIENTFILE = "doctor/patientFile";

    //问答列表
    public static final String DOCTOR_QUESTIONS = "doctor/questions";

    //申请获取七牛token
    public static final String GET_QINIU_TOKEN = "module/getQINIUToken";

    //发表动态
    public static final String PUSH_DYNAMIC = "doctor/postArticle";

    //修改已经发过的动态
    public static final String UPDATA_DYNAMIC = "doctor/editArticle";

    //显示科室详情
    public static final String DEPARTMENT_DETAIL = "doctor/getArticle";

    //获取用户钱包(钱币余额的信息)
    public static final String DOCTOR_MONEY_BALL = "doctor/wallet";

    //查看动态下的评论（问答)回复列表
    public static final String DOCTOR_COMMENTLIST = "doctor/commentList";

    //评论一条动态（科室动态回复）
    public static final String DOCTOR_COMMENTARTICLE = "doctor/commentArticle";

    //删除评论
    public static final String DOCTOR_DELCOMMENT = "doctor/delComment";

    //查看其他医生的文章
    public static final String DOCTOR_LOOKOTHERARTICLES = "doctor/lookOtherArticles";

    //查看其他医生详情的信息
    public static final String DOCTOR_LOOKOTHERINFO = "doctor/lookOtherInfo";

    //查看其他医生的评价
    public static final String DOCTOR_LOOKOTHERREVIEWS = "doctor/lookOtherReviews";

    /**
     * Its name starts with USE_ but the path sits under doctor/ with the other lookOther* paths,
     * so it goes to the same server area as the three constants above it.
     */
    public static final String USE_LOOKOTHERSECTIONDOCTORS = "doctor/lookOtherSectionDoctors";

    //设置医患关系的置顶、恢复等状态
    public static final String DOCTOR_SETSTAR = "doctor/setStar";

    //开启会话
    public static final String DOCTOR_STARTCONVERSATION = "doctor/startConversation";

    //关闭会话
    public static final String DOCTOR_CLOSE_CONVERSATION = "doctor/closeConversation";

    //检查当前会话的状态
    public static final String DOCTOR_CHECKCONVERSATION = "doctor/checkConversation";

    //发送消息接口
    public static final String DOCTOR_SENDMESSAGE = "doctor/sendMessage";

    //修改医生的项目备注名
    public static final String DOCTOR_EDITUSERREMARKNAME = "doctor/editUserRemarkName";

    //查看群组详情
    public static final String DOCTOR_CHATGROUPSUSER = "doctor/chatgroupsUser";

    //显示医生群组聊天列表
    public static final String DOCTOR_CHATGROUPS = "doctor/chatgroups";

    //显示会话列表
    public static final String DOCTOR_CONVERSATIONS = "doctor/conversations";


    /**
     * From here on the constants carry no comments, and most paths leave the doctor/ prefix for
     * user/, group/, question/, goods/, push/, view/, article/, adver/, activities/, application/
     * and score/.
     */
    public static final String GET_CODE = "user/sendUserMobileCode";

    public static final String GET_CONTINUANCE_LOGIN = "user/getUserLoginContinuance";

    public static final String GET_MY_STATUS = "group/showUserGroupStatus";

    public static final String GET_REPLY_ME = "group/showCommentUserGroupStatus";

    /**
     * IS_SIGN_UP and SIGN_UP form a pair under user/: one path name reads the attendance state and
     * the other sets it.
     */
    public static final String IS_SIGN_UP = "user/getUserHasAttendanceToday";

    public static final String SIGN_UP = "user/setUserAttendance";

    public static final String GET_INTEREST = "user/showRegisterGroup";

    /**
     * JOIN_GROUP and EXIT_GROUP differ only in the last segment under the same group/ prefix.
     */
    public static final String JOIN_GROUP = "group/userJoinGroup";

    public static final String EXIT_GROUP = "group/userExitGroup";

    public static final String GET_ALL_GROUP = "group/getGroupInfo";

    public static final String GET_GROUP_USER_STATUS = "group/getGroupUserStatus";

    public static final String GET_USER_GROUP = "group/getUserGroup";

    public static final String POST_STATUS = "group/addUserGroupStatus";

    public static final String GET_GROUP_STATUS = "group/getGroupStatus";

    public static final String GET_STATUS_DETAIL = "group/getStatusComment";

    public static final String EDIT_USER_INFO = "user/editUserInfo";

    public static final String GET_INVITE_CODE = "user/getUserInviteCode";

    public static final String GET_STATUS_HEAD_INFO = "group/getStatusHeadInfo";

    public static final String REPLY_COMMENT = "group/commentStatusUserComment";

    public static final String MODIFY_COMMENT = "group/statusCommentModify";

    public static final String NOTICE_STATUS = "module/getNoticeStatus";

    public static final String GET_QUESTION_LIST = "question/showCommonGoodsQuestion";

    public static final String GET_QUESTION = "question/showGoodsQuestion";

    public static final String SHOW_GOODS_LIST = "goods/showGoodsList";

    public static final String SHOW_MY_GOODS_LIST = "goods/showUserGoodsList";

    /**
     * GET_INFO holds the same path as CONVERT_GOODS further down, so both names reach one
     * endpoint, and changing the path means updating both.
     */
    public static final String GET_INFO = "goods/convertGoods";

    /**
     * This push path differs from PUSH_TOKEN_COMMIT's push/push_token_commit, so the two token
     * commits go to different endpoints despite their similar names.
     */
    public static final String DEFAULT_PUSH_TOKEN_COMMIT = "push/app_push_commit";

    /**
     * The view/ constants through DEFAULT_GET_STATUS_DETAIL reuse the final segments of group/
     * paths above (getGroupInfo, getGroupStatus, getStatusComment, getStatusHeadInfo) under a
     * different prefix, so each group/ path and its view/ twin are separate endpoints.
     */
    public static final String DEFAULT_GET_GROUP_ID = "view/getDefaultGroupIds";

    public static final String DEFAULT_GET_GROUP_BY_ID = "view/getGroupInfoByIds";

    public static final String DEFAULT_GET_HEAD_INFO = "view/getStatusHeadInfo";

    public static final String DEFAULT_GET_GROUP_INFO = "view/getGroupInfo";

    public static final String DEFAULT_GET_GROUP_STATUS = "view/getGroupStatus";

    public static final String DEFAULT_GET_STATUS_DETAIL = "view/getStatusComment";

    public static final String ARTICLE_MENU = "article/menu";

    public static final String ARTICLE_LIST = "article/articleList";

    public static final String HOT_SEARCH = "article/hotSearchArticle";

    public static final String ARTICLE_INFO = "article/getArticleInfo";

    public static final String ARTICLE_SEARCH = "article/searchArticle";

    public static final String STATUS_SEARCH = "article/statusSearch";

    /**
     * Distinct from GET_REPLY_ME, which uses the group/ prefix; this one is under article/.
     */
    public static final String ARTICLE_REPLY_ME = "article/commentUserList";

    public static final String ADVER_LIST = "adver/adverList";

    public static final String STATUS_STAR = "group/statusStar";

    public static final String COMMENT_STATUS = "group/statusCommentCommit";

    public static final String ACTIVITIES_ADDTOGROUP = "activities/addToGroup";

    /**
     * The name says modify but the path is groupStatusDelete; go by the string when tracing what a
     * call here does.
     */
    public static final String MODIFY_STATUS = "group/groupStatusDelete";

    public static final String APP_PAGE_COMMIT = "application/app_page_commit";

    /**
     * Shares the doctor_app_ naming with APP_STATUS_COMMIT's path, unlike the app_page_commit path
     * just above it.
     */
    public static final String APP_CRASH_COMMIT = "application/doctor_app_crash_log";

    public static final String UPDATE = "application/version";

    public static final String GET_APP_TOKEN = "application/getDoctorAppToken";

    public static final String PUSH_TOKEN_COMMIT = "push/push_token_commit";

    /**
     * The score/ paths run from here through SET_USER_SCORE; the goods/ paths after them return to
     * the prefix used near SHOW_GOODS_LIST.
     */
    public static final String GET_GRADE_RULE = "score/showScoreLevelRules";

    public static final String TAKE_PHOTO_RECORD = "score/takePhotoRecord";

    public static final String LOOK_FOR_HEALTHLIST = "score/lookForHealthList";

    public static final String PAPER_RECORDS = "score/paperRecords";

    public static final String DAILY_HEALTH_DATA = "score/dailyHealthData";

    public static final String GET_USER_SCORE = "score/getUserScoreDetail";

    public static final String SET_USER_SCORE = "score/setUserScore";

    public static final String CONVERT_GOODS = "goods/convertGoods";

    public static final String EDITUSERGOODS_GOODS = "goods/editUserGoods";

    public static final String SHOW_GOODS_DETAIL = "goods/showGoodsDetail";

    public static final String SHARESTATUS = "group/shareStatus";

    //系统通知列表
    public static final String SYSTEM_NOTICE_LIST = "notice/showSystemNoticeList";

    //系统通知详情
    public static final String SYSTEM_NOTICE_DETAIL = "notice/showSystemNoticeOne";

    //查看客户列表
    public static final String DOCTOR_PATIENTS = "doctor/patients";

    //查看客户信息
    public static final String DOCTOR_PATIENTSINFO = "doctor/patientInfo";

    //查看排班设置
    public static final String DOCTOR_GET_SCHEDULE = "doctor/scheduling";

    //设置排班
    public static final String DOCTOR_PUSH_SCHEDULE = "doctor/setScheduling";

    //查看其他医生排班
    public static final String DOCTOR_LOOKOTHERSCHEDULING = "doctor/lookOtherScheduling";

    //查看活动会员信息
    public static final String DOCTOR_ACTIVITIESUSERS = "doctor/activitiesUsers";

    /**
     * Same path as DOCTOR_ACTIVITIESUSERS just above, so both constants address one endpoint.
     */
    public static final String JOIN_MEMBER = "doctor/activitiesUsers";

    //获取用户的一个体检项目的体检元素数据列表
    public static final String DOCTOR_GET_STANDARD = "doctor/getExaminationElement";

    //获取用户的一个体检项目的曲线列表数据
    public static final String DOCTOR_GET_CURVE_LIST = "doctor/getUserExaminationList";

    //查看一个用户体检项目的体检元素单次检查记录列表
    public static final String DOCTOR_GET_EXAMINATIONLIST = "doctor/getExaminationList";

    //查看用户生理数据
    public static final String DOCTOR_GET_PHYSIOLOGICAL = "doctor/getUserPhysiological";

}

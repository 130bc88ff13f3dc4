/*
 * Request parameter names, plus a few fixed values, grouped by feature under the Chinese headings.
 * Several constants share one string: SESS_ID and CODE_SESSION_ID are both sess_id, and TYPE,
 * UPDATA_TYPE and REGISTER_TYPE are all type. Other groups reuse username, avatar, address,
 * mobile, group_id and remarks, so two of these in one key-value parameter set collide on a single
 * key. All are compile-time constant Strings, so other classes get the values inlined and must be
 * recompiled when a value changes.
 */
package com.lanvedor.doctor.constants;

/**
 * 网络常量
 */

public class NetParams {
    /**
     * Request parameter names sent to the server; the values must match the server's field names
     * exactly.
     */
    public static final String MOBILE = "mobile";
    public static final String MOBILE_CODE = "mobile_code";
    public static final String PASSWORD = "password";
    public static final String SIGN = "sign";
    public static final String TYPE = "type";
    public static final String SESS_ID = "sess_id";
    public static final String DOCTOR_ID = "doctor_id";
    public static final String TJ_VERSION = "tj_version";

    public static final String CODE_SESSION_ID = "sess_id";
    public static final String PLATFORM = "platform";
    public static final String MENU_ID = "menu_id";
    public static final String PAGE_NAME = "page_name";
    public static final String PAGE_ID = "page_id";
    public static final String PAGE_STATUS = "page_status";
    public static final String PHONE_TIME = "phone_time";
    public static final String PHONE_TYPE = "phone_type";

    public static final String APP_TOKEN = "app_token";
    public static final String PUSH_TOKEN = "push_token";

    public static final String VIEW_ID = "view_id";

    /**
     * session_id is a separate name from sess_id above, and the two are not interchangeable.
     */
    public static final String SESSION_ID = "session_id";
    public static final String NUMS = "nums";
    public static final String KEYWORDS = "keywords";


    /**
     * AUTH_NAME and AUTH_AVATAR hold the same strings as R_USER_NAME and R_USER_AVATAR further
     * down, and AUTH_AREA equals GOODS_ADDRESS.
     */
    public static final String AUTH_AVATAR = "avatar";//头像
    public static final String AUTH_HOSPITAL = "hospital";//所属单位
    public static final String AUTH_SECTION_OFFICE = "section_office";//科室
    public static final String AUTH_JOB_TITLE = "job_title";//职称
    public static final String AUTH_CHEST = "chest_tag_photos";//胸牌照
    public static final String AUTH_NAME = "username";//姓名
    public static final String AUTH_LICENCE_NUMBER = "license_number";//执业资格证书编号
    public static final String AUTH_AREA = "address";//所在地


    public static final String URL_IDS = "url_ids";//友情链接多个ID

    //开屏
    public static final String DPI = "dpi";

    //注册
    public static final String INVITE_CODE = "invite_code";
    public static final String COMMNET_FLAG = "commnet_flag";
    public static final String ARTICLE_ID = "article_id";
    public static final String ARTICLE_COMMNET_FLAG = "article_commnet_flag";
    public static final String COMMENT_ID = "comment_id";

    //加入群
    public static final String GROUP_ID = "group_id";
    /**
     * group_ids is its own key; GROUP_ID and R_USER_GROUP_ID both hold the singular group_id.
     */
    public static final String GROUP_IDS = "group_ids";
    public static final String CRASH_LOG = "crash_log";
    //问题反馈
    public static final String PROBLEM_TITLE = "title";
    public static final String PROBLEM_CONTENT = "content";
    //版本
    public static final String VERSION = "version";
    //网络
    public static final String NETWORK = "network";
    public static final String UPDATA_URL = "updata_url";
    /**
     * Same type string as TYPE and REGISTER_TYPE.
     */
    public static final String UPDATA_TYPE = "type";


    //序列号
    public static final String SERVER_TIME = "server_time";

    /***************************
     * 广告
     ***************************/
    public static final String OPERATORS = "operators";
    public static final String GROUPS = "groups";
    /**
     * page is distinct from PAGE_ID and PAGE_NAME, which are page_id and page_name.
     */
    public static final String PAGE = "page";
    /**
     * STATUS_ID and STATUS_CONTENT extend this name as status_id and status_content.
     */
    public static final String STATUS = "status";

    /***************************
     * 状态
     ***************************/
    //圈子或状态ID
    public static final String STATUS_ID = "status_id";

    //message
    public static final String NOTICE_FLAG = "notice_flag";
    public static final String NOTICE_ID = "notice_id";

    /***************************
     * 注册
     ***************************/
    public static final String REGISTER_TYPE = "type";

    public static final String PHYSIOLOGICAL = "physiological";
    /**
     * Most physiological strings drop the prefix: this one is record_date, and
     * PHYSIOLOGICAL_WEIGHT is weight, unlike R_WEIGHT's user_weight.
     */
    public static final String PHYSIOLOGICAL_RECORD_DATE = "record_date";
    public static final String PHYSIOLOGICAL_WEIGHT = "weight";
    public static final String PHYSIOLOGICAL_WATER_QUANTITY = "water_quantity";
    public static final String PHYSIOLOGICAL_EDEMA = "edema";
    public static final String PHYSIOLOGICAL_HYPERTENSION = "hypertension";
    public static final String PHYSIOLOGICAL_HYPOTENSION = "hypotension";
    public static final String PHYSIOLOGICAL_URINE = "urine";
    public static final String PHYSIOLOGICAL_URINE_VOLUME = "urine_volume";
    public static final String PHYSIOLOGICAL_NIGHT_URINE = "night_urine";
    public static final String PHYSIOLOGICAL_TEMPERATURE = "temperature";
    public static final String PHYSIOLOGICAL_HEART_RATE = "heart_rate";
    public static final String PHYSIOLOGICAL_SPORTS = "sports";
    /**
     * Same remarks string as R_REMARKS.
     */
    public static final String PHYSIOLOGICAL_REMARKS = "remarks";
    /**
     * Written in camelCase, unlike the snake_case names around it, so the exact casing must be
     * kept.
     */
    public static final String PHYSIOLOGICAL_LASTMODIFYDATE = "lastModifyDate";

    /***************************
     * 持久化任务
     ***************************/
    //修改类型
    public static final String EDIT_MODIFY = "modify";
    public static final String EDIT_VALUE = "value";

    //educationTask
    public static final String CONTINUANCE = "continuance";
    /**
     * PrefParams declares LNG and LAT with the same lng and lat strings.
     */
    public static final String LNG = "lng";
    public static final String LAT = "lat";



    /***************************
     * 登录
     ***************************/
    public static final String SIGN_VALUE = "shenyouhuiAPI";
    /***************************
     * 登录
     ***************************/
    public static final String OPEN_ID = "openID";
    /**
     * L_LOGIN, L_BINDING and L_REGISTED hold plain words, and L_REGISTED's string is bind rather
     * than binding. OPEN_ID above is openID here but open_id in PrefParams.
     */
    public static final String L_TYPE = "login_type";
    public static final String L_LOGIN = "login";
    public static final String L_BINDING = "binding";
    public static final String L_REGISTED = "bind";

    /***************************
     * 修改设置
     ***************************/
    public static final String BRAND = "brand";
    public static final String OS = "os";
    /**
     * Unlike the names around it, this is a digit string rather than a field name.
     */
    public static final String ANDROID = "2";


    /***************************
     * 修改密码
     ***************************/
    public static final String TOKEN_STATUS = "token_status";

    /***************************
     * 开始界面
     ***************************/
    //注册
    //机构查询
    public static final String R_GOOD="good_field";
    public static final String R_USER_TREAT_TYPE="user_treat_type";
    /**
     * R_USER_SICKEN is user_ill_date here, while PrefParams.U_SICKEN is ill_date, so the two
     * classes use different strings for similarly named data.
     */
    public static final String R_USER_SICKEN="user_ill_date";
    public static final String R_USER_GENDER="gender";
    public static final String R_WEIGHT="user_weight";
    public static final String R_USER_BIRTHDAY="birthday";
    public static final String R_USER_ADDRESS="user_address";
    public static final String R_REMARKS="remarks";
    public static final String R_USER_AVATAR="avatar";
    public static final String R_USER_AVATAR_THUMB="user_avatar_thumb";
    /**
     * R_USER_NAME equals AUTH_NAME, and R_USER_GROUP_ID equals GROUP_ID.
     */
    public static final String R_USER_NAME="username";
    public static final String R_USER_GROUP_ID="group_id";

    /***************************
     * 支付宝回调标志
     ***************************/
    public static final String STATUS_CONTENT="status_content";

    /**
     * 获取评论列表
     */
    public static final String COMMENT_NUM = "comment_num";

    //创建抽象反馈
    public static final String  COMMENT_CONTENT = "comment_content";

    /***********************************
     * 创建抽象反馈
     ************************************/
    public static final String USER_SCORE = "user_score";
    public static final String USER_CONSUME = "user_consume";
    public static final String USER_LEVEL = "user_level";
    public static final String USER_INFO = "user_info";

    /***********************************
     * 粉豆兑换
     ************************************/
    public static final String GOODS_IMG="goods_img";
    /**
     * GOODS_END_TIME and GOODS_START_TIME hold the bare end_time and start_time.
     */
    public static final String GOODS_END_TIME="end_time";
    public static final String GOODS_START_TIME="start_time";
    public static final String GOODS_NAME="goods_name";
    public static final String GOODS_INTRODUCE="goods_introduce";
    /**
     * GOODS_MOBILE equals MOBILE and GOODS_ADDRESS equals AUTH_AREA, so goods and account requests
     * share these names.
     */
    public static final String GOODS_MOBILE="mobile";
    public static final String GOODS_RECEIVER="receiver";
    public static final String GOODS_ADDRESS="address";
    public static final String GOODS_ID="goods_id";
    public static final String GOODS_REMAINDER_NUM = "goods_remainder_num";
}

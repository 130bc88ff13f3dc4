/*
 * Key strings and int codes for stored preferences. Constants that share a key string reach the
 * same entry when used on one preferences file. AUTH and U_AUTH are such a pair, as are several R_
 * and U_ profile keys. Other pairs that look alike use different strings, so swapping one for the
 * other reads a different entry.
 */
package com.lanvedor.doctor.constants;

/**
 * SharedPreferences常量
 */

public class PrefParams {
    //登录状态
    public static final int STATE_USERINFO = 0;
    /**
     * Login state stored under LOGIN_STATE; STATE_BINDING and STATE_INTEREST both store 1, so a
     * stored 1 cannot tell them apart.
     */
    public static final int STATE_BINDING = 1;
    public static final int STATE_INTEREST = 1;
    public static final int STATE_REGISTER = 2;
    /**
     * Codes are 0, 1, 1, 2, 3 in declaration order, so only four distinct state values can be
     * stored.
     */
    public static final int STATE_LOGIN = 3;
    //登录方式
    public static final int MODE_NEVER = 0;//未登录
    /**
     * Login modes run from 0 to 3, and their numbers overlap with the STATE_ codes even though
     * they mean different things.
     */
    public static final int MODE_MOBILE = 1;//手机登录
    public static final int MODE_WE_CHAT = 2;//微信登录
    public static final int MODE_QQ = 3;//QQ登录

    //起始页
    public static final String LOGIN_STATE = "login_state";//登录状态
    public static final String LOGIN_MODE = "login_mode";//登录方式
    public static final String APP_VERSION = "app_version";//APP版本号
    public static final String UPDATE_URL = "update_url";//APP的APK下载链接

    //修改密码
    public static final String MODIFY = "modify";

    //登录
    public static final String APP_TOKEN = "app_token";
    public static final String MEDICINES = "medicines";
    public static final String AUTH = "auth";//认证
    /**
     * Same auth string as AUTH, so both constants reach one entry.
     */
    public static final String U_AUTH = "auth";//认证
    public static final String IS_AUTH_LOGIN = "is_auth_login";//是否跳过本地登陆
    public static final String IS_FIRST_ADD_GROUP = "is_first_add_group";//是否本地第一次加入群
    /**
     * is_default_push_token_commit and is_push_token_commit are two separate flags.
     */
    public static final String IS_DEFAULT_PUSH_TOKEN_COMMIT = "is_default_push_token_commit";//是否default提交push
    public static final String IS_PUSH_TOKEN_COMMIT = "is_push_token_commit";//是否提交push
    public static final String IS_FIRST_LOGIN = "is_first_login";//是否本地第一次登陆

    /**
     * server_time and push_token match the NetParams constants of the same names.
     */
    public static final String SERVER_TIME = "server_time";
    public static final String PUSH_TOKEN = "push_token";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String EXPIRES_IN = "expires_in";
    //个人
    public static final String R_MOBILE_NUMBER = "mobile_number";//电话
    public static final String R_EXIT = "exit";//用户退出
    //个人信息
    public static final String R_DEFAULT_ADD_GROUP = "default_add_group";//本身所在的群，不可删除

    /**
     * MY_REPLY_NUM and MY_REPLY_STATUS are reply_num and reply_status. The article pair below adds
     * an article_ prefix, which keeps the two counters apart.
     */
    public static final String MY_REPLY_NUM = "reply_num";//有未读回复
    public static final String MY_REPLY_STATUS = "reply_status";//有未读回复

    //状态
    public static final String NOTICE_STATUS = "notice_status";//有未读提醒
    /**
     * status_share_state is separate from SHARE_STATE's share_state at the end, although both
     * carry the same comment.
     */
    public static final String STATUS_SHARE_STATE = "status_share_state";//状态分享状态

    //圈子
    public static final String R_DEFAULT_GROUP = "default_group";//默认群名

    //编辑个人信息KEY
    public static final String R_NAME = "name";
    /**
     * R_BIRTHDAY, R_GENDER, R_ADDRESS, R_AVATAR, R_AVATAR_THUMB and R_TREAT_TYPE share strings
     * with the U_ keys below. R_NAME is name, while U_NAME is user_name.
     */
    public static final String R_BIRTHDAY = "birthday";
    public static final String R_GENDER = "gender";
    public static final String R_SICKEN_DATE = "sicken_date";
    public static final String R_TREAT_TYPE = "treat_type";
    public static final String R_ADDRESS = "address";
    public static final String R_AVATAR = "avatar";
    public static final String R_AVATAR_THUMB = "avatar_thumb";
    public static final String R_REGISTER_IN = "register_in";

    /**
     * open_id here differs from NetParams.OPEN_ID, which is openID.
     */
    public static final String OPEN_ID = "open_id";


    /**
     * sess_id and phone_time match NetParams.SESS_ID and NetParams.PHONE_TIME.
     */
    public static final String SESS_ID = "sess_id";
    public static final String PHONE_TIME = "phone_time";
    public static final String CODE = "code";
    //存储文章搜索记录
    public static final String SEARCH_RECORD = "search_record";
    public static final String SEARCH_MEDICINE_RECORD = "search_medicine_record";

    public static final String MY_ARTICLE_REPLY_NUM = "article_reply_num";//文章有未读回复
    public static final String ARTICLE_MY_REPLY_STATUS = "article_reply_status";//文章有未读回复


    //------------------------------------------------------------------------------------------------------------------------
    //更新后开始界面
    public static final String R_PAGES = "pages";


    //登录
    public static final String WXOPENID = "wxopenid";//微信openid

    //账号信息
    public static final String U_ID = "user_id";//个人ID
    /**
     * U_ID and DOCTOR_ID carry the same comment but are different keys, user_id and doctor_id.
     */
    public static final String DOCTOR_ID = "doctor_id";//个人ID

    public static final String U_AVATAR = "avatar";
    public static final String U_AVATAR_THUMB = "avatar_thumb";
    public static final String U_NAME = "user_name";

    public static final String U_HOSPITAL = "hospital";//所属单位
    public static final String U_SECTION_OFFICE = "section_office";//科室
    public static final String U_JOB_TITLE = "job_title";//职称
    public static final String U_CHEST_TAG_PHOTOS = "chest_tag_photos";//胸牌照
    public static final String U_CHEST_TAG_PHOTOS_THUMB = "chest_tag_photos_thumb";//胸牌照缩率
    public static final String U_LICENSE_NUMBER = "license_number";//执业资格证书编号
    public static final String U_ADDRESS = "address";//地址
    public static final String U_BIRTHDAY = "birthday";
    public static final String U_GENDER = "gender";
    /**
     * The sickness date uses ill_date here, while R_SICKEN_DATE is sicken_date, so the two
     * constants reach different entries.
     */
    public static final String U_SICKEN = "ill_date";
    public static final String U_SCORE = "score";
    public static final String U_TREAT_TYPE = "treat_type";
    public static final String U_GOOD_FIELD = "good_field";//擅长领域
    public static final String U_REMARK = "remark";//个人描述
    public static final String U_LAST_LOGIN_TIME = "last_login_time";//最后登录时间

    /**
     * sicker_avatar_thumb is a separate key from U_AVATAR_THUMB's avatar_thumb.
     */
    public static final String U_SICKER_AVATAR_THUMB = "sicker_avatar_thumb";
    public static final String LINK_PHONE = "link_phone";
    public static final String LINK_NAME = "link_name";
    public static final String LINK_PROVINCE = "link_province";
    public static final String LINK_CITY = "link_city";
    public static final String LINK_ADDRESS = "link_address";

    //my
    public static final String LINK_USABLE_SCORE = "usable_score";
    /**
     * Each guide flag has its own key, so the three guide states are kept separately.
     */
    public static final String GUIDE_STATE = "guide_state";//圈子引导浮层
    public static final String ME_GUIDE_STATE = "me_guide_state";
    public static final String SEARCH_GUIDE_STATE = "search_guide_state";
    public static final String R_HEAD_PATH = "head_path";

    /**
     * One key per block, each a lowercase word ending in json with no separator.
     */
    public static final String RFJSON = "rfjson";
    public static final String ELEJSON = "elejson";
    public static final String LIVERJSON = "liverjson";
    public static final String URINEJSON = "urinejson";
    public static final String BLOODJSON = "bloodjson";
    public static final String BLOODSUGERJSON = "bloodsugerjson";

    public static final String SHARE_STATE = "share_state";//状态分享状态
    /**
     * Same lng and lat strings as NetParams.LNG and NetParams.LAT.
     */
    public static final String LNG = "lng";
    public static final String LAT = "lat";
}

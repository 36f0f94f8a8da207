/*
 * Holds the string keys under which the SDK stores and reads its persisted settings through
 * SpHelperUtil. ToutiaoProxy, for example, reads CHANNEL_CALLBACK as the boolean switch for AppLog
 * reporting and sets IS_REGISTER once a registration event has been sent. Each value is a distinct
 * string. Other code also writes keys built at run time into the same store, such as "key" or
 * "rechargePeople" followed by a user ID. Changing a value here leaves data saved under the old
 * string unread.
 */
package com.ralrirex.mobile.utils.sp;

/**
 *  共享数据key
 */
public class SPConstantKey {

    //自动登陆开关
    public static final String NEXT_AUTO_LOGIN = "next_auto_login";
    //是否注册过
    public static final String IS_REGISTER = "is_register";
    //等待认证
    public static final String EXAMINING = "examining";
    //上次登陆的用户
    public static final String LAST_USERNAME= "last_username";
    //上次保存的密码
    public static final String LAST_PASSWORD= "last_password";
    //历史登陆账号
    public static final String HISTORY_ACCOUNT= "history_account";

    //获取到的域名
    public static final String BASE_URL= "base_url";
    //登陆通道
    public static final String LOGIN_SWIFT = "login_swift";
    public static final String FAIL_DOMAIN = "fail_domain";
    //存储失败失败次数
    public static final String CONFIG_ERR_COUNT = "config_err_count";
    //下载地址
    public static final String DOWNLOAD_URL = "download_url";
    //官网链接
    public static final String GAME_URL = "game_url";
    //通道回调数据
    public static final String CHANNEL_CALLBACK = "channel_callback";
    //是否已经绑定过手机
    public static final String BIND_PHONE = "bind_phone";
    //厂商设备唯一id
    public static final String IMEI = "imei";
    //绑定手机奖励金额
    public static final String BIND_CELLPHONE_MONEY = "bind_cellphone_money";
    //绑定手机是否绑定过
    public static final String BIND_CELLPHONE = "bind_cellphone";
    //绑定手机弹框频率
    public static final String BIND_CELLPHONE_FREQUENCY = "bind_cellphone_frequency";
    //忘记密码回传字段
    public static final String FORGET_PHONE = "forget_phone";
    //权限开启状态
    public static final String PERMISSION_EXTERNAL_STORAGE= "permission_external_storage";
    //读取手机信息权限
    public static final String PERMISSION_READ_PHONE_STATE = "permission_read_phone_state";
    //扩展字段信息
    public static final String USER_DATA= "user_data";
    //扩展字段信息
    public static final String USER_EXTRA_DATA = "user_extra_data";
    //加入官方QQ群群 key
    public static final String GM_QQ_GROUP_KEY= "gm_qq_group_key";
    //加入官方QQ群群号码
    public static final String GM_QQ = "gm_qq";
    //官方客服电话
    public static final String GM_PHONE = "gm_phone";
    /**
     * Like the other values, this key is matched as an exact string, so a stored entry is found
     * only with the same spelling and case.
     */
    public static final String GM_URL = "gm_url";
    //渠道回传参数
    public static final String TOKEN = "token";
    //渠道名字
    public static final String NAME = "name";
    //渠道ID
    public static final String UID = "uid";
    //渠道Session ID
    public static final String SESSION_ID = "session_id";
    //Openid
    public static final String OPENID = "openid";
    //下单成功返回的单号
    public static final String ORDER_ID = "order_id";
    //充值额度
    public static final String PAY_AMOUNT = "pay_amount";
    //用户充值总金额
    public static final String PAY_USER_AMOUNT = "pay_user_amount";
    //用户充值次数
    public static final String PAY_TIMES = "pay_times";
    //是否绑定手机
    public static final String IS_BIND_PHONE= "is_bind_phone";
    //是否显示实名弹框
    public static final String IS_SHOW_REALNAME_POP= "is_show_realname_pop";
    public static final String ID_CARD = "id_card";
    public static final String PRIVACY_PROTOCOL = "privacy_protocol";
    public static final String USER_PROTOCOL = "user_protocol";
    public static final String THIRDLY_USER_PROTOCOL = "thirdly_user_protocol";

    public static final String ADULT= "adult";
    public static final String ADULT_VERIFY= "adult_verify";
    public static final String FORCE_ADULT_VERIFY= "force_adult_verify";

    public static final String BUOY= "buoy";
    public static final String USER_PHONE= "user_phone";
    /**
     * The stored key is "username", without the underscore the constant name suggests, and it is a
     * different entry from LAST_USERNAME's "last_username".
     */
    public static final String USER_NAME= "username";
    //三方登陆：是否打开
    public static final String THIRD_LOGIN_SWITCH= "third_login_switch";
    public static final String REGISTER_METHOD= "register_method";
    /**
     * "register_method_isfirst" starts with the REGISTER_METHOD value but is a separate key, so
     * reading or removing one does not touch the other.
     */
    public static final String REGISTER_METHOD_ISFIRST= "register_method_isfirst";


    //角色ID
    public static final String ROLE_ID= "role_id";

    ///WS配置信息
    public static final String WS_HOST= "ws_host";
    /**
     * Host and port are stored under two separate keys, so both must be read to get a full
     * address.
     */
    public static final String WS_PORT= "ws_port";

    /**
     * These three values keep upper case, unlike the rest of this class, so lookups must use the
     * same case.
     */
    public static final String OAID = "OAID";
    public static final String VAID = "VAID";
    public static final String AAID = "AAID";





    //执行上报的ID
    public static final String GAME_SID= "game_sid";
    public static final String STRATEGY_URL= "strategy_url";
    //微信appid
    public static final String WECHAT_APPID= "wechat_appid";
    //微信公众号
    public static final String WECHAT_MP= "wechat_mp";
    //微信公众号二维码
    public static final String WECHAT_MP_IMG= "wechat_mp_img";
   //红包地址
    public static final String RED_BAG_URL= "red_bag_url";
    //原生
    public static final String  NATIVE = "native";

    public static final String GDT_IS_FIRST = "gdt_is_first";
    public static final String GDT_REGISTER = "gdt_register";

    //游客数据是否被注销
    public static final String DEVICE_ACTIVE = "device_active";

    //公告弹框
    public static final String NOTICE = "notice";

    //防沉迷时间
    public static final String KID_ONLINE_TIME = "kid_online_time";
    //封禁时长
    public static final String KID_BAN_TIME = "kid_ban_time";





}

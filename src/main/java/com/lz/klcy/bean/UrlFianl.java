package com.lz.klcy.bean;

/**
 * URL常量
 */

public class UrlFianl {

    /**
     * 是否为调试模式
     */
    public static final boolean isDebug = false;

    /**
     * 域名 URL
     */
    public static final String HOST_URL = "https://api.wordgame.example/";
    /**
     * Staging host over plain http. No constant in this class is built from it, and isDebug is not
     * read here to choose between the hosts, so every endpoint below resolves against HOST_URL
     * whatever isDebug holds.
     */
    public static final String TEST_HOST_URL = "http://staging.wordgame.example/";
    /**
     * 开屏广告
     */
    public static final String LAUNCH_WELCOME_AD = HOST_URL + "/webservice/ad/launchAdConfig.ashx";

    /**
     * 启动参数信息
     */
    public static final String STARTAPP_CONFIG = HOST_URL + "/webservice/config/appConfig.ashx";

    /**
     * 版本检查 URL
     */
    public static final String VERISON_CHECK = HOST_URL + "/webservice/base/VersionCheck.ashx";

    /**
     * 自动登录接口
     */
    public static final String AUTO_LOGIN = HOST_URL + "/webservice/base/AutoLogin.ashx";
    /**
     * 联合登录接口
     */
    public static final String SCENE_LOGIN = HOST_URL + "/webservice/config/sceneConfig.ashx";

    /**
     * 手机号快捷登录
     */
    public static final String PHONE_LOGIN = HOST_URL + "/webservice/base/LoginPhone.ashx";

    /**
     * 微信登陆接口
     */
    public static final String WX_LOGIN = HOST_URL + "/webservice/base/LoginWeChat.ashx";

    /**
     * 微信绑定
     */
    public static final String WX_BIND = HOST_URL + "/webservice/account/BindWX.ashx";

    /**
     * 手机号绑定
     */
    public static final String BIND_PHONE = HOST_URL + "/webservice/account/BindPhone.ashx";

    /**
     * 退出登录接口
     */
    public static final String LOGINOUT = HOST_URL + "/webservice/account/LoginOut.ashx";

    /**
     * 忘记密码 接口
     */
    public static final String FORGET_PWD = HOST_URL + "/webservice/account/ForgetPwd.ashx";
    /**
     * 修改密码 接口
     */
    public static final String CHANGE_PWD = HOST_URL + "/webservice/account/ChangePwd.ashx";

    /**
     * 用户奔溃日志上传 接口
     */
    public static final String CRASH_LOG = HOST_URL + "/webservice/log/log.ashx";

    /**
     * 用户协议
     */
    public static final String USER_XIEYI = "file:///android_asset/yonghuxieyi.html";

    /**
     * 用户政策
     */
    public static final String USER_ZHENGCE = "file:///android_asset/yinsizhengce.html";


    /* 用户账号相关 */

    /**
     * 获取用户信息 接口
     */
    public static final String USER_INFO = HOST_URL + "/webservice/account/UserInfo.ashx";
    /**
     * Holds the same address as USER_INFO but as its own expression; the strings are equal, yet
     * editing one leaves the other unchanged, so a path change has to be made in both.
     */
    public static final String USERINFO = HOST_URL + "/webservice/account/UserInfo.ashx";


    /**
     * 用户账号相关 end
     */


    /**
     * 音效下载 接口
     */
    public static final String CK_BAG = HOST_URL + "/webservice/asset/download.ashx";

    // 答题游戏 开始
    public static final String CYZC = HOST_URL + "/webservice/game/zhaocha.ashx";

    /**
     * Each game mode in this group has its own handler file under /webservice/game/, and the
     * entries differ only in that file name; nothing here maps or checks the name, so it has to
     * match the server handler character for character.
     */
    public static final String CCY_KANTU = HOST_URL + "/webservice/game/kantu.ashx";

    /**
     * Same pattern as the entry above, pointing at pinyin.ashx, so another mode is added by
     * copying one line and changing only the file name.
     */
    public static final String CCY_KANPINYIN = HOST_URL + "/webservice/game/pinyin.ashx";

    /**
     * Resolves to kanyisi.ashx under the same game folder; like the others it is a full address
     * and needs no further joining by callers.
     */
    public static final String CCY_KANYISI = HOST_URL + "/webservice/game/kanyisi.ashx";

    /**
     * Resolves to chaungguan.ashx in the game folder, the path string being the only link between
     * this constant and the server handler.
     */
    public static final String TCY_CHUANGGUAN = HOST_URL + "/webservice/game/chaungguan.ashx";

    /**
     * jielong.ashx is a separate handler from CHENGYU, TILI, TISHI and TONGJI below, which the
     * comments also file under 成语接龙 yet which each reach a file of their own.
     */
    public static final String CYJL = HOST_URL + "/webservice/game/jielong.ashx";

    // 故事游戏
    public static final String STORY = HOST_URL + "/webservice/game/story.ashx";

    // 答题游戏 结束

    /**
     * 首页信息 接口
     */
    public static final String INDEX_INFO = HOST_URL + "/webservice/index/index.ashx";
    /**
     * 我的页面 接口
     */
    public static final String MINE = HOST_URL + "/webservice/mine/mine.ashx";
    /**
     * Banner
     */
    public static final String BANNER = HOST_URL + "/webservice/banner/banner.ashx";
    /**
     * game 配置信息接口
     */
    public static final String GAME = HOST_URL + "/webservice/game/game.ashx";
    /**
     * 任务接口
     */
    public static final String TASK = HOST_URL + "/webservice/task/task.ashx";
    /**
     * 打卡
     */
    public static final String DAKA = HOST_URL + "/webservice/game/daka.ashx";

    /**
     * 资产接口
     */
    public static final String ASSET = HOST_URL + "/webservice/asset/asset.ashx";

    /**
     * 成就接口
     */
    public static final String CHENGJIU = HOST_URL + "/webservice/chengjiu/chengjiu.ashx";

    /**
     * 签到接口
     */
    public static final String SIGN_INFO = HOST_URL + "/webservice/fuli/sign.ashx";

    /**
     * 福利接口
     */
    public static final String FULI_INFO = HOST_URL + "/webservice/fuli/fuli.ashx";

    /* 游戏接口 相关 */

    /**
     * 成语接龙 -- 成语
     */
    public static final String CHENGYU = HOST_URL + "/webservice/game/chengyu.ashx";

    /**
     * 成语接龙 -- 体力
     */
    public static final String TILI = HOST_URL + "/webservice/game/tili.ashx";

    /**
     * 成语接龙 -- 提示
     */
    public static final String TISHI = HOST_URL + "/webservice/game/tishi.ashx";

    /**
     * 成语接龙 -- 统计
     */
    public static final String TONGJI = HOST_URL + "/webservice/game/tongji.ashx";

    /**
     *  游戏数据统计接口
     */
    public static final String GAME_DATA = HOST_URL + "/webservice/h5game/h5gameData.ashx";


    /* 游戏接口 相关 */


    /* 用户中心 */

    /**
     * 个人资料
     */
    public static final String ACCOUNT = HOST_URL + "/webservice/account/account.ashx";
    /**
     * VIP信息
     */
    public static final String VIPINFO = HOST_URL + "/webservice/vip/vip.ashx";

    /**
     * VIP协议
     */
    public static final String VIP_XIEYI = HOST_URL + "/page/help/fwxy.aspx";

    /**
     * 阅币 流水
     */
    public static final String TASK_MX = HOST_URL + "/page/usermx/coin_mx.aspx";

    /**
     * 消息中心
     */
    public static final String MSG_CENTER = HOST_URL + "/page/usermx/msg_mx.aspx";

    /**
     * 奖品信息流水
     */
    public static final String PRIZE_MX = HOST_URL + "/page/usermx/prize_mx.aspx";

    /**
     * 微信支付创建订单
     */
    public static final String WXPAY_CREATE_ORDER = HOST_URL + "/webservice/vip/pay/wx/createOrder.ashx";

    /**
     * APP二维码微信支付创建订单
     */
    public static final String WXPAY_CREATE_ORDER_QR = HOST_URL + "/webservice/vip/pay/wx/createOrder_qr.ashx";

    /**
     * APP二维码微信支付 查询订单
     */
    public static final String WXPAY_CHECK_ORDER = HOST_URL + "/webservice/vip/pay/wx/queryOrder.ashx";

    /**
     * App支付宝创建订单
     */
    public static final String ALIPAY_CREATE_ORDER = HOST_URL + "/webservice/vip/pay/alipay/createOrder.ashx";

    /**
     * 支付宝查询订单状态
     */
    public static final String ALIPAY_CHECK_ORDER = HOST_URL + "/webservice/vip/pay/alipay/queryOrder.ashx";


    /**
     * 网页弹层控制
     */
    public static final String WEB_CONTROL = HOST_URL + "/page/weblayer/wlayerCtrl.aspx";


    /* 用户中心 */
}

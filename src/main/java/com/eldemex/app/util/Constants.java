/*
 * Shared constants grouped by topic into nested classes: string keys for intent extras and stored
 * files, integer codes for handler messages and server results, item and download states, and
 * single characters for a text protocol. Every member is a static final compile-time constant, so
 * callers read them as Constants.GROUP.NAME with no instance, and the values are copied into
 * calling code when it is compiled. Some groups are bit flags meant to be combined, while others
 * are plain sequences compared with ==.
 */
package com.eldemex.app.util;

public class Constants {
    /**
     * Fixed text rather than read from the running context, so it has to be edited by hand if the
     * package is renamed.
     */
    public static final String MY_PKG_NAME = "com.eldemex.app";

    public static final String RESULT = "result";  //状态码关键字

    /**
     * Each member is a key name, not a value, so two keys must never share the same text or their
     * entries would overwrite each other in one bundle or map.
     */
    public class APP_INFO {
        public static final String APP_UID = "app_uid";
        public static final String APP_AID = "app_aid";
        public static final String APP_NAME = "app_name";
        public static final String APP_DOWNLOADURL = "app_downloadurl";
    }


    /**
     * PAGETYPE and KEY_PAGETYPE hold the same text, as does INTENT.KEY_PAGE_TYPE, so a value put
     * under any of them is read back under the others; giving one of them new text would split
     * them apart.
     */
    public class INTENTKEY {

        public static final String ACTIVITY_ID = "activity_id";
        public static final String ACTIVITY_TYPE = "activity_type";
        public static final String PAGETYPE = "page_type";
        public static final String SHORTDESC = "shortDesc";
        public static final String KEY_PAGETYPE = "page_type";
        public static final String KEY_RECOMMEND = "recommend_type";
        public static final String KEY_CATEGARY = "cate_gory";
        public static final String KEY_CATEGARY_ENTITY = "cate_gory_entity";
        public static final String KEY_WEIBOURL = "weibo_url";
        public static final String KEY_WEIBOTYPE = "weibo_type";
        public static final String KEY_LABELTAG = "label_tag";
        public static final String KEY_COMMENT = "comment";
        public static final String KEY_DOWNLOADTYPE = "download_type";
        public static final String PKGID = "pkgid";
        public static final String APKNAME = "apkName";
        public static final String AID = "aid";
        public static final String ICONURL = "iconUrl";

        public static final String PACKAGENAME = "packagename";

        public static final String PARAM_ISFROMHISTORY = "is_from_history";

    }

    /**
     * Static nested, unlike its inner-class siblings; since every member is a constant, access
     * looks the same either way.
     */
    public static class COMMON {
        public static final String NDUOA_PROPERTIES = "nduoa.properties";
        public static final String LOCATION_SPLASH = "splash.nduoa";
        /**
         * Selection clause with one ? placeholder, so the query using it must supply exactly one
         * selection argument, the package name to match.
         */
        public static final String SELECTION = "package_name = ? ";
    }

    public class PROPERTIES_FILES {
        /**
         * Same text as COMMON.NDUOA_PROPERTIES, so both name one file and must change together.
         */
        public static final String NDUOA_PROPERTIES = "nduoa.properties";
        public static final String TYPE_UPDATE_BLOCKS = "update_blocks.nduoa";
        public static final String TYPE_DOWNLOAD = "download_Done.nduoa";
        public static final String TYPE_COMMENT = "commentToWeibo.nduoa";
    }

    public class INTENT {

        public static final String PARAM_CATEGORY_ID = "param_category_id";

        public static final String APK_UPDATE_LIST = "apk_update_list";

        public static final String LOGON_PAGE_TYPE = "logon_page_type";


        public static final String BOUNDTYPE = "boundType";

        /*
         * 专题跳转相关参数
         */
        public static final String KEY_SPECIAL_INFO = "special_info";

        public static final String KEY_PAGE_TYPE = "page_type";
    }

    /**
     * Two numberings share this class: the first three run 0 to 2 and the RECOMMEND_CATEGORY ones
     * 1 to 3, so SPECIAL and RECOMMEND_CATEGORY_LEFT are both 1 and a bare 2 cannot say which
     * scheme it belongs to.
     */
    public class PAGETYPE {
        public final static int CATEGARY = 0;
        public final static int SPECIAL = 1;
        public final static int EXCELLENT = 2;
        public final static int RECOMMEND_CATEGORY_LEFT = 1;
        public final static int RECOMMEND_CATEGORY_MIDDLE = 2;
        public final static int RECOMMEND_CATEGORY_RIGHT = 3;
    }

    /**
     * Each flag is a distinct power of two, so several fit in one int: downloaded plus favorite is
     * 1 | 4 = 5, and a flag is tested with (state & ADD_FAVORITE) != 0. A new flag needs the next
     * free bit, 64.
     */
    public class ITEM_STATE {
        public final static int ADD_DELETE = 8;         //8   0X0000 1000
        public final static int ADD_DOWNLOADED = 1;     //1   0X0000 0001
        public final static int ADD_UPDATE = 2;         //2   0X0000 0010
        public final static int ADD_FAVORITE = 4;       //4   0X0000 0100
        public final static int ADD_REMOVE_FAV = 16;    //16  0X0001 0000
        public final static int ADD_INSTALL = 32;       //32  0X0010 0000
    }

    /**
     * Codes are compared by value, so each must differ from every other here; the numbered run
     * stops at 47 and the two download codes sit far above it.
     */
    public class MESSAGE {
        public final static int KEY_START_INTERNAL_ACTIVITY = 0;
        public final static int KEY_DELETE_OLD_ACTIVITY = 1;
        public final static int KEY_SHOW_NAVIGATION = 2;                    //显示导航Activity
        public final static int KEY_SHOW_SUBACTIVITY = 3;                   //显示子Activity
        public final static int KEY_SHOW_CATEGARY_INITED = 4;               //显示分类数据已经初始化
        public final static int KEY_SHOW_SPECIAL_INITED = 5;                //显示专题数据已经初始化
        public final static int KEY_START_INTERNAL_ACTIVITY_WITH_ANIMATION = 6;
        public final static int KEY_SHOW_LOCALAPP_REFRESH = 7;
        public final static int KEY_SHOW_LOCALAPP_LIST = 8;
        public final static int KEY_SHOW_CATEGORY_LIST = 9;
        public final static int KEY_SHOW_SPECIAL_LIST = 10;
        public final static int KEY_SHOW_FAVORITESAPP_LIST = 11;
        public final static int KEY_SHOW_TRENDS = 12;
        public final static int KEY_UPDATE_DOWNLOAD_LIST = 13;
        public final static int MSG_APK_START_DOWNLOAD = 14;
        public static final int MSG_WEIBO_LOGON_SUCCESS = 15;//微博登录成功
        public static final int MSG_WEIBO_LOGON_FAILED = 16;//微博登录失败
        public static final int MSG_WEIBO_LOGGED = 17;//微博已经登录,直接进入分享页面
        public static final int MSG_WEIBO_REINIT = 18;//微博重新登录
        public static final int MSG_LOGON_FAILED = 19;//登录APP失败
        public static final int MSG_LOGON_SUCCESS = 20;//登录APP成功
        public static final int KEY_REGISTER_SUCCESS = 21;//注册成功
        public static final int KEY_REGISTER_FAILED = 22;//注册失败
        public static final int KEY_SHOW_COMMENTLIST = 23;
        public static final int KEY_HAS_NEW_VERSION = 24;              //发现新版本
        public static final int KEY_NO_NEW_VERSION = 25;               //本地程序已经是最新版本
        public static final int KEY_APK_DOWNLOAD_DONE = 26;               //下载完成

        public static final int KEY_APK_DOWNLOAD_CANCEL_ALL = 27;         //取消全部下载按钮选项

        public static final int KEY_APK_DOWNLOAD_PAUSE_ALL = 28;         //暂停全部下载按钮选项
        public static final int KEY_APK_DOWNLOAD_SELECT_ALL = 29;         //全选下载按钮选项
        public static final int KEY_APK_DOWNLOAD_SELECT_BACK = 30;         //反选下载按钮选项
        public static final int KEY_APK_DOWNLOAD_DELETE = 31;              //批量删除按钮选项

        public static final int KEY_APK_DOWNLOAD_REFRESH = 32;
        public static final int KEY_ADD_FAVORITE_SUCCESS = 34;
        public static final int KEY_ADD_FAVORITE_FAILED = 35;
        public static final int KEY_PLAN_OVER = 36;
        public static final int KEY_REMOVE_FAVORITE_SUCCESS = 37;
        public static final int KEY_REMOVE_FAVORITE_FAILED = 38;

        public static final int KEY_GET_DOWNLOAD_APK = 39;

        public static final int KEY_AD_CHANGE = 40;

        public static final int KEY_ADD_PACKAGE = 41;

        public static final int KEY_REMOVE_PACKAGE = 42;
        public static final int KEY_REFRESH_SUCCESS = 43;//登录刷新成功
        public static final int KEY_REFRESH_NECESSARY = 44;//需要刷新
        public static final int KEY_SHARE_WEIBO_COMMENT = 45;//分享评论到微博
        public static final int KEY_SHARE_WEIBO_REPLY = 46;//分享回复到微博

        public static final int KEY_HAS_NOT_VERSION = 47;//当前没有最新的版本信息

        /**
         * 0x1000 is 4096 and 0x2000 is 8192, single bits clear of the 0 to 47 range, so they
         * cannot collide with the codes above or overlap each other.
         */
        public static final int MESSAGE_DOWNLOAD_PAUSE = 0x1000;
        public static final int MESSAGE_DOWNLOAD_CANCEL = 0x2000;

    }

    /**
     * Zero is success and negatives are errors, grouped by thousands: -21xx for login, -31xx for
     * registration, -41xx for comments, with small negatives as general errors. Keeping that
     * grouping, the next comment code would be -4108.
     */
    public class COMM_BACK {

        /** 公用返回代码:成功 */
        public final static int COMM_BACK_RESCODE_SUCCESS = 0;

        /** 公用返回代码：查询的数据不存在 */
        public final static int COMM_BACK_RESCODE_ACTION_DATA_NOT_EXIST = -13;

        /** 公用返回代码:参数错误 */
        public final static int COMM_BACK_RESCODE_ACTION_INVALID_ARGUMENTS = -12;

        /** 公用返回代码:错误的名称 */
        public final static int COMM_BACK_RESCODE_ACTION_INVALID_NAME = -11;

        /** 公用返回代码:签名错误 */
        public final static int COMM_BACK_RESCODE_INVALID_SIGNATURE = -2;

        /** 公用返回代码:非法请求 */
        public final static int COMM_BACK_RESCODE_INVALID_REQUEST = -3;

        /** 公用返回代码: 失败 */
        public final static int COMM_BACK_RESCODE_FAILURE = -1;

        /** 收藏返回代码:重复收藏 */
        public final static int COMM_BACK_RESCODE_FAVORITE_DUPLICATE_ADD = 0;

        /** 收藏返回代码:未找到收藏记录 */
        public final static int COMM_BACK_RESCODE_FAVORITE_NOT_EXISTS = 0;

        /** 用户相关返回代码:用户未登录 */
        public final static int COMM_BACK_RESCODE_USER_NOT_LOGIN = -2101;

        /** 用户相关返回代码:登录失败 */
        public final static int COMM_BACK_RESCODE_USER_LOGIN_FAILUATE = -2102;

        /** 评论相关返回代码:评论内容不合法 */
        public final static int COMM_BACK_RESCODE_COMMENT_CONTENT_INVALID = -4101;

        /** 评论相关返回代码:评论内容为空 */
        public final static int COMM_BACK_RESCODE_COMMENT_CONTENT_EMPTY = -4102;

        /** 评论相关返回代码:评分不合法 */
        public final static int COMM_BACK_RESCODE_COMMENT_RATING_INVALID = -4103;

        /** 评论相关返回代码:不允许评分 */
        public final static int COMM_BACK_RESCODE_COMMENT_RATING_DISALLOW = -4104;

        /** 评论相关返回代码:回复内容不合法 */
        public final static int COMM_BACK_RESCODE_COMMENT_REPLY_CONTENT_INVALID = -4105;

        /** 评论相关返回代码:回复内容为空 */
        public final static int COMM_BACK_RESCODE_COMMENT_REPLY_CONTENT_EMPTY = -4106;

        /** 评论相关返回代码:不允许投票 */
        public final static int COMM_BACK_RESCODE_COMMENT_VOTE_DISALLOW = -4107;

        /** 注册相关返回代码:用户名不合法 */
        public final static int COMM_BACK_RESCODE_USER_REGISTER_NAME_INVALID = -3101;

        /** 注册相关返回代码:用户名不允许使用 */
        public final static int COMM_BACK_RESCODE_USER_REGISTER_NAME_DISALLOW = -3102;

        /** 注册相关返回代码:用户名已存在 */
        public final static int COMM_BACK_RESCODE_USER_REGISTER_NAME_EXISTS = -3103;

        /** 注册相关返回代码:邮箱不合法 */
        public final static int COMM_BACK_RESCODE_USER_REGISTER_EMAIL_INVALID = -3104;

        /** 注册相关返回代码:邮箱不允许使用 */
        public final static int COMM_BACK_RESCODE_USER_REGISTER_EMAIL_DISALLOW = -3105;

        /** 注册相关返回代码:邮箱已存在 */
        public final static int COMM_BACK_RESCODE_USER_REGISTER_EMAIL_EXISTS = -3106;

    }

    /**
     * DownloadState common control
     */
    public class APK_STATE {
        /**
         * NOT_DOWNLOADED is 0 and the rest are single bits 1 to 16, so installed and favorite is 1
         * | 4 = 5; NOT_DOWNLOADED must be tested by comparing the whole value with 0, since ANDing
         * with 0 is always 0.
         */
        public static final int NOT_DOWNLOADED = 0;											//未下载
        public static final int INSTALLED = 1; 												//已安装
        public static final int UPDAGRADABLE = 2; 										    //可更新版本
        public static final int FAVORITE = 4;												//已收藏
        public static final int DOWNLOADED = 8;											    //已下载
        public static final int OLDAPP = 16;												//待更新应用
    }

    /**
     * 注册返回代码
     */
    public class REGISTER {
        /**
         * Same numbers as the matching codes in COMM_BACK, for example -3103 for a name that
         * already exists, so the two classes have to be kept in step.
         */
        public static final int REGISTER_SUCCESS = 0;
        public static final int REGISTER_FAILURE = -1;
        public static final int REGISTER_EMAIL_FORMAT = -3104;
        public static final int REGISTER_EMAIL_UNALLOWED = -3105;
        public static final int REGISTER_EMAIL_REPEAT = -3106;
        public static final int REGISTER_USENAME_ILLEGAL = -3101;
        public static final int REGISTER_USENAME_WRONG_WORD = -3102;
        public static final int REGISTER_USENAME_REPEAT = -3103;
    }

    /**
     * DownloadState state
     */
    public class DOWNLOAD_STATE {
        /**
         * A plain sequence, not flags: 3 means paused, not going and waiting together, so states
         * are compared with == and 0 is no state.
         */
        public static final int DOWNLOAD_GOING = 1; 			//正在下载
        public static final int DOWNLOAD_WATING = 2; 			//等待下载
        public static final int DOWNLOAD_PAUSED = 3;  		    //暂停
        public static final int DOWNLOAD_DONE = 4;       		//下载完成
        public static final int DOWNLOAD_NONE = 5;          	//未下载（列表中无此apk）
    }

    public class WEIBO_KEY {
        public final static String SHARE_DOWN = "share_download";
        public final static String SHARE_COMMENTS = "share_comments";
        public final static String SHARE_REPLY = "share_reply";
        /**
         * Two boolean words joined by '@', which is also PROTOCOL.CH_TRS, so splitting on that
         * character yields two parts.
         */
        public final static String DEFAUTO_SHARE = "true@true";
        public final static String DEFAUTO_NO_SHARE = "false@false";
    }

    public class START_MODE {
        public static final String MODE_BACK = "back";
    }

    /**
     * Chars rather than strings, so they compare with == against a single char; TR and CH each
     * form an opening and closing bracket pair.
     */
    public class PROTOCOL {
        public static final char TR_LEFT = '[';
        public static final char TR_RIGHT = ']';

        public static final char CH_LEFT = '(';
        public static final char CH_RIGHT = ')';

        public final static char CH_SRC = '^';

        public final static char CH_TRS = '@';
    }

    public class PIC_STATE {
        public final static int PICTURE_DISPLAY_LEVEL_AUTO = 1;
        public final static int PICTURE_DISPLAY_LEVEL_HIGH = 2;
        public final static int PICTURE_DISPLAY_LEVEL_LOW = 3;
    }

    public class DOWNLOAD_LOCATION_STATE {
        /**
         * Numbered 1 to 3 like PIC_STATE, so a level stored in the wrong setting would still look
         * valid.
         */
        public final static int DOWNLOAD_LOCATION_AUTO = 1;
        public final static int DOWNLOAD_LOCATION_PHONE = 2;
        public final static int DOWNLOAD_LOCATION_SDCARD = 3;
    }


    public class PAGE_TYPE {
        /**
         * Single bits from 0x0001 to 0x0100, so a set of pages fits one int: HOME | GAME is
         * 0x0005, and the next free flag is 0x0200.
         */
        public final static int HOME = 0x0001;
        public final static int SOFT = 0x0002;
        public final static int GAME = 0x0004;
        public final static int SEARCH = 0x0008;
        public final static int MANAGE = 0x0010;
        public final static int SPECIAL = 0x0020;
        public final static int LOGON = 0x0040;
        public final static int DETAIL = 0x0080;
        public final static int SETTING = 0x0100;
    }

    public class ACCOUNT_TYPE {
        /**
         * Starts at 0, so here 0 is a real account type and cannot stand for none.
         */
        public final static int ACCOUNT_NDOO = 0;
        public final static int ACCOUNT_SINA = 1;
        public final static int ACCOUNT_QQ = 2;

    }

}

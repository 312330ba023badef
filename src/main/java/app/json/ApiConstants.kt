/*
 * Holds the app's string constants of three kinds: one base API URL, relative endpoint paths
 * (camelCase or slash-separated, such as "opinions/submit"), and lowercase snake_case analytics
 * event names grouped under screen headings, plus fixed web page URLs. Similar-looking values
 * differ and are not interchangeable: GET_COPY_API is "copy", GET_COPY is "activate/copy", and
 * ACTIVATE is the bare "activate" prefix. Keeping the event names in snake_case and the paths in
 * their own styles makes a constant placed in the wrong group easy to spot.
 */
package app.json

//兑换
const val GET_COPY_API = "copy"
//领取现金
const val GET_CASH = "getCash"
//加倍领取
const val DOUBLE_REWARD = "doubleReward"
//用户协议链接
const val AGREEMENT_USER_HTML = "https://www.service.example/web/agreement/userA.html"
//隐私协议链接
const val AGREEMENT_PRIVACY_HTML = "https://www.service.example/web/agreement/privacyA.html"
//关于我们页面
const val ABOUT_US_HTML = "https://www.service.example/web/app/about.html"
//游戏页面
const val GAME_HTML = "https://www.service.example/web/game/game.html"

//                登录页
//快速登录按钮事件
const val LOGIN_FAST_CLICK_EVENT = "login_fast_click_event"

//完成登录按钮事件
const val LOGIN_CLICK_EVENT = "login_click_event"


//                首页
//首页点击列表事件
const val HOME_CLICK_LIST_EVENT = "home_click_list_event"

//首页点击关注按钮事件
const val HOME_CLICK_FOLLOW_EVENT = "home_click_follow_event"

//首页点击转发按钮事件
const val HOME_CLICK_FORWARD_EVENT = "home_click_forward_event"

//  首页转发微信好友事件
const val HOME_FORWARD_WECHAT_FRIEND = "home_forward_wechat_friend"

//   首页转发微信朋友圈事件
const val HOME_FORWARD_WECHAT_MOMENTS = "home_forward_wechat_moments"

//   首页转发QQ好友事件
const val HOME_FORWARD_QQ_FRIEND = "home_forward_qq_friend"

//首页点击分类事件
const val HOME_CLICK_CATEGORY_EVENT = "home_click_category_event"
//首页点击搜索按钮事件
const val HOME_CLICK_SEARCH_EVENT = "home_click_search_event"


//                广场
//广场点击轮播事件
const val SQUARE_CLICK_BANNER_EVENT = "square_click_banner_event"
//广场点击列表事件
const val SQUARE_CLICK_LIST_EVENT = "square_click_list_event"


//                搜索
//搜索页点击热门事件
const val SEARCH_HOT_CLICK_EVENT = "search_hot_click_event"
//搜索详情页点击事件
const val SEARCH_DETAILS_CLICK_EVENT = "search_details_click_event"


//                我的

//退出按钮事件
const val MY_LOGOUT_EVENT = "my_logout_event"
//修改昵称按钮事件
const val MY_MODIFY_NICKNAME_EVENT = "my_modify_nickname_event"
//修改头像按钮事件
const val MY_CHANGE_AVATAR_EVENT = "my_change_avatar_event"
//  我的_跳转登录事件
const val MY_JUMP_LOGIN_EVENT = "my_jump_login_event"
//  我的_跳转_完成登录事件
const val MY_JUMP_COMPLETE_LOGIN_EVENT = "my_jump_complete_login_event"


//活动详情页
//详情页跳转登录页事件
const val DETAILS_JUMP_LOGIN_EVENT = "details_jump_login_event"
//激活
const val ACTIVATE = "activate"

/**
 * Event name for completing login after the jump from the detail page; it pairs with
 * DETAILS_JUMP_LOGIN_EVENT above.
 */
const val DETAILS_JUMP_LOGIN_COMPLETE_EVENT = "details_jump_login_complete_event"

//短信验证码登录
const val LOGIN_SMS = "loginSms"

/**
 * Event name for the copy button on the detail page, separate from the "copy" and "activate/copy"
 * paths.
 */
const val DETAILS_COPY_BUTTON_EVENT = "details_copy_button_event"

//登录
const val LOGIN = "login"

/**
 * Event name string that follows the same snake_case pattern as the other events.
 */
const val TASK_LOG_EVENT = "task_log_event"

/**
 * The trailing slash matters under standard URL resolution: a relative path like "search/hot" then
 * resolves to ".../api/v1/search/hot" instead of replacing the "v1" segment.
 */
const val BASE_URL = "https://api.service.example/api/v1/"

//快速登录
const val FLASH_LOGIN = "flashLogin"


/**
 * Endpoint path segment, not an event name, despite having no comment of its own.
 */
const val USERS = "users"

//注销用户
const val LOGIN_OUT = "loginOut"

//问题列表
const val OPINIONS_QUESTIONS = "opinions/questions"
//提交意见
const val OPINIONS_SUBMIT = "opinions/submit"
//sts临时授权
const val STS_TOKEN = "stsToken"
//分类
const val CATEGORYS = "categorys"
//任务
const val TASKS = "tasks"
//关注
const val FOLLOW = "follow"
//联系方式
const val CONTACT = "contact"
//转发
const val FORWARD = "forward"
//广场
const val SQUARES = "squares"
//轮播
const val BANNERS = "banners"
//搜索热搜词
const val SEARCH_HOT = "search/hot"
//搜索
const val SEARCH = "search"
//行为
const val ACTION = "action"
// 取消关注
const val CANCEL = "cancel"
// 我参与的
const val MY_JOIN = "myJoin"
// 已关注
const val MY_FOLLOW = "myFollow"
// 版本更新
const val VERSION_UPDATE = "appVersionUpdate"
// 获取AB方案
const val GET_CHANNEL_AB = "getChannelAb"
// 激活兑换
const val GET_COPY = "activate/copy"

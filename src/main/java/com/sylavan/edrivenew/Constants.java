/*
 * Static values shared across the app: two server base addresses, integer result codes, relative
 * endpoint paths, default share content and a few display strings. The relative paths have no
 * leading slash and API_URL ends with one, so API_URL plus any path forms a full endpoint address.
 * Most fields are final compile-time constants, and their text is copied into the code that uses
 * them at build time. A few fields are plain statics (APP_TYPE, both base addresses,
 * QUER_COMMENTS_PAGE, several student_ paths and PREFS_APP), and an assignment to one of them at
 * run time changes the value for every later reader.
 */
package com.sylavan.edrivenew;

/**
 * Holds only static fields, so every value is read through the class name and no instance is
 * needed.
 */
public class Constants {

	/**
	 * This field is not final, so the compiler does not copy its value into callers, and an
	 * assignment at run time is seen by each later read.
	 */
	public static int APP_TYPE = 4;

	/**
	 * Base address ending in a slash: appending a path such as "student/queryStudentInfo" gives a
	 * complete endpoint address with exactly one slash between the two parts.
	 */
	public static String API_URL = "https://www.driving-api.example/";
	/**
	 * Same address without the trailing slash. The coach list adapter puts it directly before each
	 * coach's image path, so that path has to bring its own leading slash for the joined address
	 * to be well formed.
	 */
	public static String API_URL_I = "https://www.driving-api.example";

	/**
	 * Integer result codes. They are compile-time constants, so after a value changes here, every
	 * class that uses it has to be recompiled before it sees the new value.
	 */
	public static final int N_ERROR = 1;
	/**
	 * N_HAS_ORDER, N_PWD_ERROR and N_NO_DATA all hold 2, so a comparison of a code against any one
	 * of them also passes for the other two.
	 */
	public static final int N_HAS_ORDER = 2;
	public static final int N_SUCCESS = 0;
	/**
	 * The only negative code here, so a sign check alone separates it from the others.
	 */
	public static final int N_SESSION_ERROR = -1;
	public static final int N_PWD_ERROR = 2;
	public static final int N_OUTH_ERROR = 320;
	public static final int N_NO_DATA = 2;

	// 登录
	public static final String MOBILE_LOGIN = "mobileLogin";

	// 注册
	public static final String MOBILE_REGISTER = "mobileRegister";

	// 获取验证码
	public static final String MOBILE_GETCODE = "public/sendMess";

	// 重置密码
	public static final String MOBILE_RESETPWD = "mobileResetPwd";

	// 退出
	public static final String MOBILE_LOGOUT = "mobileLogout";

	// 教练详情
	public static final String student_queryNewCoachEvalPage = "student/queryNewCoachEvalPage";

	// 教练页面的教练列表
	public static final String student_queryDirectCoachPage = "student/queryDirectCoachPage";

	// 提交订单
	public static final String student_addLearnRecord = "student/addLearnRecord";

	// 预约课程
	public static final String student_addLessonInfo = "student/addLessonInfo";

	// 更新训练课程，以及评价抽车训练课程
	public static final String student_updateTrainLessonInfo = "student/updateTrainLessonInfo";
	// 支付
	public static final String student_submitPay = "student/submitPay";

	// 取消预约课程
	public static final String student_editLesssonInfoStatus = "student/editLesssonInfoStatus";

	// 评价课程
	public static final String student_addStuEvalLessonInfo = "student/addStuEvalLessonInfo";

	// 综合分析
	public static final String queryIndexOrderEvalPage = "student/queryIndexOrderEvalPage";

	/**
	 * A relative path under the same student/ prefix, joined after API_URL like the others.
	 */
	public static final String queryStuCompTrainDetail = "student/queryStuCompTrainDetail";

	/**
	 * Another student/ path. Its value is baked into users at build time like every final field
	 * here.
	 */
	public static final String queryStuTrainSixAndCount = "student/queryStuTrainSixAndCount";
	// 反馈
	public static final String MOBILE_FEEDBACK = "mobile/feedback";

	// 查看金额
	public static final String QUERY_TOTAL = "student/queryStulessonlimit";
	// 查看充值记录
	public static final String QUERY_RECHARGE = "student/queryRecharge";
	// 提交充值记录
	public static final String SUMIT_RECHARGE = "student/rechargeStudent";

	// 上传头像
	public static final String MOBILE_UPLOADHEAD = "mobile/uploadHead";

	// 更改头像地址
	public static final String STUDENT_UPDATESTUHEAD = "student/updateStuHead";

	// 查询驾校列表
	public static final String QUERY_SCHOOL_LIST = "student/querySchoolListPage";

	// 查询驾校综合信息
	public static final String QUERY_SCHOOL_DEL = "student/querySchoolMixInfo";

	// 查询已经上课完毕列表
	public static final String student_querySimOrderListPage = "student/querySimOrderListPage";

	// 提交改签
	public static final String student_editSimOrderInfoStatus = "student/editSimOrderInfoStatus";

	/**
	 * Share descriptor string. It is kept beside the default share title, body, image and link
	 * that follow.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";

	// 友盟分享
	public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。http://www.umeng.com/social";
	/**
	 * Default share title, shown with the body text above.
	 */
	public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";
	/**
	 * Full image address rather than a relative path, so it is not joined with API_URL.
	 */
	public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";
	/**
	 * SOCIAL_CONTENT ends with this same address, so changing the link means editing both strings.
	 */
	public static final String SOCIAL_LINK = "http://www.umeng.com/social";

	/**
	 * Holds exactly the same path text as student_queryLessonNotStartPage below, so either name
	 * reaches the same endpoint.
	 */
	public static final String student_LessonNotStartPage = "student/queryLessonNotStartPage";

	// 查询当前课程的学习目录
	public static final String student_queryOutlinePage = "student/queryOutlinePage";

	/**
	 * Same value as student_LessonNotStartPage above, and a change to one does not change the
	 * other.
	 */
	public static final String student_queryLessonNotStartPage = "student/queryLessonNotStartPage";

	// 查询登录手机用户的信息
	public static final String student_queryStudentInfo = "student/queryStudentInfo";

	/**
	 * Student-side count query, under the student/ prefix.
	 */
	public static final String student_querySumCount = "student/querySumCount";

	/**
	 * The community paths use the mobile/ prefix instead of student/, so they resolve to a
	 * different part of the server address space after API_URL.
	 */
	public static final String student_addCommunityReply = "mobile/addCommunityReply";

	public static final String student_addCommunityReplyPic = "mobile/addCommunityReplyPic"; // /带图片的发帖

	public static final String student_addCommunityTheme = "mobile/addCommunityTheme"; // /发帖

	public static final String student_addCommunityThemeRelay = "mobile/addCommunityThemeRelay";// 转发帖子

	public static final String student_addTestRecord = "student/addTestRecord";// 插入答题记录

	public static final String student_addStulessonTime = "student/addStulessonTime";// 添加试车

	/**
	 * Works with student_queryCollectBank and student_queryCollectChapCount below, which use the
	 * same collect naming under student/.
	 */
	public static final String student_collectBank = "student/collectBank";

	public static final String student_deleteCommunityPic = "mobile/deleteCommunityPic";

	public static final String student_delLinkStu = "student/delLinkStu";

	public static final String student_queryAllCommunity = "mobile/queryAllCommunity";// 所有社区

	public static final String student_queryBankInHundred = "student/queryBankInHundred";

	public static final String student_queryBankInOrder = "student/queryBankInOrder";// 测验

	public static final String student_queryChapAndSec = "student/queryChapAndSec";// 查询考试当前大章节

	public static final String student_queryChapBank = "student/queryChapBank";// 按章节查询题

	public static final String student_queryCoachlessonTimeStatus = "student/queryCoachlessonTimeStatus";// 查看教练与学员关系

	public static final String student_queryCohLessonInfoCount = "student/queryCohLessonInfoCount"; // 查询教练的课时

	public static final String student_queryCollectBank = "student/queryCollectBank";

	public static final String student_queryCollectChapCount = "student/queryCollectChapCount";

	public static final String student_queryStuTrainDetail = "student/queryStuTrainDetail";// 查看学员已支付训练

	public static final String student_queryCommunityDiscuss = "mobile/queryCommunityDiscuss"; // 查询评论

	public static final String student_queryCommunityDiscussRelay = "mobile/queryCommunityDiscussRelay";// 查看转发

	public static final String student_queryCommunityGoodTimes = "mobile/queryCommunityGoodTimes";// 查询好赞次数

	/**
	 * Error bank queries, paired with student_queryErrorChapCount below for per-chapter counts.
	 */
	public static final String student_queryErrorBank = "student/queryErrorBank";

	public static final String student_queryErrorChapCount = "student/queryErrorChapCount";

	public static final String student_queryLinkStuList = "student/queryLinkStuList";

	public static final String student_queryNotStartBank = "student/queryNotStartBank";// 查看打印目录题

	public static final String student_queryNewTypeCoachById = "student/queryNewTypeCoachById";// 查询学员在不同金额下的车型

	public static final String student_queryOrderEvalPage = "student/queryOrderEvalPage";

	public static final String student_queryRegionByCity = "student/queryRegionByCity";

	public static final String student_querySchoolLessonInfoById = "student/querySchoolLessonInfoById";

	public static final String student_querySimCarListPage = "student/querySimCarListPage";

	public static final String student_querySimPlaceByCity = "student/querySimPlaceByCity";

	public static final String student_queryStuBindCoachLogInfo = "student/queryStuBindCoachLogInfo";// 只是体现学员与教练订课状态

	public static final String student_queryStuBindCoachLessonPage = "student/queryStuBindCoachLessonPage";

	public static final String student_queryStuCoachLessonInfo = "student/queryStuCoachLessonInfo";// 教练与学员的课程

	public static final String student_queryStuLessonAndDetailPage = "student/queryStuLessonAndDetailPage";// 查看学员已预约即车训时间

	public static final String student_queryStuMoneyAndTime = "student/queryStuMoneyAndTime";// 查看学员支付剩余时间金额

	public static final String student_queryStuPayListPage = "student/queryStuPayListPage";

	public static final String student_queryStuTeachOutline = "student/queryStuTeachOutline";

	public static final String student_queryStuTimeListPage = "student/queryStuTimeListPage";

	public static final String student_queryTestLog = "student/queryTestLog";// 历史记录

	/**
	 * Lives under mobile/ like the community paths, not under student/.
	 */
	public static final String student_queryVersion = "mobile/queryVersion";// 版本更新

	/**
	 * The field name and the path differ: the path ends in queryImgByCity, not queryRegionImg.
	 */
	public static final String student_queryRegionImg = "student/queryImgByCity";// 区域图片

	public static final String student_querySimCarStatus = "student/querySimCarStatus";

	public static final String student_submitSimOrder = "student/submitSimOrder";

	public static final String student_updateCommunityGoodTimes = "mobile/updateCommunityGoodTimes";

	/**
	 * The spelling inside the path is part of the endpoint address, so changing it changes which
	 * endpoint is called.
	 */
	public static final String student_updateStulessonTimeSattus = "student/updateStulessonTimeSattus";// 评价单次课程

	// 查询驾校评价列表
	public static String QUER_COMMENTS_PAGE = "student/querySchoolEvalListPage";

	/**
	 * Not final, like QUER_COMMENTS_PAGE above and student_queryStuPayMoneyPage and
	 * student_queryStuAllPushLogPage below, so code can reassign these paths at run time.
	 */
	public static String student_queryStuEvalById = "student/queryStuEvalById";// 查看教练评价

	public static String student_queryStuPayMoneyPage = "student/queryStuPayMoneyPage";// 查看学员支付记录

	/**
	 * Final and under mobile/, unlike the non-final student paths around it.
	 */
	public static final String updateDeviceToken = "mobile/updateDeviceToken";// 更新deviceToken

	public static String student_queryStuAllPushLogPage = "student/queryStuAllPushLogPage"; // 学员推送列表

	/**
	 * Uses a separate path from SIGN_SHCOOL2 below, which holds the confirm path, so the two are
	 * distinct endpoints.
	 */
	public static final String SIGN_SHCOOL = "student/addEnrollWill";
	// 报名驾校提交
	public static final String SIGN_SHCOOL2 = "student/confirmStudentInfo";

	// 评论学校提交
	public static final String COMMENT_SCHOOL = "student/addSchoolEval";

	/**
	 * A plain static name string, not a server path, so it is never joined with API_URL. Because
	 * it is not final, it can be reassigned.
	 */
	public static String PREFS_APP = "new_driver"; // new_driver

	/**
	 * Private, so only this class can read TIPS and END_TIPS. The two public messages below have
	 * the same opening and closing wording written out in full.
	 */
	private static final String TIPS = "请移步官方网站 ";
	private static final String END_TIPS = ", 查看相关说明.";
	/**
	 * A complete message ready to display: a documentation address placed between the same wording
	 * held by TIPS and END_TIPS.
	 */
	public static final String TENCENT_OPEN_URL = "请移步官方网站 http://wiki.connect.qq.com/android_sdk使用说明, 查看相关说明.";
	/**
	 * Built the same way as TENCENT_OPEN_URL, with a different documentation page between the
	 * shared opening and closing wording.
	 */
	public static final String PERMISSION_URL = "请移步官方网站 http://wiki.connect.qq.com/openapi权限申请, 查看相关说明.";
	/**
	 * Display titles, not endpoint paths, so they are never joined with a base address.
	 */
	public static final String T_LOG_COACH = "我的预约统计";
	public static final String T_LOG_SCHOOL = "我的学时统计";

}

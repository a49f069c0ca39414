/*
 * Wraps each server endpoint of the student app in one static method that fills a loopj
 * RequestParams with that call's fields and hands it to one of two helpers. baseRequest sends a
 * GET through ApiHttpClient.get, and baseRequests sends a POST through ApiHttpClient.post. Both
 * helpers first replace a null params with an empty one, add the shared mobileFlag (the AppContext
 * app id) and type (Constants.APP_TYPE) fields, and give the handler the calling context, so every
 * wrapper sends those two fields. uploadFile instead builds a full URL with the same two fields in
 * its query string and posts the raw file, while bgetToat repeats the shared steps inline for a
 * caller-chosen url. No state is kept between calls, and results reach callers only through the
 * JsonResponseHandler they pass in.
 */
package com.sylavan.edrivenew.net;

import android.content.Context;

import com.google.gson.Gson;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.orderbean.OrderPersonBean;
import com.sylavan.edrivenew.util.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.entity.FileEntity;

public class NetApi {

    public NetApi() {
    }

    /**
     * POST variant of the shared preparation. Only login, signUser, changePassWord and
     * addLearnRecord use it. The other parameter-based wrappers go through baseRequest's GET,
     * apart from uploadFile and bgetToat, which call ApiHttpClient themselves.
     */
    public static void baseRequests(Context context, JsonResponseHandler handler, String path,
            RequestParams params) {
        // Callers may pass null, and no caller of this method does today; replacing it keeps the
        // two shared puts below from running against a missing object.
        if (params == null) {
            params = new RequestParams();
        }
        // The id is read from the AppContext singleton each time a request is built, so it is
        // whatever that object holds at call time, not a value cached in this class.
        params.put("mobileFlag", AppContext.getInstance().getAppId());
        params.put("type", Constants.APP_TYPE);
        // The handler is optional. When present, it is given the context before the request is
        // dispatched, so the context is already set on it whenever the response is handled.
        if (handler != null) {
            handler.setContext(context);
        }
        // path is a relative endpoint such as mobileLogin. This differs from uploadFile, which
        // passes a complete URL it assembled itself.
        ApiHttpClient.post(context, path, params, handler);
    }

    /**
     * GET counterpart of baseRequests with identical preparation. Most wrappers in this class end
     * here, so their fields travel in the URL query string.
     */
    public static void baseRequest(Context context, JsonResponseHandler handler, String path,
            RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        params.put("mobileFlag", AppContext.getInstance().getAppId());
        params.put("type", Constants.APP_TYPE);
        if (handler != null) {
            handler.setContext(context);
        }
        ApiHttpClient.get(context, path, params, handler);
    }

    /**
     * Credentials go out as name and password by POST. The parameter spelled contest here and in
     * the next few methods is the ordinary Context passed on to the handler.
     */
    public static void login(Context contest, JsonResponseHandler handler, String userName,
            String password) {
        RequestParams params = new RequestParams();
        params.put("name", userName);
        params.put("password", password);
        NetApi.baseRequests(contest, handler, "mobileLogin", params);
    }

    /**
     * Registration sends the userName argument under phone, together with the SMS code as vcode.
     * getPhoneCode is the call in this class that asks the server to send a message to a phone
     * number.
     */
    public static void signUser(Context contest, JsonResponseHandler handler, String userName,
            String phoneCode, String password) {
        RequestParams params = new RequestParams();
        params.put("phone", userName);
        params.put("vcode", phoneCode);
        params.put("password", password);
        NetApi.baseRequests(contest, handler, "mobileRegister", params);
    }

    /**
     * Records an enrollment request. The int flag argument is sent as schoolId, not as a field
     * named flag, and the parameter spelled iphone is sent as phone.
     */
    public static void SignSchool(Context contest, JsonResponseHandler handler, String name,
            String iphone, String idcad, String content, int flag) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("phone", iphone);
        params.put("idCard", idcad);
        params.put("content", content);
        params.put("schoolId", flag);
        NetApi.baseRequest(contest, handler, "student/addEnrollWill", params);
    }
    /**
     * Confirmation step for enrollment. schopart is sent as flag, schid as schoolId, and the
     * amount as the integer field money.
     */
    public static void SignSchool2(Context contest, JsonResponseHandler handler, String name,
            String iphone, String idcad, int schopart, int schid, int money) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("phone", iphone);
        params.put("idCard", idcad);
        params.put("money", money);
        params.put("flag", schopart);
        params.put("schoolId", schid);
        NetApi.baseRequest(contest, handler, "student/confirmStudentInfo", params);
    }
    
    

    /**
     * Single-field request, sent by GET like most of the calls below.
     */
    public static void getPhoneCode(Context contest, JsonResponseHandler handler, String phoneNum) {
        RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        NetApi.baseRequest(contest, handler, "public/sendMess", params);
    }

    /**
     * lng is filled from the log argument and lat from lat, so callers must pass latitude before
     * longitude. For example, querSchoolList(ctx, h, city, 31.2, 121.5) sends lat=31.2 and
     * lng=121.5.
     */
    public static void querSchoolList(Context context, JsonResponseHandler handler, String city,
            double lat, double log) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("lng", log);
        params.put("lat", lat);
        // flag is fixed at 1 for every call from this method. Callers have no argument to change
        // it.
        params.put("flag", 1);
        NetApi.baseRequest(context, handler, "student/querySchoolListPage", params);
    }

    /**
     * Detail lookup for one school by its numeric id.
     */
    public static void querSchoolDel(Context context, JsonResponseHandler handler, int schoolid) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolid);
        NetApi.baseRequest(context, handler, "student/querySchoolMixInfo", params);
    }

    // 获取评论分页数据
    public static void queryCommentsPage(Context context, JsonResponseHandler handler,
            int currentPage, int schid) {
        // The endpoint comes from Constants.QUER_COMMENTS_PAGE rather than a literal, so changing
        // that constant redirects this call.
        RequestParams params = new RequestParams();
        params.put("page", currentPage);
        params.put("schoolId", schid);
        NetApi.baseRequest(context, handler, Constants.QUER_COMMENTS_PAGE, params);
    }

    public static void logout() {
    }

    /**
     * The single newPassWord argument is sent twice, as newPwd1 and newPwd2, so the two fields
     * always match. The request goes by POST like login.
     */
    public static void changePassWord(Context context, JsonResponseHandler handler, String userName,
            String oldPassword, String newPassWord) {
        RequestParams params = new RequestParams();
        params.put("name", userName);
        params.put("password", oldPassword);
        params.put("newPwd1", newPassWord);
        params.put("newPwd2", newPassWord);
        NetApi.baseRequests(context, handler, "mobileResetPwd", params);
    }

    /**
     * The body is taken by the file entity, so the shared mobileFlag and type fields cannot ride
     * in RequestParams here and are appended to the URL instead.
     */
    public static void uploadFile(Context context, JsonResponseHandler handler, String path,
            File file) {
        // For path mobile/uploadHead, the URL is Constants.API_URL immediately followed by
        // mobile/uploadHead?mobileFlag=<app id>&type=<APP_TYPE>. No separator is inserted between
        // API_URL and path, and the values are concatenated as-is without URL encoding.
        String url = Constants.API_URL + path + "?" + "mobileFlag="
                + AppContext.getInstance().getAppId() + "&" + "type=" + Constants.APP_TYPE;
        // The whole file becomes the request body, and the content-type argument is passed as
        // null.
        FileEntity entity = new FileEntity(file, (String) null);
        if (handler != null) {
            // Same optional-handler step as in the two base helpers.
            handler.setContext(context);
        }
        // This ApiHttpClient.post overload takes a complete URL and an entity instead of a
        // relative path and RequestParams.
        ApiHttpClient.post(context, url, entity, handler);
    }

    /**
     * Thin alias that fixes the upload endpoint to mobile/uploadHead.
     */
    public static void uploadHead(Context context, JsonResponseHandler handler, File file) {
        uploadFile(context, handler, "mobile/uploadHead", file);
    }

    /**
     * Same upload path as uploadHead, but aimed at the student/updateStuHead endpoint.
     */
    public static void updateStuHead(Context context, JsonResponseHandler handler, File file) {
        uploadFile(context, handler, "student/updateStuHead", file);
    }

    /**
     * The feedback text is sent as a GET query field, so it is bounded by whatever URL length the
     * transport accepts.
     */
    public static void feedback(Context context, JsonResponseHandler handler, String content) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        NetApi.baseRequest(context, handler, "mobile/feedback", params);
    }

    /**
     * Passing null is allowed because baseRequest creates the params, so only mobileFlag and type
     * are sent.
     */
    public static void querySchoolLessonInfoById(Context context, JsonResponseHandler handler) {
        NetApi.baseRequest(context, handler, "student/querySchoolLessonInfoById", null);
    }

    /**
     * Coach id sent as cohId, the same field name used by the other coach lookups below.
     */
    public static void queryStuCoachLessonInfo(Context context, JsonResponseHandler handler,
            int cohId) {
        RequestParams params = new RequestParams();
        params.put("cohId", cohId);
        NetApi.baseRequest(context, handler, "student/queryStuCoachLessonInfo", params);
    }

    /**
     * The argument order is sub, page, region, carType. The sub value is sent under subject, so
     * swapping the first two ints would send a page number as the subject.
     */
    public static void queryDirectCoachPage(Context context, JsonResponseHandler handler,
            int sub, int page, String region, String carType) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("subject", sub);
        params.put("region",region);
        params.put("carType", carType);
        NetApi.baseRequest(context, handler, "student/queryDirectCoachPage", params);
    }

    /**
     * Paged order list. Page numbering is whatever the caller passes; no default is applied.
     */
    public static void querySimOrderListPage(Context context, JsonResponseHandler handler, int page) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        NetApi.baseRequest(context, handler, "student/querySimOrderListPage", params);
    }

    /**
     * No fields beyond the two shared ones.
     */
    public static void queryRecharge(Context context, JsonResponseHandler handler) {
        NetApi.baseRequest(context, handler, "student/queryRecharge", null);
    }

    /**
     * Lists simulator cars for a place and date. The textual subject label is turned into the
     * numeric subject code below before sending.
     */
    public static void querySimCarListPage(Context context, JsonResponseHandler handler, int page,
            String placeid, String date, String sub, String cartype) {
        RequestParams params = new RequestParams();
        // The default 0 is sent for any label that is neither of the two checked below. sub must
        // be non-null, because equals is called on it.
        String subid = "0";
        // The label 科目二 maps to 2 and 科目三 maps to 3. For example, sub "科目三" sends subject=3, and
        // any other text sends subject=0.
        if (sub.equals("科目二")) {
            subid = "2";
        } else if (sub.equals("科目三")) {
            subid = "3";
        }
        params.put("page", page);
        params.put("placeId", placeid);
        params.put("orderDate", date);
        params.put("subject", subid);
        params.put("carType", cartype);
        NetApi.baseRequest(context, handler, "student/querySimCarListPage", params);

    }

    /**
     * Checks one car's state for a date and place. The car argument is sent as carId.
     */
    public static void querySimCarStatus(Context context, JsonResponseHandler handler, String date,
            String placeid, String car) {
        RequestParams params = new RequestParams();
        params.put("orderDate", date);
        params.put("placeId", placeid);
        params.put("carId", car);
        NetApi.baseRequest(context, handler, "student/querySimCarStatus", params);

    }

    /**
     * The student object inside the bean is serialized to a JSON string with Gson and sent as one
     * field. The bean's other properties go out as separate flat fields.
     */
    public static void submitSimOrder(Context context, JsonResponseHandler handler,
            OrderPersonBean personBean) {
        RequestParams params = new RequestParams();
        // A new Gson instance is created on each call and not kept.
        Gson gson = new Gson();
        String jstudent = gson.toJson(personBean.getStudent());
        params.put("student", jstudent);
        params.put("cohName", personBean.getCohName());
        params.put("cohPhone", personBean.getCohPhone());
        params.put("orderType", personBean.getOrderType());
        params.put("orderSub", personBean.getOrderSub());
        params.put("money", personBean.getMoney());

        // orderDate, placeId and carId use the same field names that querySimCarStatus sends,
        // while orderIndex comes only from the bean.
        params.put("orderIndex", personBean.getOrderIndex());
        params.put("orderDate", personBean.getOrderDate());
        params.put("placeId", personBean.getPlaceId());
        params.put("carId", personBean.getCarId());

        NetApi.baseRequest(context, handler, "student/submitSimOrder", params);
    }

    /**
     * Pays an order identified by the string orderId.
     */
    public static void submitPay(Context context, JsonResponseHandler handler, String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        NetApi.baseRequest(context, handler, "student/submitPay", params);
    }

    /**
     * Only the order id is sent; the endpoint itself decides the resulting status.
     */
    public static void editSimOrderInfoStatus(Context context, JsonResponseHandler handler,
            String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        NetApi.baseRequest(context, handler, "student/editSimOrderInfoStatus", params);
    }

    /**
     * Here cohId is a String, while most other wrappers put it as an int. subject stays an int.
     */
    public static void queryCoachlessonTimeStatus(Context context, JsonResponseHandler handler,
            String cohId, String date, int subject) {
        RequestParams params = new RequestParams();
        params.put("cohId", cohId);
        params.put("lessonDate", date);
        params.put("subject", subject);
        NetApi.baseRequest(context, handler, "student/queryCoachlessonTimeStatus", params);

    }

    /**
     * Relies on the shared fields alone, with null params.
     */
    public static void queryStuTeachOutline(Context context, JsonResponseHandler handler) {
        NetApi.baseRequest(context, handler, "student/queryStuTeachOutline", null);
    }

    /**
     * Same null-params pattern; the server identifies the student without extra fields here.
     */
    public static void queryStudentInfo(Context context, JsonResponseHandler handler) {
        NetApi.baseRequest(context, handler, "student/queryStudentInfo", null);
    }

    /**
     * Count for one coach on one date, using the same cohId/lessonDate pair as
     * queryCoachlessonTimeStatus.
     */
    public static void queryCohLessonInfoCount(Context context, JsonResponseHandler handler,
            String cohId, String date) {
        RequestParams params = new RequestParams();
        params.put("cohId", cohId);
        params.put("lessonDate", date);
        NetApi.baseRequest(context, handler, "student/queryCohLessonInfoCount", params);

    }

    /**
     * The int therTime is sent as timeType. A String overload of this method further down hits the
     * same endpoint with the same three field names.
     */
    public static void editLesssonInfoStatus(Context context, JsonResponseHandler handler,
            int subject, int therTime, String mydate) {
        RequestParams params = new RequestParams();
        params.put("subject", subject);
        params.put("timeType", therTime);
        params.put("lessonDate", mydate);
        NetApi.baseRequest(context, handler, "student/editLesssonInfoStatus", params);
    }

    /**
     * The argument named cohId is sent under the field id, not cohId.
     */
    public static void updateTrainLessonInfo(Context context, JsonResponseHandler handler, int cohId) {
        RequestParams params = new RequestParams();
        params.put("id", cohId);
        NetApi.baseRequest(context, handler, "student/updateTrainLessonInfo", params);
    }

    /**
     * String-id version of addLessonInfo. An int-id overload below sends the same four fields to
     * the same endpoint.
     */
    public static void addLessonInfo(Context context, JsonResponseHandler handler, String id,
            String date, int sub, int type) {
        RequestParams params = new RequestParams();
        params.put("cohId", id);
        params.put("lessonDate", date);
        params.put("subject", sub);
        params.put("timeType", type);
        NetApi.baseRequest(context, handler, "student/addLessonInfo", params);
    }

    /**
     * The int flag is sent as overtime, and money is sent as price. All other values except flag
     * are passed as strings.
     */
    public static void addStulessonTime(Context context, JsonResponseHandler handler, String id,
            String date, String frame, String money, String subject, String outline,
            String invalidlessonId, int flag) {
        RequestParams params = new RequestParams();
        params.put("cohId", id);
        params.put("lessonDate", date);
        params.put("timeFrame", frame);
        params.put("price", money);
        params.put("overtime", flag);

        params.put("subject", subject);
        // outline and invalidlessonId are optional: when StringUtils.isEmpty reports them empty,
        // the field is omitted from the request entirely instead of being sent blank.
        if (!StringUtils.isEmpty(outline)) {
            params.put("outline", outline);
        }
        if (!StringUtils.isEmpty(invalidlessonId)) {
            params.put("invalidlessonId", invalidlessonId);
        }

        NetApi.baseRequest(context, handler, "student/addStulessonTime", params);
    }

    /**
     * Same cohId, lessonDate, timeFrame, subject and price fields as addStulessonTime, minus the
     * optional ones and overtime.
     */
    public static void updateStulessonTimeSattus(Context context, JsonResponseHandler handler,
            String id, String date, String frame, String subbject, String money) {
        RequestParams params = new RequestParams();
        params.put("cohId", id);
        params.put("lessonDate", date);
        params.put("timeFrame", frame);
        params.put("subject", subbject);
        params.put("price", money);
        NetApi.baseRequest(context, handler, "student/updateStulessonTimeSattus", params);
    }

    /**
     * Null params again, so only the shared fields are sent.
     */
    public static void queryStuMoneyAndTime(Context context, JsonResponseHandler handler) {
        NetApi.baseRequest(context, handler, "student/queryStuMoneyAndTime", null);
    }

    /**
     * String page version. An overload taking an int page appears further down and sends the same
     * field to the same endpoint.
     */
    public static void queryStuLessonAndDetailPage(Context context, JsonResponseHandler handler,
            String curr) {
        RequestParams params = new RequestParams();
        params.put("page", curr);

        NetApi.baseRequest(context, handler, "student/queryStuLessonAndDetailPage", params);
    }

    /**
     * lesId is sent as lessonInfoId.
     */
    public static void queryStuTrainDetail(Context context, JsonResponseHandler handler,
            String lesId) {
        RequestParams params = new RequestParams();
        params.put("lessonInfoId", lesId);
        NetApi.baseRequest(context, handler, "student/queryStuTrainDetail", params);
    }

    /**
     * Five-value evaluation. serviceStart and teachStat go as service and teach, and the comment
     * as body. A seven-value overload below adds two more scores for the same endpoint.
     */
    public static void addStuEvalLessonInfo(Context context, JsonResponseHandler handler,
            int lesid, int serviceStart, int teachStat, String comment, int coahiid) {
        RequestParams params = new RequestParams();
        params.put("lessonId", lesid);
        params.put("service", serviceStart);
        params.put("teach", teachStat);
        params.put("body", comment);
        params.put("cohId", coahiid);
        NetApi.baseRequest(context, handler, "student/addStuEvalLessonInfo", params);
    }

    /**
     * Paged list keyed only by page.
     */
    public static void queryStuTimeListPage(Context context, JsonResponseHandler handler, int curr) {
        RequestParams params = new RequestParams();
        params.put("page", curr);
        NetApi.baseRequest(context, handler, "student/queryStuTimeListPage", params);
    }

    /**
     * Paged evaluations. queryIndexOrderEvalPage below sends the same page field to a different
     * endpoint.
     */
    public static void queryOrderEvalPage(Context context, JsonResponseHandler handler, int curr) {
        RequestParams params = new RequestParams();
        params.put("page", curr);
        NetApi.baseRequest(context, handler, "student/queryOrderEvalPage", params);
    }

    /**
     * Rates a school. The float mater goes as score, and the conent text goes as body, alongside
     * flag.
     */
    public static void CommentSchool(Context context, JsonResponseHandler handler, int id,
            float mater, String conent, int flag) {
        RequestParams params = new RequestParams();
        params.put("schoolId", id);
        params.put("score", mater);
        params.put("body", conent);
        params.put("flag", flag);
        NetApi.baseRequest(context, handler, "student/addSchoolEval", params);
    }

    /**
     * Coach binding log for one coach, keyed by cohId.
     */
    public static void queryStuBindCoachLogInfo(Context context, JsonResponseHandler handler,
            int cohId) {
        RequestParams params = new RequestParams();
        params.put("cohId", cohId);
        NetApi.baseRequest(context, handler, "student/queryStuBindCoachLogInfo", params);
    }

    /**
     * Repeats baseRequest's preparation inline, with a caller-chosen url and one lessonDate field.
     * The result is the same GET that baseRequest would send for that url.
     */
    public static void bgetToat(Context context, JsonResponseHandler handler, String url,
            String time) {
        RequestParams params = new RequestParams();
        params.put("mobileFlag", AppContext.getInstance().getAppId());
        params.put("type", Constants.APP_TYPE);
        params.put("lessonDate", time);
        if (handler != null) {
            handler.setContext(context);
        }
        ApiHttpClient.get(context, url, params, handler);
    }

    /**
     * Same endpoint and field as queryLessonNotStartPage below; either name produces an identical
     * request.
     */
    public static void LessonNotStartPage(Context context, JsonResponseHandler handler, int curr) {
        RequestParams params = new RequestParams();
        params.put("page", curr);
        NetApi.baseRequest(context, handler, "student/queryLessonNotStartPage", params);
    }

    /**
     * The endpoint is student/rechargeStudent. Both money and balance are ints, so amounts carry
     * no fractional part.
     */
    public static void updateRecharge(Context context, JsonResponseHandler handler, int money,
            int balance) {
        RequestParams params = new RequestParams();
        params.put("money", money);
        params.put("balance", balance);
        NetApi.baseRequest(context, handler, "student/rechargeStudent", params);
    }

    /**
     * Outline lookup; outlID is sent as outlineId.
     */
    public static void queryOutlinePage(Context context, JsonResponseHandler handler, String outlID) {
        RequestParams params = new RequestParams();
        params.put("outlineId", outlID);
        NetApi.baseRequest(context, handler, "student/queryOutlinePage", params);
    }

    /**
     * An empty params object is passed instead of null; baseRequest treats both the same way.
     */
    public static void queryStuCompTrainDetail(Context context, JsonResponseHandler handler) {
        RequestParams params = new RequestParams();
        NetApi.baseRequest(context, handler, "student/queryStuCompTrainDetail", params);
    }

    /**
     * String overload of editLesssonInfoStatus. The date, sub and time arguments map to
     * lessonDate, subject and timeType, with an argument order that differs from the int version.
     */
    public static void editLesssonInfoStatus(Context context, JsonResponseHandler handler,
            String date, String sub, String time) {
        RequestParams params = new RequestParams();
        params.put("lessonDate", date);
        params.put("subject", sub);
        params.put("timeType", time);
        NetApi.baseRequest(context, handler, "student/editLesssonInfoStatus", params);
    }

    // 评价
    public static void addStuEvalLessonInfo(Context context, JsonResponseHandler handler, int lesid,
            int service, int studio, int short1, int sh, String comment, int coahiid) {
        // Extends the five-value version: short1 is sent as carNeat and sh as cohDress, to the
        // same student/addStuEvalLessonInfo endpoint.
        RequestParams params = new RequestParams();
        params.put("lessonId", lesid);
        params.put("service", service);
        params.put("teach", studio);
        params.put("carNeat", short1);
        params.put("cohDress", sh);
        params.put("body", comment);
        params.put("cohId", coahiid);
        NetApi.baseRequest(context, handler, "student/addStuEvalLessonInfo", params);

    }

    /**
     * The endpoint comes from Constants.student_queryStuEvalById rather than a literal.
     */
    public static void queryStuEvalById(Context context, JsonResponseHandler handler, int lessonId) {
        RequestParams params = new RequestParams();
        params.put("lessonId", lessonId);
        NetApi.baseRequest(context, handler, Constants.student_queryStuEvalById, params);
    }

    /**
     * Pages through lessons for one bound coach. cohId is put before page, which does not affect
     * the request.
     */
    public static void queryStuBindCoachLessonPage(Context context, JsonResponseHandler handler,
            int currentPage, int idCoach) {
        RequestParams params = new RequestParams();
        params.put("cohId", idCoach);
        params.put("page", currentPage);
        NetApi.baseRequest(context, handler, "student/queryStuBindCoachLessonPage", params);
    }

    /**
     * Int-id overload of addLessonInfo. project goes as subject and timetype as timeType.
     */
    public static void addLessonInfo(Context context, JsonResponseHandler handler, int coachId,
            String timeStr, int project, int timetype) {

        RequestParams params = new RequestParams();
        params.put("cohId", coachId);
        params.put("lessonDate", timeStr);
        params.put("timeType", timetype);
        params.put("subject", project);
        NetApi.baseRequest(context, handler, "student/addLessonInfo", params);
    }

    /**
     * Same page field as queryOrderEvalPage, sent to the index variant of the endpoint.
     */
    public static void queryIndexOrderEvalPage(Context context, JsonResponseHandler handler,
            int curr) {
        RequestParams params = new RequestParams();
        params.put("page", curr);
        NetApi.baseRequest(context, handler, "student/queryIndexOrderEvalPage", params);
    }

    // 约课未开始
    public static void queryLessonNotStartPage(Context context, JsonResponseHandler handler,
            int curr) {
        // Duplicates LessonNotStartPage above: same endpoint and same page field.
        RequestParams params = new RequestParams();
        params.put("page", curr);
        NetApi.baseRequest(context, handler, "student/queryLessonNotStartPage", params);
    }

    /**
     * Int-page overload of the String version above, sent to the same endpoint.
     */
    public static void queryStuLessonAndDetailPage(Context context, JsonResponseHandler handler,
            int currentPage) {
        RequestParams params = new RequestParams();
        params.put("page", currentPage);
        NetApi.baseRequest(context, handler, "student/queryStuLessonAndDetailPage", params);
    }

    /**
     * The endpoint is held in Constants.student_queryStuPayMoneyPage.
     */
    public static void queryStuPayMoneyPage(Context context, JsonResponseHandler handler,
            int currentPage) {
        RequestParams params = new RequestParams();
        params.put("page", currentPage);
        NetApi.baseRequest(context, handler, Constants.student_queryStuPayMoneyPage, params);
    }

    /**
     * City-keyed lookup. The three city calls that follow send the same single city field.
     */
    public static void queryRegionByCity(Context context, JsonResponseHandler handler, String city) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        NetApi.baseRequest(context, handler, "student/queryRegionByCity", params);
    }

    /**
     * Simulator places for a city, using the same field as queryRegionByCity.
     */
    public static void querySimPlaceByCity(Context context, JsonResponseHandler handler,
            String city) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        NetApi.baseRequest(context, handler, "student/querySimPlaceByCity", params);

    }

    /**
     * The method name says region, but the endpoint is student/queryImgByCity.
     */
    public static void queryRegionImg(Context context, JsonResponseHandler handler, String city) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        NetApi.baseRequest(context, handler, "student/queryImgByCity", params);

    }

    /**
     * Registers the device token with the server as deviceToken, by GET.
     */
    public static void sendinfo(Context context, JsonResponseHandler handler, String device_token) {
        RequestParams params = new RequestParams();
        params.put("deviceToken", device_token);
        NetApi.baseRequest(context, handler, "mobile/updateDeviceToken", params);
    }

    /**
     * Empty params, so only the shared fields are sent.
     */
    public static void queryStuTrainSixAndCount(Context context, JsonResponseHandler handler) {
        RequestParams params = new RequestParams();
        NetApi.baseRequest(context, handler, "student/queryStuTrainSixAndCount", params);
    }

    // 查询推送通知列表
    public static void queryStuAllPushLogPage(Context context, JsonResponseHandler handler,
            int currPage) {
        // The endpoint comes from Constants.student_queryStuAllPushLogPage.
        RequestParams params = new RequestParams();
        params.put("page", currPage);
        NetApi.baseRequest(context, handler, Constants.student_queryStuAllPushLogPage, params);
    }

    /**
     * From here on, the question-bank calls send the subject number under projectname.
     */
    public static void queryChapAndSec(Context context, JsonResponseHandler handler, int sub) {
        RequestParams mParams = new RequestParams();
        mParams.put("projectname", sub);
        NetApi.baseRequest(context, handler, "student/queryChapAndSec", mParams);
    }

    /**
     * The caller supplies the endpoint path, so one method serves any chapter-based bank query
     * that takes projectname and chapter.
     */
    public static void queryChapBank(Context context, JsonResponseHandler handler, int sub,
            int chapcode, String path) {
        RequestParams mParams = new RequestParams();
        mParams.put("projectname", sub);
        mParams.put("chapter", chapcode);

        NetApi.baseRequest(context, handler, path, mParams);
    }

    /**
     * Like queryChapBank, the path is caller-supplied. flag replaces chapter as the second field.
     */
    public static void queryBankInOrder(Context context, JsonResponseHandler handler, int sub,
            int flag, String path) {
        RequestParams mParams = new RequestParams();
        mParams.put("projectname", sub);
        mParams.put("flag", flag);

        NetApi.baseRequest(context, handler, path, mParams);
    }

    /**
     * Fixed endpoint with only the subject number.
     */
    public static void queryBankInHundred(Context context, JsonResponseHandler handler, int sub) {
        RequestParams mParams = new RequestParams();
        mParams.put("projectname", sub);
        NetApi.baseRequest(context, handler, "student/queryBankInHundred", mParams);
    }

    public static void queryCoachInfo(Context context, JsonResponseHandler handler) {
        RequestParams params = new RequestParams();
        NetApi.baseRequest(context, handler, null, params);
    }

    /**
     * Paged payment list.
     */
    public static void queryStuPayListPage(Context context, JsonResponseHandler handler, int currpage) {
        RequestParams params = new RequestParams();
        params.put("page", currpage);
        NetApi.baseRequest(context, handler, "student/queryStuPayListPage", params);
    }

    /**
     * One of the four wrappers that POST, so listInfo travels in the request body rather than the
     * query string.
     */
    public static void addLearnRecord(Context context, JsonResponseHandler handler, String listInfo,
            int sub) {
        RequestParams mParams = new RequestParams();
        mParams.put("listInfo", listInfo);
        mParams.put("projectname", sub);
        NetApi.baseRequests(context, handler, "student/addLearnRecord", mParams);

    }

    /**
     * isadd is passed as a string under status, and ids under qId. The caller decides what those
     * strings contain.
     */
    public static void collectBank(Context context, JsonResponseHandler handler, int sub, String ids,
            String isadd) {
        RequestParams mParams = new RequestParams();
        mParams.put("projectname", sub);
        mParams.put("qId", ids);
        mParams.put("status", isadd);

        NetApi.baseRequest(context, handler, "student/collectBank", mParams);

    }

    /**
     * Unlike addLearnRecord, this sends listInfo by GET, together with test date, time used,
     * subject and score.
     */
    public static void addTestRecord(Context context, JsonResponseHandler handler, String listInfo,
            String testDate, int useTime, int sub, int score) {
        RequestParams mParams = new RequestParams();
        mParams.put("listInfo", listInfo);
        mParams.put("testtime", testDate);
        mParams.put("usetime", useTime);
        mParams.put("projectname", sub);
        mParams.put("score", score);
        NetApi.baseRequest(context, handler, "student/addTestRecord", mParams);

    }

    /**
     * Error counts per chapter for one subject.
     */
    public static void queryErrorChapCount(Context context, JsonResponseHandler handler, int sub) {
        RequestParams mParams = new RequestParams();
        mParams.put("projectname", sub);
        NetApi.baseRequest(context, handler, "student/queryErrorChapCount", mParams);
    }

    /**
     * Collected-question counts per chapter, same single field.
     */
    public static void queryCollectChapCount(Context context, JsonResponseHandler handler, int sub) {
        RequestParams mParams = new RequestParams();
        mParams.put("projectname", sub);
        NetApi.baseRequest(context, handler, "student/queryCollectChapCount", mParams);
    }

    /**
     * Test history for one subject.
     */
    public static void queryTestLog(Context context, JsonResponseHandler handler, int sub) {
        RequestParams mParams = new RequestParams();
        mParams.put("projectname", sub);
        NetApi.baseRequest(context, handler, "student/queryTestLog", mParams);

    }
    /**
     * Coach lookup by cohId on the new-type endpoint.
     */
    public static void queryNewTypeCoachById(Context context, JsonResponseHandler handler,
            int coachId) {
        RequestParams mParams = new RequestParams();
        mParams.put("cohId", coachId);
        NetApi.baseRequest(context, handler, "student/queryNewTypeCoachById", mParams);

    }

    /**
     * Totals for one subject, keyed by projectname.
     */
    public static void querySumCount(Context context, JsonResponseHandler handler, int sub) {
        RequestParams mParams = new RequestParams();
        mParams.put("projectname", sub);
        NetApi.baseRequest(context, handler, "student/querySumCount", mParams);
    }

    public static void queryVersion(Context context, JsonResponseHandler handler) {
        RequestParams mParams = new RequestParams();
        // softKey is hard-coded to "stu_client.apk", so every version check asks about that one
        // package.
        mParams.put("softKey", "stu_client.apk");
        NetApi.baseRequest(context, handler, "mobile/queryVersion", mParams);

    }

    public static void queryNewCoachEvalPage(Context context, JsonResponseHandler handler,
            int coachId, int cur) {
        RequestParams params = new RequestParams();
        // The ints are turned into strings with + "" before put. The community calls that follow
        // do the same.
        params.put("cohId", coachId + "");
        params.put("page", cur + "");
        NetApi.baseRequest(context, handler, "student/queryNewCoachEvalPage", params);
    }
    
    //向掌师圈请求数据
    public static void queryAllCommunity(Context context, JsonResponseHandler handler,
            int subject,int cur){
        // Fetches community posts filtered by subject, one page at a time.
        RequestParams params=new RequestParams();
        params.put("subject", subject+"");
        params.put("page", cur+"");
        NetApi.baseRequest(context, handler, "mobile/queryAllCommunity", params);
    }
    
    //掌师圈赞
    public static void  updateCommunityGoodTimes(Context context, JsonResponseHandler handler,
            int subId){
        RequestParams params=new RequestParams();
        // Adds a like to the post identified by subId.
        params.put("subId", subId+"");
        NetApi.baseRequest(context, handler, "mobile/updateCommunityGoodTimes",params);
    }
    
    //掌师圈详情
    public static void queryCommunityDiscuss(Context context, JsonResponseHandler handler,
            int subId,int page){
        // Loads one page of replies for the post identified by subId.
        RequestParams params=new RequestParams();
        params.put("subId", subId+"");
        params.put("page", page+"");
        NetApi.baseRequest(context, handler, "mobile/queryCommunityDiscuss", params);
    }
    //掌师圈转发后原主题
    public static void queryCommunityDiscussRelay(Context context, JsonResponseHandler handler,
            int subId){
        RequestParams params=new RequestParams();
        // subId is sent as fatherId to fetch the original post behind a forwarded one.
        params.put("fatherId", subId+"");
        NetApi.baseRequest(context, handler, "mobile/queryCommunityDiscussRelay", params);
    }
    //掌师圈转发
    public static void addCommunityThemeRelay(Context context, JsonResponseHandler handler,
            int subId){
        RequestParams params=new RequestParams();
        // Forwards the post whose id is subId; the field is named id here.
        params.put("id", subId+"");
        NetApi.baseRequest(context, handler, "mobile/addCommunityThemeRelay", params);
    }
    
    //掌师圈获得赞的数组
    public static void queryCommunityGoodTimes(Context context, JsonResponseHandler handler){
        // Empty params, so only the shared fields identify the requester.
        RequestParams params=new RequestParams();
        NetApi.baseRequest(context, handler, "mobile/queryCommunityGoodTimes", params);
    }
    
    //掌师圈回话
    public static void addCommunityReply(Context context, JsonResponseHandler handler,
            int subId,int fatId,String reContent,int flag){
        // Reply to a post (subId) under a parent (fatId). flag is sent as a string like the ids,
        // and the text goes as replyContent.
        RequestParams params=new RequestParams();
        params.put("subId", subId+"");
        params.put("fatherId", fatId+"");
        params.put("replyContent", reContent);
        params.put("flag", flag+"");
        NetApi.baseRequest(context, handler, "mobile/addCommunityReply", params);
    }
    public static void addCommunityTheme(Context context, JsonResponseHandler handler,String title,
            String img,int subject,int userFlag){
        // Creates a post. img is sent as imgPath, and the user flag is stringified under flag.
        RequestParams params=new RequestParams();
        params.put("title", title);
        params.put("imgPath", img);
        params.put("subject", subject+"");
        params.put("flag", userFlag+"");
        NetApi.baseRequest(context, handler, "mobile/addCommunityTheme", params);
    }
    
    //删除图片
    public static void deleteCommunityPic(Context context, JsonResponseHandler handler,
            String picUrl){
        // Uses the same imgPath field name as addCommunityTheme, so callers pass the path string
        // in that form.
        RequestParams params = new RequestParams();
        params.put("imgPath", picUrl);
        NetApi.baseRequest(context, handler, "mobile/deleteCommunityPic", params);
    }
    
    public static void delLinkStu(Context context, JsonResponseHandler handler,
            String id){
        // Removes a link identified by the string id, by GET like the other student endpoints.
        RequestParams params=new RequestParams();
        params.put("id", id);
        NetApi.baseRequest(context, handler, "student/delLinkStu", params);
    }

}

/*
 * Turns each CMS call into a Params form and passes it to CmsApiClient through post or postList,
 * with the caller's subscriber wrapped in a Relay. The public methods differ mostly in path and
 * field names. postList reads the answer as a JSON array and converts it to a list of the caller's
 * class before the caller sees it. uploadFile and download skip post: the first builds a multipart
 * body whose ProgressBody posts sent byte counts to the main thread, and the second streams a body
 * to disk through a second Retrofit service built on first use. Calls whose answer nobody awaits
 * pass quiet(), which drops both answers and errors.
 */
package com.drabetro.ctmediacloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.network.CmsApiClient;
import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app's calls to the CMS API. Each posts its form to the path named beside it, relative to the
 * base URL (system property {@code cms.api.url}), through {@link CmsApiClient}, and answers on the
 * main thread.
 * <p>
 * Answers: the body is the answer itself, read whole into the class the caller names
 * ({@code String.class} gets the body text); a list answer is a JSON array. An error answer is
 * {@code {"state":false,"message":"..."}} with an HTTP error status: it reaches the subscriber's
 * error path with the server's message.
 */
public class CTMediaCloudRequest {

    /**
     * Created by getInstance on its first call and shared by every caller afterwards.
     */
    private static CTMediaCloudRequest instance;

    /**
     * Built by fileService() on the first download and reused for all later ones.
     */
    private ApiService fileService;

    /**
     * Synchronized, so two threads arriving at once still create only one instance.
     */
    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    // ---- tip-offs

    public <T> OpenCmsClient sendReport(String title, String name, String idNumber, String phone, String facts,
                                        String appeal, String reason, String memberId, String content,
                                        String longitude, String latitude, String anonymous, String categoryId,
                                        String address, String fileUri, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Sends fifteen form fields in one post. The map keys are what the server reads, not the
        // Java names: for example, idNumber goes as idnumber and categoryId goes as categoryid.
        return post("broke/send", new Params().put("title", title).put("name", name).put("idnumber", idNumber)
                .put("phone", phone).put("facts", facts).put("appeal", appeal).put("reason", reason)
                .put("memberid", memberId).put("content", content).put("longitude", longitude)
                .put("latitude", latitude).put("anonymous", anonymous).put("categoryid", categoryId)
                .put("address", address).put("fileuri", fileUri), clazz, subscriber);
    }

    public <T> OpenCmsClient requestBrokeData(int page, int pageSize, String brandId, String memberId, boolean isMyBroke,
                                              Class<T> clazz, Subscriber<? super T> subscriber) {
        // The boolean is sent as a number: true gives ismybroke=1 and false gives 0. It goes
        // beside page and pagesize from paged.
        return post("broke/list", paged(page, pageSize).put("brandid", brandId).put("memberid", memberId)
                .put("ismybroke", isMyBroke ? 1 : 0), clazz, subscriber);
    }

    /** The tip-off categories in their order (BrokeMenuEntity). */
    public <T> OpenCmsClient requestBrokeMenu(Class<T> clazz, Subscriber<? super T> subscriber) {
        // No fields are sent, but the call is still a POST like the others.
        return post("broke/menu", new Params(), clazz, subscriber);
    }

    /** The tip-off settings (NewsBrokeSettingItem). */
    public <T> OpenCmsClient requestBrokeSetting(Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("broke/setting", new Params(), clazz, subscriber);
    }

    // ---- WeChat and Weibo

    public <T> OpenCmsClient requestTwoWeiConfig(String menuId, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The menu id is the only field; the answer's shape depends on clazz.
        return post("twowei/config", new Params().put("menuid", menuId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestWeiBoContentList(String weiboId, int page, int pageSize, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("twowei/weibolist", paged(page, pageSize).put("weiboid", weiboId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestWeChatContentList(String weChatId, int page, int pageSize, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The same paging as the Weibo list, but keyed by wechatid.
        return post("twowei/wechatlist", paged(page, pageSize).put("wechatid", weChatId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestWeiBoVideoUrl(String contentId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("twowei/weibovideo", new Params().put("contentid", contentId), clazz, subscriber);
    }

    // ---- contribution form

    public <T> OpenCmsClient requestContributionCategory(String memberId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("contribute/categories", new Params().put("memberid", memberId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultVerificationCode(String mobile, String ticket, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The ticket goes beside the mobile number in the same form.
        return post("contribute/code", new Params().put("mobile", mobile).put("ticket", ticket), clazz, subscriber);
    }

    // ---- QR login to the web

    public <T> OpenCmsClient getLoginToken(String memberId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("scanlogin/token", new Params().put("memberid", memberId), clazz, subscriber);
    }

    public <T> OpenCmsClient loginToCloud(String memberId, String pubkey, String iv, String loginCookie, String token,
                                          Class<T> clazz, Subscriber<? super T> subscriber) {
        // All five values are sent exactly as the caller built them. This class does no encoding
        // of pubkey, iv or the cookie.
        return post("scanlogin/login", new Params().put("memberid", memberId).put("pubkey", pubkey).put("iv", iv)
                .put("login_cookie", loginCookie).put("token", token), clazz, subscriber);
    }

    public <T> OpenCmsClient bindCloudAccount(String memberId, String oauthToken, String account, String password,
                                              Class<T> clazz, Subscriber<? super T> subscriber) {
        // The account and password travel as plain form fields, next to oauth_token.
        return post("scanlogin/bind", new Params().put("memberid", memberId).put("oauth_token", oauthToken)
                .put("account", account).put("password", password), clazz, subscriber);
    }

    // ---- ask-politics

    public <T> OpenCmsClient requestConsultGroupType(Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("consult/grouptypes", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultGroupList(int provinceId, int cityId, int areaId, String typeId,
                                                     Class<T> clazz, Subscriber<? super T> subscriber) {
        // The three area ids are ints, so each is always given a value by the caller. type_id is a
        // string.
        return post("consult/groups", new Params().put("province_id", provinceId).put("city_id", cityId)
                .put("area_id", areaId).put("type_id", typeId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultQuestionTypeList(Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("consult/questiontypes", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient isContainSensitiveWord(String content, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The check happens on the server; how its verdict is read depends on clazz.
        return post("consult/sensitive", new Params().put("content", content), clazz, subscriber);
    }

    public <T> OpenCmsClient sendConsult(String title, String content, String memberId, int type, String dataInfo,
                                         String userName, String userPhone, String remark, int typeId,
                                         String submitAddress, int secede, String groupId, String pid,
                                         Class<T> clazz, Subscriber<? super T> subscriber) {
        // Sends thirteen fields. type and typeid are two separate ints, and secede is an int sent
        // as given.
        return post("consult/send", new Params().put("title", title).put("content", content).put("memberid", memberId)
                .put("type", type).put("datainfo", dataInfo).put("username", userName).put("userphone", userPhone)
                .put("remark", remark).put("typeid", typeId).put("submit_address", submitAddress)
                .put("secede", secede).put("groupid", groupId).put("pid", pid), clazz, subscriber);
    }

    public <T> OpenCmsClient requestAllAskCitylist(Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("consult/cities", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestBureausCitylist(Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("consult/bureaus", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultMainList(int listType, String sortType, int pageSize, int page, int sortFlag,
                                                    Class<T> clazz, Subscriber<? super T> subscriber) {
        // pageSize comes before page in this method's parameters, but paged takes page first. The
        // values still land under the right keys.
        return post("consult/list", paged(page, pageSize).put("listtype", listType).put("sorttype", sortType)
                .put("sortflag", sortFlag), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultSettingData(Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("consult/setting", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultSearchList(int pageSize, int page, String keyword, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The same reversed parameter order as requestConsultMainList; paged puts each value under
        // its own key.
        return post("consult/search", paged(page, pageSize).put("keyword", keyword), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultRankData(int satisfaction, int rankType, int period, int areaId, int level,
                                                    Class<T> clazz, CmsListSubscriber<T> subscriber) {
        // Goes through postList, so the subscriber receives a List of clazz built from a JSON
        // array answer, not a single object.
        return postList("consult/rank", new Params().put("satisfaction", satisfaction).put("ranktype", rankType)
                .put("period", period).put("area_id", areaId).put("level", level), clazz, subscriber);
    }

    public <T> OpenCmsClient requestPoliticsList(String contentId, int page, int pageSize, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Paged the usual way through paged, with contentid added.
        return post("politics/list", paged(page, pageSize).put("contentid", contentId), clazz, subscriber);
    }

    public <T> OpenCmsClient politicsNoticeList(String memberId, int page, int pageSize, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("politics/notices", paged(page, pageSize).put("memberid", memberId), clazz, subscriber);
    }

    public <T> OpenCmsClient politicsNoticeRead(String memberId, String id, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("politics/noticeread", new Params().put("memberid", memberId).put("id", id), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultMyQuestion(String memberId, int pageSize, int page, Class<T> clazz, Subscriber<? super T> subscriber) {
        // pageSize again comes before page here; paged sorts them onto the right keys.
        return post("consult/myquestions", paged(page, pageSize).put("memberid", memberId), clazz, subscriber);
    }

    // ---- goods, points, units

    public <T> OpenCmsClient requestIntegarlGoodsDetail(String goodsId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("goods/detail", new Params().put("goods_id", goodsId), clazz, subscriber);
    }

    public <T> OpenCmsClient integarlGoodsCanExchange(String memberId, String goodsId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("goods/canexchange", new Params().put("memberid", memberId).put("goods_id", goodsId), clazz, subscriber);
    }

    /** Exchanges the member's points for a goods sent to the address given. */
    public <T> OpenCmsClient exchangeGoods(String memberId, String goodsId, int islimit, String name, String phone,
                                           String address, Class<T> clazz, Subscriber<? super T> subscriber) {
        // islimit is passed through as the caller's int, with no checks on this side.
        return post("goods/exchange", new Params().put("memberid", memberId).put("goods_id", goodsId).put("islimit", islimit)
                .put("name", name).put("phone", phone).put("address", address), clazz, subscriber);
    }

    /** A page of the member's exchanges, newest first: {lists, total, nextpage}. */
    public <T> OpenCmsClient requestExchangeRecords(String memberId, int page, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The page size is fixed at 20, so callers choose only the page number.
        return post("goods/exchangerecords", paged(page, 20).put("memberid", memberId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestMemberIntegral(String memberId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("member/integral", new Params().put("memberid", memberId), clazz, subscriber);
    }

    /** Credits points for time spent; nobody waits for the answer. */
    public OpenCmsClient memberEarnIntegral(String type, String memberId, int taskId, String contentId, int appId,
                                            String siteId, long duration) {
        // The answer is read as plain text and thrown away by quiet(). A failed post raises
        // nothing either.
        return post("member/earnintegral", new Params().put("type", type).put("memberid", memberId)
                .put("task_id", taskId).put("contentid", contentId).put("appid", appId).put("siteid", siteId)
                .put("duration", duration), String.class, quiet());
    }

    public <T> OpenCmsClient memberUnit(String memberId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("member/units", new Params().put("memberid", memberId), clazz, subscriber);
    }

    public <T> OpenCmsClient memberUnitJoin(String memberId, String unitId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("member/unitjoin", new Params().put("memberid", memberId).put("unitid", unitId), clazz, subscriber);
    }

    // ---- videos, live pages, push

    public <T> OpenCmsClient getGdyToken(String memberId, String url, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The url is sent as a form field; it is not the address the request goes to.
        return post("gdy/token", new Params().put("memberid", memberId).put("url", url), clazz, subscriber);
    }

    public <T> OpenCmsClient reqeustTiktokList(String menuId, String contentId, int page, int pageSize, Class<T> clazz, Subscriber<? super T> subscriber) {
        // paged supplies page and pagesize, and the menu and content ids are added on top.
        return post("tiktok/list", paged(page, pageSize).put("menuid", menuId).put("contentid", contentId), clazz, subscriber);
    }

    public OpenCmsClient sendPushToken(String token, String alias, Subscriber<? super String> subscriber) {
        // Typed to String, so the answer body text reaches the subscriber unchanged.
        return post("push/token", new Params().put("token", token).put("alias", alias), String.class, subscriber);
    }

    // ---- veteran codes

    public <T> OpenCmsClient requestRongJunCommon(String memberId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("rongjun/state", new Params().put("memberid", memberId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestRongJunSetting(Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("rongjun/setting", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestRongJunQRCode(String memberId, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Only the member id is sent; the server's answer is read into clazz.
        return post("rongjun/qrcode", new Params().put("memberid", memberId), clazz, subscriber);
    }

    /**
     * Posts the file at {@code path} to {@code file/upload} (multipart: {@code type}, {@code flag},
     * {@code appid}, {@code file}); progress reaches {@code onLoading} on the main thread, then the
     * server's answer, read into {@code clazz}, reaches {@code onSuccess}.
     */
    public <T> OpenCmsClient uploadFile(String type, String path, int flag, int appId, Class<T> clazz, UploadSubscriber subscriber) {
        // Only the path is needed at this point. The file itself is opened later, when
        // ProgressBody writes it.
        File file = new File(path);
        Map<String, RequestBody> fields = new HashMap<>();
        // The three plain fields become text/plain parts in a map keyed by their field names.
        MediaType text = MediaType.parse("text/plain");
        fields.put("type", RequestBody.create(text, String.valueOf(type)));
        fields.put("flag", RequestBody.create(text, String.valueOf(flag)));
        fields.put("appid", RequestBody.create(text, String.valueOf(appId)));
        // The file part is named file and keeps the file's own name. ProgressBody streams it and
        // reports progress to the same subscriber.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                new ProgressBody(file, subscriber));
        // Unlike post, this call goes straight to ApiService. The upload and the body read run on
        // an io thread, fastjson parses the text into clazz, and only then does delivery switch to
        // the main thread. The Relay has no map, so the parsed object passes on unchanged, and an
        // HTTP error arrives as the server's message.
        return new OpenCmsClient(CmsApiClient.getInstance().getApiService().uploadFile("file/upload", fields, part)
                .subscribeOn(Schedulers.io())
                .map(body -> JSON.parseObject(read(body), clazz))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Relay<T, Object>(subscriber, null)));
    }

    public <T> OpenCmsClient requestRongJunSubmit(String memberId, String name, String idNumber, String birthday,
                                                  String sex, String enlistedTime, String retirementTime, String phone,
                                                  String district, String address, String facePhoto,
                                                  String nationalPhoto, String retiredCardPhoto, String attrs,
                                                  Class<T> clazz, Subscriber<? super T> subscriber) {
        // Sends fourteen fields, all strings passed as given. The three photo fields and attrs are
        // single string values, not files.
        return post("rongjun/submit", new Params().put("memberid", memberId).put("name", name)
                .put("idnumber", idNumber).put("birthday", birthday).put("sex", sex)
                .put("enlisted_time", enlistedTime).put("retirement_time", retirementTime).put("phone", phone)
                .put("district", district).put("address", address).put("face_photo", facePhoto)
                .put("national_photo", nationalPhoto).put("retired_card_photo", retiredCardPhoto)
                .put("attrs", attrs), clazz, subscriber);
    }

    /** Fetches {@code url} into the file {@code path}; the path is the answer. */
    public OpenCmsClient download(String url, String path, Subscriber<? super String> subscriber) {
        // Uses the separate file service, not CmsApiClient. The file is written on the io thread
        // inside map, so a failed write becomes onError. On success the path reaches the
        // subscriber on the main thread.
        return new OpenCmsClient(fileService().download(url)
                .subscribeOn(Schedulers.io())
                .map(body -> write(body, path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Relay<String, String>(subscriber, null)));
    }

    // ---- sign-ups, grades and tasks

    public <T> OpenCmsClient requestActivityApply(String memberId, int type, int page, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Sends page with no pagesize, unlike the calls built on paged.
        return post("activity/applies", new Params().put("memberid", memberId).put("type", type).put("page", page),
                clazz, subscriber);
    }

    public <T> OpenCmsClient requestTask(String memberId, int type, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("task/list", new Params().put("memberid", memberId).put("type", type), clazz, subscriber);
    }

    public <T> OpenCmsClient requestMyLevel(String memberId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("level/my", new Params().put("memberid", memberId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestMyLevelSetting(Class<T> clazz, CmsListSubscriber<T> subscriber) {
        return postList("level/settings", new Params(), clazz, subscriber);
    }

    // ---- special topics and official accounts

    public <T> OpenCmsClient requestSpecialListData(String contentId, String siteId, String tagId, int page,
                                                    Class<T> clazz, Subscriber<? super T> subscriber) {
        // Sends page only, with no pagesize, and keys the topic by contentid, siteid and tagid.
        return post("special/list", new Params().put("contentid", contentId).put("siteid", siteId)
                .put("tagid", tagId).put("page", page), clazz, subscriber);
    }

    public <T> OpenCmsClient requestSpecialListData3(String contentId, String siteId, String tagId, int page,
                                                     Class<T> clazz, Subscriber<? super T> subscriber) {
        // The same four fields as requestSpecialListData, sent to special/list3 instead.
        return post("special/list3", new Params().put("contentid", contentId).put("siteid", siteId)
                .put("tagid", tagId).put("page", page), clazz, subscriber);
    }

    // ---- content lists

    /** A page of a content list (a menu's or a module's list), as the member (null: a guest) sees it. */
    public <T> OpenCmsClient requestContentList(String contentId, String memberId, int page, int pageSize, Class<T> clazz,
                                                Subscriber<? super T> subscriber) {
        // paged supplies page and pagesize; contentid picks the list and memberid the viewer.
        return post("content/list", paged(page, pageSize).put("contentid", contentId).put("memberid", memberId), clazz, subscriber);
    }

    /** A content's share poster: {contentid, title, url, share_image}. */
    public <T> OpenCmsClient requestContentPoster(String contentId, String siteId, Class<T> clazz,
                                                  Subscriber<? super T> subscriber) {
        return post("content/poster", new Params().put("contentid", contentId).put("siteid", siteId), clazz, subscriber);
    }

    /** A page of the news whose title or keywords hold the keyword. */
    public <T> OpenCmsClient requestKeywordNewsList(String keyword, int page, int pageSize, Class<T> clazz,
                                                    Subscriber<? super T> subscriber) {
        // Paged through paged, with the keyword as the only filter sent.
        return post("content/keyword", paged(page, pageSize).put("keyword", keyword), clazz, subscriber);
    }

    public <T> OpenCmsClient subscribeOA(String memberId, String contentId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("oa/subscribe", new Params().put("memberid", memberId).put("contentid", contentId), clazz, subscriber);
    }

    public <T> OpenCmsClient unsubscribeOA(String memberId, String contentId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("oa/unsubscribe", new Params().put("memberid", memberId).put("contentid", contentId), clazz, subscriber);
    }

    // ---- live shopping rooms

    public <T> OpenCmsClient requestLiveShoppingDetail(String contentId, String siteId, String memberId,
                                                       Class<T> clazz, Subscriber<? super T> subscriber) {
        // live() supplies the contentid and siteid that room calls share; memberid is added on
        // top.
        return post("live/detail", live(contentId, siteId).put("memberid", memberId), clazz, subscriber);
    }

    public <T> OpenCmsClient zanLive(String contentId, String siteId, String memberId, String action,
                                     Class<T> clazz, Subscriber<? super T> subscriber) {
        // action is passed through as the caller's string.
        return post("live/zan", live(contentId, siteId).put("memberid", memberId).put("action", action), clazz, subscriber);
    }

    /** Counts a share; nobody waits for the answer. */
    public OpenCmsClient shareLive(String contentId) {
        // Sends contentid alone, with no siteid, so it does not use live().
        return post("live/share", new Params().put("contentid", contentId), String.class, quiet());
    }

    /** Records the time spent in a room; nobody waits for the answer. */
    public <T> OpenCmsClient postLiveLog(String contentId, String siteId, long duration, Class<T> clazz) {
        // clazz only sets the type the answer is read as; quiet() drops it anyway.
        return post("live/log", live(contentId, siteId).put("duration", duration), clazz, quiet());
    }

    public <T> OpenCmsClient requestLiveGoodsList(String contentId, String siteId, int page, int pageSize,
                                                  Class<T> clazz, Subscriber<? super T> subscriber) {
        // Sets page and pagesize itself rather than through paged, but with the same keys.
        return post("live/goods", live(contentId, siteId).put("page", page).put("pagesize", pageSize), clazz, subscriber);
    }

    public <T> OpenCmsClient requestLiveCommentList(String contentId, String memberId, int sort, long lastPublished,
                                                    String siteId, Class<T> clazz, Subscriber<? super T> subscriber) {
        // This list pages by sort and lastpublished (a long), not by a page number.
        return post("live/comments", live(contentId, siteId).put("memberid", memberId).put("sort", sort)
                .put("lastpublished", lastPublished), clazz, subscriber);
    }

    public <T> OpenCmsClient addLiveComment(String liveId, String memberId, String replyId, String shareSiteId,
                                            String content, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Keyed by liveid rather than contentid, with no siteid, so it does not use live().
        return post("live/addcomment", new Params().put("liveid", liveId).put("memberid", memberId)
                .put("replyid", replyId).put("sharesiteid", shareSiteId).put("content", content), clazz, subscriber);
    }

    // ---- areas and comments

    public <T> OpenCmsClient areaSiteInfo(Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("area/sites", new Params(), clazz, subscriber);
    }

    /** The client keeps no cached answers, so there are no cache times to clear on an area switch. */
    public void clearCacheTimePrefs() {
    }

    /** How far the server is with an uploaded video: {id, status ("complete"), url}. */
    public <T> OpenCmsClient requestTransStatus(String id, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The id is the only field sent; the answer's shape depends on clazz.
        return post("file/transstatus", new Params().put("id", id), clazz, subscriber);
    }

    /** A page of a content's comments, newest first: {lists, total, nextpage}. */
    public <T> OpenCmsClient requestCommentList(String contentId, int page, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The page size is fixed at 20, like the exchange records.
        return post("comment/list", paged(page, 20).put("contentid", contentId), clazz, subscriber);
    }

    /** A member's comment on a content, replying to the comment replyId (0: to none). */
    public <T> OpenCmsClient publishComment(String contentId, String memberId, long replyId, String content,
                                            Class<T> clazz, Subscriber<? super T> subscriber) {
        // replyid is a long, so a comment that replies to nothing is sent as the number 0.
        return post("comment/add", new Params().put("contentid", contentId).put("memberid", memberId)
                .put("replyid", replyId).put("content", content), clazz, subscriber);
    }

    /** Deletes a member's own comment. */
    public <T> OpenCmsClient deleteComment(long commentId, String memberId, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The key comment_id has an underscore, unlike memberid beside it.
        return post("comment/delete", new Params().put("comment_id", commentId).put("memberid", memberId), clazz, subscriber);
    }

    public OpenCmsClient requestCommentSupport(long commentId, Subscriber<? super String> subscriber) {
        // Only the comment id is sent, with no member; the answer reaches the subscriber as text.
        return post("comment/support", new Params().put("comment_id", commentId), String.class, subscriber);
    }

    // ---- start, menus, launch ads

    public <T> OpenCmsClient requestStartData(String siteId, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The site id is the only field; the start data's shape depends on clazz.
        return post("app/start", new Params().put("siteid", siteId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestMenu(String siteId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("menu/list", new Params().put("siteid", siteId), clazz, subscriber);
    }

    /** The pages of the consult entry (ConsultAreaItemEntity: name, list_type). */
    public <T> OpenCmsClient requestConsultAreas(Class<T> clazz, CmsListSubscriber<T> subscriber) {
        // Goes through postList, so the subscriber receives a List of clazz.
        return postList("consult/areas", new Params(), clazz, subscriber);
    }

    /** The personal page's rows: service blocks, section dividers and their news. */
    public <T> OpenCmsClient requestPersonal(String memberId, Class<T> clazz, Subscriber<? super T> subscriber) {
        return post("member/personal", new Params().put("memberid", memberId), clazz, subscriber);
    }

    /** Counts a launch ad as shown ("show") or opened ("click"); nothing is awaited. */
    public OpenCmsClient postPosterLog(int posterId, String action) {
        // posterId is sent as an int. The text answer and any error are both dropped by quiet().
        return post("poster/log", new Params().put("poster_id", posterId).put("action", action), String.class, quiet());
    }

    // ---- plumbing

    private <T> OpenCmsClient post(String path, Params params, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Every plain call ends here. CmsApiClient parses the answer into clazz, and the Relay has
        // no map, so that object reaches the caller unchanged. An HttpException is replaced by an
        // exception that carries the server's message.
        return CmsApiClient.getInstance().postUrlData(path, params, clazz, new Relay<T, T>(subscriber, null));
    }

    private <T> OpenCmsClient postList(String path, Params params, Class<T> clazz, CmsListSubscriber<T> subscriber) {
        // Asks CmsApiClient for a JSONArray and converts it with toJavaList(clazz). A null array
        // is passed on as null, not as an empty list.
        return CmsApiClient.getInstance().postUrlData(path, params, JSONArray.class,
                new Relay<JSONArray, List<T>>(subscriber, array -> array == null ? null : array.toJavaList(clazz)));
    }

    /**
     * For example, paged(2, 20) sends page=2 and pagesize=20, whatever order the caller's own
     * parameters were in.
     */
    private static Params paged(int page, int pageSize) {
        return new Params().put("page", page).put("pagesize", pageSize);
    }

    /**
     * The two fields every room call starts from; each caller adds its own fields on top.
     */
    private static Params live(String contentId, String siteId) {
        return new Params().put("contentid", contentId).put("siteid", siteId);
    }

    /**
     * Makes a fresh subscriber on each call that ignores every event. It is generic, so it fits
     * any clazz.
     */
    private static <T> Subscriber<T> quiet() {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T t) {
            }
        };
    }

    /**
     * Synchronized, so concurrent downloads still build one service. The base URL is read once, at
     * this first build, and every later download reuses it.
     */
    private synchronized ApiService fileService() {
        if (fileService == null) {
            // Only the RxJava adapter is added, so download yields the raw ResponseBody and no
            // JSON converter is involved.
            fileService = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(CmsApiClient.baseUrl()).build()
                    .create(ApiService.class);
        }
        return fileService;
    }

    /**
     * Reads the whole body as text, and the body is closed in every case.
     */
    private static String read(ResponseBody body) {
        try {
            return body.string();
        } catch (IOException e) {
            // The error is rethrown unchecked with its message only, so inside an Rx map it
            // reaches the subscriber's onError.
            throw new RuntimeException(e.getMessage());
        } finally {
            body.close();
        }
    }

    private static String write(ResponseBody body, String path) {
        File file = new File(path);
        // Creates any missing folders so FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        // Both streams are closed when the try ends, even when a read fails.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies at most 8192 bytes per write until read returns -1. A 20000-byte body needs
            // at least three writes, for example 8192, 8192 and 3616.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Removes the partly written file, so a failed download leaves nothing half-written at
            // path.
            file.delete();
            throw new RuntimeException(e.getMessage());
        } finally {
            body.close();
        }
        // The path itself is the answer, handed on only once the whole file is written.
        return path;
    }

    /**
     * Passes one answer on to the caller's subscriber, mapped when a map is given; an error answer
     * is handed on as an exception carrying the server's message.
     */
    private static class Relay<A, B> extends Subscriber<A> {

        private final Subscriber<? super B> target;
        /**
         * Null for post and uploadFile; postList supplies the array-to-list conversion.
         */
        private final Func1<A, B> map;

        Relay(Subscriber<? super B> target, Func1<A, B> map) {
            this.target = target;
            this.map = map;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onNext(A a) {
            // With no map, the object is passed on through a cast. In post, A and B are the same
            // type, so it passes unchanged; in postList, the converted list is passed instead.
            target.onNext(map == null ? (B) a : map.call(a));
        }

        @Override
        public void onError(Throwable e) {
            // Only an HttpException is rewrapped, and it is kept as the cause. Network, parse and
            // write errors pass through unchanged.
            target.onError(e instanceof HttpException ? new Exception(CmsSubscriber.messageOf(e), e) : e);
        }

        @Override
        public void onCompleted() {
            // Completion is forwarded, so the caller's subscriber ends as it would without the
            // relay.
            target.onCompleted();
        }
    }

    /** A file body that reports how much of it has been sent, on the main thread. */
    private static class ProgressBody extends RequestBody {

        /**
         * Shared by all uploads. writeTo runs on the upload thread, so reports are posted here to
         * reach onLoading on the main thread.
         */
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final File file;
        private final UploadSubscriber subscriber;

        ProgressBody(File file, UploadSubscriber subscriber) {
            this.file = file;
            this.subscriber = subscriber;
        }

        @Override
        public MediaType contentType() {
            // The file is sent as raw bytes, whatever its type.
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // The file's current size is used both as the Content-Length and as the total in every
            // progress report.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once, so every report for this write carries the same total.
            long total = contentLength();
            long sent = 0;
            // Okio.source opens the file, and try-with-resources closes it after the last chunk or
            // on an error.
            try (Source source = Okio.source(file)) {
                // Moves up to 8192 bytes into the sink's buffer and flushes straight away. That
                // way, sent counts bytes handed on to the connection, not bytes merely read ahead.
                for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                    sink.flush();
                    sent += n;
                    // A final copy for the lambda, which needs an effectively final value. With
                    // full reads, a 20000-byte file reports 8192, 16384 and then 20000, each out
                    // of 20000.
                    long current = sent;
                    MAIN.post(() -> {
                        // Skips the report once the caller has unsubscribed, for example after
                        // leaving the screen.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onLoading(current, total);
                        }
                    });
                }
            }
        }
    }
}

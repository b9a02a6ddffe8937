/*
 * Turns app calls into Volley HTTP requests against a REST API and returns parsed results through
 * typed callbacks. Each public method builds either a query string with appendUrl for GET or a
 * form map with genRequestData for POST. It then picks a ResponseParserFactory parser and queues a
 * GTStringRequest or UploadRequest on the shared queue. The Volley success path goes through
 * getListener, which unwraps the response envelope and runs the parser. The failure path goes
 * through getErrorListener, and both end in exactly one RequestContext callback. genHeaders builds
 * the signed header set from the logged-in user, device data and a cached secret, and init must
 * run before any request method.
 */
package com.caldezo.goosetalk.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.Volley;
import com.caldezo.goosetalk.GlobalContext;
import com.caldezo.goosetalk.GoosetalkApplication;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.Tool;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.ImageTalk;
import com.caldezo.goosetalk.bean.MarketList;
import com.caldezo.goosetalk.bean.MedalList;
import com.caldezo.goosetalk.bean.Message;
import com.caldezo.goosetalk.bean.MixData;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.PMessage;
import com.caldezo.goosetalk.bean.PMessageItem;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Sale;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.bean.UserSpace;
import com.caldezo.goosetalk.bean.Wallet;
import com.caldezo.goosetalk.preference.CommonPreference;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.DeviceUtil;
import com.caldezo.goosetalk.util.MD5Util;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class NetworkManager {

    public static final String TAG = "NetworkManager";

    private static NetworkManager sInstance;

    public static final boolean MOCK = true;
    /**
     * Left non-final so the static block below can point it at the staging host; Urls copies it
     * when that nested class first loads, so a later assignment does not reach Urls.
     */
    public static String BASE_URL = "https://app.example/api";

    /**
     * Full page links are this prefix plus a path, as SHARE_URLS and H5_URLS build them.
     */
    public static final String BASE_H5_URL = "https://app.example/mobile/main?url=";

    /**
     * File uploads go to this separate host, not BASE_URL.
     */
    public static final String BASE_FILE_URL = "https://files.app.example/api";

    /**
     * Used by appendUrl to percent-encode query values.
     */
    public static final String CHARSET = "UTF-8";

    /**
     * Sent in every request as the version header by genHeaders.
     */
    public static final String VERSION = "1.1";

    public static final String PLATFORM = "ANDROID";

    /**
     * Filled lazily by genHeaders from Tool.getStr() on first use and then kept for the life of
     * the process; it is only mixed into the signature digest and never sent as a header.
     */
    private static String secret;

    static {
        // Runs once at class load, before any Urls field exists, so the test-server preference
        // must be set before NetworkManager is first touched to take effect.
        if (CommonPreference.getInstance().isTestServer()) {
            BASE_URL = "https://staging.example/api";
        }
    }

    /**
     * Stays null until init runs; every request method adds to it directly, so calling one before
     * init throws a NullPointerException.
     */
    private RequestQueue mQueue;

    /**
     * The one callback interface every request method takes; for each request the listeners call
     * exactly one of its two methods.
     */
    public interface RequestContext<T> {

        /**
         * Client-side error codes; getErrorListener also passes raw HTTP status codes as errCode,
         * which are three-digit and so never clash with these four.
         */
        int ERR_DATA = 0, ERR_NO_CONNECTION = 1, ERR_LOGIC = 2, ERR_NET = 3;

        /**
         * result is null for endpoints called without a parser, such as the Void ones;
         * responseData is the parsed envelope.
         */
        void onSucc(T result, ResponseData responseData);

        /**
         * responseData carries either the server's own envelope (ERR_LOGIC) or a locally built one
         * holding a localized error text.
         */
        void onError(int errCode, ResponseData responseData);

    }

    /**
     * Converts the envelope's data part into T; throwing JSONException makes getListener report
     * ERR_DATA instead of success.
     */
    public interface Parser<T> {
        T parse(String response) throws JSONException;
    }

    /**
     * Creates the Volley queue from the given context; call it once at startup before any request.
     */
    public void init(Context context) {
        mQueue = Volley.newRequestQueue(context);
    }

    /**
     * Loaded once at class init from string resources, so the application instance must exist
     * before this class loads.
     */
    private static final String ERROR_MSG_SERVER, ERROR_MSG_NET;

    static {
        ERROR_MSG_SERVER = GoosetalkApplication.getInstatnce().getString(R.string.server_error);
        ERROR_MSG_NET = GoosetalkApplication.getInstatnce().getString(R.string.net_error);
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private NetworkManager() {

    }

    /**
     * Creates the single instance on first call, checking again under the class lock so two
     * threads racing here still build only one.
     */
    public static NetworkManager getInstance() {
        if (sInstance == null) {
            synchronized (NetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The enum constant names are sent as-is through name(), so renaming a constant changes the
     * value the server receives.
     */
    public static final class Params {
        public static enum OpinionTarget {
            card, topic, imagetalk
        }

        public enum CardListType {hot, normal}

        public enum MessageType {mine, friend}
    }

    /**
     * Each string ends in "id=", so callers append the item id directly, e.g. CARD + 42.
     */
    public static final class SHARE_URLS {

        public static final String CARD = NetworkManager.BASE_H5_URL + "/share/card?id=";
        public static final String TOPIC = NetworkManager.BASE_H5_URL + "/share/topic?id=";
        public static final String FOOTMARK = NetworkManager.BASE_H5_URL + "/share/footmark?id=";

    }

    /**
     * Built on BASE_H5_URL, so each page is passed through its url= parameter.
     */
    public static final class H5_URLS {

        public static final String about = BASE_H5_URL + "/mobile/about";
        public static final String feedback = BASE_H5_URL + "/mobile/feedback";
        public static final String protocol = BASE_H5_URL + "/mobile/protocol";

    }

    /**
     * Each field's value equals its name and is used as a form, query or header key; changing a
     * value changes the wire name.
     */
    private static final class Keys {
        private static final String mobile = "mobile", password = "password", smscode = "smscode";
        private static final String nickname = "nickname", gender = "gender", introduce = "introduce", avatar = "avatar", notify = "notify";
        private static final String page = "page", type = "type", id = "id", target = "target";
        private static final String content = "content", reply_id = "reply_id", data = "data";
        private static final String like = "like", lat = "lat", lng = "lng";
        private static final String follow = "follow", code = "code", collect = "collect";
        private static final String imageUrl = "imageUrl", soundsUrl = "soundsUrl", soundsDuration = "soundsDuration";
        private static final String title = "title", answer = "answer", sale = "sale", itemId = "itemId", price = "price";
        /**
         * Header names written by genHeaders; id from the line above is reused as a header name
         * there too.
         */
        private static final String signId = "signId", version = "version", platform = "platform", channel = "channel", deviceId = "deviceId", device = "device", osVersion = "osVersion", appVersion = "appVersion", timestamp = "timestamp", nonce = "nonce", signature = "signature";
    }

    /**
     * Static finals computed when this nested class first loads, which is after NetworkManager's
     * static block, so they already carry the staging BASE_URL if chosen.
     */
    private static final class Urls {
        private static final String smscode = BASE_URL + "/user/smscode";
        private static final String register = BASE_URL + "/user/register";
        private static final String login = BASE_URL + "/user/login";
        private static final String wxlogin = BASE_URL + "/user/wxlogin";
        private static final String resetPassword = BASE_URL + "/user/resetpassword";
        private static final String updateInfo = BASE_URL + "/user/update";

        private static final String sliderList = BASE_URL + "/home/sliderlist";
        private static final String cardList = BASE_URL + "/card/list";
        private static final String cardListV2 = BASE_URL + "/card/listv2";
        private static final String cardView = BASE_URL + "/card/view";

        private static final String topicList = BASE_URL + "/topic/list";
        private static final String topicView = BASE_URL + "/topic/view";

        private static final String recommendList = BASE_URL + "/recommend/list";

        private static final String opinionList = BASE_URL + "/opinion/list";
        private static final String createOpinion = BASE_URL + "/opinion/create";

        private static final String collectCard = BASE_URL + "/card/collect";
        private static final String collectTopic = BASE_URL + "/topic/collect";
        private static final String likeOpinion = BASE_URL + "/opinion/like";

        private static final String userView = BASE_URL + "/user/view";
        private static final String collectionList = BASE_URL + "/collection/list";
        private static final String userOpinionList = BASE_URL + "/user/opinionlist";
        private static final String footmarkList = BASE_URL + "/footmark/list";
        private static final String friendList = BASE_URL + "/user/friendlist";
        private static final String followerList = BASE_URL + "/user/followerlist";
        private static final String likedOpinionList = BASE_URL + "/user/likedopinionlist";
        private static final String follow = BASE_URL + "/user/follow";

        private static final String messageList = BASE_URL + "/message/list";

        private static final String nearbyList = BASE_URL + "/nearby/list";
        private static final String nearbyGet = BASE_URL + "/nearby/get";
        private static final String newMessage = BASE_URL + "/message/check";

        private static final String report = BASE_URL + "/statistics/report";

        private static final String fileUpload = BASE_FILE_URL + "/file/upload";

        private static final String pictureList = BASE_URL + "/picture/list";
        private static final String pictureView = BASE_URL + "/picture/view";
        private static final String collectPicture = BASE_URL + "/picture/collect";

        private static final String pmList = BASE_URL + "/pm/list";
        private static final String pmDetail = BASE_URL + "/pm/detail";
        private static final String pmSend = BASE_URL + "/pm/send";

        private static final String medalList = BASE_URL + "/medal/list";
        private static final String medalTitle = BASE_URL + "/medal/title";
        private static final String taskAnswer = BASE_URL + "/task/answer";
        private static final String saleList = BASE_URL + "/sale/list";
        private static final String createSale = BASE_URL + "/sale/create";
        private static final String updateSale = BASE_URL + "/sale/update";
        private static final String wallet = BASE_URL + "/wallet/view";
    }

    /**
     * Builds the Volley success listener that maps a raw body to exactly one RequestContext call:
     * empty body, unparsable envelope or parser failure give ERR_DATA. A failure flag in the
     * envelope gives ERR_LOGIC, and anything else gives onSucc.
     */
    private <T> Response.Listener<String> getListener(final RequestContext<T> requestContext, final Parser<T> parser) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the whole body, including any user data it holds.
                CLog.d(TAG, "【response】%s", response);
                // An empty or null body counts as a server data error, with a locally built
                // envelope carrying the server-error text.
                if (TextUtils.isEmpty(response)) {
                    requestContext.onError(RequestContext.ERR_DATA, new ResponseData(ERROR_MSG_SERVER));
                } else {
                    ResponseData responseData;
                    try {
                        // Reads the common envelope first; a JSONException here is folded into the
                        // same null case below.
                        responseData = ResponseParserFactory.parse(response);
                    } catch (JSONException e) {
                        responseData = null;
                    }
                    if (responseData == null) {
                        requestContext.onError(RequestContext.ERR_DATA, new ResponseData(ERROR_MSG_SERVER));
                    } else if (responseData.isSucc()) {
                        // With no parser, result stays null and a successful envelope still yields
                        // onSucc, which is how the Void endpoints signal success.
                        T result = null;
                        if (parser != null) {
                            try {
                                result = parser.parse(responseData.getResData());
                            } catch (JSONException e) {
                                // Returning here keeps onSucc from firing after the error was
                                // already reported.
                                requestContext.onError(RequestContext.ERR_DATA, new ResponseData(ERROR_MSG_SERVER));
                                return;
                            }
                        }
                        requestContext.onSucc(result, responseData);
                    } else {
                        // The server's own envelope is passed on so the caller can show its
                        // message.
                        requestContext.onError(RequestContext.ERR_LOGIC, responseData);
                    }
                }

            }
        };
    }

    /**
     * Builds the Volley error listener and sorts failures into three kinds: no connection, an HTTP
     * response with a status code, or anything else.
     */
    private <T> Response.ErrorListener getErrorListener(final RequestContext<T> requestContext) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Checked first because a NoConnectionError has no HTTP response to read a status
                // from.
                if (error instanceof NoConnectionError) {
                    CLog.e(TAG, "【error】NoConnectionError", error);
                    requestContext.onError(RequestContext.ERR_NO_CONNECTION, new ResponseData(ERROR_MSG_NET));
                } else if (error != null && error.networkResponse != null) {
                    // The HTTP status becomes the error code itself, e.g. a 500 reply gives
                    // onError(500, …) rather than one of the ERR_ constants.
                    int errCode = error.networkResponse.statusCode;
                    CLog.e(TAG, "【error】statusCode " + errCode, error);
                    requestContext.onError(errCode, new ResponseData(ERROR_MSG_NET));
                } else {
                    CLog.e(TAG, "【error】");
                    // Covers timeouts and other failures without a response, as well as a null
                    // error.
                    requestContext.onError(RequestContext.ERR_NET, new ResponseData(ERROR_MSG_NET));
                }
            }
        };
    }

    /**
     * Takes alternating name/value pairs and appends them as a query string. For example,
     * appendUrl(u, "page", "2", "type", "hot") gives u?page=2&type=hot&. Only values are
     * URL-encoded, and names go in as given.
     */
    private String appendUrl(String url, String... reqs) {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("?");
        // An odd number of arguments adds no pairs at all, leaving just the url and "?".
        if (reqs != null && reqs.length % 2 == 0) {
            for (int i = 0; i < reqs.length / 2; i++) {
                sb.append(reqs[i * 2]);
                sb.append("=");
                try {
                    // If encoding fails the name and "=" are already written, so the pair goes out
                    // with an empty value.
                    sb.append(URLEncoder.encode(reqs[i * 2 + 1], CHARSET));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * Builds a fresh header map for one request, with user identity, device details and a
     * signature. The signature is the MD5 of signId, timestamp, nonce and the cached secret joined
     * in that order. Reordering these parts or changing their text form changes the digest.
     */
    public static Map<String, String> genHeaders() {
        Map<String, String> headers = new HashMap<>();
        String id = "";
        String signId = "";
        // With no logged-in user, id and signId stay empty; they are then left out of the headers
        // but signId still takes part, as empty text, in the digest.
        if (GlobalContext.USER != null) {
            id = "" + GlobalContext.USER.getId();
            signId = "" + GlobalContext.USER.getSignId();
        }
        // Milliseconds since the epoch, read on every call, so each header set gets its own
        // timestamp and signature.
        String timestamp = "" + System.currentTimeMillis();
        Random r = new Random();
        // A number from 0 to 99999 drawn from a new Random on each call.
        String nonce = "" + r.nextInt(100000);
        // Fetches the secret once and caches it in the static field; later calls skip Tool
        // entirely.
        if (TextUtils.isEmpty(secret)) {
            Tool tool = new Tool();
            secret = tool.getStr();
        }
        String signature = MD5Util.getMD5String(signId + timestamp + nonce + secret);
        // Identity headers are added only when present.
        if (!TextUtils.isEmpty(id)) {
            headers.put(Keys.id, id);
        }
        if (!TextUtils.isEmpty(signId)) {
            headers.put(Keys.signId, signId);
        }
        // common headers
        String deviceId = DeviceUtil.getDeviceId(GoosetalkApplication.getInstatnce());
        // Falls back to a fixed placeholder so the deviceId header is never empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "EMPTY";
        }
        headers.put(Keys.version, VERSION);
        headers.put(Keys.platform, PLATFORM);
        headers.put(Keys.channel, DeviceUtil.getChannel(GoosetalkApplication.getInstatnce()));
        headers.put(Keys.deviceId, deviceId);
        headers.put(Keys.device, DeviceUtil.getDevice());
        headers.put(Keys.osVersion, DeviceUtil.getBuildVersion());
        headers.put(Keys.appVersion, DeviceUtil.getVersionName(GoosetalkApplication.getInstatnce()));
        headers.put(Keys.timestamp, timestamp);
        headers.put(Keys.nonce, nonce);
        headers.put(Keys.signature, signature);
        return headers;
    }

    /**
     * Turns alternating key/value pairs into a form map. A pair with a null value is dropped, so
     * optional fields can be passed as null. For example, ("a", "1", "b", null) gives {a=1}. An
     * odd count returns an empty map, and a repeated key keeps its last value.
     */
    private Map<String, String> genRequestData(String... reqs) {
        Map<String, String> map = new HashMap<String, String>();
        if (reqs != null && reqs.length % 2 == 0) {
            for (int i = 0; i < reqs.length / 2; i++) {
                if (reqs[i * 2 + 1] != null) {
                    map.put(reqs[i * 2], reqs[i * 2 + 1]);
                }
            }
        }
        return map;
    }

    /**
     * Streams the data with its content type to the file host; the String result comes from the
     * upload parser.
     */
    public void fileUpload(InputStream is, String contentType, RequestContext<String> rc) {
        Parser<String> p = ResponseParserFactory.uploadParser();
        UploadRequest request = new UploadRequest(Urls.fileUpload, is, contentType, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * GET with the mobile number in the query; success carries no result, only the envelope.
     */
    public void smscode(String mobile, RequestContext<Void> rc) {
        String url = appendUrl(Urls.smscode, Keys.mobile, mobile);
        // For GET requests the body map is null and all parameters live in the URL built above.
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    public void register(String mobile, String password, String smscode, String nickname, User.Gender gender, RequestContext<User> rc) {
        // Only the MD5 digest of the password is put in the form, never the typed text; gender is
        // sent by its enum name.
        Map<String, String> reqData = genRequestData(Keys.mobile, mobile, Keys.password, MD5Util.getMD5String(password),
                Keys.smscode, smscode, Keys.nickname, nickname, Keys.gender, gender.name());
        Parser<User> p = ResponseParserFactory.userParser();
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.register, reqData, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    public void login(String mobile, String password, RequestContext<User> rc) {
        // Password hashed the same way as in register, so both hashes must match for the same
        // input.
        Map<String, String> reqData = genRequestData(Keys.mobile, mobile, Keys.password, MD5Util.getMD5String(password));
        Parser<User> p = ResponseParserFactory.userParser();
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.login, reqData, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Sends only the code; the reply is parsed into a User like the other login paths.
     */
    public void wxlogin(String code, RequestContext<User> rc) {
        Map<String, String> reqData = genRequestData(Keys.code, code);
        Parser<User> p = ResponseParserFactory.userParser();
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.wxlogin, reqData, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Same form as register minus nickname and gender, with the password hashed the same way.
     */
    public void resetpassword(String mobile, String password, String smscode, RequestContext<User> rc) {
        Map<String, String> reqData = genRequestData(Keys.mobile, mobile, Keys.password, MD5Util.getMD5String(password),
                Keys.smscode, smscode);
        Parser<User> p = ResponseParserFactory.userParser();
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.resetPassword, reqData, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Sends only the fields that are non-null, so callers change one field by passing null for the
     * rest.
     */
    public void updateInfo(String avatar, String nickname, User.Gender gender, String introduce,
                           Boolean notify, RequestContext<User> rc) {
        Map<String, String> reqData = new HashMap<>();
        if (avatar != null) {
            reqData.put(Keys.avatar, avatar);
        }
        if (nickname != null) {
            reqData.put(Keys.nickname, nickname);
        }
        if (gender != null) {
            reqData.put(Keys.gender, gender.name());
        }
        if (introduce != null) {
            reqData.put(Keys.introduce, introduce);
        }
        if (notify != null) {
            // notify goes out as "true" or "false".
            reqData.put(Keys.notify, notify.toString());
        }
        Parser<User> p = ResponseParserFactory.userParser();
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.updateInfo, reqData, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Paged GET; the reply is parsed with the same card list parser as cardList.
     */
    public void sliderList(int page, RequestContext<PageResult<Card>> rc) {
        String url = appendUrl(Urls.sliderList, Keys.page, "" + page);
        Parser<PageResult<Card>> p = ResponseParserFactory.cardListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * page goes out as its decimal text in the query.
     */
    public void cardList(int page, RequestContext<PageResult<Card>> rc) {
        String url = appendUrl(Urls.cardList, Keys.page, "" + page);
        Parser<PageResult<Card>> p = ResponseParserFactory.cardListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Adds the list type by enum name, e.g. page 1 and hot give ?page=1&type=hot&.
     */
    public void cardListV2(int page, Params.CardListType type, RequestContext<PageResult<Card>> rc) {
        String url = appendUrl(Urls.cardListV2, Keys.page, "" + page, Keys.type, type.name());
        Parser<PageResult<Card>> p = ResponseParserFactory.cardListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Fetches one card by id through the query string.
     */
    public void cardView(long id, RequestContext<Card> rc) {
        String url = appendUrl(Urls.cardView, Keys.id, "" + id);
        Parser<Card> p = ResponseParserFactory.cardParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Paged topic list, parsed into PageResult of Topic.
     */
    public void topicList(int page, RequestContext<PageResult<Topic>> rc) {
        String url = appendUrl(Urls.topicList, Keys.page, "" + page);
        Parser<PageResult<Topic>> p = ResponseParserFactory.topicListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Fetches one topic by id.
     */
    public void topicView(long id, RequestContext<Topic> rc) {
        String url = appendUrl(Urls.topicView, Keys.id, "" + id);
        Parser<Topic> p = ResponseParserFactory.topicParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Paged mixed-content list, parsed with the MixData list parser.
     */
    public void recommendList(int page, RequestContext<PageResult<MixData>> rc) {
        String url = appendUrl(Urls.recommendList, Keys.page, "" + page);
        Parser<PageResult<MixData>> p = ResponseParserFactory.mixDataListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * The target enum name picks which kind of item targetId refers to, e.g. page 1, card, 42
     * gives ?page=1&target=card&id=42&.
     */
    public void opinionList(int page, Params.OpinionTarget target, long targetId, RequestContext<PageResult<Opinion>> rc) {
        String url = appendUrl(Urls.opinionList, Keys.page, "" + page, Keys.target, target.name(), Keys.id, "" + targetId);
        Parser<PageResult<Opinion>> p = ResponseParserFactory.opinionListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    public void createOpinion(String content, Params.OpinionTarget target, long targetId, long replyId, RequestContext<Object> rc) {
        // replyId is always sent as text, whatever its value; the parser is chosen per target, so
        // the result type varies with it.
        Map<String, String> reqData = genRequestData(Keys.content, content, Keys.target, target.name(), Keys.id, "" + targetId, Keys.reply_id, "" + replyId);
        Parser<Object> p = ResponseParserFactory.createOpinionParser(target);
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.createOpinion, reqData, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * An opinion that carries an uploaded picture, or a voice recording with its duration in
     * seconds; a null one is left out.
     */
    public void createOpinion(String content, Params.OpinionTarget target, long targetId, long replyId, String imageUrl, String soundsUrl, long soundsDuration, RequestContext<Object> rc) {
        // Null imageUrl or soundsUrl pairs are dropped by genRequestData, while soundsDuration is
        // always sent because text built from a long is never null.
        Map<String, String> reqData = genRequestData(Keys.content, content, Keys.target, target.name(), Keys.id, "" + targetId, Keys.reply_id, "" + replyId,
                Keys.imageUrl, imageUrl, Keys.soundsUrl, soundsUrl, Keys.soundsDuration, "" + soundsDuration);
        Parser<Object> p = ResponseParserFactory.createOpinionParser(target);
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.createOpinion, reqData, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    public void collectCard(long cardId, boolean collect, RequestContext<Void> rc) {
        // collect goes out as "true" or "false"; no parser, so success only signals completion.
        Map<String, String> reqData = genRequestData(Keys.collect, String.valueOf(collect), Keys.id, "" + cardId);
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.collectCard, reqData, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    public void collectTopic(long topicId, boolean collect, RequestContext<Void> rc) {
        // Same form as collectCard, posted to the topic endpoint.
        Map<String, String> reqData = genRequestData(Keys.collect, String.valueOf(collect), Keys.id, "" + topicId);
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.collectTopic, reqData, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    public void likeOpinion(long opinionId, boolean like, Params.OpinionTarget target, RequestContext<Void> rc) {
        // Sends like as true/false with the opinion id and the target enum name.
        Map<String, String> reqData = genRequestData(Keys.like, String.valueOf(like), Keys.id, "" + opinionId, Keys.target, target.name());
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.likeOpinion, reqData, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Fetches a user's space page by user id.
     */
    public void userView(long id, RequestContext<UserSpace> rc) {
        String url = appendUrl(Urls.userView, Keys.id, "" + id);
        Parser<UserSpace> p = ResponseParserFactory.userSpaceParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Paged list for user id, parsed as mixed content.
     */
    public void collectionList(long id, int page, RequestContext<PageResult<MixData>> rc) {
        String url = appendUrl(Urls.collectionList, Keys.id, "" + id, Keys.page, "" + page);
        Parser<PageResult<MixData>> p = ResponseParserFactory.mixDataListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Uses the opinion-specific MixData parser, unlike collectionList.
     */
    public void userOpinionList(long id, int page, RequestContext<PageResult<MixData>> rc) {
        String url = appendUrl(Urls.userOpinionList, Keys.id, "" + id, Keys.page, "" + page);
        Parser<PageResult<MixData>> p = ResponseParserFactory.mixDataForOpinionListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Reply is parsed as a card page, the same shape as cardList.
     */
    public void footmarkList(long id, int page, RequestContext<PageResult<Card>> rc) {
        String url = appendUrl(Urls.footmarkList, Keys.id, "" + id, Keys.page, "" + page);
        Parser<PageResult<Card>> p = ResponseParserFactory.cardListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Paged user list for user id.
     */
    public void friendList(long id, int page, RequestContext<PageResult<User>> rc) {
        String url = appendUrl(Urls.friendList, Keys.id, "" + id, Keys.page, "" + page);
        Parser<PageResult<User>> p = ResponseParserFactory.userListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Same shape as friendList on the follower endpoint.
     */
    public void followerList(long id, int page, RequestContext<PageResult<User>> rc) {
        String url = appendUrl(Urls.followerList, Keys.id, "" + id, Keys.page, "" + page);
        Parser<PageResult<User>> p = ResponseParserFactory.userListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Parsed with the same opinion-specific MixData parser as userOpinionList.
     */
    public void likedOpinionList(long id, int page, RequestContext<PageResult<MixData>> rc) {
        String url = appendUrl(Urls.likedOpinionList, Keys.id, "" + id, Keys.page, "" + page);
        Parser<PageResult<MixData>> p = ResponseParserFactory.mixDataForOpinionListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * follow true or false is sent as text with the target user id.
     */
    public void follow(long id, boolean follow, RequestContext<Void> rc) {
        Map<String, String> reqData = genRequestData(Keys.follow, String.valueOf(follow), Keys.id, "" + id);
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.follow, reqData, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Query order is id, type, page, e.g. ?id=7&type=mine&page=1&.
     */
    public void messageList(long id, int page, Params.MessageType type, RequestContext<PageResult<Message>> rc) {
        String url = appendUrl(Urls.messageList, Keys.id, "" + id, Keys.type, type.name(), Keys.page, "" + page);
        Parser<PageResult<Message>> p = ResponseParserFactory.messageListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Coordinates go out as Java's double text, e.g. 31.2 becomes "31.2"; there is no page
     * parameter.
     */
    public void nearbyList(double lat, double lng, RequestContext<PageResult<Card>> rc) {
        String url = appendUrl(Urls.nearbyList, Keys.lat, "" + lat, Keys.lng, "" + lng);
        Parser<PageResult<Card>> p = ResponseParserFactory.cardListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    public void nearbyGet(long id, RequestContext<Card> rc) {
        // POST with only the id, unlike the GET view endpoints, and the reply is one Card.
        Map<String, String> reqData = genRequestData(Keys.id, "" + id);
        Parser<Card> p = ResponseParserFactory.cardParser();
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.nearbyGet, reqData, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    public void newMessage(RequestContext<Boolean> rc) {
        // GET with no parameters; the Boolean comes from the boolean result parser.
        Parser<Boolean> p = ResponseParserFactory.getBooleanResultParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, Urls.newMessage, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    public void report(String key, String value, String extra, RequestContext<Void> rc) {
        // Packs the event into one JSON object, with value and extra replaced by empty text when
        // null and the time taken now in milliseconds.
        JSONObject obj = new JSONObject();
        obj.put("key", key);
        obj.put("value", value == null ? "" : value);
        obj.put("time", System.currentTimeMillis());
        obj.put("extra", extra == null ? "" : extra);
        // The whole JSON text goes in a single data form field.
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.report, genRequestData(Keys.data, obj.toJSONString()), getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Paged picture list, parsed into ImageTalk items.
     */
    public void pictureList(int page, RequestContext<PageResult<ImageTalk>> rc) {
        String url = appendUrl(Urls.pictureList, Keys.page, "" + page);
        Parser<PageResult<ImageTalk>> p = ResponseParserFactory.pictureListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Fetches the medal list of user id.
     */
    public void getMedals(long id, RequestContext<MedalList> rc) {
        String url = appendUrl(Urls.medalList, Keys.id, "" + id);
        Parser<MedalList> p = ResponseParserFactory.medalListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * title is sent as true/false with the medal id.
     */
    public void setMedalTitle(long id, boolean title, RequestContext<Void> rc) {
        Map<String, String> reqData = genRequestData(Keys.id, "" + id, Keys.title, String.valueOf(title));
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.medalTitle, reqData, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Sends the task id with the answer text; a null answer drops that field.
     */
    public void submitAnswer(long taskId, String answer, RequestContext<Void> rc) {
        Map<String, String> reqData = genRequestData(Keys.id, "" + taskId, Keys.answer, answer);
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.taskAnswer, reqData, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Paged GET whose reply is a MarketList rather than a PageResult.
     */
    public void getSaleList(int page, RequestContext<MarketList> rc) {
        String url = appendUrl(Urls.saleList, Keys.page, "" + page);
        Parser<MarketList> p = ResponseParserFactory.marketListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Puts a wallet item (type and itemId) up for sale at price; sale is true for a new listing.
     */
    public void createSale(boolean sale, long id, Sale.Type type, long itemId, double price, RequestContext<Void> rc) {
        // type must be non-null here because name() is called on it directly; price goes out as
        // double text, e.g. 9.5 becomes "9.5".
        Map<String, String> reqData = genRequestData(Keys.sale, String.valueOf(sale), Keys.id, "" + id,
                Keys.type, type.name(), Keys.itemId, "" + itemId, Keys.price, "" + price);
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.createSale, reqData, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Changes listing id; sale false withdraws it.
     */
    public void updateSale(boolean sale, long id, Sale.Type type, long itemId, double price, RequestContext<Void> rc) {
        // Unlike createSale, a null type is allowed and just leaves the type field out of the
        // form.
        Map<String, String> reqData = genRequestData(Keys.sale, String.valueOf(sale), Keys.id, "" + id,
                Keys.type, type == null ? null : type.name(), Keys.itemId, "" + itemId, Keys.price, "" + price);
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.updateSale, reqData, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * GET with no parameters; the current user comes from the signed headers.
     */
    public void getWallet(RequestContext<Wallet> rc) {
        Parser<Wallet> p = ResponseParserFactory.walletParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, Urls.wallet, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Fetches one image talk by id from the picture view endpoint.
     */
    public void getImageTalk(long id, RequestContext<ImageTalk> rc) {
        String url = appendUrl(Urls.pictureView, Keys.id, "" + id);
        Parser<ImageTalk> p = ResponseParserFactory.imageTalkParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Praises (collects) an image talk, or takes the praise back.
     */
    public void collect(long id, boolean collect, RequestContext<Void> rc) {
        // Same form as collectCard, posted to the picture collect endpoint.
        Map<String, String> reqData = genRequestData(Keys.collect, String.valueOf(collect), Keys.id, "" + id);
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.collectPicture, reqData, getListener(rc, null), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * The current user's conversations, one item per other user with the last message and the
     * unread count.
     */
    public void getPrivateMessageList(int page, RequestContext<PageResult<PMessageItem>> rc) {
        // Paged GET parsed into PMessageItem entries.
        String url = appendUrl(Urls.pmList, Keys.page, "" + page);
        Parser<PageResult<PMessageItem>> p = ResponseParserFactory.pmListParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * The messages between the current user and userId, newest first; reading them marks them read.
     */
    public void getPrivateMessages(int page, long userId, RequestContext<PageResult<PMessage>> rc) {
        // Query carries page then the other user's id.
        String url = appendUrl(Urls.pmDetail, Keys.page, "" + page, Keys.id, "" + userId);
        Parser<PageResult<PMessage>> p = ResponseParserFactory.pmDetailParser();
        GTStringRequest request = new GTStringRequest(Request.Method.GET, url, null, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Sends a text, or a voice recording with its duration in seconds, to userId. The answer is the
     * conversation's latest page.
     */
    public void sendPrivateMessage(long userId, String content, String soundsUrl, long soundsDuration, RequestContext<PageResult<PMessage>> rc) {
        // A null content or soundsUrl is dropped from the form, while soundsDuration is always
        // sent. The reply uses the same parser as getPrivateMessages.
        Map<String, String> reqData = genRequestData(Keys.id, "" + userId, Keys.content, content, Keys.soundsUrl, soundsUrl, Keys.soundsDuration, "" + soundsDuration);
        Parser<PageResult<PMessage>> p = ResponseParserFactory.pmDetailParser();
        GTStringRequest request = new GTStringRequest(Request.Method.POST, Urls.pmSend, reqData, getListener(rc, p), getErrorListener(rc));
        mQueue.add(request);
    }

    /**
     * Queues a Volley ClearCacheRequest on this queue's cache and runs callback once the cache has
     * been cleared; like the request methods, it needs init first.
     */
    public void clearCache(Runnable callback) {
        ClearCacheRequest rq = new ClearCacheRequest(
                mQueue.getCache(), callback);
        mQueue.add(rq);
    }

}

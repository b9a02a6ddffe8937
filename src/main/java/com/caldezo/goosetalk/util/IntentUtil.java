/*
 * Builds and starts the intents that open each screen of the app, so extras are always written
 * under the key names in Keys and every launch that wants a result uses a code from RequestCode.
 * Methods that take a Context just start the activity. Most methods that take a BaseActivity or
 * BaseFragment start it for a result, and the caller matches the returned request code against
 * RequestCode in its own result handling. The card detail screen can be reached four ways: with a
 * whole Card under DATA, or with an id plus LOADHISTORY, with an id plus FROMNET, or with a bare
 * id. Which extras are present tells the screen which route was used.
 */
package com.caldezo.goosetalk.util;

import android.content.Context;
import android.content.Intent;

import com.caldezo.goosetalk.ARActivity;
import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.CardDetailActivity;
import com.caldezo.goosetalk.DesignCardDetailActivity;
import com.caldezo.goosetalk.EditOpinionActivity;
import com.caldezo.goosetalk.FootmarkActivity;
import com.caldezo.goosetalk.GlobalContext;
import com.caldezo.goosetalk.ImageTalkDetailActivity;
import com.caldezo.goosetalk.MainActivity;
import com.caldezo.goosetalk.MapActivity;
import com.caldezo.goosetalk.MedalDetailActivity;
import com.caldezo.goosetalk.MixDataListActivity;
import com.caldezo.goosetalk.OpinionActivity;
import com.caldezo.goosetalk.PMDetailActivity;
import com.caldezo.goosetalk.PMListActivity;
import com.caldezo.goosetalk.PhotoViewActivity;
import com.caldezo.goosetalk.QuestionActivity;
import com.caldezo.goosetalk.SelectSaleActivity;
import com.caldezo.goosetalk.TopicDetailActivity;
import com.caldezo.goosetalk.UserListActivity;
import com.caldezo.goosetalk.UserSpaceActivity;
import com.caldezo.goosetalk.WebPageActivity;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.ImageTalk;
import com.caldezo.goosetalk.bean.Location;
import com.caldezo.goosetalk.bean.Medal;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.SpeCard;
import com.caldezo.goosetalk.bean.Task;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.fragment.BaseFragment;

import java.util.ArrayList;

public class IntentUtil {

    /**
     * Request codes passed to startActivityForResult by the methods below. A caller compares the
     * code in its result callback with these, so each value has to stay distinct from any other
     * request code the same activity or fragment uses.
     */
    public final static class RequestCode {
        public static final int GO_WEBPAGE = 1001;
        public static final int TAKE_PHOTO = 1002;
        public static final int SEL_PICTURE = 1003;
        public static final int CROP_PICTURE = 1004;
        public static final int EDIT_OPINION = 1005;
        public static final int USER_SPACE = 1006;
        public static final int SETTING = 1007;
        public static final int AR = 1008;
        public static final int MEDAL_DETAIL = 1009;
        public static final int QUESTION = 1010;
        public static final int SELECT_SALE = 1012;
        public static final int PRIVATE_MESSAGE = 1013;
    }

    /**
     * Names of the intent extras written here. A receiving screen reads each extra back under the
     * same string, so changing a value breaks the link between sender and screen.
     */
    public static final class Keys {
        public static final String TAG = "tag";
        public static final String DATA = "data";
        public static final String ISSTART = "isStart";
        public static final String LOADHISTORY = "loadHistory";
        public static final String FROMNET = "fromNet";
        public static final String FROMNETNODENUMBER = "fromNetNodeNumber";
        public static final String CURRENTNODENUMBER = "currentNodeNumber";
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String LOCATION = "location";
        public static final String IMAGE = "image";
        public static final String POSITION = "position";
        public static final String CARD = "card";
        public static final String TOPIC = "topic";
        public static final String REPLY = "reply";
        public static final String USER = "user";
        public static final String TYPE = "type";
        public static final String SHOWLIST = "showlist";
        public static final String IMAGETALK = "imagetalk";
        public static final String FROMLIST = "fromList";
    }

    /**
     * Passes the whole Card so the detail screen has its data at once. isStart is forwarded
     * unchanged under ISSTART.
     */
    public static void goCardDetail(Context context, Card card, boolean isStart) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra(Keys.DATA, card);
        intent.putExtra(Keys.ISSTART, isStart);
        context.startActivity(intent);
    }

    /**
     * Sends only the id, with LOADHISTORY set to true. No Card object and no ISSTART extra are
     * sent.
     */
    public static void goCardDetailFromHistory(Context context, long id) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra(Keys.LOADHISTORY, true);
        intent.putExtra(Keys.ID, id);
        context.startActivity(intent);
    }

    /**
     * Marks the launch with FROMNET and carries both node numbers as strings alongside the card
     * id. No Card object and no ISSTART are sent.
     */
    public static void goCardDetailFromNet(Context context, long id, String fromNetNodeNumber, String currentNodeNumber) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra(Keys.FROMNET, true);
        intent.putExtra(Keys.FROMNETNODENUMBER, fromNetNodeNumber);
        intent.putExtra(Keys.CURRENTNODENUMBER, currentNodeNumber);
        intent.putExtra(Keys.ID, id);
        context.startActivity(intent);
    }

    /**
     * Id-only form of goCardDetail. Like the Card overload it sends ISSTART, and it sets neither
     * LOADHISTORY nor FROMNET, which tells it apart from the two methods above.
     */
    public static void goCardDetail(Context context, long id, boolean isStart) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra(Keys.ID, id);
        intent.putExtra(Keys.ISSTART, isStart);
        context.startActivity(intent);
    }

    /**
     * The topic screen is opened either with the full Topic under DATA or, in the overload below,
     * with only its id under ID.
     */
    public static void goTopicDetail(Context context, Topic topic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(Keys.DATA, topic);
        context.startActivity(intent);
    }

    public static void goTopicDetail(Context context, long id) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(Keys.ID, id);
        context.startActivity(intent);
    }

    /**
     * Here the title is an int placed under TITLE. The String overload further down writes the
     * same key, so the two launches differ only in the type of that extra.
     */
    public static void goWebPage(Context context, int title, String url) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(Keys.TITLE, title);
        intent.putExtra(Keys.URL, url);
        context.startActivity(intent);
    }

    /**
     * Wraps a single image into a one-element list and opens it at position 0, so the viewer
     * always receives a list.
     */
    public static void photoView(Context context, String image) {
        ArrayList<String> images = new ArrayList<>();
        images.add(image);
        photoView(context, images, 0);
    }

    /**
     * The list goes under IMAGE and the index to show first goes under POSITION. For example,
     * three images with position 2 opens on the last one. position is not checked against the list
     * size here.
     */
    public static void photoView(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(Keys.IMAGE, images);
        intent.putExtra(Keys.POSITION, position);
        context.startActivity(intent);
    }

    public static void goMap(Context context, Location location) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(Keys.LOCATION, location);
        context.startActivity(intent);
    }

    /**
     * Opens the opinion editor for a card, for a result under EDIT_OPINION. REPLY is added only
     * for a non-null reply, so a null reply leaves the extra absent rather than present with null.
     */
    public static void goEditOpinion(BaseActivity activity, Card card, Opinion reply) {
        Intent intent = new Intent(activity, EditOpinionActivity.class);
        intent.putExtra(Keys.CARD, card);
        if (reply != null) {
            intent.putExtra(Keys.REPLY, reply);
        }
        activity.startActivityForResult(intent, RequestCode.EDIT_OPINION);
    }

    /**
     * Same as the card overload, but the target goes under TOPIC instead of CARD, so each editor
     * launch from this class carries only one of CARD or TOPIC.
     */
    public static void goEditOpinion(BaseActivity activity, Topic topic, Opinion reply) {
        Intent intent = new Intent(activity, EditOpinionActivity.class);
        intent.putExtra(Keys.TOPIC, topic);
        if (reply != null) {
            intent.putExtra(Keys.REPLY, reply);
        }
        activity.startActivityForResult(intent, RequestCode.EDIT_OPINION);
    }

    /**
     * For the logged-in user's own id, this redirects to MainActivity with TAG "me" instead of
     * opening UserSpaceActivity. GlobalContext.USER is read without a null check, so it must be
     * set before calling.
     */
    public static void goUserSpace(Context context, long id) {
        if (id == GlobalContext.USER.getId()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(Keys.TAG, "me");
            // With CLEAR_TOP, activities above an existing MainActivity in the task are closed
            // instead of a new MainActivity being stacked on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, UserSpaceActivity.class);
            intent.putExtra(Keys.ID, id);
            context.startActivity(intent);
        }
    }

    /**
     * Like goUserSpace, but another user's space is started for a result under USER_SPACE. The
     * own-id branch starts MainActivity without a request code, so no result comes back in that
     * case.
     */
    public static void goUserSpaceForResult(BaseActivity activity, long id) {
        if (id == GlobalContext.USER.getId()) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra(Keys.TAG, "me");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, UserSpaceActivity.class);
            intent.putExtra(Keys.ID, id);
            activity.startActivityForResult(intent, RequestCode.USER_SPACE);
        }
    }

    /**
     * type is passed through unchanged under TYPE. This class gives its values no meaning of its
     * own.
     */
    public static void goMixDataList(Context context, User user, int type) {
        Intent intent = new Intent(context, MixDataListActivity.class);
        intent.putExtra(Keys.USER, user);
        intent.putExtra(Keys.TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Launched through the fragment rather than its activity, so the result under AR comes back to
     * that fragment. fragment.getContext() must be non-null, which means the fragment has to be
     * attached.
     */
    public static void goAR(BaseFragment fragment, ArrayList<Card> cards) {
        Intent intent = new Intent(fragment.getContext(), ARActivity.class);
        intent.putExtra(Keys.DATA, cards);
        fragment.startActivityForResult(intent, RequestCode.AR);
    }

    /**
     * Same two extras as goMixDataList, USER and TYPE, but for the user list screen.
     */
    public static void goUserList(Context context, User user, int type) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra(Keys.USER, user);
        intent.putExtra(Keys.TYPE, type);
        context.startActivity(intent);
    }

    /**
     * showlist is forwarded under SHOWLIST together with the user whose footmarks are shown.
     */
    public static void goFootmark(Context context, User user, boolean showlist) {
        Intent intent = new Intent(context, FootmarkActivity.class);
        intent.putExtra(Keys.USER, user);
        intent.putExtra(Keys.SHOWLIST, showlist);
        context.startActivity(intent);
    }

    public static void goImageTalkDetail(Context context, long id) {
        Intent intent = new Intent(context, ImageTalkDetailActivity.class);
        intent.putExtra(Keys.ID, id);
        context.startActivity(intent);
    }

    /**
     * Started for a result under EDIT_OPINION; the opinion screen always answers RESULT_OK, so the
     * caller reloads its opinion count.
     */
    public static void goOpinions(BaseActivity activity, ImageTalk imageTalk) {
        Intent intent = new Intent(activity, OpinionActivity.class);
        intent.putExtra(Keys.IMAGETALK, imageTalk);
        activity.startActivityForResult(intent, RequestCode.EDIT_OPINION);
    }

    /**
     * Opens the private message list with no extras and without asking for a result.
     */
    public static void goPrivateMessageList(Context context) {
        Intent intent = new Intent(context, PMListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Started for a result under PRIVATE_MESSAGE. fromList adds the shortcut to the other user's
     * space.
     */
    public static void goPrivateMessage(BaseActivity activity, User user, boolean fromList) {
        Intent intent = new Intent(activity, PMDetailActivity.class);
        intent.putExtra(Keys.USER, user);
        intent.putExtra(Keys.FROMLIST, fromList);
        activity.startActivityForResult(intent, RequestCode.PRIVATE_MESSAGE);
    }

    /**
     * The medal goes under DATA, the same key the card screen uses for its Card. The result comes
     * back under MEDAL_DETAIL.
     */
    public static void goMedalDetail(BaseActivity activity, Medal medal) {
        Intent intent = new Intent(activity, MedalDetailActivity.class);
        intent.putExtra(Keys.DATA, medal);
        activity.startActivityForResult(intent, RequestCode.MEDAL_DETAIL);
    }

    /**
     * The task goes under DATA, and the result comes back under QUESTION.
     */
    public static void goQuestion(BaseActivity activity, Task task) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra(Keys.DATA, task);
        activity.startActivityForResult(intent, RequestCode.QUESTION);
    }

    /**
     * Sends no extras. Whatever the user picks is only returned through the SELECT_SALE result.
     */
    public static void goSelectSale(BaseActivity activity) {
        Intent intent = new Intent(activity, SelectSaleActivity.class);
        activity.startActivityForResult(intent, RequestCode.SELECT_SALE);
    }

    /**
     * Unlike the card detail screen, the design card goes under CARD rather than DATA.
     */
    public static void goDesignCardDetail(Context context, SpeCard card) {
        Intent intent = new Intent(context, DesignCardDetailActivity.class);
        intent.putExtra(Keys.CARD, card);
        context.startActivity(intent);
    }

    /**
     * A page whose title is text rather than a string resource.
     */
    public static void goWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(Keys.TITLE, title);
        intent.putExtra(Keys.URL, url);
        context.startActivity(intent);
    }
}

/*
 * Shares cards, topics, image talks and the current user's footmark to WeChat, as a chat message
 * or a timeline post, after the user picks a target in the share dialog. Each public share method
 * first checks that the WeChat app is installed. It then shows the activity's loading dialog,
 * builds the url, title, description and image inside ThreadManager.post(1, ...), and calls
 * baseShare. After that it dismisses the dialog through ThreadManager.post(0, ...). baseShare
 * sends a link message when a url is given and an image message otherwise, downloading and
 * shrinking the image when it is an http address.
 */
package com.caldezo.goosetalk.util;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.GlobalContext;
import com.caldezo.goosetalk.GoosetalkApplication;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.ImageTalk;
import com.caldezo.goosetalk.bean.SpeCard;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.bean.TopicContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ShareUtil {
    /**
     * Side in pixels of the square thumbnail made from a Bitmap. A non-square Bitmap is stretched
     * to 150 by 150.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Separator inside the transaction string, for example session,,,,,card_42,,,,, followed by
     * the time in milliseconds. Being public, this constant and the two scene names can be used to
     * split a transaction echoed back in a response into scene, tag and time.
     */
    public static final String TRANSACTION_SEP = ",,,,,";
    public static final String TRANSACTION_SESSION = "session";
    public static final String TRANSACTION_TIMELINE = "timeline";

    public static void shareCard(final BaseActivity activity, final Card card) {
        // Without the WeChat app installed, only a snackbar appears and no share dialog opens.
        if (!GoosetalkApplication.getInstatnce().wxapi.isWXAppInstalled()) {
            activity.showSnackbar(R.string.wx_not_install2);
            return;
        }
        DialogUtil.showShare(activity, new DialogUtil.OnSelectedDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, final int index) {
                // The share dialog closes before work starts, so only the loading dialog remains
                // on screen.
                dialog.dismiss();

                activity.showLoadingDialog(); // show progress
                // 发送能使用很多时间，所以开启线程来发送
                ThreadManager.post(1, new Runnable() {
                    @Override
                    public void run() {
                        // Title
                        String url = "http://app-share.example/mobile/main?url=/share/card?id=" + card.getId();
                        // signId is appended only when a user is set and has a non-empty one. For
                        // example, card 42 with signId s1 gives a url ending in id=42&signId=s1.
                        if (GlobalContext.USER != null && !TextUtils.isEmpty(GlobalContext.USER.getSignId())){
                            url += "&signId=" + GlobalContext.USER.getSignId();
                        }
                        String title = card.getShareTitle();
                        // A card's own share title wins. An empty one falls back to a fixed
                        // template around the card title.
                        if (TextUtils.isEmpty(title)) {
                            title = "来自「鹅说」的卡片《" + card.getTitle() + "》";
                        }

                        // Content
                        String desc = card.getShareContent();
                        // An empty share content falls back to the summary, which may itself be
                        // empty.
                        if (TextUtils.isEmpty(desc)) {
                            desc = card.getSummary();
                        }

                        // Image
                        String image = card.getImage();

                        // Dialog index 0 shares to a chat session; any other index shares to the
                        // timeline.
                        if (index == 0) {
                            baseShare(url, title, desc, image, false, "card_" + card.getId());
                        } else {
                            baseShare(url, title, desc, image, true, "card_" + card.getId());
                        }

                        // Dismissal is posted after baseShare returns, including when baseShare
                        // sent nothing because the image could not be fetched.
                        ThreadManager.post(0, new Runnable() {
                            @Override
                            public void run() {
                                activity.dismissDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * A design card is shared as a card with its id, title, summary and image.
     */
    public static void shareCard(final BaseActivity activity, final SpeCard speCard) {
        // Only these four fields are copied, so shareCard's title and description fallbacks apply
        // whenever the new Card's share fields are empty.
        Card card = new Card();
        card.setId(speCard.getId());
        card.setTitle(speCard.getTitle());
        card.setSummary(speCard.getSummary());
        card.setImage(speCard.getImage());
        shareCard(activity, card);
    }

    public static void shareImageTalk(final BaseActivity activity, final ImageTalk imageTalk) {
        if (!GoosetalkApplication.getInstatnce().wxapi.isWXAppInstalled()) {
            activity.showSnackbar(R.string.wx_not_install2);
            return;
        }
        DialogUtil.showShare(activity, new DialogUtil.OnSelectedDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, final int index) {
                dialog.dismiss();

                activity.showLoadingDialog(); // show progress
                // 发送能使用很多时间，所以开启线程来发送
                ThreadManager.post(1, new Runnable() {
                    @Override
                    public void run() {
                        String image = imageTalk.getShareImage();

                        if (index == 0) {
                            // With an empty url, title and description, baseShare takes its image
                            // branch and sends getShareImage as a picture rather than a link.
                            baseShare("", "", "", image, false, "imagetalk_" + imageTalk.getId());
                        } else {
                            baseShare("", "", "", image, true, "imagetalk_" + imageTalk.getId());
                        }

                        ThreadManager.post(0, new Runnable() {
                            @Override
                            public void run() {
                                activity.dismissDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    public static void shareTopic(final BaseActivity activity, final Topic topic) {
        if (!GoosetalkApplication.getInstatnce().wxapi.isWXAppInstalled()) {
            activity.showSnackbar(R.string.wx_not_install2);
            return;
        }
        DialogUtil.showShare(activity, new DialogUtil.OnSelectedDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, final int index) {
                dialog.dismiss();

                activity.showLoadingDialog(); // show progress
                // 发送能使用很多时间，所以开启线程来发送
                ThreadManager.post(1, new Runnable() {
                    @Override
                    public void run() {
                        // Title
                        String url = "http://app-share.example/mobile/main?url=/share/topic?id=" + topic.getId();
                        if (GlobalContext.USER != null && !TextUtils.isEmpty(GlobalContext.USER.getSignId())){
                            url += "&signId=" + GlobalContext.USER.getSignId();
                        }

                        // Topics have no share title of their own, so the title is always the
                        // fixed template around the topic title.
                        String title = "来自「鹅说」的专题《" + topic.getTitle() + "》";

                        // Content
                        String desc = "";
                        // The description is the text of the first text-type content. With no
                        // contents, or no text content, it stays empty.
                        if (topic.getContents() != null && topic.getContents().size() > 0) {
                            for (TopicContent content : topic.getContents()) {
                                if (content.getType() == TopicContent.Type.text) {
                                    desc = content.getText();
                                    break;
                                }
                            }
                        }

                        // Image
                        String image = topic.getImage();

                        if (index == 0) {
                            baseShare(url, title, desc, image, false, "topic_" + topic.getId());
                        } else {
                            baseShare(url, title, desc, image, true, "topic_" + topic.getId());
                        }

                        ThreadManager.post(0, new Runnable() {
                            @Override
                            public void run() {
                                activity.dismissDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    public static void shareFootmark(final BaseActivity activity) {
        if (!GoosetalkApplication.getInstatnce().wxapi.isWXAppInstalled()) {
            activity.showSnackbar(R.string.wx_not_install2);
            return;
        }
        DialogUtil.showShare(activity, new DialogUtil.OnSelectedDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, final int index) {
                dialog.dismiss();

                activity.showLoadingDialog(); // show progress
                // 发送能使用很多时间，所以开启线程来发送
                ThreadManager.post(1, new Runnable() {
                    @Override
                    public void run() {
                        // Title
                        String url = "http://app-share.example/mobile/main?url=/share/footmark?id=" + GlobalContext.USER.getId();
                        // The footmark id, title and avatar are read from GlobalContext.USER
                        // directly, so a user must be set for this share.
                        if (GlobalContext.USER != null && !TextUtils.isEmpty(GlobalContext.USER.getSignId())){
                            url += "&signId=" + GlobalContext.USER.getSignId();
                        }

                        String title = "来自「鹅说」的'" + GlobalContext.USER.getNickname() + "'的足迹";

                        // Content
                        String desc = "";

                        if (index == 0) {
                            baseShare(url, title, desc, GlobalContext.USER.getAvatar(), false, "footmark_" + GlobalContext.USER.getId());
                        } else {
                            baseShare(url, title, desc, GlobalContext.USER.getAvatar(), true, "footmark_" + GlobalContext.USER.getId());
                        }

                        ThreadManager.post(0, new Runnable() {
                            @Override
                            public void run() {
                                activity.dismissDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Chooses the message kind from url: an empty url with non-null image data gives an image
     * message, and anything else gives a link message. Both the request's scene and its
     * transaction follow timeline.
     */
    private static void baseShare(String url, String title, String description, Object imageData, boolean timeline, String shareTag) {
        WXMediaMessage msg;
        if (TextUtils.isEmpty(url) && imageData != null) {
            //图片分享
            //设置图片
            msg = new WXMediaMessage();
            // A Bitmap is sent whole and also stretched to a THUMB_SIZE square thumbnail.
            // bmpToByteArray recycles that thumbnail after encoding it as PNG.
            if (imageData instanceof Bitmap) {//Bitmap
                WXImageObject imgObj = new WXImageObject((Bitmap) imageData);
                msg.mediaObject = imgObj;

                //设置缩略图
                Bitmap thumbBmp = Bitmap
                        .createScaledBitmap((Bitmap) imageData, THUMB_SIZE, THUMB_SIZE,
                                true);
                msg.thumbData = bmpToByteArray(thumbBmp,
                        true);
            } else {//网络图片地址或字节数据
                byte[] data = null;
                // A String is fetched only if it starts with http. A local path or other text
                // leaves data null, so the share is dropped.
                if (imageData instanceof String) {
                    String picUrl = (String) imageData;
                    if (picUrl.startsWith("http")) {
                        data = getHtmlByteArray(picUrl);
                    }
                } else if (imageData instanceof byte[]) {
                    data = (byte[]) imageData;
                }
                // No image bytes (a failed download): nothing is shared.
                if (data == null) {
                    return;
                }
                WXImageObject imgObj = new WXImageObject(data);
                msg.mediaObject = imgObj;

                //设置缩略图
                msg.thumbData = ShareUtil.compressBitmap(data, 32);
            }
        } else {
            //链接分享
            //设置链接
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            msg = new WXMediaMessage(webpage);

            //设置标题、摘要
            msg.title = title;
            msg.description = description;
        }


        //发送请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // For example, card 42 sent to the timeline gives timeline,,,,,card_42,,,,, followed by
        // the current milliseconds.
        req.transaction = buildTransaction(timeline ? TRANSACTION_TIMELINE : TRANSACTION_SESSION, shareTag);
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        GoosetalkApplication.getInstatnce().wxapi.sendReq(req);
    }

    private static String buildTransaction(final String type, final String shareTag) {
        // A null type falls back to the bare time, but the only caller here always passes one of
        // the two scene names.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + TRANSACTION_SEP + shareTag + TRANSACTION_SEP + System.currentTimeMillis());
    }

    /**
     * Copies the stream one byte at a time until read returns -1. Any exception, including one
     * from a null stream, is printed and null is returned.
     */
    public static byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads url and returns the body. It returns null when the URL is malformed, the
     * connection fails or the response is not 200, because inStream then stays null and
     * inputStreamToByte returns null.
     */
    public static byte[] getHtmlByteArray(final String url) {
        URL htmlUrl = null;
        InputStream inStream = null;
        HttpURLConnection httpConnection = null;
        try {
            htmlUrl = new URL(url);
            URLConnection connection = htmlUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = inputStreamToByte(inStream);
        // Disconnecting closes the stream and the connection.
        if (httpConnection != null) {
            httpConnection.disconnect();
        }
        return data;
    }

    /**
     * Returns data unchanged when it is null, at most limitSizeInKB KB, undecodable, or small
     * enough once re-encoded as JPEG at quality 100. Otherwise it re-encodes the image as JPEG,
     * first downsampling it when both sides exceed 500 pixels.
     */
    public static byte[] compressBitmap(byte[] data, float limitSizeInKB) {
        if (data != null && data.length > limitSizeInKB * 1024){
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null && getSizeOfBitmap(bitmap) > limitSizeInKB) {
                // Only when both sides exceed 500 is the image decoded again with downsampling.
                // For example, 2000x1600 gets inSampleSize 4 and decodes to about 500x400.
                if (bitmap.getWidth() > 500 && bitmap.getHeight() > 500) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);

                    int inSampleSize = calculateInSampleSize(options, 500, 500);
                    // If the bounds failed to decode, a fixed factor of 2 is used instead.
                    if (options.outWidth <= 0 || options.outHeight <= 0) {
                        inSampleSize = 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    try {
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    } catch (OutOfMemoryError e) {
                        options.inJustDecodeBounds = false;
                        inSampleSize = inSampleSize * 2;
                        options.inSampleSize = inSampleSize;
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    }
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int rate = 100;
                // Quality drops by 5 from 100 until the JPEG fits the limit, trying 95, 90 and so
                // on down to 5.
                while ((float)baos.toByteArray().length / 1024 > limitSizeInKB) {
                    rate -= 5;
                    baos.reset();
                    if (rate <= 0) {
                        break;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, rate, baos);
                }
                return baos.toByteArray();
            }
        }
        return data;
    }

    /**
     * Size in whole KB of the bitmap as a JPEG at quality 100, rounded down by integer division,
     * so 2047 bytes counts as 1.
     */
    private static long getSizeOfBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray().length / 1024;
    }

    /**
     * Returns 1 when the image already fits. Otherwise it doubles from 2 until both scaled sides
     * fit. For example, 1200x700 into 500x500: 2 gives 600x350, still too wide, so the result is
     * 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2;
            // 不断翻倍，直到缩放后的宽和高都不超过目标值
            while ((height / inSampleSize) > reqHeight
                    || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            return inSampleSize;
        }
        return inSampleSize;
    }

    /**
     * Encodes as PNG, which ignores the quality value. When needRecycle is true, bmp must not be
     * used after this call.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}

/*
 * Profile editor for the logged-in user held in GlobalContext.USER. init copies the user into the
 * views, and every change goes through update, which passes its arguments to updateInfo with
 * untouched fields left null. On success, update stores the returned user globally and re-runs
 * init. Gender is sent as soon as a radio button changes, while nickname and introduction are sent
 * only by the title bar save button. A new avatar goes from the camera or gallery, through the
 * system crop screen, into a fixed file on external storage; it is then uploaded, and the returned
 * string is sent as the avatar.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.DialogUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.RoundTarget;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.rb_gender_male)
    RadioButton rbGenderMale;
    @BindView(R.id.rb_gender_female)
    RadioButton rbGenderFemale;
    @BindView(R.id.genderGroup)
    RadioGroup genderGroup;
    @BindView(R.id.introduce)
    EditText introduce;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.avatar_group)
    LinearLayout avatarGroup;

    /**
     * Width and height in pixels requested from the crop screen, with a 1:1 aspect ratio.
     */
    private static final int AVATAR_SIZE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);

        titleBar.setTitle(R.string.updateinfo)
                .setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setText(Titlebar.TitleButton.RIGHT, R.string.save)
                .setButtonClickListener(Titlebar.TitleButton.RIGHT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });

        init();
    }

    /**
     * Expects GlobalContext.USER to be non-null. Because update calls this again after every
     * successful change, including a gender change, the nickname and introduction fields are
     * overwritten with the returned user's values each time.
     */
    public void init() {
        User u = GlobalContext.USER;
        if (!TextUtils.isEmpty(u.getAvatar())) {
            Glide.with(this).load(u.getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new RoundTarget(avatar));
        }
        if (u.getNickname() != null) {
            nickname.setText(u.getNickname());
        }
        // The listener is detached while the saved gender is checked. Otherwise repopulating the
        // buttons would send another gender update, which would call init again and loop.
        genderGroup.setOnCheckedChangeListener(null);
        if (u.getGender() != null) {
            switch (u.getGender()) {
                case M:
                    rbGenderMale.setChecked(true);
                    break;
                case F:
                    rbGenderFemale.setChecked(true);
                    break;
            }
        }
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                User.Gender gender = null;
                switch (i) {
                    case R.id.rb_gender_male:
                        gender = User.Gender.M;
                        break;
                    case R.id.rb_gender_female:
                        gender = User.Gender.F;
                        break;
                }
                // Only the two known button ids map to a gender, and anything else sends nothing.
                if (gender != null) {
                    update(null, null, gender, null, null);
                }
            }
        });
        if (u.getIntroduce() != null) {
            introduce.setText(u.getIntroduce());
        }
    }

    private void save() {
        String nickNameStr = nickname.getText().toString();
        // The nickname must be 2 to 20 characters inclusive: "a" is rejected with a snackbar and
        // nothing is sent, while "ab" passes. The introduction has no check and may be empty.
        if (TextUtils.isEmpty(nickNameStr) || nickNameStr.length() < 2 || nickNameStr.length() > 20) {
            showSnackbar(R.string.nickname_error);
            return;
        }
        String introduceStr = introduce.getText().toString();
        showLoadingDialog();
        update(null, nickNameStr, null, introduceStr, null);
    }

    @OnClick({R.id.avatar_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_group:
                DialogUtil.showSelectBottmSheet(this, new int[]{R.mipmap.photo_camera, R.mipmap.photo_album},
                        new int[]{R.string.takephoto, R.string.selectpic},
                        new DialogUtil.OnSelectedDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                Intent intent;
                                // The index follows the order of the icon and text arrays: 0 is
                                // the camera entry and 1 is the gallery entry.
                                switch (which) {
                                    case 0:
                                        takePhoto();
                                        break;
                                    case 1:
                                        intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        startActivityForResult(intent, IntentUtil.RequestCode.SEL_PICTURE);
                                        break;
                                }
                            }
                        });
                break;
        }
    }

    private void takePhoto() {
        // The camera intent runs only after CAMERA permission is granted. It writes the shot to
        // gthead.jpg in the external storage root, the same path onActivityResult reads back for
        // TAKE_PHOTO.
        Runnable allow = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                "gthead.jpg")));
                startActivityForResult(intent, IntentUtil.RequestCode.TAKE_PHOTO);
            }
        };
        requestPermission(this, 1,
                new String[]{Manifest.permission.CAMERA}, allow, R.string.permission_camera);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        switch (requestCode) {
            // With EXTRA_OUTPUT set, the capture comes back through the known file rather than the
            // result intent, so the file path is rebuilt here.
            case IntentUtil.RequestCode.TAKE_PHOTO: {
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory(), "gthead.jpg");
                    uri = Uri.fromFile(temp);
                    cropPhoto(uri);
                }
                break;
            }
            case IntentUtil.RequestCode.SEL_PICTURE: {
                if (resultCode == RESULT_OK) {
                    // The gallery returns the picked image as the intent's data URI, which goes
                    // straight to the crop screen.
                    uri = data.getData();
                    cropPhoto(uri);
                }
                break;
            }
            case IntentUtil.RequestCode.CROP_PICTURE: {
                if (resultCode == RESULT_OK) {
                    // The crop screen wrote its output to this file, as set up in cropPhoto. The
                    // loading dialog is shown before the file is opened and is dismissed here if
                    // the file is missing.
                    File f = new File(Environment.getExternalStorageDirectory(), "gtheadresult.jpg");
                    showLoadingDialog();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        dismissDialog();
                        showSnackbar(R.string.image_error);
                        return;
                    }
                    NetworkManager.getInstance().fileUpload(fis, "image/jpeg", new BaseActivityRequestContext<String>(this) {
                        @Override
                        public void onSucc(String data, ResponseData respData) {
                            // The upload's returned string becomes the avatar value. The update is
                            // skipped if the activity was destroyed during the upload.
                            if (!UserInfoActivity.this.mDestroyed) {
                                UserInfoActivity.this.update(data, null, null, null, null);
                            }
                        }
                    });
                }
                break;
            }
        }
        // Called for every request code, including ones this activity does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any null argument is passed through as null to updateInfo. On success the returned user
     * replaces the global one, and if this screen is still alive, init redraws it.
     */
    private void update(String avatar, String nickname, User.Gender gender, String introduce, Boolean notify) {
        NetworkManager.getInstance().updateInfo(avatar, nickname, gender, introduce, notify,
                new BaseActivityRequestContext<User>(UserInfoActivity.this) {
                    @Override
                    public void onSucc(User data, ResponseData respData) {
                        super.onSucc(data, respData);
                        GlobalContext.setUser(data);
                        if (!UserInfoActivity.this.mDestroyed) {
                            UserInfoActivity.this.init();
                        }
                    }
                });
    }

    private void cropPhoto(Uri uri) {
        // Asks the system crop activity for a square 400 by 400 JPEG written to gtheadresult.jpg.
        // Setting return-data to false keeps the image out of the result intent, so CROP_PICTURE
        // must read the file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", AVATAR_SIZE);
        intent.putExtra("outputY", AVATAR_SIZE);
        intent.putExtra("return-data", false);
        // The old result file is deleted and recreated empty so that an earlier crop is not left
        // at this path. A failure to create it is only logged.
        File f = new File(Environment.getExternalStorageDirectory(), "gtheadresult.jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, IntentUtil.RequestCode.CROP_PICTURE);
    }
}

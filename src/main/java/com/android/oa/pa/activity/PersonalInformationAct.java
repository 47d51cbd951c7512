/*
 * Shows the logged-in student's profile: name, class and school number as text, plus a portrait
 * image. Everything is filled once in onCreate, after ButterKnife.bind has assigned the view
 * fields that the reads below write into.
 */
package com.android.oa.pa.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.ImageCache.ImageCacheProxy;

public class PersonalInformationAct extends BaseActivity {

    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.student_name)
    TextView mStudentName;
    @BindView(R.id.class_name)
    TextView mClassName;
    @BindView(R.id.grad_no)
    TextView mGradNo;

    ImageCacheProxy imageCacheProxy;//加载图片工具类


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_information);
        // Must run after setContentView, since binding looks the views up in the layout just set.
        ButterKnife.bind(this);
        setTitle("个人信息");
        imageCacheProxy = new ImageCacheProxy();

        // All three values and the picture id come from getLoginUser(). It must be set before this
        // screen opens, or these calls throw.
        mStudentName.setText(myApplication.getLoginUser().getStudent_name());
        mClassName.setText(myApplication.getLoginUser().getClass_name());
        mGradNo.setText(myApplication.getLoginUser().getSchool_no());

        String pic_url = DataUtils.getStudentHeardImage(myApplication.getLoginUser().getStudent_id());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.portrait);
        // The loader gets the target view, the picture URL derived from the student id, the
        // decoded portrait drawable, and a key built from the school id and the student id, so
        // each student of each school gets a separate key.
        imageCacheProxy.imageLoader(mImage, pic_url, bitmap, MyApplication.getSchool().getSchool_id() + myApplication.getLoginUser().getStudent_id(), this);


    }

}

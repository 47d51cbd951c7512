/*
 * Shows one student's photo, name, sex and seat number. The Student comes in as a Serializable
 * "student" extra, the views are bound with ButterKnife, and the photo is fetched through
 * ImageCacheProxy with a default portrait while it loads.
 */
package com.android.oa.pa.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.bean.Student;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.ImageCache.ImageCacheProxy;

public class StudentDetailsAct extends BaseActivity {


    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.student_name)
    TextView mStudentName;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.seat_no)
    TextView mSeatNo;
    Student student;
    ImageCacheProxy imageCacheProxy;//通过代理模式来使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stuudent_details);
        // Must run before the setText calls below, since the view fields are null until bound.
        ButterKnife.bind(this);
        setTitle("我的班级");
        // The extra is required; without it the first getter call below throws.
        student = (Student) getIntent().getSerializableExtra("student");
        imageCacheProxy = new ImageCacheProxy();
        mStudentName.setText(student.getStudent_name());
        mSex.setText(student.getSex());
        mSeatNo.setText(student.getSeat_no());
        String imageUrl = DataUtils.getStudentHeardImage(student.getStudent_id());
        imageCacheProxy.imageLoader(mImage, imageUrl,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.portrait),
                MyApplication.getSchool().getSchool_id() + student.getStudent_id(), this);
    }

}

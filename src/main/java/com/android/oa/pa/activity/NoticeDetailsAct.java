/*
 * Shows one notice in full: the Notice passed as the "notice" extra, which MoreNoticeAct sets,
 * fills the title, message, department and send-time text views.
 */
package com.android.oa.pa.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.bean.Notice;

public class NoticeDetailsAct extends BaseActivity {

    @BindView(R.id.msg_title)
    TextView mMsgTitle;
    @BindView(R.id.msg)
    TextView mMsg;
    @BindView(R.id.dept_name)
    TextView mDeptName;
    @BindView(R.id.send_time)
    TextView mSendTime;


    Notice notice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_details);
        ButterKnife.bind(this);
        // The activity must be started with a Serializable Notice under "notice"; the lines after
        // it read its fields without a null check.
        notice = (Notice) getIntent().getSerializableExtra("notice");
        setTitle("公告通知");
        mMsgTitle.setText(notice.getMsg_title());
        mMsg.setText(notice.getMsg());
        mDeptName.setText(notice.getDept_name());
        mSendTime.setText(notice.getSend_time());

    }
}

/*
 * Profile tab that offers personal information, password change and logout, and shows a version
 * label. ButterKnife binds the four views and routes clicks on the three rows to onClick, which
 * opens the matching activity. Logout also removes the stored auto-login entry, opens LoginAct and
 * finishes the host activity. The view is inflated once and reused, rebound on each onCreateView
 * and unbound in onDestroyView.
 */
package com.android.oa.pa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.oa.pa.R;
import com.android.oa.pa.activity.ChangePasswordAct;
import com.android.oa.pa.activity.LoginAct;
import com.android.oa.pa.activity.PersonalInformationAct;
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.utils.ApplicationInfo;
import com.android.oa.pa.utils.SPUtils;

public class MyFragment extends Fragment {

    @BindView(R.id.application_version)
    TextView mApplicationVersion;
    @BindView(R.id.personal_information)
    LinearLayout mPersonalInformation;
    @BindView(R.id.change_password)
    LinearLayout mChangePassword;
    @BindView(R.id.log_out)
    LinearLayout mLogOut;
    private Unbinder unbinder;

    View view;

    public MyFragment() {
    }

    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    MyApplication myApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // Kept in the field, so a recreated fragment view reuses the same hierarchy.
            view = inflater.inflate(R.layout.fragment_my, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        // Requires the app's Application class to be MyApplication; otherwise the cast throws
        // ClassCastException.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        mApplicationVersion.setText("V" + ApplicationInfo.packageName(getActivity()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; onCreateView binds them again before they are used.
        unbinder.unbind();
    }

    /**
     * Only these three ids are routed here; the version label has no click handler.
     */
    @OnClick({R.id.personal_information, R.id.change_password, R.id.log_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_information:
                Intent personal = new Intent(getActivity(), PersonalInformationAct.class);
                startActivity(personal);
                break;
            case R.id.change_password:
                Intent intent = new Intent(getActivity(), ChangePasswordAct.class);
                startActivity(intent);
                break;
            case R.id.log_out:
                // The auto-login entry is removed before LoginAct starts. Finishing the host
                // activity removes it from the back stack, so back does not return to this tab.
                SPUtils.remove(getActivity(), "SCHOOL_JX_AUTOLOGIN");
                Intent intent1 = new Intent(getActivity(), LoginAct.class);
                intent1.putExtra("TAG", "0");
                startActivity(intent1);
                getActivity().finish();
                break;

        }
    }
}

/*
 * Shows a three-column grid of function tiles: three fixed entries built locally, followed by
 * entries loaded from the server. A click on a tile whose module type is "h5" opens WebActivity
 * with that Function. Any other tile is matched by its display name to a local activity, and
 * unmatched names get a not-yet-available toast. At the end of onCreateView, get_appModule shows a
 * loading dialog, sends a signed request, appends the parsed rows to functionList and notifies the
 * adapter. onDestroyView unbinds the views, cancels a pending request and dismisses the dialog.
 */
package com.android.oa.pa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.oa.pa.R;
import com.android.oa.pa.activity.CurriculumAct;
import com.android.oa.pa.activity.MoralEducationViewAct;
import com.android.oa.pa.activity.ResultsQueryAct;
import com.android.oa.pa.activity.WebActivity;
import com.android.oa.pa.adapter.FunctionAdapter;
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.bean.Function;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.ImageUtil;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//功能模块二
public class SchoolBasedManagementFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and nulled again by unbind in onDestroyView.
     */
    RecyclerView mFunctionRecycle;//绑定功能模块二fragment功能模块二的recyclerview

    private Unbinder unbinder;//解绑实例
    View view;//功能模块二视图
    /**
     * Holds the tiles in display order, fixed entries first and server entries after them; the
     * click handler indexes it by adapter position.
     */
    List<Function> functionList = new ArrayList<>();//声明列表存储功能模块二要显示的模块，每个模块为function类
    FunctionAdapter functionAdapter;//功能模块二recyclerview的适配器
    MyApplication myApplication;//功能模块二初始化全局共享数据、变量实体
    LoadingDialog loadingDialog;//功能模块二的加载框实例
    /**
     * Kept so that onDestroyView can cancel a request that is still in flight.
     */
    private Call<String> appModuleCall;

    public static SchoolBasedManagementFragment newInstance() {
        return new SchoolBasedManagementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so inflation happens once per fragment
        // instance. Binding, list setup and the server request still run on every call.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_school_based_management, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        //功能模块二初始化全局共享数据、变量实体
        myApplication = (MyApplication) getActivity().getApplicationContext();
        //功能模块二的RecyclerView使用三列网格布局
        mFunctionRecycle.setLayoutManager(new GridLayoutManager(getActivity(),3));
        //功能模块二对应"成绩查询"记录
        functionList.clear();
        // The list is cleared just above so that a recreated view starts again from the fixed
        // entries. Their names must match the switch cases in the click handler, or the tile falls
        // through to the default toast.
        Function function = new Function();//定义一条function记录，records ；后面的就不在赘述
	    FragmentActivity ab = getActivity();
	    function.setBitmap(ImageUtil.drawableToBitamp(ab.getDrawable(R.drawable.cjcx)));//设置图标
        function.setName("成绩查询");//设置图名
	    functionList.add(function);//模块添加到列表内

        //功能模块二对应"德育查看"记录设置过程同上，不再继续赘述
        Function function1 = new Function();
        function1.setBitmap(ImageUtil.drawableToBitamp(getActivity().getDrawable(R.drawable.dyck)));
        function1.setName("德育查看");
        functionList.add(function1);

        Function function3 = new Function();
        function3.setBitmap(ImageUtil.drawableToBitamp(getActivity().getDrawable(R.drawable.kcb)));
        function3.setName("课程表");
        functionList.add(function3);

        //将显示的列表添加到适配器中，一会后面要更新适配器
        functionAdapter = new FunctionAdapter(getActivity(), functionList);
        mFunctionRecycle.setAdapter(functionAdapter);
        //对模块进行点击事件的监听
       functionAdapter.setOnItemClick((view, position) -> {//h5模块跳入WebActivity内部显示整页的网页
            // The null check comes before equals because the fixed entries set no module type
            // here, so they always take the name switch.
            if (functionList.get(position).getModule_type() != null
                    && functionList.get(position).getModule_type().equals("h5")){
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("function",functionList.get(position));
                startActivity(intent);
            }else {
                //否则需要区分是哪个模块
                switch (String.valueOf(functionList.get(position).getName())){
                    case "成绩查询":
                        startActivity(new Intent(getActivity(), ResultsQueryAct.class));//进入根据记录名称的不同进入的不同的页面
                        break;
                    case "德育查看":
                        startActivity(new Intent(getActivity(), MoralEducationViewAct.class));//进入根据记录名称的不同进入的不同的页面
                        break;
                    case "课程表":
                        startActivity(new Intent(getActivity(), CurriculumAct.class));//进入根据记录名称的不同进入的不同的页面
                        break;
                        default:
                            NewArmsUtils.makeText(getActivity(),"功能开发中，暂未开放");//其他模块提示功能正在开发中
                            break;
                }
            }
        });
        get_appModule();//功能模块二初始化一个向后台请求模块的方法
        return view;
    }

    //向服务器请求功能模块二的模块
    private void get_appModule() {
        // The dialog is created once and reused on later calls, and show is skipped if it is
        // already visible.
        if(loadingDialog ==null){//加载框的使用进行初始化加载框
            loadingDialog = new LoadingDialog(getActivity());
        }
        if(!loadingDialog.isShowing()){//如果加载框还没有显示在窗口
            loadingDialog.show();//调用显示的函数
        }

        JSONObject head = DataUtils.head("get_appModule");//请求头参数设置
        //根据前面登录后的到的用户身份设置模块请求的身份、或者权限，注意这里注意大小写的区别
        JSONObject client_type = DataUtils.stringToJson("client",myApplication.getLoginUser().getUser_type_id().equals("1") ? "STUDENT" : myApplication.getLoginUser().getUser_type_id().equals("2") ? "XZD" : "GUARDIAN");
        // The signature is computed over the same head-plus-client combination that is sent as the
        // first argument of getString, together with DataUtils.getTime().
        String commondSigns = DataUtils.setCommondSigns(DataUtils.cond(head, client_type));//请求签名
        Call<String> string = NetStringTool.getInstance()
                .getInterfaceUtils()
                .getString(DataUtils.cond(head, client_type).toString(), DataUtils.getTime(),
                        commondSigns);//发起服务器请求
        appModuleCall = string;
        // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
        // thread, where the adapter and dialog are touched.
        string.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> arg0, Response<String> arg1) {
                try {
                    String data  = arg1.body();//响应内容
                    JSONObject json = new JSONObject(data);
                    // A code of "0" means success; any other code dismisses the dialog and shows
                    // the server's msg.
                    if (JSONUtils.getString(json, "code").equals("0")) {
                        /**
                         * 操作成功
                         * */
                        JSONObject results  = json.getJSONObject("results");//取出服务器内的数据包
                        int record_count  = results.getInt("record_count");//取出服务器内的数据包内的记录条数
                        // When record_count is 0, parsing is skipped, but the dialog below is
                        // still dismissed.
                        if(!(record_count==0)){//如果条数不为0，则解析记录
                            HashMap<String, Integer> hashMap = DataUtils.getHashMap(data);
                            // Each row f is then read by column name, with hashMap used to locate
                            // that column within strings.
                            String[][] strings = DataUtils.getString(hashMap.size(), data);
                            int l = strings.length;
                            for(int f=0;f<l;f++){
                                Function function = new Function();//新建一条模块记录
                                function.setModule_name(DataUtils.getStringColumn(hashMap, strings, f,"module_name"));//根据返回表内的list条目参数设置模块的各种参数
                                function.setModule_type(DataUtils.getStringColumn(hashMap, strings, f,"module_type"));//根据返回表内的list条目参数设置模块的各种参数
                                function.setModule_place(DataUtils.getStringColumn(hashMap, strings, f,"module_place"));//根据返回表内的list条目参数设置模块的各种参数
                                function.setModule_logo(DataUtils.getStringColumn(hashMap, strings, f,"module_logo"));//根据返回表内的list条目参数设置模块的各种参数
                                function.setModule_url(DataUtils.getStringColumn(hashMap, strings, f,"module_url"));//根据返回表内的list条目参数设置模块的各种参数
                                function.setModule_object(DataUtils.getStringColumn(hashMap, strings, f,"module_object"));//根据返回表内的list条目参数设置模块的各种参数
                                function.setText_closed(DataUtils.getStringColumn(hashMap, strings, f,"text_closed"));//根据返回表内的list条目参数设置模块的各种参数
                                function.setAuth_code(DataUtils.getStringColumn(hashMap, strings, f,"auth_code"));//根据返回表内的list条目参数设置模块的各种参数
                                
                                // Four module names get a bundled icon, and other names leave the
                                // bitmap unset. A null module_name throws here and ends in the
                                // catch below.
                                switch(function.getModule_name()){//根据请求模块传递过来的模块名称类设置模块的图片和显示
                                    case"认知测评报告":
                                        function.setBitmap(ImageUtil.drawableToBitamp(getActivity().getDrawable(R.drawable.rzpcbg)));
                                        break;
                                    case"考试分析":
                                        function.setBitmap(ImageUtil.drawableToBitamp(getActivity().getDrawable(R.drawable.ksfx)));
                                        break;
                                    case"德育报告":
                                        function.setBitmap(ImageUtil.drawableToBitamp(getActivity().getDrawable(R.drawable.dybg)));
                                        break;
                                    case"选修课":
                                        function.setBitmap(ImageUtil.drawableToBitamp(getActivity().getDrawable(R.drawable.xxk)));
                                        break;
                                        default:
                                            break;
                                }
                                // Server rows go after the fixed entries, so positions 0 to 2 stay
                                // the local tiles.
                                functionList.add(function);//然后添加到前面创建好的列表集合内
                            }
                            // The adapter is notified once, after all rows are added.
                            functionAdapter.notifyDataSetChanged();//更新显示内容
                            
                        }
                        /**
                         * отключение загрузки диалога
                         * */
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                    else {
                        /**
                         *      操作失败
                         * */
                        if(loadingDialog.isShowing()){//如果加载框还显示在窗口
                            loadingDialog.dismiss();//调用消失方法，设置加载框已经消失
                        }
                        // The server's msg text is shown as the toast on a non-zero code.
                        NewArmsUtils.makeText(getActivity(), json.getString("msg"));//提示服务器返回的信息
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing the body or building entries lands here.
                    // Rows added before the failure stay in the list without a notify.
                    e.printStackTrace();
                    /** 关闭dialog */
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    NewArmsUtils.makeText(getActivity(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> arg0, Throwable arg1) {
                arg1.printStackTrace();
                /** 关闭dialog */
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // A cancel from onDestroyView also arrives in onFailure. The dialog is still
                // dismissed, but this check suppresses the toast for a cancelled call.
                if (!arg0.isCanceled()) {
                    NewArmsUtils.makeText(getActivity(), arg1.getMessage());
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView binds on every call, so each destroy pairs with exactly one bind; a second
        // unbind on the same Unbinder would throw.
        unbinder.unbind();
        if (appModuleCall != null) {
            // Cancelling makes a pending request finish in onFailure with isCanceled true.
            appModuleCall.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

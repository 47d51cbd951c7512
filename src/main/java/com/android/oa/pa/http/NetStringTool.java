/*
 * Builds one Retrofit proxy of InterfaceUtils over an OkHttp client with 30-second timeouts and no
 * connection retry, and shares it through a lazily created instance. The API URL is read from
 * MyApplication only when the instance is built, so a later change to that URL does not reach the
 * existing proxy.
 */
package com.android.oa.pa.http;

import com.android.oa.pa.application.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetStringTool {
    public static NetStringTool instance;

    private final InterfaceUtils interfaceUtils;

    public InterfaceUtils getInterfaceUtils() {
        return interfaceUtils;
    }

    public NetStringTool() {
        OkHttpClient client = new OkHttpClient.Builder()//创建OkHttpClient对象
                .retryOnConnectionFailure(false)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        // Appending "/" makes the base path end in a slash, which Retrofit requires of a base URL.
        interfaceUtils = new Retrofit.Builder()
                .baseUrl(MyApplication.getUrl().getApiUrl() + "/")//设置网络请求的Url地址
                .client(client)//设置OkHttpClient,如果不设置会提供一个默认的
                .addConverterFactory(ScalarsConverterFactory.create())    //设置使用Scalars解析为String
                .build()
                .create(InterfaceUtils.class);
    }

    public static NetStringTool getInstance() {
        // Checked again inside the lock, so threads racing on the first call build one instance.
        if (instance == null) {
            synchronized (NetStringTool.class) {
                if (instance == null) {
                    instance = new NetStringTool();
                }
            }
        }
        return instance;
    }
}

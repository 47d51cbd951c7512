/*
 * Declares the Retrofit endpoints the app calls. Each method returns an unexecuted Call from the
 * proxy built by NetStringTool or NetStringToolCenter. Most POSTs send request, time and sign
 * fields, signed the way DataUtils.setCommondSigns signs them. String results rely on the scalars
 * converter those builders install. Every path starts with "/", so Retrofit resolves it from the
 * host root and drops any path in the base URL.
 */
package com.android.oa.pa.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

//基传接口
public interface InterfaceUtils {
    //接口
    @FormUrlEncoded
    @POST("/api_abc/api-s1.php")
    Call<String> loginString(@Field("request") String json);

    //Get
    @GET("/apk/MobileOAIhereVer.json")
    Call<ResponseBody> getServerStrings();

    //中间接口
    @FormUrlEncoded
    @POST("/api_abc/api-center.php")
    Call<String> getCenterString(@Field("request") String json, @Field("time") String time, @Field("sign") String sign);

    //基传接口
    @FormUrlEncoded
    @POST("/api_abc/api-s1.php")
    Call<String> getString(@Field("request") String json, @Field("time") String time, @Field("sign") String sign);

    //基传接口
    @FormUrlEncoded
    @POST("/api_abc/api-msg.php")
    Call<String> getStringMsg(@Field("request") String json, @Field("time") String time, @Field("sign") String sign);

    //头像上传
    @Headers("Content-Type:application/json")
    @POST("/api/face/")
    Call<String> updateFace(@Body String json);

    /**
     * Multipart version of the api-s1 call that returns the raw ResponseBody, so a binary reply
     * skips the String converter.
     */
    @Multipart
    @POST("/api_abc/api-s1.php")
    Call<ResponseBody> getFile(@Part("request") RequestBody json, @Part("time") RequestBody time, @Part("sign") RequestBody sign);

    /**
     * The same three signed parts, plus one extra part per map entry, each named by its map key.
     */
    @Multipart
    @POST("/api_abc/api-s1.php")
    Call<String> applyPringUpload(@Part("request") RequestBody json, @Part("time") RequestBody time, @Part("sign") RequestBody sign, @PartMap Map<String, RequestBody> map);
}

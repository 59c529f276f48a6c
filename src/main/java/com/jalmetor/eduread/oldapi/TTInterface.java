/*
 * Retrofit declaration of a multipart POST to the UploadFile endpoint that sends a map of named
 * request-body parts and returns a BaseBean.
 */
package com.jalmetor.eduread.oldapi;

import com.jalmetor.eduread.bean.BaseBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface TTInterface {
    /**
     * 上传图片
     */
    @Multipart
    @POST("UploadFile")
    Call<BaseBean> postUploadPic(@PartMap Map<String, RequestBody> files);
}

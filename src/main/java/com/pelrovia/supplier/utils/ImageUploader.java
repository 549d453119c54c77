package com.pelrovia.supplier.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.exception.SupplierException;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.model.upload.UpLoadFileBean;
import com.pelrovia.supplier.utils.http.ApiClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads chosen image files to the server (ApiPaths.uploadImageUrl) and hands back the paths it
 * stored them under. Results arrive on the main thread.
 */
public class ImageUploader {

    public static final ImageUploader INSTANCE = new ImageUploader();

    private ImageUploader() {
    }

    /**
     * Emits the stored path of the file at path.
     */
    public Single<String> upload(final String path) {
        return Single.fromCallable(() -> send(path))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the local images of the list (those whose url is not an http address) one after
     * another and puts each one's stored path into its url; emits the same list.
     */
    public Single<List<ImageModel>> upload(final List<ImageModel> images) {
        return Single.fromCallable(() -> {
            for (ImageModel image : images) {
                if (!image.url.startsWith("http")) {
                    image.url = send(image.url);
                }
            }
            return images;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One multipart POST with the file as "file"; token and the signed common parameters go in
     * the query. The reply is a BaseResponse whose result holds the path; a code other than 0
     * fails with the server's message.
     */
    private String send(String path) throws Exception {
        File file = new File(path);
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        String url = ApiEnvironment.getCurrentConfig().get("API_BASE_URL") + ApiPaths.uploadImageUrl + "?"
                + RequestSigner2.buildQuery(params, false);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).header("User-Agent", RequestSigner.buildUserAgent()).post(body).build();
        Response response = ApiClient.getInstance().getClient().newCall(request).execute();
        BaseResponse<UpLoadFileBean> reply = new Gson().fromJson(response.body().string(),
                new TypeToken<BaseResponse<UpLoadFileBean>>() { }.getType());
        if (reply.getCode() != 0) {
            throw new SupplierException(reply.getMessage());
        }
        return reply.getResult().getPath();
    }
}

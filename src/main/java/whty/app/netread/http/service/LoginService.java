package whty.app.netread.http.service;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import whty.app.netread.bean.NetResultBean;
import whty.app.netread.bean.result.LoginResult;

/**
 * Login and logout on the communal service (base URL http://reportcenter.example:18040/communal-service/).
 */
public interface LoginService {

    /**
     * 登录，请求体为 LoginParams 的 JSON
     */
    @POST("user/loginV3")
    Flowable<NetResultBean<LoginResult>> loginV3(@Body RequestBody requestBody);

    /**
     * 退出登录
     */
    @GET("user/logout")
    Flowable<NetResultBean<Object>> logout(@Query("usessionid") String usessionid);
}

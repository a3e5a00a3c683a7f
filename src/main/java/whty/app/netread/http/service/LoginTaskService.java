package whty.app.netread.http.service;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import whty.app.netread.entity.NetReadUser;
import whty.app.netread.entity.SessionIdRefreshResult;

/**
 * Practice gateway (base URL http://practice.example:8080/practice_interface/): one path, the
 * operation is named by the method field. The answers have no NetResultBean wrapper.
 */
public interface LoginTaskService {

    /**
     * 刷新sessionId，method 为 session.refresh
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<SessionIdRefreshResult> refreshSessionId(@Field("appKey") String appKey, @Field("messageFormat") String messageFormat,
                                                      @Field("method") String method, @Field("v") String v,
                                                      @Field("sessionId") String sessionId, @Field("sign") String sign);

    /**
     * 获取用户信息，method 为 getAamUser
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<NetReadUser> getUserInfo(@Field("appKey") String appKey, @Field("messageFormat") String messageFormat,
                                      @Field("method") String method, @Field("sessionId") String sessionId,
                                      @Field("sign") String sign, @Field("v") String v);
}

package whty.app.netread.http.service;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;

import whty.app.netread.entity.MessageBean;

/**
 * Marking tasks (base URL http://netread.example:18500/ez/api/mobile/).
 */
public interface MarkTaskService {

    /**
     * 获取阅卷任务消息列表，返回值无 NetResultBean 包装
     */
    @GET("tasks/{personId}")
    Flowable<MessageBean> getMessageList(@Path("personId") String personId);
}

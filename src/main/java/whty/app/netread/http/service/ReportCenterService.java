/*
 * Retrofit interface for the report center: a paged, filterable exam report list from sta-service
 * and a user's teaching information from basedata-service, each returned as a Flowable of
 * NetResultBean.
 */
package whty.app.netread.http.service;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import whty.app.netread.bean.NetResultBean;
import whty.app.netread.entity.ReportBean;
import whty.app.netread.entity.TeacherInfo;

public interface ReportCenterService {

    /// <summary>
    /// 获取网阅考试列表
    /// </summary>
    @GET("sta-service/appReading/examList")
    Flowable<NetResultBean<ReportBean>> getReportList(@Query("userId") String userId, @Query("curPage") int curPage, @Query("pageSize") int pageSize, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("gradeName") String gradeName, @Query("classCode")  String classCode, @Query("subjectName")String subjectName, @Query("source") String source);

    /**
     * Takes only userId, with no paging or filters, unlike getReportList.
     */
    @GET("basedata-service/queryTeachings")
    Flowable<NetResultBean<TeacherInfo>> getTeachInfo(@Query("userId") String userId);


}

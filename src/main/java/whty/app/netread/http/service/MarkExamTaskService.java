/*
 * Retrofit interface for the exam-marking screens. Exam task lists and subject, question and
 * teacher progress come from exam-service paths. Paper fetching, score, re-mark and problem-paper
 * submission, history, marking-speed, marking-category changes and square listing use ezp-service
 * paths. Every method returns an RxJava Flowable built from a path relative to the Retrofit base
 * URL. Most wrap their payload in NetResultBean, while getSquareListV3 returns SquareInfoResult
 * directly. POST methods take a RequestBody that the caller has already serialized.
 */
package whty.app.netread.http.service;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import whty.app.netread.bean.NetResultBean;
import whty.app.netread.bean.progress.TaskBean;
import whty.app.netread.bean.result.SubjectProgressResult;
import whty.app.netread.bean.result.TaskProgressResult;
import whty.app.netread.bean.result.TeacherProgressResult;
import whty.app.netread.entity.ExamTasks;
import whty.app.netread.entity.netread.HistoryListResult;
import whty.app.netread.entity.netread.MarkSpeedResult;
import whty.app.netread.entity.netread.NetReadPaperInfoResult;
import whty.app.netread.entity.netread.NetReadScoreResult;
import whty.app.netread.entity.netread.NetReadUiResult;
import whty.app.netread.entity.netread.SquareInfoResult;

public interface MarkExamTaskService {

    /// <summary>
    /// 获取考试任务列表
    /// </summary>
    @GET("exam-service/exam/queryExamTasksForApp")
    Flowable<NetResultBean<ExamTasks>> getExamList(@Query("userId") String userId);

    /// <summary>
    /// 根据考试id 获取该考试的科目评分进度列表
    /// </summary>
    @GET("exam-service/mobile/subjectSpeed/{examId}")
    Flowable<NetResultBean<SubjectProgressResult>> getSubjectList(@Path("examId") String examId);

    /// <summary>
    /// 根据考试id+userId 获取该考试主观题
    /// </summary>
    @GET("exam-service/mobile/userZgitemsInfo")
    Flowable<NetResultBean<TaskProgressResult>> getQuestionListFromUser(@Query("userId") String userId, @Query("examId") String examId, @Query("subjectId") String subjectId);

    /// <summary>
    /// 获取组长，审卷人或者评卷人 对应的考试组与评分进度信息
    /// </summary>
    @GET("exam-service/mobile/teacherprogress/{userId}/{zgItemId}/{maxRoleType}")
    Flowable<NetResultBean<TeacherProgressResult>> getTeacherProgressList(@Path("userId") String userId, @Path("zgItemId") String zgItemId, @Path("maxRoleType") String maxRoleType);

    /**
     * 根据老师id和科目id获取老师当前分配的评卷速度
     * @return
     */
    @GET("exam-service/mobile/subjectZgitemProgress")
    Flowable<NetResultBean<TaskBean>> getQuestionListFromSubject(@Query("userId") String userId, @Query("subjectId") String subjectId);

    /**
     * 提交复评试卷信息
     * @param requestBody
     * @return
     */
    @POST("ezp-service/mobile/reSubmit")
    Flowable<NetResultBean<String>> submitRemarkPaperV3(@Body RequestBody requestBody);

    /**
     * 提交评分信息
     * @param requestBody
     * @return
     */
    @POST("ezp-service/mobile/submit")
    Flowable<NetResultBean<NetReadScoreResult>> submitScoreV3(@Body RequestBody requestBody);

    /**
     * 问卷提交
     * @param requestBody
     * @return
     */
    @POST("ezp-service/mobile/submitError")
    Flowable<NetResultBean<NetReadScoreResult>> submitProblemPaperV3(@Body RequestBody requestBody);

    /**
     * 查询网阅公共接口
     * @param markItemId
     * @param markerId
     * @return
     */
    @GET("ezp-service/mobile/index")
    Flowable<NetResultBean<NetReadUiResult>> getPublicInfoV3(@Query("markItemId")String markItemId, @Query("markerId") String markerId);

    /**
     * 添加评分错误
     * @param requestBody
     * @return
     */
    @POST("ezp-service/addMarkCatagory")
    Flowable<NetResultBean<String>> addMarkCategoryV3(@Body RequestBody requestBody);

    /**
     * 删除评分错误
     * @param requestBody
     * @return
     */
    @POST("ezp-service/removeMarkCatagory")
    Flowable<NetResultBean<String>> removeMarkCategoryV3(@Body RequestBody requestBody);

    /**
     * 查询历史试卷
     * @param markItemId
     * @param markerId
     * @param start
     * @param size
     * @return
     */
    @GET("ezp-service/mobile/getHistory")
    Flowable<NetResultBean<HistoryListResult>> getHistoryListV3(@Query("markItemId")String markItemId, @Query("markerId")String markerId,
                                                                @Query("start")String start, @Query("size")String size);

    /**
     * 查询总共剩余试卷等信息
     * @param markerId
     * @return
     */
    @GET("ezp-service/queryMarkerTimeSpend")
    Flowable<NetResultBean<MarkSpeedResult>> getMarkSpeedV3(@Query("markerId")String markerId);

    /**
     * 查询试卷信息
     * @param markItemId
     * @param markerId
     * @return
     */
    @GET("ezp-service/mobile/get")
    Flowable<NetResultBean<NetReadPaperInfoResult>> getPaperInfoV3(@Query("markItemId")String markItemId, @Query("markerId") String markerId);


    /**
     * 获取广场信息
     * @param examId
     * @param subjectId
     * @param userId
     * @param role
     * @return
     */
    @GET("ezp-service/mobile/queryAllMarkItemMarker")
    Flowable<SquareInfoResult> getSquareListV3(@Query("examId") String examId, @Query("subjectId") String subjectId,
                                                   @Query("userId") String userId, @Query("role")String role);
}

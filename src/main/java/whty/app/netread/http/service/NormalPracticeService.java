/*
 * Declares Retrofit calls for the practice gateway's marking flow: fetching papers to mark,
 * submitting scores, querying and handling problem papers, and listing papers already marked.
 * Every method posts a form-encoded body to the same router path and returns a Flowable that emits
 * the decoded result bean. With RxJava 2, nothing is sent until that Flowable is subscribed. The
 * caller supplies every field, including sign and the method name, so the shown code neither fixes
 * these values nor requires any order between the calls. Each paired overload differs from its
 * twin only in whether a qid field is sent at all.
 */
package whty.app.netread.http.service;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import whty.app.netread.entity.normal.NormalDetailListBean;
import whty.app.netread.entity.normal.NormalQueryFinishedPaperResult;
import whty.app.netread.entity.normal.NormalQueryProblemResult;
import whty.app.netread.entity.normal.NormalSubmitResult;
import whty.app.netread.entity.normal.NormalSumbitProblemResult;

/**
 * Normal practice marking on the practice gateway (base URL
 * http://practice.example:8080/practice_interface/): one path, the operation is named by the
 * method field. The overloads without qid leave the question to the server.
 */
public interface NormalPracticeService {

    /**
     * 查询待批阅的试卷，method 为 t.mobileExam.queryExamQuestion
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<NormalDetailListBean> normalPracticeDetail(@Field("appKey") String appKey, @Field("method") String method,
                                                        @Field("v") String v, @Field("sessionId") String sessionId,
                                                        @Field("messageFormat") String messageFormat, @Field("examId") String examId,
                                                        @Field("qid") String qid, @Field("sign") String sign);

    /**
     * The two overloads share every parameter type, so a call is resolved purely by argument
     * count. Seven strings pick this form, which sends examId followed directly by sign with no
     * qid field in the body. The result type is the same NormalDetailListBean, so a subscriber
     * handles either form the same way.
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<NormalDetailListBean> normalPracticeDetail(@Field("appKey") String appKey, @Field("method") String method,
                                                        @Field("v") String v, @Field("sessionId") String sessionId,
                                                        @Field("messageFormat") String messageFormat, @Field("examId") String examId,
                                                        @Field("sign") String sign);

    /**
     * 提交评分，method 为 t.mobileExam.markExamQuestion
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<NormalSubmitResult> submit(@Field("appKey") String appKey, @Field("method") String method,
                                        @Field("v") String v, @Field("sessionId") String sessionId,
                                        @Field("messageFormat") String messageFormat, @Field("examId") String examId,
                                        @Field("id") String id, @Field("qid") String qid, @Field("score") String score,
                                        @Field("type") String type, @Field("excellent") String excellent,
                                        @Field("reset") String reset, @Field("over") String over,
                                        @Field("qnum") String qnum, @Field("sign") String sign);

    /**
     * 查询问题卷，method 为 t.mobileExam.queryProblemPaper
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<NormalQueryProblemResult> queryProblemPaper(@Field("appKey") String appKey, @Field("method") String method,
                                                         @Field("v") String v, @Field("sessionId") String sessionId,
                                                         @Field("messageFormat") String messageFormat, @Field("examId") String examId,
                                                         @Field("sign") String sign);

    /**
     * This is the qid variant of queryProblemPaper, picked by an eight-string call, with qid sent
     * between examId and sign. In this pair the qid-less overload is the one declared first, the
     * reverse of the other two pairs, so positional calls must be checked against the declared
     * order rather than assumed from the neighbouring methods.
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<NormalQueryProblemResult> queryProblemPaper(@Field("appKey") String appKey, @Field("method") String method,
                                                         @Field("v") String v, @Field("sessionId") String sessionId,
                                                         @Field("messageFormat") String messageFormat, @Field("examId") String examId,
                                                         @Field("qid") String qid, @Field("sign") String sign);

    /**
     * 处理问题卷，method 为 t.mobileExam.handleProblemPaper
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<NormalSumbitProblemResult> submitProblemPaper(@Field("appKey") String appKey, @Field("method") String method,
                                                           @Field("v") String v, @Field("sessionId") String sessionId,
                                                           @Field("messageFormat") String messageFormat, @Field("id") String id,
                                                           @Field("score") String score, @Field("over") String over,
                                                           @Field("sign") String sign);

    /**
     * 查询已批阅的试卷，method 为 t.mobileExam.queryOverMarkQuestion
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<NormalQueryFinishedPaperResult> queryFinishPaper(@Field("appKey") String appKey, @Field("method") String method,
                                                              @Field("v") String v, @Field("sessionId") String sessionId,
                                                              @Field("messageFormat") String messageFormat, @Field("examId") String examId,
                                                              @Field("qid") String qid, @Field("sign") String sign);

    /**
     * This is the qid-less queryFinishPaper, picked by a seven-argument call. Every other field
     * and the NormalQueryFinishedPaperResult type match the overload above, so the only difference
     * on the wire is the missing qid field.
     */
    @FormUrlEncoded
    @POST("router")
    Flowable<NormalQueryFinishedPaperResult> queryFinishPaper(@Field("appKey") String appKey, @Field("method") String method,
                                                              @Field("v") String v, @Field("sessionId") String sessionId,
                                                              @Field("messageFormat") String messageFormat, @Field("examId") String examId,
                                                              @Field("sign") String sign);
}

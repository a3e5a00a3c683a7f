/*
 * Drives the screen where a teacher scores images of student answers for one exam, in three modes
 * held in markMode: 0 fetches papers to mark per question, 1 fetches problem papers, and 2
 * revisits papers already marked (reset "1" on submit). A fetch (getMarkDetail or
 * queryProblemPaper) fills the shared list, index and question fields, and fillDataToUi shows the
 * current item and hands its image paths to loadPaper, which loads the pages one at a time through
 * showPaper. The score keys go through onClick and showScore, which keep totalScore and the score
 * text in step. Submitting (submitPaper or submitProblemPaper) sends totalScore in a signed
 * request. It then moves the index to the next paper, or looks for the next question with papers
 * left and fetches again, which loops back into fillDataToUi.
 */
package whty.app.netread.ui.markdetail.normalpractice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import whty.app.netread.EyuApplication;
import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.entity.normal.NormalDetailListBean;
import whty.app.netread.entity.normal.NormalProblemPaper;
import whty.app.netread.entity.normal.NormalQueryFinishedPaperResult;
import whty.app.netread.entity.normal.NormalQueryProblemResult;
import whty.app.netread.entity.normal.NormalSubmitResult;
import whty.app.netread.entity.normal.NormalSumbitProblemResult;
import whty.app.netread.entity.normal.Question;
import whty.app.netread.entity.normal.QuestionDetail;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.service.NormalPracticeService;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.ui.markdetail.DisplayQualitySelectFragment;
import whty.app.netread.ui.markdetail.adapter.ReviewAdapter;
import whty.app.netread.ui.markdetail.graffiti.GraffitiView;
import whty.app.netread.ui.markdetail.netread.MarkTeacherListDialogFragment;
import whty.app.netread.ui.markdetail.netread.ScoringBoardSelectFragment;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.DisplayUtils;
import whty.app.netread.util.FormatUtils;
import whty.app.netread.util.ImageLoadUtils;
import whty.app.netread.util.SignUtil;
import whty.app.netread.util.StringUtils;
import whty.app.netread.util.ToastUtils;
import whty.app.netread.widget.CustomDialog;
import whty.app.netread.widget.DragViewLayout;
import whty.app.netread.widget.StatusLayout;
import whty.app.netread.widget.graffiti.GraffitiListener;
import whty.app.netread.widget.recycleview.LinearHorizontalSpaceItemDecoration;

/**
 * Implements GraffitiListener with empty callbacks and acts as the click listener for every score
 * key and both clear icons, which onClick tells apart by view id.
 */
public class NormalPracticeDetailActivity extends BaseActivity implements GraffitiListener, View.OnClickListener {

    /**
     * Bundle keys shared by the launch overloads and initVariables; a key missing from the bundle
     * falls back to the defaults read there, such as markMode 0, hide false and index 0.
     */
    private static final String EXAM_ID = "exam_id";
    private static final String QUESTION_ID = "question_id";
    private static final String MARK_MODE = "mark_mode";
    private static final String HIDE = "hide";
    private static final String QUESTION_DETAIL_INDEX = "question_detail_index";
    private static final String QUESTION_DETAIL = "question_detail";
    private static final String QUESTION_DETAIL_LIST = "question_detail_list";

    private View viewContainer;
    private RelativeLayout rlTopBar;
    private ImageView ivBack;
    private LinearLayout llBack;
    private TextView tvQuestionOrder;
    private TextView tvProgress;
    private TextView tvProblem;
    private TextView tvClass;
    private TextView tvName;
    private ImageView ivMarkTeachers;
    private ImageView ivDisplayQuality;
    private ImageView ivPaperFlag;
    private ImageView ivQuestionSelect;
    private ImageView ivScoringMode;
    private ImageView ivExcellent;

    private LinearLayout llContainer;
    private ScrollView svPaperContainer;

    private LinearLayout llLeftBar;
    private CheckBox cbDrag;
    private CheckBox cbDraw;
    private Button btnDelDraw;

    private StatusLayout statusLayout;
    /**
     * Sent as examId in every request this screen makes.
     */
    private String examId;
    /**
     * Question id of the list now shown; when empty, each request leaves qid out of both the
     * signed list and the call.
     */
    private String qId;
    /**
     * 0, 1 or 2; any other value makes initData, the retry and the submit key do nothing.
     */
    private int markMode;
    /**
     * When true, fillDataToUi keeps the class and student name hidden; set from the launch bundle
     * and replaced by each getMarkDetail result.
     */
    private boolean hide;
    private QuestionDetail curQuestionDetail;
    private NormalProblemPaper curProblemPaper;
    private List<QuestionDetail> questionDetailList;
    /**
     * Only changed by the scoring-mode dialog and only read back when that dialog opens again, as
     * its starting choice.
     */
    private int scoreMode = 0; // 全键盘打分
    private GraffitiView graffitiView;
    /**
     * Pages of the paper being loaded and the position of the next page showPaper takes; both are
     * cleared after the last page is added or when a page fails.
     */
    private List<String> imagePathList = new ArrayList<>();
    private int imagePathIndex = 0;
    /**
     * Questions of the exam with their counts of papers left; the selector shows them and the
     * submit paths search them for the next question.
     */
    private List<Question> questionList;
    private List<NormalProblemPaper> problemPaperList;

    private DragViewLayout panelDragView;
    private CheckBox cbScoreCollapse;
    private LinearLayout llScoreBoard;
    private TextView tvPanleTotalScore;
    private ImageView ivPanelCleanTotalScore;
    private TextView tvPanleFullScore;
    private TextView tvPanleZeroScore;
    private TextView tvPanleHalfOne;
    private TextView tvPanle1;
    private TextView tvPanle2;
    private TextView tvPanle3;
    private TextView tvPanle4;
    private TextView tvPanle5;
    private TextView tvPanle6;
    private TextView tvPanle7;
    private TextView tvPanle8;
    private TextView tvPanle9;
    private TextView tvPanle0;
    private TextView tvPanleSubmit;
    /**
     * Holds the subscription of the page load started last, so loadPaper and onDestroy can stop
     * it.
     */
    private Disposable paperDisposable;
    /**
     * The score the submit requests send; fillDataToUi, showScore and the clear keys keep it
     * matching the text in etPointScore.
     */
    private float totalScore = 0f;
    private RecyclerView rvScorePoint;
    private TextView tvPointIndex;
    private EditText etPointScore;
    private ImageView ivClearScorePoint;
    private int curPaperFlag;/*   卷子标记 0 无标记， 1 优秀卷子标记， 2 问题卷子标记*/
    /**
     * Position of curQuestionDetail in questionDetailList; it is also shown as the number of
     * papers already marked.
     */
    private int curQuestionDetailIndex = 0;
    /**
     * Position of curProblemPaper in problemPaperList; queryProblemPaper reads it as it stands, so
     * callers set it to 0 before fetching another question.
     */
    private int problemPaperIndex = 0;
    private int questionIndex = 0;
    /**
     * Full score of the current item; showScore refuses any built-up score above it.
     */
    private float qScore;
    /**
     * Last question picked in mode 2, or the next question found after a submit runs off the end
     * of its list.
     */
    private Question curQuestion;

    /**
     * Opens the screen in mode 0, since the bundle has no mark mode. A context that is not an
     * Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires for such starts; a null context
     * does nothing.
     */
    public static void launch(Context context, String examId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NormalPracticeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXAM_ID, examId);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * markMode goes in as a boxed Integer through putSerializable; getInt in initVariables still
     * reads it, because Bundle casts the stored value to Integer.
     */
    public static void launch(Context context, String examId, int markMode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NormalPracticeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXAM_ID, examId);
        bundle.putSerializable(MARK_MODE, markMode);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Also passes a question id, so the first fetch in initData asks for that question's papers.
     */
    public static void launch(Context context, String examId, String questionId, int markMode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NormalPracticeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXAM_ID, examId);
        bundle.putString(QUESTION_ID, questionId);
        bundle.putSerializable(MARK_MODE, markMode);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reopens the screen in review mode on a chosen paper: the paper and its list travel in the
     * bundle, and index gives the paper's place in that list. A null paper or list is left out. A
     * list that is not an ArrayList fails the cast with a ClassCastException.
     */
    public static void launch(Context context, String examId, int markMode, boolean hide, QuestionDetail questionDetail, int index, List<QuestionDetail> questionDetailList) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NormalPracticeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXAM_ID, examId);
        if (questionDetail != null) {
            bundle.putSerializable(QUESTION_DETAIL, questionDetail);
        }
        if (questionDetailList != null) {
            bundle.putParcelableArrayList(QUESTION_DETAIL_LIST, (ArrayList<? extends Parcelable>) questionDetailList);
        }
        bundle.putSerializable(MARK_MODE, markMode);
        bundle.putBoolean(HIDE, hide);
        bundle.putInt(QUESTION_DETAIL_INDEX, index);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected int initContentView() {
        return R.layout.normal_practice_detail_activity;
    }

    /**
     * Stops a page load still running, so its callbacks add no views once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (paperDisposable != null) paperDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void initVariables(Bundle bundle) {
        examId = bundle.getString(EXAM_ID, "");
        qId = bundle.getString(QUESTION_ID, "");
        markMode = bundle.getInt(MARK_MODE, 0);
        hide = bundle.getBoolean(HIDE);
        curQuestionDetailIndex = bundle.getInt(QUESTION_DETAIL_INDEX);

        // Set only by review launches, where they carry the paper to open; otherwise both stay
        // null and initData fetches.
        curQuestionDetail = (QuestionDetail) bundle.getSerializable(QUESTION_DETAIL);
        questionDetailList = bundle.getParcelableArrayList(QUESTION_DETAIL_LIST);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_color), 0);
        initTopBar();
        initLeftBar();
        initScorePoint();
        initBottomBar();
        initScoreBoard();
        ivExcellent = findViewById(R.id.excellent_flag_iv);
        llContainer = findViewById(R.id.paper_cotainer_ll);
        svPaperContainer = findViewById(R.id.paper_cotainer_scroll_view);
        statusLayout = findViewById(R.id.status_layout);
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                if (markMode == 0) {
                    getMarkDetail(qId);
                } else if (markMode == 1) {
                    queryProblemPaper(qId);
                } else if (markMode == 2) {

                }
            }
        });
    }

    @Override
    protected void initData() {
        // The top bar is reset first, so only the question selector shows until data arrives.
        hideTopBarView();
        if (markMode == 0) {
            getMarkDetail(qId);
        } else if (markMode == 1) {
            queryProblemPaper(qId);
        } else if (markMode == 2) {
            // A review launch that carries a paper shows it at once; otherwise mode 2 fetches with
            // no qid, leaving the server to pick the question.
            if (curQuestionDetail != null) {
                fillDataToUi();
            } else {
                getMarkDetail(null);
            }
        }
    }

    /**
     * Finds the top bar views and wires their clicks; the teacher list and quality icons start
     * hidden.
     */
    private void initTopBar() {
        rlTopBar = findViewById(R.id.top_bar);
        viewContainer = findViewById(R.id.fl_content);
        ivBack = findViewById(R.id.back_iv);
        llBack = findViewById(R.id.back_ll);
        tvQuestionOrder = findViewById(R.id.order_tv);
        tvProgress = findViewById(R.id.progress_tv);
        tvProblem = findViewById(R.id.problem_paper_tv);
        tvProblem.setVisibility(View.GONE);
        tvClass = findViewById(R.id.grade_class_tv);
        tvName = findViewById(R.id.student_name_tv);
        ivMarkTeachers = findViewById(R.id.mark_teachers_iv);
        ivMarkTeachers.setVisibility(View.GONE);
        ivDisplayQuality = findViewById(R.id.quality_iv);
        ivDisplayQuality.setVisibility(View.GONE);
        ivPaperFlag = findViewById(R.id.paper_flag_iv);
        ivQuestionSelect = findViewById(R.id.select_iv);
        ivScoringMode = findViewById(R.id.mark_change_iv);
        // In review mode the back icon is replaced with a close icon; either way a tap finishes
        // the screen.
        if (markMode == 2) {
            ivBack.setImageResource(R.mipmap.back_close);
        }
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivMarkTeachers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarkTeacherListDialogFragment.newInstance().show(getSupportFragmentManager(), null);
            }
        });
        ivDisplayQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayQualitySelectFragment.newInstance(new DisplayQualitySelectFragment.OnDisplayQualitySelectedListener() {
                    @Override
                    public void displayQualitySelected(DialogFragment dialog, boolean selected, int imageQuality) {
                        // The chosen quality is saved under "display_quality" even when selected
                        // is false; only a true selection calls displayQualityChange.
                        EyuPreference.I().putInt("display_quality", imageQuality);
                        if (selected) {
                            displayQualityChange(imageQuality);
                        }
                    }
                }).show(getSupportFragmentManager(), null);
            }
        });
        ivPaperFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flagging needs a paper on screen, because the dialog starts from that paper's
                // flag.
                if (curQuestionDetail == null) {
                    return;
                }
                NormalPracticeFlagFragment.newInstance(curPaperFlag, new NormalPracticeFlagFragment.OnPaperFlagListener() {
                    @Override
                    public void onPaperFlag(DialogFragment dialog, int flag) {
                        // The flag is read by submitPaper: excellent sends excellent "1", and
                        // problem sends type "1" with score "0".
                        curPaperFlag = flag;
                        if (curPaperFlag == NormalPracticeFlagFragment.PAPER_TYPE_EXCELLENT) { //    卷子标记 0 无标记， 1 优秀卷子标记， 2 问题卷子标记
                            ivExcellent.setVisibility(View.VISIBLE);
                        } else if (curPaperFlag == NormalPracticeFlagFragment.PAPER_TYPE_PROBLEM) {
                            ivExcellent.setVisibility(View.GONE);
                            // A problem flag asks for confirmation and submits at once on confirm;
                            // cancelling leaves the flag set, so the next submit still sends the
                            // paper as a problem paper.
                            new CustomDialog.Builder(NormalPracticeDetailActivity.this).setTitle("提示").setMessage("是否提交当前试卷为问题卷？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            submitPaper();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            dialog.dismiss();
                        } else {
                            ivExcellent.setVisibility(View.GONE);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).show(getSupportFragmentManager(), "");
            }
        });
        ivScoringMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curQuestionDetail == null) {
                    return;
                }
                ScoringBoardSelectFragment.newInstance(ScoringBoardSelectFragment.NORMAL_PRACTICE, scoreMode, new ScoringBoardSelectFragment.OnMarkScoreChangedListener() {
                    @Override
                    public void onMarkScoreChangedListener(DialogFragment dialog, boolean isChanged, int markScoreMode) {
                        scoreMode = markScoreMode;
                        switch (scoreMode) {
                            case ScoringBoardSelectFragment.SCORE_MODE_COMMON_PANEL:
                                ToastUtils.showShort("全键盘打分模式");
                                break;
                            case ScoringBoardSelectFragment.SCORE_MODE_SMALL_PANEL:
                                ToastUtils.showShort("小键盘打分模式");
                                break;
                            case ScoringBoardSelectFragment.SCORE_MODE_OPTION:
                                ToastUtils.showShort("选项打分模式");
                                break;
                        }
                    }
                }).show(getSupportFragmentManager(), null);
            }
        });
        ivQuestionSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id tells the selector which question is current. Modes 0 and 1 need a question
                // list from an earlier fetch and return without one; mode 2 opens with whatever
                // list is held.
                String id = "";
                if (markMode == 0) {
                    if (curQuestionDetail != null) {
                        id = curQuestionDetail.getQid();
                        qId = id;
                    }
                    if (CollectionUtils.isEmpty(questionList)) {
                        return;
                    }
                } else if (markMode == 1) {
                    if (curProblemPaper != null) {
                        id = curProblemPaper.getQid();
                    }
                    if (CollectionUtils.isEmpty(questionList)) {
                        return;
                    }
                } else if (markMode == 2) {
                    id = qId;
                }
                QuestionSelectFragment fragment = QuestionSelectFragment.newInstance(id, questionList, new QuestionSelectFragment.OnQuestionSelectedListener() {
                    @Override
                    public void questionSelected(DialogFragment dialog, int position, Question question) {
                        // Picking a question clears the current item and index of the active mode
                        // and fetches for that question, so its list starts at the first paper.
                        if (markMode == 0) {
                            curQuestionDetailIndex = 0;
                            curQuestionDetail = null;
                            qId = question.getQid();
                            getMarkDetail(qId);
                        } else if (markMode == 1) {
                            problemPaperIndex = 0;
                            curProblemPaper = null;
                            qId = question.getQid();
                            queryProblemPaper(qId);
                        } else if (markMode == 2) {
                            curQuestion = question;
                            qId = curQuestion.getQid();
                            getMarkDetail(qId);
                        }
                    }
                });
                // The review strip is hidden because its papers belong to the question being left.
                llReviewList.setVisibility(View.GONE);
                fragment.show(getSupportFragmentManager(), null);
            }
        });
    }

    /**
     * Checking the collapse box hides the score keys; every key and the clear icon report to this
     * activity's onClick.
     */
    private void initScoreBoard() {
        panelDragView = findViewById(R.id.dvl_panel);
        cbScoreCollapse = findViewById(R.id.cb_panel_collapse);
        cbScoreCollapse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llScoreBoard.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        llScoreBoard = findViewById(R.id.ll_score_key);
        tvPanleTotalScore = findViewById(R.id.tv_total_score);
        ivPanelCleanTotalScore = findViewById(R.id.iv_panel_clear_score);
        ivPanelCleanTotalScore.setOnClickListener(this);
        tvPanleFullScore = findViewById(R.id.tv_full_score);
        tvPanleZeroScore = findViewById(R.id.tv_zero_score);
        tvPanle1 = findViewById(R.id.tv_one);
        tvPanle2 = findViewById(R.id.tv_two);
        tvPanle3 = findViewById(R.id.tv_three);
        tvPanle4 = findViewById(R.id.tv_four);
        tvPanle5 = findViewById(R.id.tv_five);
        tvPanle6 = findViewById(R.id.tv_six);
        tvPanle7 = findViewById(R.id.tv_seven);
        tvPanle8 = findViewById(R.id.tv_eight);
        tvPanle9 = findViewById(R.id.tv_nine);
        tvPanle0 = findViewById(R.id.tv_zero);
        tvPanleHalfOne = findViewById(R.id.tv_half_one);
        tvPanleSubmit = findViewById(R.id.tv_submit);
        tvPanleFullScore.setOnClickListener(this);
        tvPanleZeroScore.setOnClickListener(this);
        tvPanle1.setOnClickListener(this);
        tvPanle2.setOnClickListener(this);
        tvPanle3.setOnClickListener(this);
        tvPanle4.setOnClickListener(this);
        tvPanle5.setOnClickListener(this);
        tvPanle6.setOnClickListener(this);
        tvPanle7.setOnClickListener(this);
        tvPanle8.setOnClickListener(this);
        tvPanle9.setOnClickListener(this);
        tvPanle0.setOnClickListener(this);
        tvPanleHalfOne.setOnClickListener(this);
        tvPanleSubmit.setOnClickListener(this);
    }

    /**
     * llReviewList is the strip of papers already marked, opened and closed by ivReview and filled
     * by showHistory.
     */
    private LinearLayout llReviewList;
    private RecyclerView rvPaper;
    private ImageView ivReview;

    private void initBottomBar() {
        ivReview = findViewById(R.id.iv_review);
        llReviewList = findViewById(R.id.ll_review_list);
        rvPaper = findViewById(R.id.rv_paper);
        rvPaper.addItemDecoration(new LinearHorizontalSpaceItemDecoration(DisplayUtils.dip2px(this, 1)));
        ivReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden strip is filled before it shows: modes 0 and 1 fetch the marked papers
                // of the current question, and queryFinishPaper opens the strip only when papers
                // come back. A shown strip is hidden.
                if (llReviewList.getVisibility() == View.GONE) {
                    if (markMode == 0) {
                        if (curQuestionDetail != null) {
                            queryFinishPaper(curQuestionDetail.getQid());
                        }
                    } else if (markMode == 1) {
                        if (curProblemPaper != null) {
                            queryFinishPaper(curProblemPaper.getQid());
                        }
                    } else if (markMode == 2) {
                        // Mode 2 opens the strip at once and fills it from the list carried in by
                        // the launch or the last fetch; it fetches only when that list is empty
                        // and a question id is known.
                        llReviewList.setVisibility(View.VISIBLE);
                        if (CollectionUtils.isNotEmpty(questionDetailList)) {
                            showHistory(hide, questionDetailList);
                        } else {
                            if (StringUtils.isNotEmpty(qId)) {
                                queryFinishPaper(qId);
                            }
                        }
                    }
                } else {
                    llReviewList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Unpacks a fetch result into its hide flag and its papers.
     */
    private void showHistory(NormalQueryFinishedPaperResult result) {
        showHistory(result.getHide(), result.getData());
    }

    /**
     * Builds a new horizontal adapter on each call, so the strip shows only the list given.
     */
    private void showHistory(boolean hide, List<QuestionDetail> questionDetailList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPaper.setLayoutManager(linearLayoutManager);
        ReviewAdapter reviewAdapter = new ReviewAdapter(this, questionDetailList);
        reviewAdapter.setHide(hide);
        reviewAdapter.setOnItemListener(new ReviewAdapter.OnItemListener() {
            @Override
            public void onClick(View view, boolean hide, int index, QuestionDetail questionDetail, List<QuestionDetail> questionDetailList) {
                // A paper of type 2 is a problem paper, and the toast refuses to reopen it for
                // re-marking.
                if (questionDetail.getType() == 2) {
                    ToastUtils.showShort("问题卷不能回改！");
                    return;
                }
                llReviewList.setVisibility(View.GONE);
                // In mode 2 the tapped paper, its list and its index replace the current ones in
                // place. Other modes open a new screen in mode 2 with them and leave this one as
                // it was.
                if (markMode == 2) {
                    curQuestionDetail = questionDetail;
                    curQuestionDetailIndex = index;
                    NormalPracticeDetailActivity.this.questionDetailList = questionDetailList;
                    fillDataToUi();
                } else {
                    launch(NormalPracticeDetailActivity.this, examId, 2, hide, questionDetail, index, questionDetailList);
                }
            }
        });
        rvPaper.setAdapter(reviewAdapter);
    }

    private void hideHistory() {
        llReviewList.setVisibility(View.GONE);
    }

    /**
     * The score-point list starts hidden and nothing here fills it. etPointScore shows the score
     * as text ending in 分, and its clear icon goes through onClick.
     */
    private void initScorePoint() {
        rvScorePoint = findViewById(R.id.rv_score_point);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvScorePoint.setLayoutManager(linearLayoutManager);
        rvScorePoint.addItemDecoration(new LinearHorizontalSpaceItemDecoration(DisplayUtils.dip2px(this, 5f), DisplayUtils.dip2px(this, 5f)));
        rvScorePoint.setVisibility(View.GONE);
        tvPointIndex = findViewById(R.id.tv_point_index);
        ivClearScorePoint = findViewById(R.id.iv_clear_score);
        ivClearScorePoint.setOnClickListener(this);
        etPointScore = findViewById(R.id.et_score_point);
    }

    /**
     * The bar starts hidden. Drag and draw are kept exclusive: turning one on turns the other off.
     */
    private void initLeftBar() {
        llLeftBar = findViewById(R.id.left_bar_ll);
        llLeftBar.setVisibility(View.GONE);
        cbDrag = findViewById(R.id.drag_cb);
        cbDraw = findViewById(R.id.draw_cb);
        btnDelDraw = findViewById(R.id.delete_draw_btn);
        cbDrag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d("isChecked:" + isChecked);
                // panelDragView comes from initScoreBoard, which initUi calls after this method;
                // the listener only runs later, on a tap.
                panelDragView.setDragable(isChecked);
                if (isChecked && cbDraw.isChecked()) {
                    cbDraw.setChecked(false);
                }
            }
        });
        cbDraw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d("isChecked:" + isChecked);
                // graffitiView can be null here; new pages read the draw checkbox when showPaper
                // creates them.
                if (graffitiView != null) {
                    graffitiView.setCanPaint(isChecked);
                }
                if (isChecked && cbDraw.isChecked()) {
                    cbDrag.setChecked(false);
                }
            }
        });
        btnDelDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteTuYa();
            }
        });
    }

    /**
     * Resets the top bar to its empty state, used before data arrives and when a fetch returns no
     * papers. Only the question selector stays; mode 1 also keeps the problem label, and mode 2
     * hides the selector too.
     */
    private void hideTopBarView() {
        tvQuestionOrder.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        tvProblem.setVisibility(View.GONE);
        tvClass.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);
        ivMarkTeachers.setVisibility(View.GONE);
        ivDisplayQuality.setVisibility(View.GONE);
        ivPaperFlag.setVisibility(View.GONE);
        ivQuestionSelect.setVisibility(View.VISIBLE);
        ivScoringMode.setVisibility(View.GONE);
        if (markMode == 0) {
            tvProblem.setVisibility(View.GONE);
        } else if (markMode == 1) {
            tvProblem.setVisibility(View.VISIBLE);
        } else if (markMode == 2) {
            tvProblem.setVisibility(View.GONE);
            ivQuestionSelect.setVisibility(View.GONE);
        }
    }

    // 获取阅卷详情，qid 为空时不传
    private void getMarkDetail(String qId) {
        // The signed list holds each parameter name joined to its value, the same values passed to
        // normalPracticeDetail. The stored user is dereferenced at once, so a login must have
        // stored it.
        NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        NormalPracticeService service = HttpApi.Instanse().getNormalPracticeService();
        List<String> list = new ArrayList<>();
        list.add("appKey" + "YOUR_APP_KEY");
        list.add("messageFormat" + "json");
        list.add("method" + "t.mobileExam.queryExamQuestion");
        list.add("v" + "1.0");
        list.add("sessionId" + user.getSessionId());
        list.add("examId" + examId);
        if (StringUtils.isNotEmpty(qId)) {
            list.add("qid" + qId);
        }
        // The sign covers just the parameters sent, so the qid branch below must match the list
        // above: qid goes in both only when present.
        String apiSign = SignUtil.getSign(list);
        Flowable<NormalDetailListBean> observable;
        if (StringUtils.isNotEmpty(qId)) {
            observable = service.normalPracticeDetail("YOUR_APP_KEY",
                    "t.mobileExam.queryExamQuestion",
                    "1.0",
                    user.getSessionId(),
                    "json",
                    examId, qId, apiSign);
        } else {
            observable = service.normalPracticeDetail("YOUR_APP_KEY",
                    "t.mobileExam.queryExamQuestion",
                    "1.0",
                    user.getSessionId(),
                    "json",
                    examId, apiSign);
        }
        HttpApi.bindLifeCycle(this, observable)
                .subscribe(new BaseSubscriber<NormalDetailListBean>(this, "正在加载，请稍后！", false) {


                    @Override
                    public void onPrevious() {
                        LogUtils.d("getMarkDetail onPrevious");
                        // The loading view covers the paper area until a result or an error
                        // arrives.
                        statusLayout.showLoadingView();
                    }

                    @Override
                    public void doOnNext(NormalDetailListBean result) {
                        LogUtils.d("getMarkDetail result = " + new Gson().toJson(result));
                        try {
                            if (result.getCode().equals("0")) {
                                // A successful fetch starts again from the first paper and
                                // replaces hide, the paper list and the question list.
                                curQuestionDetailIndex = 0;
                                curQuestionDetail = null;
                                hide = result.getHide();
                                questionDetailList = result.getData();
                                questionList = result.getQuestion();
                                // No papers shows the empty view; in mode 2 the selector comes
                                // back when there are questions, so another one can be picked.
                                if (CollectionUtils.isEmpty(questionDetailList)) {
                                    statusLayout.showEmptyView();
                                    hideTopBarView();
                                    if (markMode == 2 && CollectionUtils.isNotEmpty(questionList)) {
                                        ivQuestionSelect.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // With no papers curQuestionDetail stays null, so the
                                    // fillDataToUi call below is skipped.
                                    curQuestionDetail = questionDetailList.get(curQuestionDetailIndex);
                                    statusLayout.showSusscess();
                                }
                                if (curQuestionDetail != null) {
                                    fillDataToUi();
                                }
                            } else if (result.getCode().equals("1")) {
                                LogUtils.d("getMarkDetail 数据加载失败 : result code equals 1");
                                statusLayout.showEmptyView();
                                statusLayout.setEmptyText(result.getMessage());
                            } else {
                                LogUtils.d("getMarkDetail 数据加载失败 : result code equals 1");
                                statusLayout.showFailView();
                            }
                        } catch (Exception e) {
                            LogUtils.e("getMarkDetail Exception : " + e.getMessage());
                            statusLayout.showFailView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e("getMarkDetail onError : " + e.getMessage());
                        statusLayout.showFailView();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Shows the current item of the active mode: curQuestionDetail in modes 0 and 2,
     * curProblemPaper in mode 1. With neither set, only the score lines at the end run.
     */
    private void fillDataToUi() {
        if ((markMode == 0 || markMode == 2) && curQuestionDetail != null) {
            statusLayout.showSusscess();
            tvQuestionOrder.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            // Class and name follow hide; the problem label shows only for a paper of type 2.
            tvProblem.setVisibility((curQuestionDetail.getType() == 2) ? View.VISIBLE : View.GONE);
            tvClass.setVisibility(hide ? View.GONE : View.VISIBLE);
            tvName.setVisibility(hide ? View.GONE : View.VISIBLE);
            ivPaperFlag.setVisibility(View.VISIBLE);
            ivScoringMode.setVisibility(View.GONE);
            // The selector stays visible only in mode 0.
            ivQuestionSelect.setVisibility((markMode == 0) ? View.VISIBLE : View.GONE);
            ivReview.setVisibility(View.VISIBLE);
            ivExcellent.setVisibility(curQuestionDetail.getExcellent() == 1 ? View.VISIBLE : View.GONE);
            qScore = curQuestionDetail.getQScore();
            tvQuestionOrder.setText("第" + curQuestionDetail.getQnum() + "题");
            if (CollectionUtils.isNotEmpty(questionDetailList)) {
                // The index counts papers already marked: index 2 in a list of 5 reads (已阅2/5).
                tvProgress.setText("(已阅" + curQuestionDetailIndex + "/" + questionDetailList.size() + ")");
            }
            tvClass.setText(curQuestionDetail.getClassName());
            tvName.setText(curQuestionDetail.getName());
            tvPointIndex.setText(curQuestionDetail.getQnum());
            etPointScore.setHint("满分" + curQuestionDetail.getQScore() + "分");
//            卷子标记 0 无标记， 1 优秀卷子标记， 2 问题卷子标记
            if (curQuestionDetail.getType() == 2) { // 试卷类型 2 为问题卷子
                curPaperFlag = NormalPracticeFlagFragment.PAPER_TYPE_PROBLEM;
            } else  {
                if (curQuestionDetail.getExcellent() == 1) { // 0代表不是优秀卷子 ，1代表是优秀卷子
                    curPaperFlag = NormalPracticeFlagFragment.PAPER_TYPE_EXCELLENT;
                } else {
                    curPaperFlag = NormalPracticeFlagFragment.PAPER_TYPE_NORMAL;
                }
            }
                // Initial score by type: -1 and 2 blank; 0 gives "0分"; 1 gives the full score; 3
                // gives the student's recorded score. totalScore is loaded from the field below.
                if (curQuestionDetail.getType() == -1) {
                    etPointScore.setText("");
                    tvPanleTotalScore.setText("");
                } else if (curQuestionDetail.getType() == 0) {
                    etPointScore.setText("0分");
                    tvPanleTotalScore.setText("0");
                } else if (curQuestionDetail.getType() == 1) {
                    etPointScore.setText(curQuestionDetail.getQScore() + "分");
                    tvPanleTotalScore.setText("" + curQuestionDetail.getQScore());
                } else if (curQuestionDetail.getType() == 2) {
                    etPointScore.setText("");
                    tvPanleTotalScore.setText("");
                } else if (curQuestionDetail.getType() == 3) {
                    etPointScore.setText(curQuestionDetail.getQStudentScore() + "分");
                    tvPanleTotalScore.setText("" + curQuestionDetail.getQStudentScore());
                }
                // loadPaper clears the previous paper's pages before loading these.
                loadPaper(curQuestionDetail.getImgPath());
        }
        if (markMode == 1 && curProblemPaper != null) {
            statusLayout.showSusscess();
            tvQuestionOrder.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            tvProblem.setVisibility(View.VISIBLE);
            tvClass.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            ivPaperFlag.setVisibility(View.GONE);
            ivExcellent.setVisibility(View.GONE);
            ivScoringMode.setVisibility(View.GONE);
            ivQuestionSelect.setVisibility((markMode == 0) ? View.VISIBLE : View.GONE);
            ivReview.setVisibility(View.GONE);
            ivExcellent.setVisibility(View.GONE);
            // In mode 1 the full score arrives as text and is parsed; a value that is not a number
            // throws into the caller's catch.
            qScore = Float.parseFloat(curProblemPaper.getQScore());
            tvQuestionOrder.setText("第" + curProblemPaper.getQnum() + "题");
            // problemPaperList is set whenever curProblemPaper is, since queryProblemPaper assigns
            // both in the same step.
            tvProgress.setText("(已阅" + problemPaperIndex + "/" + problemPaperList.size() + ")");
            tvPointIndex.setText(curProblemPaper.getQnum() + "");
            etPointScore.setHint("满分" + curProblemPaper.getQScore() + "分");
            // Problem papers start with a blank score, except type -1, which shows the student's
            // recorded score.
            etPointScore.setText("");
            tvPanleTotalScore.setText("");
            if (curProblemPaper.getType() == -1) {
                etPointScore.setText(curProblemPaper.getQStudentScore() + "分");
            }
            loadPaper(curProblemPaper.getImgPath());
        }
        // The score shown is the score submitted: a filled-in score loads totalScore, a blank one
        // resets it.
        totalScore = Float.parseFloat("0" + etPointScore.getText().toString().replace("分", ""));
        // The clear icon shows only when there is text to clear, and the watcher below keeps it
        // that way as the text changes.
        if (StringUtils.isEmpty(etPointScore.getText().toString())) {
            ivClearScorePoint.setVisibility(View.GONE);
        } else {
            ivClearScorePoint.setVisibility(View.VISIBLE);
        }
        etPointScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    ivClearScorePoint.setVisibility(View.VISIBLE);
                } else {
                    ivClearScorePoint.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadPaper(List<String> imagePathList) {
        // A run still loading the last paper's pages is dropped, so none of them lands here.
        if (paperDisposable != null) paperDisposable.dispose();
        // Old pages go first, so a paper with no images shows an empty area.
        llContainer.removeAllViews();
        if (CollectionUtils.isEmpty(imagePathList)) {
            return;
        }
        LogUtils.d("paper imagePathList size = " + imagePathList.size());
        // The index starts at 0, so showPaper begins with the first page.
        imagePathIndex = 0;
        // this.imagePathList holds this paper's paths alone, whatever an earlier run left in it.
        this.imagePathList.clear();
        this.imagePathList.addAll(imagePathList);
        LogUtils.d("loadPaper paper imagePathList size = " + imagePathList.size());
        if (CollectionUtils.isNotEmpty(this.imagePathList)) {
            showPaper();
        }
    }

    /**
     * Loads one page and, once it is added, calls itself for the next, so pages appear in list
     * order and only one load runs at a time. The index moves on before the load starts. An empty
     * path returns without loading, which also ends the chain for the pages after it.
     */
    private void showPaper() {
        String imagePath = this.imagePathList.get(imagePathIndex);
        imagePathIndex++;
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }
        // The bitmap is fetched on an io thread and delivered on the main thread, where the page
        // view is added.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                String imageUrl = imagePath;
                e.onNext(ImageLoadUtils.getBitmap(NormalPracticeDetailActivity.this, imageUrl));
                if (!TextUtils.isEmpty(null)) {
                    e.onNext(ImageLoadUtils.getBitmap(NormalPracticeDetailActivity.this, imageUrl));
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    private Bitmap backBitmap, frontBitmap;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each page's subscription replaces the one before, so paperDisposable
                        // refers to the load now running.
                        paperDisposable = d;
                    }

                    @Override
                    public void onNext(Bitmap value) {
                        // The first bitmap delivered becomes backBitmap; a second, if one arrives,
                        // becomes frontBitmap.
                        if (backBitmap == null) {
                            backBitmap = value;
                        } else {
                            frontBitmap = value;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page ends the chain: the path list and index are cleared, and
                        // the pages already added stay.
                        LogUtils.e("showPaper onError : " + e);
                        ToastUtils.showShort("试卷加载失败");
                        imagePathList.clear();
                        imagePathIndex = 0;
                    }

                    @Override
                    public void onComplete() {
                        // No bitmap came back, so no view is added and the chain stops here.
                        if (backBitmap == null && frontBitmap == null) {
                            return;
                        }
                        // Each page gets its own GraffitiView, held only in this local variable,
                        // with empty listener callbacks.
                        GraffitiView graffitiView = new GraffitiView(NormalPracticeDetailActivity.this, backBitmap, frontBitmap, new GraffitiListener() {
                            @Override
                            public void onSaved(Bitmap mBitmap, Bitmap bitmap, int last) {

                            }

                            @Override
                            public void onError(int i, String msg) {

                            }

                            @Override
                            public void onReady() {

                            }

                            @Override
                            public void onEditText(boolean noDismiss, String text) {

                            }

                            @Override
                            public void onStartModified() {
                            }

                            @Override
                            public void onSelectedText(boolean isSelected) {

                            }
                        });
                        // New pages follow the draw checkbox as it is set now.
                        graffitiView.setCanPaint(cbDraw.isChecked());
                        // Each page is as tall as the scroll view is at this moment and as wide as
                        // the container.
                        graffitiView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, svPaperContainer.getHeight(), 1));
                        llContainer.addView(graffitiView);
                        LogUtils.d("paper llContainer child graffitiView view size = " + llContainer.getChildCount());
                        LogUtils.d("llContainer" + "  getWidth=" + llContainer.getWidth() + " getHeight()=" + llContainer.getHeight()
                                + " getMeasuredWidth()=" + llContainer.getMeasuredWidth() + " getMeasuredHeight()=" + llContainer.getMeasuredHeight());
                        for (int i = 0; i < llContainer.getChildCount(); i++) {
                            LogUtils.d("llContainer" + " childview index= " + i + " getWidth=" + llContainer.getChildAt(i).getWidth() + " getHeight()=" + llContainer.getChildAt(i).getHeight()
                                    + " getMeasuredWidth()=" + llContainer.getChildAt(i).getMeasuredWidth() + " getMeasuredHeight()=" + llContainer.getChildAt(i).getMeasuredHeight());
                        }
                        // Moves on to the next page while any remain; after the last, the list and
                        // index are cleared ready for the next paper.
                        if (CollectionUtils.isNotEmpty(imagePathList) && imagePathIndex < imagePathList.size()) {
                            showPaper();
                        } else {
                            imagePathList.clear();
                            imagePathIndex = 0;
                        }
                    }
                });

    }

    // 提交试卷
    private void submitPaper() {
        // Hides the review strip and sends the mark for curQuestionDetail, which must be set,
        // since every parameter after sessionId is read from it.
        hideHistory();
        NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        NormalPracticeService service = HttpApi.Instanse().getNormalPracticeService();
        List<String> list = new ArrayList<>();
        list.add("appKey" + "YOUR_APP_KEY");
        list.add("messageFormat" + "json");
        list.add("method" + "t.mobileExam.markExamQuestion");
        list.add("v" + "1.0");
        list.add("sessionId" + user.getSessionId());
        list.add("examId" + curQuestionDetail.getExamId());
        list.add("id" + curQuestionDetail.getId());
        list.add("qid" + curQuestionDetail.getQid());
        // The score sent is totalScore, the score shown (see fillDataToUi and the keys). A problem
        // flag always sends "0". Example: totalScore 7 with flag 0 sends score "7", type "0" and
        // excellent "0".
        String scoreStr = curPaperFlag == NormalPracticeFlagFragment.PAPER_TYPE_PROBLEM ? "0" : FormatUtils.formatFloatDeleteEndZero(totalScore);
        list.add("score" + scoreStr);
        String type = (curPaperFlag == NormalPracticeFlagFragment.PAPER_TYPE_PROBLEM) ? "1" : "0"; // 1 表示问题卷子
        list.add("type" + type);
        String excellent = curPaperFlag == NormalPracticeFlagFragment.PAPER_TYPE_EXCELLENT ? "1" : "0"; // 0代表不是优秀卷子 ，1代表是优秀卷子
        list.add("excellent" + excellent);
        String reset = (markMode == 2) ? "1" : "0"; // 1：回评；0：批阅
        list.add("reset" + reset);
        // over tells the server whether this submit finishes the marking; it is computed in modes
        // 0 and 2 and is "1" in any other mode.
        String over; // 当前状态是否全部批阅完成 0 没有批阅完成 1全部已经批完成
        if (markMode == 0) {
            over = getModeNormalOver();
        } else if (markMode == 2) {
            over = getModeReviewOver();
        } else {
            over = "1";
        }
        list.add("over" + over);
        list.add("qnum" + curQuestionDetail.getQnum());
        // The sign is built from the same values passed to service.submit, in the order added
        // above.
        String apiSign = SignUtil.getSign(list);
        HttpApi.bindLifeCycle(this, service.submit("YOUR_APP_KEY",
                "t.mobileExam.markExamQuestion",
                "1.0",
                user.getSessionId(),
                "json",
                curQuestionDetail.getExamId(),
                curQuestionDetail.getId(),
                curQuestionDetail.getQid(),
                scoreStr,
                type,
                excellent,
                reset,
                over,
                curQuestionDetail.getQnum(),
                apiSign)).subscribe(new BaseSubscriber<NormalSubmitResult>(this, "正在提交试卷，请稍后！", false) {

            @Override
            public void onPrevious() {
                LogUtils.d("submitPaper onPrevious");
            }

            @Override
            public void doOnNext(NormalSubmitResult result) {
                LogUtils.d("submitPaper result = " + new Gson().toJson(result));
                try {
                    if (result.getCode().equals("0")) {
                        // A success is announced by local broadcast, then the next paper in the
                        // list is shown.
                        final Intent intent = new Intent("broadcast_normal_practice_submit_paper_success");
                        LocalBroadcastManager.getInstance(NormalPracticeDetailActivity.this).sendBroadcast(intent);
                        curQuestionDetailIndex++;
                        if (CollectionUtils.isNotEmpty(questionDetailList) && questionDetailList.size() > curQuestionDetailIndex) {
                            curQuestionDetail = questionDetailList.get(curQuestionDetailIndex);
                            fillDataToUi();
                        } else {
                            // In mode 2, running off the end of the list means every revisited
                            // paper is done, so the screen closes.
                            if (markMode == 2) {
                                ToastUtils.showShort("本题卷子已回评完成");
                                statusLayout.showEmptyView();
                                hideTopBarView();
                                finish();
                                return;
                            }
                            // 找到下一道还有待阅试卷的题目
                            int i = 0;
                            for (; i < questionList.size(); i++) {
                                if (curQuestionDetail.getQid().equals(questionList.get(i).getQid()) || questionList.get(i).getCount() <= 0) {
                                } else {
                                    break;
                                }
                            }
                            if (questionList.size() > i) {
                                curQuestion = questionList.get(i);
                                if (curQuestion != null) {
                                    qId = curQuestion.getQid();
                                    getMarkDetail(qId);
                                }
                            } else {
                                // i equals the list size when no other question has papers left.
                                ToastUtils.showShort("本次考试所有卷子已经批改完成！");
                                statusLayout.showEmptyView();
                                hideTopBarView();
                            }
                        }
                    } else {
                        // On failure the paper and index are left as they were, so the same paper
                        // can be submitted again.
                        LogUtils.d("submitPaper 提交试卷失败 : result code not equals 0");
                        ToastUtils.showShort("提交卷子失败" + result.getMessage());
                    }
                } catch (Exception e) {
                    LogUtils.e("submitPaper Exception :" + e.getMessage());
                    ToastUtils.showShort("提交卷子失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort("提交卷子错误");
                LogUtils.e("submitPaper onError :" + e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Returns "1" only when the current paper is the last in its list and every other question has
     * a count of 0 or less. With 5 papers and no other question left, the paper at index 4 gives
     * "1" and the one at index 3 gives "0". indexOf depends on QuestionDetail equality, and a
     * paper not found gives -1 and so "0".
     */
    private String getModeNormalOver() {
        String over = "1"; // 当前状态是否全部批阅完成 0 没有批阅完成 1全部已经批完成
        for (int i = 0; i < questionList.size(); i++) { // 判断该题是否全部阅完
            if (curQuestionDetail.getQid().equals(questionList.get(i).getQid())) {
                if (questionDetailList.indexOf(curQuestionDetail) != questionDetailList.size() - 1) {
                    over = "0";
                    break;
                }
            } else {
                if (questionList.get(i).getCount() > 0) {
                    over = "0";
                    break;
                }
            }
        }
        return over;
    }

    /**
     * In mode 2 the last index is the last paper: index 2 of a 3-paper list gives "1". With no
     * paper or an empty list the result is "0".
     */
    private String getModeReviewOver() {
        if (curQuestionDetail != null && CollectionUtils.isNotEmpty(questionDetailList)) {
            return curQuestionDetailIndex == questionDetailList.size() - 1 ? "1" : "0";
        }
        return "0";
    }

    /**
     * Same rule for problem papers: "1" when curProblemPaper is last in problemPaperList and no
     * other question has a count above 0.
     */
    private String getModeProblemOver() {
        String over = "1"; // 当前状态是否全部批阅完成 0 没有批阅完成 1全部已经批完成
        for (int i = 0; i < questionList.size(); i++) {
            if (curProblemPaper.getQid().equals(questionList.get(i).getQid())) {
                if (problemPaperList.indexOf(curProblemPaper) == problemPaperList.size() - 1) {
                    over = "1";
                } else {
                    over = "0";
                    break;
                }
            } else {
                if (questionList.get(i).getCount() > 0) {
                    over = "0";
                    break;
                }
            }
        }
        return over;
    }

    // 查询问题卷子
    private void queryProblemPaper(String qId) {
        // Fetches the problem papers for qId, or lets the server pick when qId is empty, and shows
        // the one at problemPaperIndex.
        NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        NormalPracticeService service = HttpApi.Instanse().getNormalPracticeService();
        List<String> list = new ArrayList<>();
        list.add("appKey" + "YOUR_APP_KEY");
        list.add("messageFormat" + "json");
        list.add("method" + "t.mobileExam.queryProblemPaper");
        list.add("v" + "1.0");
        list.add("sessionId" + user.getSessionId());
        list.add("examId" + examId);
        if (StringUtils.isNotEmpty(qId)) {
            list.add("qid" + qId);
        }
        String apiSign = SignUtil.getSign(list);

        Flowable<NormalQueryProblemResult> observable;
        // Here the empty case comes first; either way qid is sent exactly when the signed list
        // holds it.
        if (StringUtils.isEmpty(qId)) {
            observable = service.queryProblemPaper("YOUR_APP_KEY",
                    "t.mobileExam.queryProblemPaper",
                    "1.0",
                    user.getSessionId(),
                    "json",
                    examId,
                    apiSign);
        } else {
            observable = service.queryProblemPaper("YOUR_APP_KEY",
                    "t.mobileExam.queryProblemPaper",
                    "1.0",
                    user.getSessionId(),
                    "json",
                    examId,
                    qId,
                    apiSign);
        }

        HttpApi.bindLifeCycle(this, observable).subscribe(new BaseSubscriber<NormalQueryProblemResult>(this, "正在加载，请稍后！", false) {

            @Override
            public void onPrevious() {
                LogUtils.d("queryProblemPaper onPrevious");
                statusLayout.showLoadingView();
            }

            @Override
            public void doOnNext(NormalQueryProblemResult result) {
                LogUtils.d("queryProblemPaper result = " + new Gson().toJson(result));
                try {
                    if (result.getCode().equals("0")) {
                        // questionList is replaced only when papers come back, so an empty result
                        // keeps the old list for the selector.
                        problemPaperList = result.getData();
                        if (CollectionUtils.isEmpty(problemPaperList)) {
                            statusLayout.showEmptyView();
                            hideTopBarView();
                        } else {
                            // problemPaperIndex is used as callers left it; an index past the end
                            // of the new list throws and is caught below into the fail view.
                            curProblemPaper = problemPaperList.get(problemPaperIndex);
                            questionList = result.getQuestion();
                            fillDataToUi();
                            statusLayout.showSusscess();
                        }
                    } else {
                        LogUtils.d("queryProblemPaper 查询问题卷失败 : result code not equals 0");
                        statusLayout.showFailView();
                    }
                } catch (Exception e) {
                    LogUtils.e("queryProblemPaper Exception : " + e.getMessage());
                    statusLayout.showFailView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.e("queryProblemPaper onError : " + e.getMessage());
                statusLayout.showFailView();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    // 提交批阅问题卷子
    private void submitProblemPaper() {
        // Hides the review strip and sends totalScore as the mark for curProblemPaper; the submit
        // key asks for a score before calling this. The same formatted score goes into the signed
        // list and the request.
        hideHistory();
        NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        NormalPracticeService service = HttpApi.Instanse().getNormalPracticeService();
        List<String> list = new ArrayList<>();
        list.add("appKey" + "YOUR_APP_KEY");
        list.add("messageFormat" + "json");
        list.add("method" + "t.mobileExam.handleProblemPaper");
        list.add("v" + "1.0");
        list.add("sessionId" + user.getSessionId());
        list.add("id" + curProblemPaper.getId());
        list.add("score" + FormatUtils.formatFloatDeleteEndZero(totalScore));
        String over = getModeProblemOver();
        list.add("over" + over);
        String apiSign = SignUtil.getSign(list);
        HttpApi.bindLifeCycle(this, service.submitProblemPaper("YOUR_APP_KEY",
                "t.mobileExam.handleProblemPaper",
                "1.0",
                user.getSessionId(),
                "json",
                curProblemPaper.getId() + "",
                "" + FormatUtils.formatFloatDeleteEndZero(totalScore),
                over,
                apiSign)).subscribe(new BaseSubscriber<NormalSumbitProblemResult>(this, "正在加载，请稍后！", false) {

            @Override
            public void onPrevious() {
                LogUtils.d("submitProblemPaper onPrevious");
            }

            @Override
            public void doOnNext(NormalSumbitProblemResult result) {
                LogUtils.d("submitProblemPaper result = " + new Gson().toJson(result));
                try {
                    if (result.getCode().equals("0")) {
                        ToastUtils.showShort("提交卷子成功");
                        final Intent intent = new Intent("broadcast_normal_practice_submit_problem_paper_success");
                        LocalBroadcastManager.getInstance(NormalPracticeDetailActivity.this).sendBroadcast(intent);
                        // Moves to the next problem paper. At the end it searches questionList the
                        // same way submitPaper does, then fetches problem papers for the question
                        // found, with the index back at 0.
                        problemPaperIndex++;
                        if (problemPaperList.size() > problemPaperIndex) {
                            curProblemPaper = problemPaperList.get(problemPaperIndex);
                            fillDataToUi();
                        } else {
                            // 找到下一道还有待阅试卷的题目
                            int i = 0;
                            for (; i < questionList.size(); i++) {
                                if (curProblemPaper.getQid().equals(questionList.get(i).getQid()) || questionList.get(i).getCount() <= 0) {
                                } else {
                                    break;
                                }
                            }
                            if (questionList.size() > i) {
                                curQuestion = questionList.get(i);
                                if (curQuestion != null) {
                                    problemPaperIndex = 0;
                                    queryProblemPaper(curQuestion.getQid());
                                }
                            } else {
                                ToastUtils.showShort("本次考试所有卷子已经批改完成！");
                                statusLayout.showEmptyView();
                                hideTopBarView();
                            }
                        }
                    } else {
                        LogUtils.d("submitProblemPaper 提交问题卷失败 : result code not equals 0");
                        ToastUtils.showShort("提交问题卷失败");
                    }
                } catch (Exception e) {
                    // An exception here is only logged; no toast is shown.
                    LogUtils.e("submitProblemPaper Exception : " + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.e("submitProblemPaper onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    // 查询题目下已经回评完成的试卷列表
    private void queryFinishPaper(String qId) {
        // Fetches the papers already marked under qId for the review strip; the strip opens only
        // when that list is not empty.
        NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        NormalPracticeService service = HttpApi.Instanse().getNormalPracticeService();
        List<String> list = new ArrayList<>();
        list.add("appKey" + "YOUR_APP_KEY");
        list.add("messageFormat" + "json");
        list.add("method" + "t.mobileExam.queryOverMarkQuestion");
        list.add("v" + "1.0");
        list.add("sessionId" + user.getSessionId());
        list.add("examId" + examId);
        if (StringUtils.isNotEmpty(qId)) {
            list.add("qid" + qId);
        }
        String apiSign = SignUtil.getSign(list);
        Flowable<NormalQueryFinishedPaperResult> observable;
        if (StringUtils.isNotEmpty(qId)) {
            observable = service.queryFinishPaper("YOUR_APP_KEY",
                    "t.mobileExam.queryOverMarkQuestion",
                    "1.0",
                    user.getSessionId(),
                    "json",
                    examId,
                    qId,
                    apiSign);
        } else {
            observable = service.queryFinishPaper("YOUR_APP_KEY",
                    "t.mobileExam.queryOverMarkQuestion",
                    "1.0",
                    user.getSessionId(),
                    "json",
                    examId,
                    apiSign);
        }
        HttpApi.bindLifeCycle(this, observable)
                .subscribe(new BaseSubscriber<NormalQueryFinishedPaperResult>(this, "正在加载，请稍后！", true) {


                    @Override
                    public void onPrevious() {
                        LogUtils.d("queryFinishPaper onPrevious");
                    }

                    @Override
                    public void doOnNext(NormalQueryFinishedPaperResult result) {
                        LogUtils.d("queryFinishPaper result = " + new Gson().toJson(result));
                        try {
                            // This result's code is compared as a number, while the other results
                            // compare their codes as strings.
                            if (result.getCode() == 0) {
                                if (CollectionUtils.isNotEmpty(result.getData())) {
                                    llReviewList.setVisibility(View.VISIBLE);
                                    showHistory(result);
                                } else {
                                    ToastUtils.showShort("本题暂时没有回评的试卷！");
                                }
                            } else {
                                LogUtils.d("queryFinishPaper 查询历史卷子失败 : result code not equals 0");
                            }
                        } catch (Exception e) {
                            LogUtils.e("queryFinishPaper Exception : " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e("queryFinishPaper onError ：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    /**
     * @return 是否涂鸦过
     */
    public boolean isPictureGraffitied() {
        // True only when the graffitiView field is set and reports changes; deleteTuYa, savaTuya
        // and undoTuYa act only then.
        return graffitiView != null
                && graffitiView.isModified();
    }

    /**
     * 清除涂鸦
     */
    public void deleteTuYa() {
        if (isPictureGraffitied() && graffitiView != null) {
            graffitiView.deletePaint();
        }
    }


    public void savaTuya() {
        if (isPictureGraffitied() && graffitiView != null) {
            graffitiView.save();
        }
    }

    public void undoTuYa() {
        if (isPictureGraffitied() && graffitiView != null) {
            graffitiView.undo();
        }
    }

    @Override
    public void onStartModified() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("NetReadDetailActivity", "onConfigurationChanged");
    }


    /**
     * Digit keys and the half key append their text through showScore mode 2, the zero and full
     * keys set the score outright, and both clear icons blank it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one:
                showScore(2, tvPanle1.getText().toString());
                break;
            case R.id.tv_two:
                showScore(2, tvPanle2.getText().toString());
                break;
            case R.id.tv_three:
                showScore(2, tvPanle3.getText().toString());
                break;
            case R.id.tv_four:
                showScore(2, tvPanle4.getText().toString());
                break;
            case R.id.tv_five:
                showScore(2, tvPanle5.getText().toString());
                break;
            case R.id.tv_six:
                showScore(2, tvPanle6.getText().toString());
                break;
            case R.id.tv_seven:
                showScore(2, tvPanle7.getText().toString());
                break;
            case R.id.tv_eight:
                showScore(2, tvPanle8.getText().toString());
                break;
            case R.id.tv_nine:
                showScore(2, tvPanle9.getText().toString());
                break;
            case R.id.tv_zero:
                showScore(2, tvPanle0.getText().toString());
                break;
            case R.id.tv_half_one:
                showScore(2, tvPanleHalfOne.getText().toString());
                break;
            case R.id.tv_zero_score:
                showScore(0, "");
                break;
            case R.id.tv_full_score:
                showScore(1, "");
                break;
            case R.id.iv_clear_score:
            case R.id.iv_panel_clear_score:
                // Clearing sets totalScore to 0 and blanks both displays, so the next submit needs
                // a new score unless the paper is flagged as a problem.
                totalScore = 0f;
                etPointScore.setText("");
                tvPanleTotalScore.setText("");
                break;
            case R.id.tv_submit:
                // Mode 1 needs a score; modes 0 and 2 accept a blank score only for a
                // problem-flagged paper, since submitPaper then sends "0".
                if (markMode == 1) {
                    if (StringUtils.isEmpty(etPointScore.getText().toString())) {
                        ToastUtils.showShort("请先评分，再提交试卷");
                        return;
                    }
                    submitProblemPaper();
                } else if (markMode == 0 || markMode == 2) {
                    if (curPaperFlag != NormalPracticeFlagFragment.PAPER_TYPE_PROBLEM && StringUtils.isEmpty(etPointScore.getText().toString())) {
                        ToastUtils.showShort("请先评分，再提交试卷");
                        return;
                    }
                    submitPaper();
                }
                break;
        }
    }

    /**
     * focusMode 1 sets the full score, 0 sets zero, and any other value appends keyText to the
     * digits already shown. totalScore and both displays change together.
     */
    private void showScore(int focusMode, String keyText) {
        if (focusMode == 1) {
            if (markMode == 1 && curProblemPaper != null) {
                // In mode 1 the full score comes from the problem paper's text; in the other modes
                // curQuestionDetail must be set.
                totalScore = Float.valueOf(curProblemPaper.getQScore());
            } else {
                totalScore = curQuestionDetail.getQScore();
            }
            etPointScore.setText(FormatUtils.formatFloatDeleteEndZero(totalScore) + "分");
            tvPanleTotalScore.setText(FormatUtils.formatFloatDeleteEndZero(totalScore));
            return;
        } else if (focusMode == 0) {
            totalScore = 0f;
            etPointScore.setText("0分");
            tvPanleTotalScore.setText("0");
            return;
        }
        // The 分 suffix is dropped, leaving the digits entered so far.
        String score = etPointScore.getText().toString();
        if (score.endsWith("分")) {
            score = score.replace("分", "");
        }
        // Once the score holds a decimal point, no further key is taken; the score must be cleared
        // first.
        if (score.contains(".")) {
            ToastUtils.showShort("分数输入不对，请重新输入!");
            return;
        }
        String totalScoreStr = score;
        if (StringUtils.isEmpty(totalScoreStr)) {
            totalScoreStr = "0";
        }
        // Appending builds the number one key at a time: "1分" and key "2" give "12", and a blank
        // field gives "0" plus the key, so "03" becomes 3.
        float scoreFloat = Float.valueOf(totalScoreStr + keyText);
        // A score above the full score is refused and the previous one stays: with qScore 10, "12"
        // is refused; with qScore 15 it becomes 12.
        if (scoreFloat > qScore) {
            ToastUtils.showShort("超过满分，请重新输入!");
        } else {
            totalScore = scoreFloat;
            etPointScore.setText(FormatUtils.formatFloatDeleteEndZero(totalScore) + "分");
            tvPanleTotalScore.setText(FormatUtils.formatFloatDeleteEndZero(totalScore));
        }
    }

    private void displayQualityChange(int displayQuality) {
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onSaved(Bitmap mBitmap, Bitmap bitmap, int last) {

    }

    @Override
    public void onError(int i, String msg) {

    }

    @Override
    public void onEditText(boolean noDismiss, String text) {

    }

    @Override
    public void onSelectedText(boolean isSelected) {

    }
}

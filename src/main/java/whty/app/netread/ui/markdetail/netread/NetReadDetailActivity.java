/*
 * Shows a student's answer sheet for one marking question, scores it point by point, sends the
 * score and fetches the next paper; in remark mode it walks papers already marked instead.
 * getPublicInfo loads the question and its scoring points. Then getPaperInfo or the remark list
 * supplies dto, and showPaperInfo rebuilds the point row and loads the page images off the main
 * thread. The keypad, the option grid and the point row all write into the PointAdapter through
 * the shared selectPointIndex and isAppend state. Category flags change only locally until a
 * submit sends them through updateMarkToService.
 */
package whty.app.netread.ui.markdetail.netread;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import uk.co.senab.photoview.PhotoView;

import whty.app.netread.EyuApplication;
import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.bean.NetResultBean;
import whty.app.netread.bean.params.MarkCategoryParams;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.entity.netread.Dto;
import whty.app.netread.entity.netread.HistoryListResult;
import whty.app.netread.entity.netread.MarkerBean;
import whty.app.netread.entity.netread.NetReadPaperInfoResult;
import whty.app.netread.entity.netread.NetReadScoreResult;
import whty.app.netread.entity.netread.NetReadUiResult;
import whty.app.netread.entity.netread.Point;
import whty.app.netread.entity.netread.SquareInfo;
import whty.app.netread.entity.netread.SquareInfoResult;
import whty.app.netread.entity.netread.SubmitProblemPaperJsonEntity;
import whty.app.netread.entity.netread.SubmitScoreJsonEntity;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.ui.markdetail.DisplayQualitySelectFragment;
import whty.app.netread.ui.markdetail.adapter.NetReadHistoryAdapter;
import whty.app.netread.ui.markdetail.adapter.NetReadSelectScoreAdapter;
import whty.app.netread.ui.markdetail.adapter.PointAdapter;
import whty.app.netread.ui.markdetail.graffiti.GraffitiView;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.DisplayUtils;
import whty.app.netread.util.FormatUtils;
import whty.app.netread.util.ImageLoadUtils;
import whty.app.netread.util.StringUtils;
import whty.app.netread.util.ToastUtils;
import whty.app.netread.widget.CustomDialog;
import whty.app.netread.widget.DragViewLayout;
import whty.app.netread.widget.StatusLayout;
import whty.app.netread.widget.graffiti.GraffitiListener;
import whty.app.netread.widget.recycleview.LinearHorizontalSpaceItemDecoration;

public class NetReadDetailActivity extends BaseActivity implements View.OnClickListener, GraffitiListener {

    /**
     * Extra keys for remark mode. launchAgain and the second launch write them, and initVariables
     * reads them back, falling back to -1, false and null when a key is absent.
     */
    private static final String REMARK_MODE = "remark_mode";
    private static final String REMARK_DTO_LIST = "remark_dto_list";
    private static final String REMARK_SELECT_INDEX = "remark_select_index";
    /**
     * Each value equals the literal key that launchV3 and launchAgain write, so both launch styles
     * land in the same initVariables reads. SQUARE_ID, for example, stores its id under
     * "markItemId".
     */
    private static final String EXAM_ID = "examId";
    private static final String SQUARE_ID = "markItemId";
    private static final String TEACHER_ID = "markerId";
    private static final String SUBJECT_ID = "subjectId";
    private static final String PAPER_TYPE = "role";
    private ImageView ivBack;
    private LinearLayout llBack;
    private TextView tvQuestionOrder;
    private TextView tvProgress;
    private TextView tvRemainder;
    private TextView tvProblem;
    private TextView tvClass;
    private TextView tvName;
    private ImageView ivMarkTeachers;
    private ImageView ivDisplayQuality;
    private ImageView ivPaperFlag;
    private ImageView ivQuestionSelect;
    private ImageView ivScoringMode;
    private ImageView ivExcellent;
    private ImageView ivSample;
    /**
     * Raw role string. setPaperType maps it to paperType, and the value "Broker" hides the
     * paper-flag button in showPublicUiInfo and showTopPaperMenu.
     */
    String role;

    private RelativeLayout rlTopBar;
    /**
     * Assigned only in initVariables, so it stays fixed for the life of this instance. It picks
     * the submit endpoint and the history source, and decides whether the question button is
     * shown. Moving into remark mode from the history strip therefore opens a new instance through
     * launchAgain.
     */
    private boolean bRemarkMode;
    private RecyclerView rvHistoryPaper;
    private RecyclerView rvPoint;
    private LinearLayout llReviewList;
    private String sujectId;
    private String teacherId;
    private ScrollView svPaperContainer;

    private StatusLayout statusLayout;
    private LinearLayout llContainer;


    private LinearLayout llScoreBoard;
    private TextView tvPanleScore;
    private ImageView ivPanelCleanScore;
    private TextView tvPanleFullScore;
    private TextView tvPanleZeroScore;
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
    private TextView tvPanleHalfOne;
    private TextView tvPanleSubmit;
    private RelativeLayout rlSelectScoring;
    private TextView tvSelectScoringScore;
    private ImageView ivSelectScoringCleanScore;
    private TextView tvSelectScoringSubmit;
    private RecyclerView rvSelectScoring;
    /**
     * Last mode picked in ScoringBoardSelectFragment, passed back to that dialog each time it
     * opens. initScoreBoard reads it once at creation, while it still holds its initial value.
     */
    private int scoreMode = 0;
    private NetReadSelectScoreAdapter netReadSelectScoreAdapter;
    /**
     * Assigned only by loadPaper, which resets it to 0; showPaper reads imagePathList directly.
     */
    private int imagePathIndex = 0;
    /**
     * Page paths of the paper on screen, refilled by loadPaper. The two- and three-page loads copy
     * it before moving to a background thread.
     */
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Subscription of the most recent showPaper call; it stays null until the first paper with
     * pages loads.
     */
    private Disposable paperDisposable;
    NetReadUser user;
    /**
     * Scoring points of the current question, taken from the public info. Its positions match the
     * PointAdapter positions and selectPointIndex, which indexes into it to fill the option grid.
     */
    private List<Point> pointList;
    /**
     * Papers to remark. They come from the start extras, and each non-empty getHistoryList answer
     * replaces them; selectHitoryIndex points into this list.
     */
    private List<Dto> remarkDtoList;
    /**
     * Point chosen on the point row, kept in step through the PointAdapter callbacks. It is reset
     * to 0 whenever a new adapter is built.
     */
    private int selectPointIndex = 0;

    private PointAdapter pointAdapter;

    /**
     * Position in remarkDtoList of the paper shown in remark mode; -1 means none was picked.
     */
    private int selectHitoryIndex = -1;
    /**
     * Cached question list. The prefetch in initData fills it, or a tap on the question button
     * does when it is still empty.
     */
    private List<SquareInfo> squareInfoList;
    private String squareId;
    /**
     * Written only by the panel clear key; the submitted total comes from
     * PointAdapter.getTotalScore instead.
     */
    private float totalScore = 0;
    private DragViewLayout panelDragView;
    private CheckBox cbDraw;
    private Button btnDelDraw;
    private CheckBox cbDrag;
    private LinearLayout llLeftBar;
    private View viewContainer;
    private GraffitiView graffitiView;
    /**
     * Question-level info from getPublicInfo. loadPaper draws nothing while it is null.
     */
    private NetReadUiResult netReadUiResult;
    /**
     * Paper on screen. The category icons, the remainder count, the submission keys and the stored
     * point scores all come from it.
     */
    private Dto dto;
    private LinearLayout llRemark;
    private ImageView ivRemark;
    /**
     * Count of papers marked, shown in the progress label. It starts from the server count in
     * showPublicUiInfo and rises by one after each accepted score or problem-paper submission; a
     * count of 5 shows (已阅5 and becomes 6 after the next accepted submit.
     */
    int currentQuestion = 0;
    /**
     * Category the paper had before the last non-problem flag choice. updateMarkToService receives
     * it, so a choice of 0 can remove that category on the server.
     */
    int catagory_old = 0;
    private CheckBox cbScoreCollapse;
    /**
     * 0, 1 or 2 from setPaperType. Values 1 and 2 show a label in the top bar, and the value is
     * also passed to NetReadPaperFlagFragment.
     */
    private int paperType;
    private ImageView ivReview;
    /**
     * False when the next digit key should start a fresh value for the selected point, true when
     * it should extend the value. Digit keys set it. Selecting another point, submitting, clearing
     * and the full or zero keys reset it.
     */
    private boolean isAppend = false;
    String examId;
    String subjectId;
    String markItemId;
    String markerId;

    /**
     * Starts this screen for normal marking, writing the ids under the literal keys that
     * initVariables reads. No remark extras are sent, so initVariables falls back to -1, false and
     * null.
     */
    public static void launchV3(Context context, String examId, String subjectId, String markItemId,
                                String markerId, String role) {
        Intent intent = new Intent(context, NetReadDetailActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("markItemId", markItemId);
        intent.putExtra("markerId", markerId);
        intent.putExtra("role", role);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }


    /**
     * Starts a new instance in remark mode with the marked papers and the picked index.
     * showHistory uses it because bRemarkMode is set only when an instance starts.
     */
    public static void launchAgain(Context context, String examId, String subjectId, String markItemId,
                                   String markerId, String role, boolean bRemarkMode, List<Dto> remarkDtoList, int selectHitoryIndex) {
        Intent intent = new Intent(context, NetReadDetailActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("markItemId", markItemId);
        intent.putExtra("markerId", markerId);
        intent.putExtra("role", role);
        intent.putExtra(REMARK_SELECT_INDEX, selectHitoryIndex);
        intent.putExtra(REMARK_MODE, bRemarkMode);
        // The list is sent only when non-empty. At runtime it must be an ArrayList of Parcelable
        // items, or the cast throws ClassCastException. With no list, initVariables gets null and
        // getPublicInfo shows no paper in remark mode.
        if (CollectionUtils.isNotEmpty(remarkDtoList)) {
            intent.putExtra(REMARK_DTO_LIST, (ArrayList<? extends Parcelable>) remarkDtoList);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * Reads the start values from the bundle it is given, using -1, false, null and empty strings
     * for missing keys, then derives paperType from role. An empty markItemId or markerId later
     * stops getPublicInfo with a toast.
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        this.selectHitoryIndex = savedInstanceState.getInt(REMARK_SELECT_INDEX, -1);
        this.bRemarkMode = savedInstanceState.getBoolean(REMARK_MODE, false);
        this.remarkDtoList = savedInstanceState.getParcelableArrayList(REMARK_DTO_LIST);
        this.examId = savedInstanceState.getString("examId", "");
        this.subjectId = savedInstanceState.getString("subjectId", "");
        this.markItemId = savedInstanceState.getString("markItemId", "");
        this.markerId = savedInstanceState.getString("markerId", "");
        this.role = savedInstanceState.getString("role", "");
        setPaperType(role);
    }

    /**
     * Maps the role string to paperType: "Arbiter" gives 2, "Broker" gives 1, and "Normal" or any
     * other string gives 0. The launch methods use the reverse table, so papertype 1 becomes
     * "Broker" in the extras and 1 again here.
     */
    private void setPaperType(String role) {
        switch (role) {
            case "Arbiter":
                paperType = 2;
                break;
            case "Broker":
                paperType = 1;
                break;
            case "Normal":
            default:
                paperType = 0;
                break;
        }
    }


    /**
     * Builds the extras as one bundle with the constant keys instead of literal ones; the values
     * end up under the same names that launchV3 uses.
     */
    public static void launch(Context context, String examId, int papertype, String teacherId, String subjectId, String squareId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NetReadDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXAM_ID, examId);
        // papertype indexes a three-entry table, so it must be 0, 1 or 2. Any other value throws
        // ArrayIndexOutOfBoundsException before the activity starts.
        bundle.putString(PAPER_TYPE, new String[]{"Normal", "Broker", "Arbiter"}[papertype]);

        // All three optional ids are written only when teacherId is non-empty. When they are
        // skipped, initVariables reads empty strings and getPublicInfo stops with its toast.
        if (StringUtils.isNotEmpty(teacherId)) {
            bundle.putString(TEACHER_ID, teacherId);
        }
        if (StringUtils.isNotEmpty(teacherId)) {
            bundle.putString(SUBJECT_ID, subjectId);
        }
        if (StringUtils.isNotEmpty(teacherId)) {
            bundle.putString(SQUARE_ID, squareId);
        }

        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }


    /**
     * Same as the other launch, but it also carries the remark extras; the list is added only when
     * non-empty.
     */
    public static void launch(Context context, String examId, boolean remarkMode, int selectHitoryIndex, List<Dto> remarkDtoList, int papertype, String teacherId, String subjectId, String squareId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NetReadDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXAM_ID, examId);
        bundle.putString(PAPER_TYPE, new String[]{"Normal", "Broker", "Arbiter"}[papertype]);
        bundle.putBoolean(REMARK_MODE, remarkMode);
        bundle.putInt(REMARK_SELECT_INDEX, selectHitoryIndex);
        if (CollectionUtils.isNotEmpty(remarkDtoList)) {
            bundle.putParcelableArrayList(REMARK_DTO_LIST, (ArrayList<? extends Parcelable>) remarkDtoList);
        }

        if (StringUtils.isNotEmpty(teacherId)) {
            bundle.putString(TEACHER_ID, teacherId);
        }
        if (StringUtils.isNotEmpty(teacherId)) {
            bundle.putString(SUBJECT_ID, subjectId);
        }
        if (StringUtils.isNotEmpty(teacherId)) {
            bundle.putString(SQUARE_ID, squareId);
        }

        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected int initContentView() {
        return R.layout.net_read_detail_activity;
    }

    /**
     * The view lookups run before hideTopBarView because that method dereferences the top-bar
     * views that initTopBar finds. The status layout starts in its success state until a request
     * changes it.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_color), 0);
        initTopBar();
        initLeftBar();
        initScorePoint();
        initBottomBar();
        initScoreBoard();
        llContainer = (LinearLayout) findViewById(R.id.paper_cotainer_ll);
        svPaperContainer = (ScrollView) findViewById(R.id.paper_cotainer_scroll_view);
        hideTopBarView();
        ivExcellent = (ImageView) findViewById(R.id.excellent_flag_iv);
        ivSample = (ImageView) findViewById(R.id.sample_flag_iv);

        llContainer = (LinearLayout) this.findViewById(R.id.paper_cotainer_ll);


        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        statusLayout.showSusscess();
    }


    /**
     * Reads the logged-in user that the application stored under "netRead.user", which
     * getSquareList needs for its user id, then starts the question load. The question list is
     * prefetched only outside remark mode, the only mode where the question button is shown.
     */
    @Override
    protected void initData() {
        user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        getPublicInfo();
        if (!bRemarkMode) {
            getSquareList(false);
        }
    }


    /**
     * Hides the top-bar items that depend on loaded question data. It runs in getPublicInfo's
     * onPrevious hook and again when the question load fails.
     */
    private void hideTopBarView() {
        tvQuestionOrder.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        tvRemainder.setVisibility(View.GONE);
        tvProblem.setVisibility(View.GONE);
        tvClass.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);
        ivMarkTeachers.setVisibility(View.GONE);
        ivDisplayQuality.setVisibility(View.GONE);
        ivPaperFlag.setVisibility(View.GONE);
        ivScoringMode.setVisibility(View.GONE);
        tvProblem.setVisibility(View.GONE);
    }


    /**
     * Finds the top-bar views and wires their buttons. The flag, score-mode and question buttons
     * first hide the history strip before opening their dialogs.
     */
    private void initTopBar() {
        rlTopBar = (RelativeLayout) findViewById(R.id.top_bar);
        viewContainer = findViewById(R.id.fl_content);
        ivBack = (ImageView) findViewById(R.id.back_iv);
        llBack = (LinearLayout) findViewById(R.id.back_ll);
        tvQuestionOrder = (TextView) findViewById(R.id.order_tv);
        tvProgress = (TextView) findViewById(R.id.progress_tv);
        tvRemainder = (TextView) findViewById(R.id.remainder_tv);
        tvProblem = (TextView) findViewById(R.id.problem_paper_tv);
        tvProblem.setVisibility(View.GONE);
        tvClass = (TextView) findViewById(R.id.grade_class_tv);
        tvName = (TextView) findViewById(R.id.student_name_tv);
        ivMarkTeachers = (ImageView) findViewById(R.id.mark_teachers_iv);
        ivMarkTeachers.setVisibility(View.GONE);
        ivDisplayQuality = (ImageView) findViewById(R.id.quality_iv);
        ivDisplayQuality.setVisibility(View.GONE);
        ivPaperFlag = (ImageView) findViewById(R.id.paper_flag_iv);
        ivQuestionSelect = (ImageView) findViewById(R.id.select_iv);
        ivScoringMode = (ImageView) findViewById(R.id.mark_change_iv);


        // In remark mode the back arrow becomes a close icon, but a tap on it still only finishes
        // this instance.
        if (bRemarkMode) {
            ivBack.setImageResource(R.mipmap.back_close);
        }
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetReadDetailActivity.this.finish();
            }
        });
        ivMarkTeachers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarkTeacherListDialogFragment.newInstance().show(NetReadDetailActivity.this.getSupportFragmentManager(), null);
            }
        });
        ivDisplayQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayQualitySelectFragment.newInstance(new DisplayQualitySelectFragment.OnDisplayQualitySelectedListener() {
                    @Override
                    public void displayQualitySelected(DialogFragment dialog, boolean shouldApply, int quality) {
                        // The chosen quality is saved to preferences even when shouldApply is
                        // false; displayQualityChange is called only when shouldApply is true.
                        EyuPreference.I().putInt("display_quality", quality);
                        if (shouldApply) {
                            NetReadDetailActivity.this.displayQualityChange(quality);
                        }
                    }
                }).show(NetReadDetailActivity.this.getSupportFragmentManager(), null);
            }
        });
        ivPaperFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHistory();
                NetReadPaperFlagFragment.newInstance(NetReadDetailActivity.this.bRemarkMode, paperType, NetReadDetailActivity.this.dto, new NetReadPaperFlagFragment.OnPaperFlagListener() {
                    @Override
                    public void onPaperFlag(DialogFragment dialog, boolean isProblemPaper, boolean isExcellentPaper, boolean isSamplePaper) {
                        LogUtils.d("paper flag isProblemPaper=" + isProblemPaper + " isExcellentPaper=" + isExcellentPaper + " isSamplePaper=" + isSamplePaper);
                        // A problem choice asks for confirmation in a second dialog and then sends
                        // the paper through submitProblemPaper. The flag dialog closes at once,
                        // whether or not the marker confirms.
                        if (isProblemPaper) {
                            new CustomDialog.Builder(NetReadDetailActivity.this)
                                    .setTitle("提示")
                                    .setMessage("是否提交当前试卷为问题卷？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            submitProblemPaper();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            dialog.dismiss();
                        } else {
                            if (NetReadDetailActivity.this.dto != null) {

                                dialog.dismiss();
                                // The other choices change only dto on this device, after saving
                                // its old category for updateMarkToService on the next submit.
                                // Excellent wins over sample: both ticked gives 1, sample alone
                                // gives 3, neither gives 0, and the two icons follow.
                                NetReadDetailActivity.this.catagory_old = NetReadDetailActivity.this.dto.getCatagory();
                                int type = isExcellentPaper ? 1 : isSamplePaper ? 3 : 0;
                                NetReadDetailActivity.this.dto.setCatagory(type);
                                ivExcellent.setVisibility(NetReadDetailActivity.this.dto.getCatagory() == 1 ? View.VISIBLE : View.GONE);
                                ivSample.setVisibility(NetReadDetailActivity.this.dto.getCatagory() == 3 ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                }).show(NetReadDetailActivity.this.getSupportFragmentManager(), "");
            }
        });
        // Stores the chosen mode and swaps boards. The common panel shows the draggable keypad and
        // hides the option grid; the option mode does the reverse.
        ivScoringMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHistory();
                ScoringBoardSelectFragment.newInstance(ScoringBoardSelectFragment.NET_READ, scoreMode, new ScoringBoardSelectFragment.OnMarkScoreChangedListener() {
                    @Override
                    public void onMarkScoreChangedListener(DialogFragment dialog, boolean isChanged, int scoreMode) {
                        NetReadDetailActivity.this.scoreMode = scoreMode;
                        switch (scoreMode) {
                            case ScoringBoardSelectFragment.SCORE_MODE_COMMON_PANEL://全键盘打分模式
                                panelDragView.setVisibility(View.VISIBLE);
                                rlSelectScoring.setVisibility(View.GONE);
                                ToastUtils.showShort("全键盘打分模式");
                                break;
                            case ScoringBoardSelectFragment.SCORE_MODE_SMALL_PANEL://小键盘打分模式
                                ToastUtils.showShort("小键盘打分模式");
                                break;
                            case ScoringBoardSelectFragment.SCORE_MODE_OPTION://选项打分模式
                                panelDragView.setVisibility(View.GONE);
                                rlSelectScoring.setVisibility(View.VISIBLE);
                                ToastUtils.showShort("选项打分模式");
                                break;

                        }
                        dialog.dismiss();
                    }
                }).show(NetReadDetailActivity.this.getSupportFragmentManager(), null);
            }
        });
        // Uses the cached question list when it is present. Otherwise it fetches the list with
        // showFragment true, so the picker opens once the list arrives and a failure shows a
        // toast.
        ivQuestionSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideHistory();
                if (CollectionUtils.isEmpty(squareInfoList)) {
                    getSquareList(true);
                } else {
                    showSquareFragment();
                }
            }
        });
    }

    /**
     * catagory is dto's current category and oldCatagory the one saved before the last flag
     * change. A category of 0 removes oldCatagory on the server. Any other value adds dto's
     * current category.
     */
    private void updateMarkToService(int catagory, int oldCatagory) {
        if (catagory == 0) {
            deleteMarkCategoryV3(oldCatagory, bRemarkMode);
        } else {
            addMarkCategoryV3(dto.getCatagory(), bRemarkMode);
        }
    }

    /**
     * Hides the menu container and removes whatever fragment occupies it.
     * executePendingTransactions makes the removal finish before this method returns, rather than
     * on a later frame.
     */
    private void collapseMenu() {
        viewContainer.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

    }

    /**
     * Swaps the given fragment into the menu container with commitAllowingStateLoss, which also
     * runs after the state has been saved. The container is revealed by a runnable posted one
     * millisecond later, and only if the activity is not finishing by then.
     */
    private void showMenu(Fragment fragment) {

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment, null)
                .commitAllowingStateLoss();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    viewContainer.setVisibility(View.VISIBLE);
                }
            }
        }, 1);
    }

    /**
     * Wires both scoring boards to this activity's onClick, except the option clear key, which has
     * its own listener. It shows only the board that matches scoreMode at creation.
     */
    private void initScoreBoard() {
        panelDragView = (DragViewLayout) findViewById(R.id.dvl_panel);
        cbScoreCollapse = (CheckBox) findViewById(R.id.cb_panel_collapse);
        // The listener reads llScoreBoard only when toggled, and the field is assigned a few lines
        // below. Checked hides the keys, unchecked shows them.
        cbScoreCollapse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                llScoreBoard.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        llScoreBoard = (LinearLayout) findViewById(R.id.ll_score_key);
        tvPanleScore = (TextView) findViewById(R.id.tv_total_score);
        ivPanelCleanScore = (ImageView) findViewById(R.id.iv_panel_clear_score);
        ivPanelCleanScore.setOnClickListener(this);
        tvPanleFullScore = (TextView) findViewById(R.id.tv_full_score);

        tvPanleZeroScore = (TextView) findViewById(R.id.tv_zero_score);
        tvPanle1 = (TextView) findViewById(R.id.tv_one);
        tvPanle2 = (TextView) findViewById(R.id.tv_two);
        tvPanle3 = (TextView) findViewById(R.id.tv_three);
        tvPanle4 = (TextView) findViewById(R.id.tv_four);
        tvPanle5 = (TextView) findViewById(R.id.tv_five);
        tvPanle6 = (TextView) findViewById(R.id.tv_six);
        tvPanle7 = (TextView) findViewById(R.id.tv_seven);
        tvPanle8 = (TextView) findViewById(R.id.tv_eight);
        tvPanle9 = (TextView) findViewById(R.id.tv_nine);
        tvPanle0 = (TextView) findViewById(R.id.tv_zero);
        tvPanleHalfOne = (TextView) findViewById(R.id.tv_half_one);
        tvPanleSubmit = (TextView) findViewById(R.id.tv_submit);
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
        //选项打分
        rlSelectScoring = (RelativeLayout) findViewById(R.id.rl_select_scoring);
        tvSelectScoringScore = (TextView) findViewById(R.id.tv_seclet_scoring_total_score);
        ivSelectScoringCleanScore = (ImageView) findViewById(R.id.iv__seclet_scoring_clear_score);
        tvSelectScoringSubmit = (TextView) findViewById(R.id.tv_select_scoring_submit);
        rvSelectScoring = (RecyclerView) findViewById(R.id.rv_seclet_scoring);
        tvSelectScoringSubmit.setOnClickListener(this);
        // Clears the point held in selectPointIndex, while the panel clear key clears the
        // adapter's own selected index. Both empty the two score labels.
        ivSelectScoringCleanScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSelectScoringScore.setText("");
                tvPanleScore.setText("");
                pointAdapter.clearItemScore(selectPointIndex);
            }
        });
        // The option grid lists one point's allowed scores in two columns. Its data comes from
        // updateSelectScoring or from a tap on the point row.
        netReadSelectScoreAdapter = new NetReadSelectScoreAdapter(this);
        rvSelectScoring.setAdapter(netReadSelectScoreAdapter);
        rvSelectScoring.setLayoutManager(new GridLayoutManager(this, 2));

        //只显示选中的一种打分模式,默认为全键盘打分
        if (scoreMode == ScoringBoardSelectFragment.SCORE_MODE_COMMON_PANEL) {
            //全键盘打分模式
            panelDragView.setVisibility(View.VISIBLE);
            rlSelectScoring.setVisibility(View.GONE);
        } else if (scoreMode == ScoringBoardSelectFragment.SCORE_MODE_OPTION) {
            //选项打分模式
            panelDragView.setVisibility(View.GONE);
            rlSelectScoring.setVisibility(View.VISIBLE);
        } else {
            //小键盘打分模式
            panelDragView.setVisibility(View.GONE);
            rlSelectScoring.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReady() {

    }

    /**
     * The history button toggles the strip. When the strip is hidden, remark mode shows the list
     * it was given, and normal mode fetches a list that opens the strip only on success. When the
     * strip is shown, a tap hides it.
     */
    private void initBottomBar() {
        ivRemark = (ImageView) findViewById(R.id.iv_review);
        ivRemark.setVisibility(View.VISIBLE);
        llRemark = (LinearLayout) findViewById(R.id.ll_review_list);
        rvHistoryPaper = (RecyclerView) findViewById(R.id.rv_paper);


        ivRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llRemark.getVisibility() == View.GONE) {
                    if (bRemarkMode) {
                        showHistory(remarkDtoList);
                    } else {

                        getHistoryList();
                    }

                } else {
                    llRemark.setVisibility(View.GONE);
                }

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHistoryPaper.setLayoutManager(layoutManager);
        // Horizontal history strip with 1 dp gaps; showHistory replaces its layout manager each
        // time it fills the strip.
        LinearHorizontalSpaceItemDecoration decoration = new LinearHorizontalSpaceItemDecoration(DisplayUtils.dip2px(NetReadDetailActivity.this, 1));
        rvHistoryPaper.addItemDecoration(decoration);

    }

    /**
     * Horizontal point row with 5 dp passed to the decoration twice. Its adapter is set later,
     * each time updateScorePoints builds one.
     */
    private void initScorePoint() {
        rvPoint = (RecyclerView) findViewById(R.id.rv_score_point);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPoint.setLayoutManager(layoutManager);
        LinearHorizontalSpaceItemDecoration decoration = new LinearHorizontalSpaceItemDecoration(DisplayUtils.dip2px(NetReadDetailActivity.this, 5), DisplayUtils.dip2px(NetReadDetailActivity.this, 5));
        rvPoint.addItemDecoration(decoration);

    }


    /**
     * Builds a point adapter with no stored scores and the same listener as updateScorePoints;
     * selection starts at the first point.
     */
    private void initScorePointData() {
        selectPointIndex = 0;
        pointAdapter = new PointAdapter(this, pointList);
        pointAdapter.setSelectIndex(selectPointIndex);
        pointAdapter.setOnItemListener(new PointAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position, Point point, String score) {

                // Keeps the activity's index in step with the adapter, so the option clear key and
                // updateSelectScoring act on the tapped point. The grid then lists that point's
                // allowed scores, and both labels show its score.
                selectPointIndex = position;
                // A digit typed on another point starts a new value there.
                isAppend = false;
                LogUtils.d(String.format("选中第%d项", position));
                netReadSelectScoreAdapter.setDataList(point.getScores());
                netReadSelectScoreAdapter.notifyDataSetChanged();
                tvPanleScore.setText(score);
                tvSelectScoringScore.setText(score);

            }

            @Override
            public void onClearItemScore(View view, int position, Point point) {
                selectPointIndex = position;
                // The position shown is zero-based, so clearing the first point shows 第0项.
                ToastUtils.showShort(String.format("第%d项分数清零", position));
                tvPanleScore.setText("");
                tvSelectScoringScore.setText("");
                LogUtils.d(String.format("选中第%d项", position));

            }

            @Override
            public void showItemScore(int pos, String itemScore, Point point) {
                tvPanleScore.setText(FormatUtils.formatFloatDeleteEndZero(itemScore));
                tvSelectScoringScore.setText(FormatUtils.formatFloatDeleteEndZero(itemScore));
            }
        });
        rvPoint.setAdapter(pointAdapter);

    }

    /**
     * The left bar starts hidden. Its drag and draw toggles exclude each other, and the delete
     * button removes graffiti only when there is some.
     */
    private void initLeftBar() {
        llLeftBar = (LinearLayout) findViewById(R.id.left_bar_ll);
        llLeftBar.setVisibility(View.GONE);
        cbDrag = (CheckBox) findViewById(R.id.drag_cb);
        cbDraw = (CheckBox) findViewById(R.id.draw_cb);
        btnDelDraw = (Button) findViewById(R.id.delete_draw_btn);

        // Drag toggles whether the score panel can be moved. Checking it unchecks draw, whose own
        // listener then turns painting off.
        cbDrag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d("isChecked:" + isChecked);
                panelDragView.setDragable(isChecked);
                if (isChecked && cbDraw.isChecked()) {
                    cbDraw.setChecked(false);
                }
            }
        });

        // Draw toggles painting on the graffiti view when one exists. Checking it unchecks drag,
        // whose own listener then stops panel dragging.
        cbDraw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d("isChecked:" + isChecked);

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
            public void onClick(View v) {
                deleteTuYa();
            }
        });

    }

    @Override
    public void onStartModified() {

    }

    @Override
    public void onSaved(Bitmap bitmap, Bitmap strokes, int pagePosition) {

    }

    @Override
    public void onSelectedText(boolean isSelected) {

    }

    @Override
    public void onEditText(boolean isAdd, String text) {

    }

    @Override
    public void onError(int errorCode, String msg) {

    }


    /**
     * Shows the fail view. Its retry shows loading and repeats the whole question load, which in
     * normal mode goes on to fetch a paper again.
     */
    private void loadPublicInfoFailed() {
        hideTopBarView();
        statusLayout.showFailView();
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                statusLayout.showLoadingView();
                getPublicInfo();

            }
        });
    }

    /**
     * Retry repeats only getPaperInfo, so the question info and points stay as loaded. Page-image
     * failures from showPaper also land here, so their retry asks the server for paper info again
     * rather than refetching the same images.
     */
    private void loadPaperInfoFailed() {
        statusLayout.showFailView();
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                statusLayout.showLoadingView();
                getPaperInfo();


            }
        });

    }


    /**
     * Fills the top bar from the question info and ends by rebuilding the point row. A caption of
     * "3" shows 第3题. Outside remark mode it also seeds currentQuestion from the server count, for
     * example (已阅5 for a count of 5.
     */
    private void showPublicUiInfo() {
        LogUtils.d("show public ui info");
        if (this.netReadUiResult.getSquare() != null && StringUtils.isNotEmpty(this.netReadUiResult.getSquare().getCaption())) {
            tvQuestionOrder.setText(String.format("第%s题",this.netReadUiResult.getSquare().getCaption()));
            tvQuestionOrder.setVisibility(View.VISIBLE);
        }

        if (bRemarkMode) {
            tvProgress.setText("回评");
        } else {
            currentQuestion = this.netReadUiResult.getCount();
            tvProgress.setText(String.format("(已阅%s", "" + this.netReadUiResult.getCount()));
        }
        tvProgress.setVisibility(View.VISIBLE);
        ivMarkTeachers.setVisibility(View.GONE);
        // Role "Broker" never gets the flag button; the question button appears only outside
        // remark mode.
        ivPaperFlag.setVisibility("Broker".equals(role) ? View.GONE : View.VISIBLE);
        ivQuestionSelect.setVisibility(bRemarkMode ? View.GONE : View.VISIBLE);
        ivScoringMode.setVisibility(View.VISIBLE);
        // paperType 1 labels the paper 问题卷, 2 labels it 仲裁卷, and 0 hides the label.
        if (paperType == 1) {
            //问题卷
            tvProblem.setVisibility(View.VISIBLE);
            tvProblem.setText("问题卷");
        } else if (paperType == 2) {
            //仲裁卷
            tvProblem.setVisibility(View.VISIBLE);
            tvProblem.setText("仲裁卷");
        } else {
            tvProblem.setVisibility(View.GONE);
        }


        // Runs here and again in showPaperInfo. The later call picks up the scores stored on the
        // newly set dto.
        updateScorePoints();
    }

    /**
     * Rebuilds the point adapter from pointList, seeded with dto's stored scores when dto is set,
     * so a paper opened again shows its earlier per-point scores. Selection returns to the first
     * point, and both labels show that point's score.
     */
    private void updateScorePoints() {
        //初始化评分点
        selectPointIndex = 0;
        if (this.dto == null) {
            pointAdapter = new PointAdapter(NetReadDetailActivity.this, pointList);
        } else {

            pointAdapter = new PointAdapter(NetReadDetailActivity.this, pointList, (ArrayList) this.dto.getPointsScore());
        }
        pointAdapter.setSelectIndex(selectPointIndex);
        tvPanleScore.setText(pointAdapter.getItemScore(selectPointIndex));
        tvSelectScoringScore.setText(pointAdapter.getItemScore(selectPointIndex));
        pointAdapter.setOnItemListener(new PointAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position, Point point, String score) {

                // The tapped position becomes selectPointIndex, which the option clear key and
                // updateSelectScoring use.
                selectPointIndex = position;
                // A digit typed on another point starts a new value there.
                isAppend = false;
                LogUtils.d(String.format("选中第%d项", position));
                netReadSelectScoreAdapter.setDataList(point.getScores());
                netReadSelectScoreAdapter.notifyDataSetChanged();
                tvPanleScore.setText(score);
                tvSelectScoringScore.setText(score);

            }

            @Override
            public void onClearItemScore(View view, int position, Point point) {
                selectPointIndex = position;
                ToastUtils.showShort(String.format("第%d项分数清零", position));
                tvPanleScore.setText("");
                tvSelectScoringScore.setText("");
                LogUtils.d(String.format("选中第%d项", position));

            }

            @Override
            public void showItemScore(int pos, String itemScore, Point point) {
                tvPanleScore.setText(FormatUtils.formatFloatDeleteEndZero(itemScore));
                tvSelectScoringScore.setText(FormatUtils.formatFloatDeleteEndZero(itemScore));
            }

        });
        rvPoint.setAdapter(pointAdapter);
    }

    /**
     * Loads the option grid with the selected point's allowed scores and attaches its pick
     * listener. It returns early when pointList is empty or the index lies outside it.
     */
    private void updateSelectScoring() {
        if (CollectionUtils.isEmpty(pointList) || selectPointIndex >= pointList.size()) {
            return;
        }
        netReadSelectScoreAdapter.setDataList(pointList.get(selectPointIndex).getScores());
        netReadSelectScoreAdapter.notifyDataSetChanged();
        // A pick writes the value into the selected point of whatever adapter the pointAdapter
        // field holds at tap time, and shows it in both labels without trailing zeros.
        netReadSelectScoreAdapter.setSelectedListener(new NetReadSelectScoreAdapter.selectedListener() {
            @Override
            public void selected(int pos, float item, List<Float> datas) {
                tvSelectScoringScore.setText(FormatUtils.formatFloatDeleteEndZero(item));
                tvPanleScore.setText(FormatUtils.formatFloatDeleteEndZero(item));
                pointAdapter.setSelectItemScore(item);

                pointAdapter.notifyDataSetChanged();

            }
        });

        rvPoint.setAdapter(pointAdapter);
    }


    /**
     * Runs in this order: remainder count, category icons, a fresh point row, menu buttons, then
     * page images. The remainder appears only outside remark mode.
     */
    private void showPaperInfo() {

        if (!bRemarkMode && dto != null) {

            tvRemainder.setText(String.format(" / 剩余%s)", dto.getNotMarkCount() + ""));
            tvRemainder.setVisibility(View.VISIBLE);

        }

        updatePaperUiInfo();
        updateScorePoints();


        showTopPaperMenu();

        loadPaper();
    }

    private void hidePaperTopMenu() {
        ivPaperFlag.setVisibility(View.GONE);
        ivScoringMode.setVisibility(View.GONE);

    }

    private void showTopPaperMenu() {
        ivPaperFlag.setVisibility("Broker".equals(role) ? View.GONE : View.VISIBLE);
        ivScoringMode.setVisibility(View.VISIBLE);

    }

    /**
     * Dereferences dto, so every caller sets it first. Category 1 shows the excellent icon, 3
     * shows the sample icon, and any other value shows neither.
     */
    private void updatePaperUiInfo() {

        LogUtils.d("updatePaperUiInfo");
        LogUtils.d("dto:" + dto);
        ivExcellent.setVisibility(this.dto.getCatagory() == 1 ? View.VISIBLE : View.GONE);
        ivSample.setVisibility(this.dto.getCatagory() == 3 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("NetReadDetailActivity", "onConfigurationChanged");
    }


    /**
     * 获取评题公共信息
     */
    private void getPublicInfo() {
        // Without both ids no request is made, and the screen keeps its current state apart from
        // the toast.
        if (TextUtils.isEmpty(markItemId) || TextUtils.isEmpty(markerId)) {
            ToastUtils.showShort("未获取到评题信息");
            return;
        }

        HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkExamTaskService().getPublicInfoV3(markItemId,
                markerId)).subscribe(new BaseSubscriber<NetResultBean<NetReadUiResult>>() {
            @Override
            public void onPrevious() {
                hideTopBarView();
            }

            @Override
            public void doOnNext(NetResultBean<NetReadUiResult> result) {
                // "000000" is the only success code checked. A null result or any other code shows
                // the fail view with a retry.
                if (result == null || !"000000".equals(result.getRetCode())) {
                    loadPublicInfoFailed();
                    return;
                }
                try {
                    NetReadDetailActivity.this.netReadUiResult = result.getResult();
                    if (netReadUiResult != null && netReadUiResult.getSquare() != null) {
                        MarkerBean markerBean = netReadUiResult.getMarker();
                        if (markerBean != null) {
                            // The marker role in the answer overrides the paperType derived at
                            // launch.
                            setPaperType(markerBean.getRole());
                        }
                        pointList = netReadUiResult.getSquare().getPoints();
                        squareId = netReadUiResult.getSquare().getId();
                        selectPointIndex = 0;
                        // updateSelectScoring runs before showPublicUiInfo builds the adapter. Its
                        // pick listener reads pointAdapter only when a score is picked.
                        updateSelectScoring();
                        showPublicUiInfo();
                        // Remark mode takes the paper straight from remarkDtoList at
                        // selectHitoryIndex without a request; normal mode asks the server for the
                        // next paper.
                        if (bRemarkMode) {
                            if (CollectionUtils.isNotEmpty(remarkDtoList) && remarkDtoList.size() > selectHitoryIndex) {
                                dto = remarkDtoList.get(selectHitoryIndex);
                                showPaperInfo();
                            }
                        } else {
                            getPaperInfo();
                        }
                    } else {
                        loadPublicInfoFailed();
                    }
                } catch (Exception e) {
                    LogUtils.d("getPublicInfo exception = " + e.toString());
                    loadPublicInfoFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadPublicInfoFailed();
            }


            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


    /**
     * 加载评题试卷信息
     */
    private void getPaperInfo() {

        if (TextUtils.isEmpty(markItemId) || TextUtils.isEmpty(markerId)) {
            ToastUtils.showShort("未获取到评题信息");
            return;
        }

        HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkExamTaskService().getPaperInfoV3(markItemId,
                markerId)).subscribe(new BaseSubscriber<NetResultBean<NetReadPaperInfoResult>>() {


            @Override
            public void onPrevious() {
                // The onPrevious hook shows the loading view and hides the flag and score-mode
                // buttons. showTopPaperMenu brings them back once a paper is shown.
                statusLayout.showLoadingView();
                hidePaperTopMenu();
            }

            @Override
            public void doOnNext(NetResultBean<NetReadPaperInfoResult> result) {

                if (result == null || !"000000".equals(result.getRetCode())) {

                    loadPaperInfoFailed();
                    return;
                }
                try {
                    // Runs before dto is replaced, so the remainder first shows the previous
                    // paper's count. showPaperInfo then writes the new paper's count.
                    updateMarkProgress();
                    // A completed question shows the empty view and a closed progress text without
                    // a remainder, for example (已阅12).
                    if (result.getResult().isCompleted()) {
                        statusLayout.setEmptyText("这题改完了，休息一下吧");
                        statusLayout.showEmptyView();
                        tvRemainder.setVisibility(View.GONE);
                        tvProgress.setText(String.format("(已阅%d)", currentQuestion));
                        tvProgress.setVisibility(View.VISIBLE);
                    } else {
                        statusLayout.showSusscess();
                        NetReadDetailActivity.this.dto = result.getResult().getDto();
                        // With no paper and an empty message, nothing changes after showSusscess.
                        if (dto != null) {
                            showPaperInfo();
                        } else if (!TextUtils.isEmpty(result.getMsg())) {
                            statusLayout.setEmptyText("这题改完了，休息一下吧");
                            statusLayout.showEmptyView();
                            tvRemainder.setVisibility(View.GONE);
                            tvProgress.setText(String.format("(已阅%d)", currentQuestion));
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("getPaperInfo exception = " + e.toString());
                    loadPaperInfoFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.d("getPaperInfo onError = " + e.getMessage());
                loadPaperInfoFailed();
            }


            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


    /**
     * 查询评题列表
     */
    private void getSquareList(boolean showFragment) {
        // showFragment decides whether the result opens the picker and whether failures show a
        // toast. The silent prefetch only fills squareInfoList.
        try {
            // If the user could not be read, user.getUserId throws before anything subscribes, and
            // the outer catch only logs.
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkExamTaskService().getSquareListV3(examId,
                    subjectId, user.getUserId(), role)).subscribe(new BaseSubscriber<SquareInfoResult>() {
                @Override
                public void onPrevious() {
                    LogUtils.d("getSquareList onPrevious = ");
                }

                @Override
                public void doOnNext(SquareInfoResult result) {
                    LogUtils.d("getSquareList doOnNext result = " + new Gson().toJson(result));
                    try {
                        if (result != null && "000000".equals(result.getRetCode())) {
                            squareInfoList = result.getResult();
                            if (showFragment) {
                                showSquareFragment();
                            }
                        } else {
                            LogUtils.d("getSquareList 获取评题列表失败 ");
                            if (showFragment) {
                                ToastUtils.showShort("获取评题列表失败");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("getSquareList exception = " + e.toString());
                        if (showFragment) {
                            ToastUtils.showShort("获取评题列表失败");
                        }
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.d("getSquareList onError = " + e.getMessage());
                    if (showFragment) {
                        ToastUtils.showShort("获取评题列表失败");
                    }
                }


                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } catch (Exception e) {
            LogUtils.d("getSquareList exception = " + e.toString());
        }
    }


    /**
     * 获取回评记录
     */
    private void getHistoryList() {
        // Fetches the marker's already-marked papers for this question. A non-empty result
        // replaces remarkDtoList and opens the strip; an empty one only shows a toast.
        try {
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkExamTaskService().getHistoryListV3(markItemId,
                    markerId, "1", "10000")).subscribe(new BaseSubscriber<NetResultBean<HistoryListResult>>() {
                @Override
                public void onPrevious() {
                    LogUtils.d("getHistoryList onPrevious");
                }

                @Override
                public void doOnNext(NetResultBean<HistoryListResult> result) {
                    LogUtils.d("getHistoryList doOnNext result = " + new Gson().toJson(result));
                    try {
                        if (result != null && "000000".equals(result.getRetCode())) {
                            if (CollectionUtils.isNotEmpty(result.getResult().getHistories())) {
                                remarkDtoList = result.getResult().getHistories();
                                showHistory(remarkDtoList);
                            } else {
                                ToastUtils.showShort("本题暂无回评列表");
                            }
                        } else {
                            // A bad code or a parse failure also switches the screen to the fail
                            // view, not just the toast.
                            ToastUtils.showShort("获取回评列表失败");
                            statusLayout.showFailView();
                        }
                    } catch (Exception e) {
                        LogUtils.e("getHistoryList e = " + e.toString());
                        ToastUtils.showShort("获取回评列表失败");
                        statusLayout.showFailView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.d("getHistoryList onError = " + e.getMessage());
                    ToastUtils.showShort("获取回评列表失败");

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } catch (Exception e) {
            LogUtils.d("getHistoryList  exception = " + e.toString());
            ToastUtils.showShort("获取回评列表失败");
        }
    }


    /**
     * 提交评卷分数
     */
    private void submitPaperScore() {
        // Sends the category change and the score as two separate requests; the score request does
        // not wait for the category answer.
        hideHistory();
        if (dto == null || pointAdapter == null) {
            return;
        }
        updateMarkToService(dto.getCatagory(), catagory_old);
        try {
            SubmitScoreJsonEntity submitScoreJsonEntity = new SubmitScoreJsonEntity();
            submitScoreJsonEntity.setScore(pointAdapter.getTotalScore());
            submitScoreJsonEntity.setPointsScore(pointAdapter.getPointScoreList());
            submitScoreJsonEntity.setExamId(this.examId);
            submitScoreJsonEntity.setSubjectId(this.subjectId);
            submitScoreJsonEntity.setMarkItemId(this.markItemId);
            submitScoreJsonEntity.setMarkerId(this.markerId);
            submitScoreJsonEntity.setSheetKey(this.dto.getSheetKey());
            submitScoreJsonEntity.setStuKey(this.dto.getStuKey());
            submitScoreJsonEntity.setHash(this.dto.getHash());
            submitScoreJsonEntity.setInsId(this.dto.getInsId());
            submitScoreJsonEntity.setClient("ANDROID");
            // emptyScore is true exactly when the adapter total is 0; repeating is always false on
            // this path.
            submitScoreJsonEntity.setEmptyScore(pointAdapter.getTotalScore() == 0 ? true : false);
            submitScoreJsonEntity.setExcellent(this.dto.getExcellent());
            submitScoreJsonEntity.setSample(this.dto.getSample());
            submitScoreJsonEntity.setRepeating(false);
            // The entity is serialised with Gson and sent as a JSON request body.
            String param = new Gson().toJson(submitScoreJsonEntity);
            RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), param);
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkExamTaskService().submitScoreV3(formBody)).
                    subscribe(new BaseSubscriber<NetResultBean<NetReadScoreResult>>() {
                        @Override
                        public void onPrevious() {
                            LogUtils.d("submitPaperScore onPrevious = ");

                        }

                        @Override
                        public void doOnNext(NetResultBean<NetReadScoreResult> result) {
                            try {
                                if ("000000".equals(result.getRetCode())) {
                                    LogUtils.d("submitPaperScore 给分成功,显示下一学生题目 ");
                                    // On success the count moves on and the next paper is
                                    // requested. On failure the paper stays on screen with a
                                    // toast.
                                    currentQuestion++;
                                    getPaperInfo();
                                } else {
                                    ToastUtils.showShort("提交卷子失败");
                                }
                            } catch (Exception e) {
                                LogUtils.d("submitPaperScore Exception = " + e.toString());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtils.d(" submitPaperScore  onError " + e.getMessage());
                            ToastUtils.showShort("提交卷子失败");

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        } catch (Exception e) {
            LogUtils.d(" submitPaperScore Exception = " + e.toString());
        }

    }


    /**
     * 提交回评分数
     */
    private void submitRemarkPaper() {
        // Builds the same body as submitPaperScore but sends it to the remark endpoint. Afterwards
        // it moves along remarkDtoList instead of asking for a new paper.
        hideHistory();
        if (dto == null || pointAdapter == null) {
            return;
        }
        updateMarkToService(dto.getCatagory(), catagory_old);
        try {
            SubmitScoreJsonEntity submitScoreJsonEntity = new SubmitScoreJsonEntity();
            submitScoreJsonEntity.setScore(pointAdapter.getTotalScore());
            submitScoreJsonEntity.setPointsScore(pointAdapter.getPointScoreList());
            submitScoreJsonEntity.setExamId(this.examId);
            submitScoreJsonEntity.setSubjectId(this.subjectId);
            submitScoreJsonEntity.setMarkItemId(this.markItemId);
            submitScoreJsonEntity.setMarkerId(this.markerId);
            submitScoreJsonEntity.setSheetKey(this.dto.getSheetKey());
            submitScoreJsonEntity.setStuKey(this.dto.getStuKey());
            submitScoreJsonEntity.setHash(this.dto.getHash());
            submitScoreJsonEntity.setInsId(this.dto.getInsId());
            submitScoreJsonEntity.setClient("ANDROID");
            submitScoreJsonEntity.setSample(this.dto.getSample());
            submitScoreJsonEntity.setExcellent(this.dto.getExcellent());
            submitScoreJsonEntity.setEmptyScore(pointAdapter.getTotalScore() == 0 ? true : false);
            submitScoreJsonEntity.setRepeating(false);
            String param = new Gson().toJson(submitScoreJsonEntity);
            RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), param);
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkExamTaskService().submitRemarkPaperV3(formBody)).
                    subscribe(new BaseSubscriber<NetResultBean<String>>() {
                        @Override
                        public void onPrevious() {
                            LogUtils.d("submitRemarkPaper onPrevious = ");

                        }

                        @Override
                        public void doOnNext(NetResultBean<String> result) {
                            LogUtils.d("submitRemarkPaper doOnNext result = " + new Gson().toJson(result));
                            try {
                                if ("000000".equals(result.getRetCode())) {

                                    // Advancing to the next history entry happens only on a
                                    // success code. On failure the current paper stays on screen
                                    // and a toast says the score was not saved.
                                    selectHitoryIndex++;
                                    tvProgress.setText("回评");
                                    if (CollectionUtils.isNotEmpty(remarkDtoList) && remarkDtoList.size() > selectHitoryIndex) {
                                        dto = remarkDtoList.get(selectHitoryIndex);
                                        pointAdapter.setSelectIndex(selectHitoryIndex);
                                        showPaperInfo();
                                        // After showing the next paper it refetches the history,
                                        // which replaces remarkDtoList and opens the strip when
                                        // the list is non-empty.
                                        getHistoryList();
                                        ToastUtils.showShort("本题已经回评完");
                                    } else {
                                        ToastUtils.showShort("本题已经回评完");
                                        finish();
                                    }

                                } else {
                                    ToastUtils.showShort("提交卷子失败");
                                }
                            } catch (Exception e) {
                                LogUtils.d("submitRemarkPaper Exception = " + e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtils.d(" submitRemarkPaper  onError " + e.getMessage());
                            ToastUtils.showShort("提交卷子失败");

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        } catch (Exception e) {
            LogUtils.d(" submitRemarkPaper Exception = " + e.toString());
        }
    }


    /**
     * 提交问题卷
     */
    private void submitProblemPaper() {
        // Marks the paper on screen as a problem paper with error category 0 and no message. On
        // success it moves to the next paper like a scored submission. A bad code or an error is
        // only logged.
        hideHistory();
        if (dto == null) {
            return;
        }
        try {
            SubmitProblemPaperJsonEntity submitProblemPaperJsonEntity = new SubmitProblemPaperJsonEntity();

            submitProblemPaperJsonEntity.setHash(this.dto.getHash());
            submitProblemPaperJsonEntity.setInsId(this.dto.getInsId());
            submitProblemPaperJsonEntity.setExamId(this.examId);
            submitProblemPaperJsonEntity.setSubjectId(this.subjectId);
            submitProblemPaperJsonEntity.setMarkItemId(this.markItemId);
            submitProblemPaperJsonEntity.setMarkerId(this.markerId);
            submitProblemPaperJsonEntity.setSheetKey(this.dto.getSheetKey());
            // Error category and message are fixed here; the flag dialog passes no reason.
            submitProblemPaperJsonEntity.setErrorCatagory(0);
            submitProblemPaperJsonEntity.setOtherCatagoryMsg("");
            String param = new Gson().toJson(submitProblemPaperJsonEntity);
            RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), param);
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkExamTaskService().submitProblemPaperV3(formBody)).
                    subscribe(new BaseSubscriber<NetResultBean<NetReadScoreResult>>() {
                        @Override
                        public void onPrevious() {
                            LogUtils.d("submitProblemPaper onPrevious = ");

                        }

                        @Override
                        public void doOnNext(NetResultBean<NetReadScoreResult> result) {
                            LogUtils.d("submitProblemPaper doOnNext result = " + new Gson().toJson(result));
                            try {
                                if ("000000".equals(result.getRetCode())) {
                                    currentQuestion++;
                                    getPaperInfo();
                                }
                            } catch (Exception e) {
                                LogUtils.d("submitProblemPaper Exception = " + e.toString());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtils.d(" submitProblemPaper  onError " + e.getMessage());

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        } catch (Exception e) {
            LogUtils.d(" submitProblemPaper Exception = " + e.toString());
        }
    }

    /**
     * Adds a category to the paper on screen on the server. historical tells whether the paper
     * comes from remark mode, and only a success code writes type onto that paper.
     */
    private void addMarkCategoryV3(int type, boolean bRemarkMode) {
        if (dto == null) {
            return;
        }
        try {
            MarkCategoryParams params = new MarkCategoryParams();
            params.setMarkItemId(markItemId);
            params.setMarkerId(markerId);
            params.setCatagory(type);
            params.setHistorical(bRemarkMode);
            // The server identifies the paper by its hash.
            params.setHandlerEntityKey(dto.getHash());
            // The answer may come after the next paper is shown: it belongs to this one.
            final Dto paper = dto;
            String param = new Gson().toJson(params);
            RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), param);

            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkExamTaskService().addMarkCategoryV3(formBody)).
                    subscribe(new BaseSubscriber<NetResultBean<String>>() {
                        @Override
                        public void onPrevious() {
                            LogUtils.d("submitProblemPaper onPrevious = ");

                        }

                        @Override
                        public void doOnNext(NetResultBean<String> result) {
                            try {
                                if ("000000".equals(result.getRetCode())) {
                                    paper.setCatagory(type);

                                    // The icons follow dto, the paper on screen now, which may
                                    // differ from paper when the answer arrives late.
                                    ivExcellent.setVisibility(dto.getCatagory() == 1 ? View.VISIBLE : View.GONE);
                                    ivSample.setVisibility(dto.getCatagory() == 3 ? View.VISIBLE : View.GONE);

                                }
                            } catch (Exception e) {
                                LogUtils.d("submitProblemPaper Exception = " + e.toString());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtils.d(" submitProblemPaper  onError " + e.getMessage());

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        } catch (Exception e) {
            LogUtils.d(" submitProblemPaper Exception = " + e.toString());
        }
    }


    /**
     * Removes category type from the paper on screen; on success the captured paper drops to
     * category 0.
     */
    private void deleteMarkCategoryV3(int type, boolean bRemarkMode) {
        if (dto == null) {
            return;
        }
        try {
            MarkCategoryParams params = new MarkCategoryParams();
            params.setMarkItemId(markItemId);
            params.setMarkerId(markerId);
            params.setCatagory(type);
            params.setHistorical(bRemarkMode);
            params.setHandlerEntityKey(dto.getHash());
            // The answer may come after the next paper is shown: it belongs to this one.
            final Dto paper = dto;
            String param = new Gson().toJson(params);
            RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), param);

            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkExamTaskService().removeMarkCategoryV3(formBody)).
                    subscribe(new BaseSubscriber<NetResultBean<String>>() {
                        @Override
                        public void onPrevious() {
                            LogUtils.d("submitProblemPaper onPrevious = ");

                        }

                        @Override
                        public void doOnNext(NetResultBean<String> result) {
                            try {
                                if ("000000".equals(result.getRetCode())) {
                                    // The category is cleared on the captured paper only after the
                                    // server accepts the removal.
                                    paper.setCatagory(0);

                                    ivExcellent.setVisibility(dto.getCatagory() == 1 ? View.VISIBLE : View.GONE);
                                    ivSample.setVisibility(dto.getCatagory() == 3 ? View.VISIBLE : View.GONE);

                                }
                            } catch (Exception e) {
                                LogUtils.d("submitProblemPaper Exception = " + e.toString());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtils.d(" submitProblemPaper  onError " + e.getMessage());

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        } catch (Exception e) {
            LogUtils.d(" submitProblemPaper Exception = " + e.toString());
        }
    }


    /**
     * Shared click handler for both scoring boards; each key acts on the PointAdapter's selected
     * point.
     */
    @Override
    public void onClick(View v) {
        // Until the question's points have loaded there is nothing to score.
        if (pointAdapter == null) return;
        switch (v.getId()) {


            case R.id.tv_one:
                // Typing 1 then 2 calls the adapter with isAppend false and then true, so "1"
                // starts the value and "2" is passed as an append.
                pointAdapter.addItemInputScore(isAppend, 2, "1");
                isAppend = true;
                break;
            case R.id.tv_two:
                pointAdapter.addItemInputScore(isAppend, 2, "2");
                isAppend = true;
                break;
            case R.id.tv_three:
                pointAdapter.addItemInputScore(isAppend, 2, "3");
                isAppend = true;
                break;
            case R.id.tv_four:
                pointAdapter.addItemInputScore(isAppend, 2, "4");
                isAppend = true;
                break;
            case R.id.tv_five:
                pointAdapter.addItemInputScore(isAppend, 2, "5");
                isAppend = true;
                break;
            case R.id.tv_six:
                pointAdapter.addItemInputScore(isAppend, 2, "6");
                isAppend = true;
                break;
            case R.id.tv_seven:
                pointAdapter.addItemInputScore(isAppend, 2, "7");
                isAppend = true;
                break;
            case R.id.tv_eight:
                pointAdapter.addItemInputScore(isAppend, 2, "8");
                isAppend = true;
                break;
            case R.id.tv_nine:
                pointAdapter.addItemInputScore(isAppend, 2, "9");
                isAppend = true;
                break;
            case R.id.tv_zero:
                pointAdapter.addItemInputScore(isAppend, 2, "0");
                isAppend = true;
                break;
            case R.id.tv_half_one:
                // Passes the current isAppend and leaves it unchanged, so a digit typed after it
                // still appends.
                pointAdapter.addItemInputScore(isAppend, 2, ".5");
                break;
            case R.id.tv_full_score:
                // The full-score and zero-score keys pass their own mode with "0" and reset
                // isAppend, so the next digit starts a new value.
                pointAdapter.addItemInputScore(isAppend, 1, "0");
                isAppend = false;
                break;
            case R.id.tv_zero_score:
                pointAdapter.addItemInputScore(isAppend, 0, "0");
                isAppend = false;
                break;
            case R.id.tv_select_scoring_submit:
            // Both submit buttons share this path. If any point still lacks a score, selection
            // moves forward instead of submitting. It skips one point when the next already has a
            // score. For example, with point 0 selected and point 1 filled, selection jumps to
            // point 2. Past the last point it goes on from the first.
            case R.id.tv_submit://未全部给分时，选中下一个评分点
                // PointAdapter.isEveryPointFinish decides; only a fully scored paper is submitted,
                // with the endpoint chosen by bRemarkMode.
                if (pointAdapter.isEveryPointFinish()) {
                    if (bRemarkMode) {
                        submitRemarkPaper();
                    } else {
                        submitPaperScore();
                    }
                } else {
                    int selectIndex = pointAdapter.getSelectedIndex();
                    if (!TextUtils.isEmpty(pointAdapter.getItemScore(selectIndex + 1))) {
                        pointAdapter.setSelectIndex((selectIndex + 2) % pointAdapter.getItemCount());
                        rvPoint.scrollToPosition(selectIndex + 2);
                    } else {
                        pointAdapter.setSelectIndex((selectIndex + 1) % pointAdapter.getItemCount());
                        rvPoint.scrollToPosition(selectIndex + 1);
                    }
                    // As a tap on the point row: the grid and both labels follow the point now selected.
                    selectPointIndex = pointAdapter.getSelectedIndex();
                    netReadSelectScoreAdapter.setDataList(pointList.get(selectPointIndex).getScores());
                    netReadSelectScoreAdapter.notifyDataSetChanged();
                    tvPanleScore.setText(pointAdapter.getItemScore(selectPointIndex));
                    tvSelectScoringScore.setText(pointAdapter.getItemScore(selectPointIndex));
                }
                isAppend = false;
                break;
            case R.id.iv_panel_clear_score:
                // Clears the adapter's selected point, which after a point-row tap is the same as
                // selectPointIndex.
                totalScore = 0;
                tvPanleScore.setText("");
                tvSelectScoringScore.setText("");
                if (pointAdapter != null)
                    pointAdapter.clearItemScore(pointAdapter.getSelectedIndex());
                isAppend = false;
                break;


        }


    }

    /**
     * Checks each entered point score against the allowed scores of the currently selected point.
     * It shows a toast and returns false at the first value not among them: allowed [0, 1, 2] with
     * entries [1, 1.5] shows 1.5分不满足要求. An empty list on either side passes.
     */
    private boolean checkItemScore() {
        List<Float> datas = pointAdapter.getPointScoreList();
        Point point = pointAdapter.getData().get(pointAdapter.getSelectedIndex());
        List<Float> scores = point.getScores();
        if (CollectionUtils.isNotEmpty(datas) && CollectionUtils.isNotEmpty(scores)) {
            for (Float f : datas) {
                if (!scores.contains(f)) {
                    ToastUtils.showShort(f + "分不满足要求");
                    return false;
                }
            }

        }
        return true;
    }


    /**
     * False when no graffiti view exists; otherwise the view reports whether it was drawn on.
     */
    public boolean isPictureGraffitied() {
        if (graffitiView != null) {
            return graffitiView.isModified();
        }
        return false;
    }

    /**
     * This and the two graffiti methods below act only when the picture has strokes and the view
     * exists.
     */
    public void deleteTuYa() {
        if (isPictureGraffitied()) {  //当前图是否有涂鸦
            if (graffitiView != null) {
                graffitiView.deletePaint();
            }
        }
    }


    public void savaTuya() {
        if (isPictureGraffitied()) {  //当前图是否有涂鸦
            if (graffitiView != null) {
                graffitiView.save();
            }
        }
    }

    public void undoTuYa() {
        if (isPictureGraffitied()) {  //当前图是否有涂鸦
            if (graffitiView != null) {
                graffitiView.undo();
            }
        }
    }


    private void displayQualityChange(int quality) {
    }


    /**
     * Opens the question picker marked with the current question id. Picking one switches
     * markItemId and markerId to the picked question's marker and reloads everything through
     * getPublicInfo.
     */
    private void showSquareFragment() {
        NetReadSquareListFragment.newInstance(squareId, squareInfoList, new NetReadSquareListFragment.OnQuestionSelectedListener() {
            @Override
            public void selected(DialogFragment dialog, int pos, SquareInfo squareInfo) {
                MarkerBean markerBean = squareInfo.getMarker();
                NetReadDetailActivity.this.markItemId = markerBean.getMarkItemId();
                NetReadDetailActivity.this.markerId = markerBean.getMarkerId();
                getPublicInfo();
            }
        }).show(getSupportFragmentManager(), null);
    }


    /**
     * Outside remark mode it writes the opening half of the progress text, and the remainder label
     * closes the parenthesis: (已阅5 followed by / 剩余12) reads (已阅5 / 剩余12).
     */
    private void updateMarkProgress() {
        if (!bRemarkMode) {
            tvProgress.setText(String.format("(已阅%d", currentQuestion));
            tvProgress.setVisibility(View.VISIBLE);
            if (dto != null) {
                tvRemainder.setText(String.format(" / 剩余%s)", dto.getNotMarkCount() + ""));
                tvRemainder.setVisibility(View.VISIBLE);
            }
        }
    }


    private void hideHistory() {
        llRemark.setVisibility(View.GONE);
    }

    /**
     * The strip opens only for a non-empty list, but a new layout manager and adapter are set
     * every time.
     */
    private void showHistory(List<Dto> remarkDtoList) {
        if (CollectionUtils.isNotEmpty(remarkDtoList)) {
            llRemark.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHistoryPaper.setLayoutManager(linearLayoutManager);
        final NetReadHistoryAdapter netReadHistoryAdapter = new NetReadHistoryAdapter(NetReadDetailActivity.this, remarkDtoList);
        netReadHistoryAdapter.setOnItemListener(new NetReadHistoryAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position, Dto selectedDto, List<Dto> remarkDtoList) {
                NetReadDetailActivity.this.llRemark.setVisibility(View.GONE);
                selectHitoryIndex = position;
                netReadHistoryAdapter.setSelectItem(selectHitoryIndex);
                // In remark mode the picked paper replaces dto in place and the screen redraws.
                // Otherwise a new remark-mode instance opens on top with the list and position,
                // and this one stays below.
                if (bRemarkMode) {
                    dto = selectedDto;
                    showPublicUiInfo();
                    showPaperInfo();
                } else {
                    NetReadDetailActivity.launchAgain(NetReadDetailActivity.this, examId,
                            subjectId, markItemId, markerId, role,
                            true, remarkDtoList, selectHitoryIndex
                    );


                }
            }
        });
        rvHistoryPaper.setAdapter(netReadHistoryAdapter);
    }


    /**
     * 加载试卷
     */
    private void loadPaper() {
        // The old paper is cleared first so it disappears even when loading stops early below;
        // its pages still loading are dropped, so they never land on this paper.
        if (paperDisposable != null) paperDisposable.dispose();
        llContainer.removeAllViews();

        // Returns after clearing the container, so missing question info or an empty page list
        // leaves the paper area blank.
        if (netReadUiResult == null) {
            LogUtils.d("loadPaper imageServerPath is empty ");
            return;
        }
        if (dto == null || CollectionUtils.isEmpty(dto.getImgsPath())) {
            LogUtils.d("loadPaper ImgsPath is empty ");
            return;
        }
        // The path list is rebuilt from dto for each paper before showPaper picks a branch by its
        // size.
        imagePathIndex = 0;
        this.imagePathList.clear();
        this.imagePathList.addAll(dto.getImgsPath());

        if (CollectionUtils.isNotEmpty(imagePathList)) {
            showPaper();
        }
    }


    /**
     * Stacks two pages top to bottom on a canvas as wide as the first page: 800x1000 and 800x600
     * give 800x1600, with the second page drawn at y 1000. A wider second page is cut at the first
     * page's width, and a null page throws, which ends in onFailed.
     */
    private Bitmap spliceBitmapTwo(Bitmap bitmapOne, Bitmap bitmapTwo) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapOne.getWidth(), bitmapOne.getHeight() + bitmapTwo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(bitmapOne, 0, 0, null);
        canvas.drawBitmap(bitmapTwo, 0, bitmapOne.getHeight(), null);
        return bitmap;
    }

    /**
     * Same stacking for three pages. The third page is drawn at the sum of the first two heights,
     * so heights 1000 and 600 place it at y 1600.
     */
    private Bitmap spliceBitmapThree(Bitmap bitmapOne, Bitmap bitmapTwo, Bitmap bitmapThree) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapOne.getWidth(), bitmapOne.getHeight() + bitmapTwo.getHeight() + bitmapThree.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(bitmapOne, 0, 0, null);
        canvas.drawBitmap(bitmapTwo, 0, bitmapOne.getHeight(), null);
        canvas.drawBitmap(bitmapThree, 0, bitmapOne.getHeight() + bitmapTwo.getHeight(), null);

        return bitmap;
    }

    /**
     * Fetches the pages on the io scheduler, stitches them into one bitmap and adds a single
     * zoomable view on the main thread. Only lists of one, two or three paths are handled; any
     * other size starts no load and leaves the container empty.
     */
    private void showPaper() {
        //获取所有的bitmap，然后纵向拼接成一张图显示
        LogUtils.e(imagePathList.toString());
        // A page that cannot be fetched or read fails the paper, which offers its retry.
        Consumer<Throwable> onFailed = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtils.d("showPaper onError = " + e);
                loadPaperInfoFailed();
            }
        };
        if (imagePathList.size() == 1) {
            paperDisposable = Observable.just(imagePathList.get(0))
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String url) throws Exception {
                            // An empty path makes the mapper return null. RxJava 2 rejects that
                            // with a NullPointerException, so the case reaches onFailed instead of
                            // the consumer.
                            if (!TextUtils.isEmpty(url)) {
                                return ImageLoadUtils.getBitmap(NetReadDetailActivity.this,  url);
                            }

                            return null;

                        }

                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (bitmap != null) {
                                PhotoView photoView = new PhotoView(NetReadDetailActivity.this);
                                photoView.setImageBitmap(bitmap);
                                // The page view takes the scroll container's height at the moment
                                // the image arrives, at full width.
                                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, svPaperContainer.getHeight(), 1.0f);
                                parm.setMargins(0, 0, 0, 0);
                                photoView.setLayoutParams(parm);
                                llContainer.addView(photoView);
                            }
                        }
                    }, onFailed);
        } else if (imagePathList.size() == 2) {
            // A copy is taken so the background thread reads a list that the next loadPaper cannot
            // clear while the pages are fetched.
            paperDisposable = Observable.just(new ArrayList<>(imagePathList))
                    .map(new Function<List<String>, Bitmap>() {
                        @Override
                        public Bitmap apply(List<String> urlList) throws Exception {
                            Bitmap bitmapOne = ImageLoadUtils.getBitmap(NetReadDetailActivity.this,  urlList.get(0));

                            Bitmap bitmapTwo = ImageLoadUtils.getBitmap(NetReadDetailActivity.this,  urlList.get(1));
                            return spliceBitmapTwo(bitmapOne, bitmapTwo);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (bitmap != null) {
                                PhotoView photoView = new PhotoView(NetReadDetailActivity.this);
                                photoView.setImageBitmap(bitmap);
                                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, svPaperContainer.getHeight(), 1.0f);
                                parm.setMargins(0, 0, 0, 0);
                                photoView.setLayoutParams(parm);
                                llContainer.addView(photoView);
                            }
                        }
                    }, onFailed);
        } else if (imagePathList.size() == 3) {
            // Same as the two-page branch, with three fetches run one after another on the io
            // thread before stitching.
            paperDisposable = Observable.just(new ArrayList<>(imagePathList))
                    .map(new Function<List<String>, Bitmap>() {
                        @Override
                        public Bitmap apply(List<String> urlList) throws Exception {
                            Bitmap bitmapOne = ImageLoadUtils.getBitmap(NetReadDetailActivity.this,  urlList.get(0));
                            Bitmap bitmapTwo = ImageLoadUtils.getBitmap(NetReadDetailActivity.this,  urlList.get(1));

                            Bitmap bitmapThree = ImageLoadUtils.getBitmap(NetReadDetailActivity.this,  urlList.get(2));

                            return spliceBitmapThree(bitmapOne, bitmapTwo, bitmapThree);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (bitmap != null) {
                                PhotoView photoView = new PhotoView(NetReadDetailActivity.this);
                                photoView.setImageBitmap(bitmap);
                                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, svPaperContainer.getHeight(), 1.0f);
                                parm.setMargins(0, 0, 0, 0);
                                photoView.setLayoutParams(parm);
                                llContainer.addView(photoView);
                            }
                        }
                    }, onFailed);
        }

    }


}

/*
 * Shows a dialog for picking one of three scoring-board layouts and reports the pick to a listener
 * supplied by the caller. newInstance keeps the listener in a field and puts the current layout
 * mode and mark type into the arguments bundle; initVariables reads them back, with defaults.
 * initViews checks the radio button for the current mode and makes each button call the listener
 * with its own mode and whether that mode differs from the current one. initProperty makes the
 * dialog window a full-height, content-wide strip pinned to the top-right corner.
 */
package whty.app.netread.ui.markdetail.netread;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import whty.app.netread.R;
import whty.app.netread.base.BaseDialogFragment;

public class ScoringBoardSelectFragment extends BaseDialogFragment {

    /**
     * 阅卷的模式
     */
    public static final String MARK_TYPE = "mark_type";

    /**
     *  正常阅卷(包括模拟与正常组内)
     */
    public static final int NORMAL_PRACTICE = 0;

    /**
     * 网络阅卷
     */
    public static final int NET_READ = 1;

    /**
     * 当前要显示的阅卷板界面的类型
     */
    public static final String CURRENT_SCORE_MODE = "current_score_mode";

    /**
     * 大框
     */
    public static final int SCORE_MODE_COMMON_PANEL = 0;

    /**
     * 小框
     */
    public static final int SCORE_MODE_SMALL_PANEL = 1;

    /**
     * 选项
     */
    public static final int SCORE_MODE_OPTION = 2;

    /**
     * scoringBoard要被设置为改变大框时需要的监听器
     */
    private OnMarkScoreChangedListener onMarkScoreChangedListener;

    /**
     * 当前要显示的阅卷板界面的类型
     */
    private int currentScoreMode;
    private LinearLayout rootView;

    private RadioGroup rgMarkScore;

    /**
     * 大框
     */
    private RadioButton rbKeyBoardMark;

    /**
     * 小框
     */
    private RadioButton rbCustomMark;

    /**
     * 选项
     */
    private RadioButton rbSelectMark;

    /**
     * Starts as NORMAL_PRACTICE and is replaced by the MARK_TYPE value that initVariables reads
     * from the arguments.
     */
    private int markType = NORMAL_PRACTICE;

    public void setOnMarkScoreChangedListener(OnMarkScoreChangedListener onMarkScoreChangedListener) {
        this.onMarkScoreChangedListener = onMarkScoreChangedListener;
    }

    /**
     * 创建实例
     * 获取当前要显示的阅卷板界面的类型，并且设置要在点击被选中item事件发生时改变upMarkBoard类型的listener
     */
    public static ScoringBoardSelectFragment newInstance(int markType, int currentScoreMode, OnMarkScoreChangedListener onMarkScoreChangedListener) {
        ScoringBoardSelectFragment scoringBoardSelectFragment = new ScoringBoardSelectFragment();
        // The listener is set directly on the instance, while the two ints go through the
        // arguments bundle.
        scoringBoardSelectFragment.setOnMarkScoreChangedListener(onMarkScoreChangedListener);
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_SCORE_MODE, currentScoreMode);
        bundle.putInt(MARK_TYPE, markType);
        scoringBoardSelectFragment.setArguments(bundle);
        return scoringBoardSelectFragment;
    }

    /**
     * 获取当前要显示的阅卷板界面的类型
     */
    @Override
    public void initVariables(Bundle bundle) {
        // If a key is missing, the defaults are used: the big-frame panel (0) and normal practice
        // (0).
        currentScoreMode = bundle.getInt(CURRENT_SCORE_MODE, SCORE_MODE_COMMON_PANEL);
        markType = bundle.getInt(MARK_TYPE, NORMAL_PRACTICE);
    }

    /**
     * 设置dialogFragment窗口属性
     */
    @Override
    public void initProperty() {
        // getDialog() must already return the created dialog here, or this line fails with a null
        // window chain.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // WRAP_CONTENT width with MATCH_PARENT height, anchored at TOP|RIGHT, gives a narrow
        // column down the right edge of the screen.
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.TOP|Gravity.RIGHT);
        // A tap outside the window closes the dialog, in addition to the tap on the root view
        // handled in initViews.
        getDialog().setCanceledOnTouchOutside(true);
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 初始化View相关
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scoring_board_select_fragment, container, false);
        rgMarkScore = (RadioGroup) view.findViewById(R.id.rg_mark_score);
        rbKeyBoardMark = (RadioButton) view.findViewById(R.id.rb_key_board_mark);
        rbCustomMark = (RadioButton) view.findViewById(R.id.rb_custom_mark);
        // The small-frame button is hidden. In SCORE_MODE_SMALL_PANEL it is still checked, so no
        // visible button appears selected.
        rbCustomMark.setVisibility(View.GONE);
        rbSelectMark = (RadioButton) view.findViewById(R.id.rb_select_mark);
        // There is no default branch. Any mode other than 0, 1 or 2 leaves the buttons in whatever
        // checked state the layout gives them.
        switch (currentScoreMode) {
            case SCORE_MODE_COMMON_PANEL:
                rbKeyBoardMark.setChecked(true);
                rbCustomMark.setChecked(false);
                rbSelectMark.setChecked(false);
                break;
            case SCORE_MODE_SMALL_PANEL:
                rbKeyBoardMark.setChecked(false);
                rbCustomMark.setChecked(true);
                rbSelectMark.setChecked(false);
                break;
            case SCORE_MODE_OPTION:
                rbKeyBoardMark.setChecked(false);
                rbCustomMark.setChecked(false);
                rbSelectMark.setChecked(true);
                break;
        }
        // The click handlers do not dismiss the dialog themselves. They pass this fragment to the
        // listener, which can close it.
        rbKeyBoardMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with currentScoreMode 0, tapping this button reports isChanged
                // false and mode 0. With currentScoreMode 2, it reports true and mode 0.
                onMarkScoreChangedListener.onMarkScoreChangedListener(ScoringBoardSelectFragment.this, currentScoreMode != SCORE_MODE_COMMON_PANEL, SCORE_MODE_COMMON_PANEL);
            }
        });
        rbCustomMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMarkScoreChangedListener.onMarkScoreChangedListener(ScoringBoardSelectFragment.this, currentScoreMode != SCORE_MODE_SMALL_PANEL, SCORE_MODE_SMALL_PANEL);
            }
        });
        rbSelectMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMarkScoreChangedListener.onMarkScoreChangedListener(ScoringBoardSelectFragment.this, currentScoreMode != SCORE_MODE_OPTION, SCORE_MODE_OPTION);
            }
        });
        // A tap on the root view that is not consumed by a radio button closes the dialog without
        // calling the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    protected void initData() {

    }

    /**
     * Implemented by the caller. It receives the dialog so it can dismiss it, a flag telling
     * whether the chosen mode differs from the one shown at creation, and one of the SCORE_MODE_*
     * values.
     */
    public interface OnMarkScoreChangedListener {
        /**
         * @param dialog 实现该接口的dialog
         * @param isChanged 是否有做改变
         * @param scoreMode 当前选中的是哪个item
         */
        void onMarkScoreChangedListener(DialogFragment dialog, boolean isChanged, int scoreMode);
    }
}

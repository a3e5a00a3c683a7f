/*
 * Shows a dialog pinned to the top right where the user tags a paper as excellent or as a problem
 * paper, or clears the tag. The factory methods store the starting flag and the listener in
 * fields. When the views are built, the stored flag decides which check box starts checked. Each
 * check box click clears the other box if needed and passes the resulting flag to the listener.
 * The dialog does not close itself after a choice.
 */
package whty.app.netread.ui.markdetail.normalpractice;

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
import android.widget.CheckBox;

import whty.app.netread.R;
import whty.app.netread.base.BaseDialogFragment;

/**
 * @describe:普通批阅，手动批阅 试卷添加标签（优秀试卷，问题试卷）
 */

public class NormalPracticeFlagFragment extends BaseDialogFragment {
    /**
     * Holds one of the PAPER_TYPE_* values. It is read only in initViews, so a change made after
     * the views exist does not update the boxes.
     */
    private int paperFlag;//0.无 1.优秀试卷 2.问题试卷

    public int getPaperFlag() {
        return paperFlag;
    }

    public void setPaperFlag(int paperFlag) {
        this.paperFlag = paperFlag;
    }

    public interface OnPaperFlagListener {
        void onPaperFlag(DialogFragment dialogFragment, int flag);
    }


    public static final int PAPER_TYPE_NORMAL = 0;
    public static final int PAPER_TYPE_EXCELLENT = 1;
    public static final int PAPER_TYPE_PROBLEM = 2;

    /**
     * Can be null. The boxes still toggle on click, but no flag is reported.
     */
    private OnPaperFlagListener onPaperFlagListener;

    public void setOnPaperFlagListener(OnPaperFlagListener onPaperFlagListener) {
        this.onPaperFlagListener = onPaperFlagListener;
    }

    /**
     * paperFlag keeps its int default of 0, so both boxes start unchecked.
     */
    public static NormalPracticeFlagFragment newInstance(OnPaperFlagListener onPaperFlagListener) {
        NormalPracticeFlagFragment normalPracticeFlagFragment = new NormalPracticeFlagFragment();
        normalPracticeFlagFragment.setOnPaperFlagListener(onPaperFlagListener);
        return normalPracticeFlagFragment;
    }

    public static NormalPracticeFlagFragment newInstance(int paperFlag,OnPaperFlagListener onPaperFlagListener) {
        NormalPracticeFlagFragment normalPracticeFlagFragment = new NormalPracticeFlagFragment();
        normalPracticeFlagFragment.setOnPaperFlagListener(onPaperFlagListener);
        normalPracticeFlagFragment.setPaperFlag(paperFlag);
        return normalPracticeFlagFragment;
    }


    /**
     * Makes the window wrap its width and fill the height, anchors it top right and gives it a
     * transparent background so only the layout shows. A touch outside the window cancels the
     * dialog.
     */
    @Override
    public void initProperty() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height=WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.RIGHT|Gravity.TOP);
        getDialog().setCanceledOnTouchOutside(true);
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only cbProblem and cbExcellent carry flags; cbSample is hidden in initViews.
     */
    private CheckBox cbProblem, cbExcellent,cbSample;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paper_flag_fragment, container, false);

        cbProblem = (CheckBox) view.findViewById(R.id.cb_problem_paper);
        cbExcellent = (CheckBox) view.findViewById(R.id.cb_excellent_paper);
        cbSample = (CheckBox) view.findViewById(R.id.cb_sample_paper);

        cbSample.setVisibility(View.GONE);//不要质量标签

        // A tap on the root layout that no child view handles closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //初始化
        switch (paperFlag) {
            case PAPER_TYPE_NORMAL:
                cbProblem.setChecked(false);
                cbExcellent.setChecked(false);
                break;
            case PAPER_TYPE_EXCELLENT:
                cbProblem.setChecked(false);
                cbExcellent.setChecked(true);
                break;
            case PAPER_TYPE_PROBLEM:
                cbProblem.setChecked(true);
                cbExcellent.setChecked(false);
                break;
        }
        // The CheckBox has already toggled itself when this runs, so isChecked() gives the new
        // state. If excellent is checked and the user taps problem, excellent is cleared and 2 is
        // reported. A second tap unchecks problem and reports 0.
        cbProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbProblem.isChecked()) {
                    cbExcellent.setChecked(false);
                }
                if (onPaperFlagListener != null) {
                    if (cbProblem.isChecked()) {
                        onPaperFlagListener.onPaperFlag(NormalPracticeFlagFragment.this, PAPER_TYPE_PROBLEM);
                    } else {
                        onPaperFlagListener.onPaperFlag(NormalPracticeFlagFragment.this, PAPER_TYPE_NORMAL);
                    }
                }
            }
        });

        // Mirrors the problem box: checking it clears cbProblem and reports 1, and unchecking it
        // reports 0.
        cbExcellent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbExcellent.isChecked()) {
                    cbProblem.setChecked(false);
                }
                if (onPaperFlagListener != null) {
                    if (cbExcellent.isChecked()) {
                        onPaperFlagListener.onPaperFlag(NormalPracticeFlagFragment.this, PAPER_TYPE_EXCELLENT);

                    } else {
                        onPaperFlagListener.onPaperFlag(NormalPracticeFlagFragment.this, PAPER_TYPE_NORMAL);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here in onCreate, so the dialog is created with no title and the
        // full-screen dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.full_screen_dialog_fragment);
    }

    /**
     * Nothing to load, because all state comes from the fields set by the factory methods.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void initVariables(Bundle savedInstanceState) {

    }


}

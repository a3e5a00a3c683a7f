/*
 * Shows a full-height dialog pinned to the top right with three check boxes for flagging a paper
 * as a problem, excellent or sample paper, and reports each tap to a listener. newInstance packs
 * remark mode, paper type and the paper Dto into the arguments bundle. initVariables reads them
 * back, and initViews uses them to choose whether the problem box is shown and which box starts
 * checked. The listener is held only by this instance, not in the arguments, so an instance the
 * system recreates has no listener until one is set again.
 */
package whty.app.netread.ui.markdetail.netread;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import whty.app.netread.entity.netread.Dto;

/**
 * 试卷分类的DialogFragment
 */
public class NetReadPaperFlagFragment extends BaseDialogFragment {

    /**
     * Bundle keys shared by newInstance and initVariables; a value written under one key is only
     * found if both sides use the same constant.
     */
    private static final String NET_READ_PAPER_INFO = "net_read_paper_info";
    private static final String NET_READ_PAPER_TYPE = "net_read_paper_type";
    private static final String NET_READ_REMARK_MODE = "net_read_paper_remark_mode";

    /**
     * Read with a default of 0; the values 1 and 2 hide the problem box.
     */
    private int paperType;
    private Dto dto;
    /**
     * When true, the problem box is hidden whatever the paper type.
     */
    private boolean bRemark;

    private CheckBox cbProblem;
    private CheckBox cbExcellent;
    private CheckBox cbSample;

    private OnPaperFlagListener onPaperFlagListener;

    public void setOnPaperFlagListener(OnPaperFlagListener onPaperFlagListener) {
        this.onPaperFlagListener = onPaperFlagListener;
    }

    /**
     * Receives the dialog and the state of all three boxes after the click handler has cleared the
     * others, so the caller can dismiss the dialog and save the flags in one place.
     */
    public interface OnPaperFlagListener{
        void onPaperFlag(DialogFragment dialogFragment,boolean problemPaper,boolean excellentPaper,boolean sample);
    }

    /**
     * Builds the dialog; the three data values go into the arguments, while the listener is set
     * directly on the new object.
     */
    public static NetReadPaperFlagFragment newInstance(boolean remarkMode,int paperType,Dto paperInfo, OnPaperFlagListener onPaperFlagListener) {
        NetReadPaperFlagFragment paperFlagFragment = new NetReadPaperFlagFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NET_READ_REMARK_MODE,remarkMode);
        bundle.putInt(NET_READ_PAPER_TYPE,paperType);
        bundle.putSerializable(NET_READ_PAPER_INFO,paperInfo);
        paperFlagFragment.setArguments(bundle);
        paperFlagFragment.setOnPaperFlagListener(onPaperFlagListener);
        return paperFlagFragment;
    }

    @Override
    public void initVariables(Bundle bundle) {
        // Null if no paper info was passed; initViews then dismisses the dialog.
        dto = (Dto) bundle.getSerializable(NET_READ_PAPER_INFO);
        paperType = bundle.getInt(NET_READ_PAPER_TYPE, 0);
        bRemark = bundle.getBoolean(NET_READ_REMARK_MODE,false);
    }

    /**
     * Makes the window wrap its content in width and fill the height, anchors it to the top right,
     * and gives it a transparent background so only the inflated layout is visible; a touch
     * outside the window cancels it.
     */
    public void initProperty() {
        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        getDialog().setCanceledOnTouchOutside(true);
        mWindow.setAttributes(lp);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_read_paper_flag_fragment, container, false);
        cbProblem = (CheckBox) view.findViewById(R.id.cb_problem_paper);
        cbExcellent = (CheckBox) view.findViewById(R.id.cb_excellent_paper);
        cbSample = (CheckBox) view.findViewById(R.id.cb_sample_paper);
        // Remark mode hides the problem box first; otherwise paper types 1 and 2 hide it. For
        // example, remark mode off with paper type 0 leaves it visible.
        if(bRemark)
            cbProblem.setVisibility(View.GONE);
        else if(paperType==2 || paperType == 1)
            cbProblem.setVisibility(View.GONE);
        else
            cbProblem.setVisibility(View.VISIBLE);
        // A tap on the root view that is not consumed by a check box closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With no paper info the dialog dismisses, and the view is still returned without any box
        // listeners, so no flag can be reported.
        if(null == dto) {
            dismiss();
            return view;
        }
        // Category 1 starts with the excellent box checked and category 3 with the sample box
        // checked; any other value leaves both unchecked. The problem box is not set from the Dto.
        cbExcellent.setChecked(dto.getCatagory()==1);
        cbSample.setChecked(dto.getCatagory()==3);

        cbProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other boxes are cleared only when this click checked the problem box;
                // unchecking it leaves them unchanged.
                if(cbProblem.isChecked()){
                    cbExcellent.setChecked(false);
                    cbSample.setChecked(false);
                }
                // Without a listener, clicks still change the boxes on screen but nothing is
                // reported.
                if (onPaperFlagListener!=null)
                    onPaperFlagListener.onPaperFlag(NetReadPaperFlagFragment.this,cbProblem.isChecked(),cbExcellent.isChecked(),cbSample.isChecked());
            }
        });

        cbExcellent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the other two boxes whether this click checked or unchecked the excellent
                // box, so unchecking it reports all three flags as false.
                cbProblem.setChecked(false);
                cbSample.setChecked(false);
                if (onPaperFlagListener!=null)
                    onPaperFlagListener.onPaperFlag(NetReadPaperFlagFragment.this,cbProblem.isChecked(),cbExcellent.isChecked(),cbSample.isChecked());
            }
        });

        cbSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbProblem.setChecked(false);
                cbExcellent.setChecked(false);
                if (onPaperFlagListener!=null)
                    onPaperFlagListener.onPaperFlag(NetReadPaperFlagFragment.this,cbProblem.isChecked(),cbExcellent.isChecked(),cbSample.isChecked());
            }
        });
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the style in onCreate, before the dialog is built: no title bar, using the
        // full-screen dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.full_screen_dialog_fragment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

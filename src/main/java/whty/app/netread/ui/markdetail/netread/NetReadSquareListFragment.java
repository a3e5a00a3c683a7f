/*
 * Shows a full-height dialog pinned to the top right that lists question blocks in a single-column
 * RecyclerView, with the current block marked, and reports the chosen block to a listener.
 * newInstance passes the list, the selected qid and the listener through setters rather than the
 * arguments bundle. initViews then hands the list and qid to NetReadSquareAdapter and connects its
 * selection callback. Tapping the placeholder or the root view dismisses the dialog. Because this
 * state lives only in fields, an instance the system recreates has no list, qid or listener.
 */
package whty.app.netread.ui.markdetail.netread;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.base.BaseDialogFragment;
import whty.app.netread.entity.netread.SquareInfo;
import whty.app.netread.ui.markdetail.adapter.NetReadSquareAdapter;

/**
 * 题块列表的DialogFragment
 */
public class NetReadSquareListFragment extends BaseDialogFragment {

    private NetReadSquareAdapter netReadSquareAdapter;

    /**
     * Public as well as settable through setOnQuestionSelectedListener; either way, the selection
     * callback reads it at tap time.
     */
    public OnQuestionSelectedListener onQuestionSelectedListener;

    public String getSelectQuestionQid() {
        return selectQuestionQid;
    }

    public void setSelectQuestionQid(String selectQuestionQid) {
        this.selectQuestionQid = selectQuestionQid;
    }

    /**
     * Read only in initViews, so changing it after the views are built does not change the
     * adapter's marked item.
     */
    private String selectQuestionQid;
    /**
     * Passed to the adapter as given when the views are built.
     */
    List<SquareInfo> squareInfoList;

    public void setQuestionList(List<SquareInfo> questionList) {
        this.squareInfoList = questionList;
    }

    private RecyclerView recyclerView;
    private View viewPlaceholder;

    public interface OnQuestionSelectedListener{
        void selected(DialogFragment dialogFragment,int position, SquareInfo squareInfo);
    }

    public void setOnQuestionSelectedListener(OnQuestionSelectedListener onQuestionSelectedListener) {
        this.onQuestionSelectedListener = onQuestionSelectedListener;
    }

    public static NetReadSquareListFragment newInstance(String selectQuestionQid, List<SquareInfo> questions, OnQuestionSelectedListener onQuestionSelectedListener) {
        NetReadSquareListFragment questionSelectFragment = new NetReadSquareListFragment();
        questionSelectFragment.setOnQuestionSelectedListener(onQuestionSelectedListener);
        questionSelectFragment.setQuestionList(questions);
        questionSelectFragment.setSelectQuestionQid(selectQuestionQid);
        return questionSelectFragment;
    }

    /**
     * Left empty because newInstance stores nothing in the arguments.
     */
    @Override
    public void initVariables(Bundle bundle) {
    }

    /**
     * Same window setup as the paper-flag dialog: wrap-content width, full height, top-right
     * gravity, transparent background, and cancel on an outside touch.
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
        View view = inflater.inflate(R.layout.question_select_fragment, container, false);
        netReadSquareAdapter = new NetReadSquareAdapter(getActivity(), squareInfoList);
        netReadSquareAdapter.setSelectedItem(selectQuestionQid);
        // A tap on an item is forwarded with its position and data, and the dialog then closes;
        // without a listener, taps do nothing and the dialog stays open.
        netReadSquareAdapter.setSelectedListener(new NetReadSquareAdapter.selectedListener() {
            @Override
            public void selected(int position, SquareInfo squareInfo) {
                if (onQuestionSelectedListener!=null){
                    onQuestionSelectedListener.selected(NetReadSquareListFragment.this,position,squareInfo);
                    dismiss();
                }
            }
        });
        viewPlaceholder = view.findViewById(R.id.view_placeholder);
        // The placeholder area acts as a close target, so a tap on it dismisses without selecting
        // anything.
        viewPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.question_rv);
        recyclerView.setAdapter(netReadSquareAdapter);
        // A grid with a span count of 1 lays the blocks out as one column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the no-title full-screen style in onCreate, before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.full_screen_dialog_fragment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

/*
 * Shows a dialog pinned to the top right that lists questions in one column so the user can jump
 * to another question. newInstance stores the current question id, the list and the listener in
 * fields. initViews hands the list and id to QuestionAdapter, which marks the current item. A pick
 * in the adapter is forwarded with its index to the listener, and then the dialog closes. A tap on
 * the placeholder view or the root layout closes it without a selection.
 */
package whty.app.netread.ui.markdetail.normalpractice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import whty.app.netread.entity.normal.Question;
import whty.app.netread.ui.markdetail.adapter.QuestionAdapter;

public class QuestionSelectFragment extends BaseDialogFragment {
    /**
     * Passed to the adapter once, when the views are built, to mark the current item. A later
     * change does not reach the adapter.
     */
    private String selectQuestionQid;//当前页面正在显示的题目id

    public String getSelectQuestionQid() {
        return selectQuestionQid;
    }

    public void setSelectQuestionQid(String selectQuestionQid) {
        this.selectQuestionQid = selectQuestionQid;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    /**
     * Given directly to QuestionAdapter, so it must be set before initViews runs.
     */
    List<Question> questionList;

    /**
     * Sets the same window setup as the flag dialog: it wraps its width, fills the height, sits
     * top right, has a transparent background and is cancelled by an outside touch.
     */
    @Override
    public void initProperty() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        getDialog().setCanceledOnTouchOutside(true);
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stores all three values so they are ready before initViews uses them.
     */
    public static QuestionSelectFragment newInstance(String questionQid, List<Question> questions, OnQuestionSelectedListener onQuestionSelectedListener) {
        QuestionSelectFragment questionSelectFragment = new QuestionSelectFragment();
        questionSelectFragment.setOnQuestionSelectedListener(onQuestionSelectedListener);
        questionSelectFragment.setQuestionList(questions);
        questionSelectFragment.setSelectQuestionQid(questionQid);
        return questionSelectFragment;
    }

    public OnQuestionSelectedListener onQuestionSelectedListener;

    public void setOnQuestionSelectedListener(OnQuestionSelectedListener onQuestionSelectedListener) {
        this.onQuestionSelectedListener = onQuestionSelectedListener;
    }

    public interface OnQuestionSelectedListener {
        void questionSelected(DialogFragment dialogFragment, int index, Question question);
    }

    private RecyclerView recyclerView;
    private QuestionAdapter questionAdapter;
    private View viewPlaceholder;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_select_fragment, container, false);
        questionAdapter = new QuestionAdapter(getActivity(), questionList);
        questionAdapter.setSelectedItem(selectQuestionQid);
        // dismiss() is called inside the null check, so with no listener a tap on a question
        // leaves the dialog open.
        questionAdapter.setQuestionSelectedListener(new QuestionAdapter.questionSelectedListener() {
            @Override
            public void questionSelected(int index, Question question) {
                if (onQuestionSelectedListener != null) {
                    onQuestionSelectedListener.questionSelected(QuestionSelectFragment.this, index, question);
                    dismiss();
                }
            }
        });
        // The placeholder covers the area beside the list, so a tap there acts like a tap outside
        // the list.
        viewPlaceholder = view.findViewById(R.id.view_placeholder);
        viewPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.question_rv);
        recyclerView.setAdapter(questionAdapter);
        // A GridLayoutManager with a span count of 1 lays the items out as a single column.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate, before the dialog is built, so the dialog has no title
        // bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.full_screen_dialog_fragment);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initVariables(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

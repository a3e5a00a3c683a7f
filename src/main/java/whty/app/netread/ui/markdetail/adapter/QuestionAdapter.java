/*
 * Shows questions as radio-button rows, checking the row whose qid equals the qid last passed to
 * setSelectedItem. Tapping a row rebinds every row and reports the tapped position and Question to
 * the registered listener. The adapter never changes the selected qid on a tap, so the check mark
 * moves only after setSelectedItem stores a new qid.
 */
package whty.app.netread.ui.markdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.entity.normal.Question;
import whty.app.netread.util.CollectionUtils;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {


    private Context context;
    private List<Question> questionList;//question列表
    /**
     * Starts empty, so no row is checked until a qid is set.
     */
    private String selectQuestionQid = "";//选中题目的qid


    public QuestionAdapter(Context context, List<Question> questionList) {
        this.context = context;
        this.questionList = questionList;
    }

    /**
     * Only stores the qid and does not notify, so rows show the new check state at their next
     * bind.
     */
    public void setSelectedItem(String selectQuestionQid) {
        this.selectQuestionQid = selectQuestionQid;
    }


    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_select_item, parent, false);
        return new QuestionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QuestionAdapter.QuestionViewHolder holder, int position) {
        // The checked state is recomputed from the stored qid on every bind, so a recycled holder
        // never keeps a check from its earlier row.
        boolean isChecked = questionList.get(position).getQid().equals(selectQuestionQid);
        holder.radioButton.setChecked(isChecked);
        Log.d("question", "question " + position + "check:" + isChecked);
        // The label combines the question's qnum and its count.
        holder.radioButton.setText("评题"+questionList.get(position).getQnum()+"(共"+questionList.get(position).getCount()+"道)");
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return CollectionUtils.isEmpty(questionList) ? 0 : questionList.size();
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton radioButton;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_question);
            // The holder itself handles the click, so each row knows its own adapter position.
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it stays right even after rows are inserted
            // or moved.
            int adapterPosition = getAdapterPosition();
            // Rebinding all rows resets every radio button from selectQuestionQid. This undoes the
            // button's own toggle unless the stored qid now matches the tapped row.
            notifyItemRangeChanged(0, questionList.size());
            if (null != questionSelectedListener) {
                questionSelectedListener.questionSelected(adapterPosition, questionList.get(adapterPosition));
            }
        }
    }

    public questionSelectedListener questionSelectedListener;

    public void setQuestionSelectedListener(QuestionAdapter.questionSelectedListener questionSelectedListener) {
        this.questionSelectedListener = questionSelectedListener;
    }

    /**
     * Receives the index and Question of the tapped row.
     */
    public interface questionSelectedListener {
        void questionSelected(int index, Question question);
    }
}

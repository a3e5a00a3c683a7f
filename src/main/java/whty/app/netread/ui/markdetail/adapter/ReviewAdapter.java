/*
 * Shows question details as cells with a label and a score, and highlights one selected cell. The
 * label is either the question's qsort number or its name, depending on the hide flag. A detail of
 * type 2 shows a fixed text in place of its score. Tapping a cell selects it through
 * setSelectItem, redraws every cell, and passes the view, hide flag, position, item and whole list
 * to the OnItemListener.
 */
package whty.app.netread.ui.markdetail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.entity.normal.QuestionDetail;
import whty.app.netread.util.CollectionUtils;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.CustomViewHolder> {

    /**
     * Read only at bind time; setHide does not redraw, so a change shows after the next refresh.
     */
    private boolean hide;//为true时显示题序号而非名称
    private Context context;
    private OnItemListener onItemListener;
    private List<QuestionDetail> questionDetailList;

    private int selectedItem = -1;
    /**
     * Index of the highlighted cell; -1 means none. It is compared with each bound position.
     */
    private int selectItem = -1;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onClick(View view, boolean isHide, int position, QuestionDetail question, List<QuestionDetail> questionDetailList);
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }


    /**
     * 设置选中的item
     */
    public void setSelectItem(int pos) {
        // Any pos past the last index, or a null list, clears the selection. With 3 items, pos 3
        // gives 3-1<3, so the result is -1, while pos 2 is kept. A negative pos is stored
        // unchanged and matches no cell.
        selectItem = questionDetailList == null || questionDetailList.size() - 1 < pos ? -1 : pos;
        // The whole list is redrawn so the old highlighted cell loses its background.
        notifyDataSetChanged();
    }

    public ReviewAdapter(Context context, List<QuestionDetail> questionDetailList) {
        this.context = context;
        this.questionDetailList = questionDetailList;
    }

    /**
     * Same as the two-argument constructor but also registers the click listener.
     */
    public ReviewAdapter(Context context, OnItemListener onItemListener, List<QuestionDetail> questionDetailList) {
        this.context = context;
        this.questionDetailList = questionDetailList;
        this.onItemListener = onItemListener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.remark_adapter_item, parent, false);
        return new CustomViewHolder(itemView);
    }

    /**
     * 自定义ViewHolder
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRootView;
        private TextView tvIndex;
        private TextView tvScore;

        public CustomViewHolder(View itemView) {
            super(itemView);
            llRootView = (LinearLayout) itemView.findViewById(R.id.remark_ll);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int pos) {
        final int index = questionDetailList.get(pos).getQsort();
        // When hide is true the cell shows qsort as text; otherwise it shows the detail's name.
        holder.tvIndex.setText(hide ? (index + "") : questionDetailList.get(pos).getName());
        // Type 2 details show a fixed label instead of QStudentScore.
        if (questionDetailList.get(pos).getType() == 2) {
            holder.tvScore.setText("问题卷");
        } else {
            holder.tvScore.setText(questionDetailList.get(pos).getQStudentScore() + "");
        }
        // The selected cell gets the selected drawable, and every other cell is reset to white so
        // recycled views lose an old highlight.
        if (selectItem == pos) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.point_score_selected);
            holder.llRootView.setBackgroundDrawable(drawable);
        } else {
            holder.llRootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos is the value captured at bind time. setSelectItem already notifies, so the
                // following notifyDataSetChanged repeats the redraw.
                setSelectItem(pos);
                notifyDataSetChanged();
                if (onItemListener != null) {
                    // The item argument is null when the list is null or pos is no longer inside
                    // it.
                    onItemListener.onClick(view, hide, pos, questionDetailList != null && questionDetailList.size() > pos ? questionDetailList.get(pos) : null, questionDetailList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(questionDetailList) ? 0 : questionDetailList.size();
    }
}

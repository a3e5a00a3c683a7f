/*
 * Lists Dto entries as numbered score rows and keeps one highlighted row by position. A tap on a
 * row stores that position as the selection and redraws every row, so only the selected one gets
 * the selected background. It then passes the row's position, Dto and the whole list to the
 * optional OnItemListener. The selection can also be set from outside through setSelectItem, which
 * turns any position past the end into -1.
 */
package whty.app.netread.ui.markdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.entity.netread.Dto;
import whty.app.netread.util.CollectionUtils;

public class NetReadHistoryAdapter extends RecyclerView.Adapter<NetReadHistoryAdapter.CustomViewHolder> {
    private Context context;
    private List<Dto> dtoList;
    private OnItemListener onItemListener;
    /**
     * Position of the highlighted row; -1 means no row is highlighted.
     */
    private int selectItem = -1;
    private boolean hide;

    public NetReadHistoryAdapter(Context context, List<Dto> dtoArrayList) {
        this.context = context;
        this.dtoList = dtoArrayList;
    }


    public NetReadHistoryAdapter(Context context, OnItemListener onItemListener, List<Dto> dtoArrayList) {
        this.context = context;
        this.dtoList = dtoArrayList;
        this.onItemListener = onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setSelectItem(int selectItem) {
        // 超出数据范围时不选中任何条目
        this.selectItem = dtoList == null || dtoList.size() - 1 < selectItem ? -1 : selectItem;
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.remark_adapter_item, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder viewHolderParent, final int position) {
        final Dto dto = dtoList.get(position);

        // Numbers rows from 1, so position 0 shows 1.
        viewHolderParent.tvIndex.setText((position + 1) + "");
        // A negative score leaves the text empty; any other score is shown in its string form.
        viewHolderParent.tvScore.setText(dto.getScore()<0 ? "" : dto.getScore()+"");

        // The background is set on every bind, because a recycled row would otherwise keep the
        // highlight of the row it showed before.
        if (selectItem == position) {
            viewHolderParent.llRootView.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.point_score_selected));
        } else {
            viewHolderParent.llRootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        viewHolderParent.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored and all rows are redrawn before the listener runs.
                NetReadHistoryAdapter.this.setSelectItem(position);
                notifyDataSetChanged();
                if (onItemListener != null) {
                    onItemListener.onClick(view, position, dto, dtoList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(dtoList) ? 0 : dtoList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIndex;
        private TextView tvScore;
        private LinearLayout llRootView;

        public CustomViewHolder(View view) {
            super(view);
            llRootView = (LinearLayout) view.findViewById(R.id.remark_ll);
            tvIndex = (TextView) view.findViewById(R.id.tv_index);
            tvScore = (TextView) view.findViewById(R.id.tv_score);
        }
    }

    /**
     * Receives a row tap with the tapped view, its position, its Dto and the adapter's list.
     */
    public interface OnItemListener {
        void onClick(View view, int position, Dto dto, List<Dto> dtoList);
    }
}

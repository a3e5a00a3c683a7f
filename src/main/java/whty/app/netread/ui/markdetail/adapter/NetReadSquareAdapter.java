/*
 * Shows one radio button per SquareInfo, labelled with a fixed prefix and the item's mark item
 * name. A row is checked when its square id, turned into text, equals the stored selection id. A
 * tap redraws every row and reports the tapped position and SquareInfo to the optional
 * selectedListener. setSelectedItem only stores the id and does not redraw, so the caller
 * refreshes the list after calling it.
 */
package whty.app.netread.ui.markdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.apkfuns.logutils.LogUtils;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.entity.netread.SquareInfo;
import whty.app.netread.util.CollectionUtils;

public class NetReadSquareAdapter extends RecyclerView.Adapter<NetReadSquareAdapter.SquareViewHolder> {
    private Context context;
    private List<SquareInfo> squareInfoList;
    /**
     * Id of the checked square, compared as text against each row's square id.
     */
    private String selectSquareid = "";
    public selectedListener selectedListener;

    public void setSelectedItem(String id) {
        selectSquareid = id;
    }

    public void setSelectedListener(NetReadSquareAdapter.selectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public NetReadSquareAdapter(Context context, List<SquareInfo> list) {
        this.context = context;
        this.squareInfoList = list;
    }

    @Override
    public NetReadSquareAdapter.SquareViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_select_item, parent, false);
        NetReadSquareAdapter.SquareViewHolder viewHolder = new NetReadSquareAdapter.SquareViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NetReadSquareAdapter.SquareViewHolder holder, int position) {
        // Concatenating with "" turns the id into text, so an id of 12 becomes "12" and matches a
        // stored "12".
        boolean check = (squareInfoList.get(position).getSquareId() + "").equals(selectSquareid);
        // Set on every bind, because a recycled button keeps its previous checked state.
        holder.radioButton.setChecked(check);
        LogUtils.d("question "+position+"check:"+check);
        holder.radioButton.setText("评题" + squareInfoList.get(position).getMarkItemName());
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(squareInfoList) ? 0 : squareInfoList.size();
    }

    public class SquareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton radioButton;

        public SquareViewHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.rb_question);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int index = getAdapterPosition();
            // Redraws all rows so that each radio button is checked again against selectSquareid.
            NetReadSquareAdapter.this.notifyItemRangeChanged(0, squareInfoList.size());
            if (selectedListener != null) {
                // The SquareInfo is looked up by the position read at click time.
                selectedListener.selected(index, squareInfoList.get(index));
            }
        }
    }

    public interface selectedListener {
        void selected(int position, SquareInfo squareInfo);
    }
}

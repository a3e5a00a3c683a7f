/*
 * Supplies one RecyclerView row per entry of the given string list, each inflated from
 * marker_list_adapter_item. Each row's holder looks up its three text views once, so binding only
 * has to set their text.
 */
package whty.app.netread.ui.markdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.util.CollectionUtils;

public class MarkerListAdapter extends RecyclerView.Adapter<MarkerListAdapter.CustomViewHolder> {
    private Context context;
    private List<String> dataList;
    private int selectedItem = -1;

    public MarkerListAdapter(Context context, List<String> list) {
        this.context = context;
        this.dataList = list;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.marker_list_adapter_item, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder viewHolderParent, final int position) {
        viewHolderParent.tvMarker.setText("张三");
        // Shows the zero-based position, so the first row reads 0 and the fifth reads 4.
        viewHolderParent.tvIndex.setText((position) + "");
        viewHolderParent.tvScore.setText("90");
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is never called for it.
        return CollectionUtils.isEmpty(dataList) ? 0 : dataList.size();
    }


    /**
     * Created once per inflated row; a recycled row keeps these view references and only gets new
     * text on the next bind.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMarker;
        private TextView tvIndex;
        private TextView tvScore;

        public CustomViewHolder(View view) {
            super(view);
            tvMarker = (TextView) view.findViewById(R.id.tv_marker);
            tvIndex = (TextView) view.findViewById(R.id.tv_index);
            tvScore = (TextView) view.findViewById(R.id.tv_score);


        }
    }

}

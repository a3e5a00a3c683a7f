/*
 * RecyclerView adapter that lists platforms by name and highlights one selected row. A click on a
 * row stores its position as the selection and rebinds all rows so the old and new highlight
 * colors swap. It then hands that position and its PlatListBean to an optional listener. The
 * selected index is state shared by the bind step and the view holder's click handler.
 */
package whty.app.netread.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.bean.PlatListBean;
import whty.app.netread.util.CollectionUtils;

public class MutiPlatformAdapter extends RecyclerView.Adapter<MutiPlatformAdapter.MutiPlatformViewHolder> {
    private List<PlatListBean> platfromBeanList;
    /**
     * Starts at 0, so the first row is drawn highlighted until another row is chosen.
     */
    private int selectPlatfromBeanIndex=0;
    private Context context;
    public PlatfromBeanSelectedListener platfromBeanSelectedListener;
    public MutiPlatformAdapter(Context context,List<PlatListBean> platfromBeanList){
        this.context=context;
        this.platfromBeanList = platfromBeanList;
    }

    /**
     * Only stores the index; rows show the new selection the next time they are bound.
     */
    public void setSelectedItem(int positon){
        this.selectPlatfromBeanIndex =positon;
    }

    public void setPlatfromBeanSelectedListener(PlatfromBeanSelectedListener platfromBeanSelectedListener){
        this.platfromBeanSelectedListener = platfromBeanSelectedListener;
    }
    @Override
    public MutiPlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muti_platform_login_item,parent,false);
        return new MutiPlatformViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MutiPlatformViewHolder holder, int position) {
        // The selected row uses grey_40 and every other row uses grey_aa; for example, with
        // selection 2, rows 0, 1 and 3 get grey_aa.
        boolean isSelected = position ==selectPlatfromBeanIndex;
        PlatListBean platfromBean = platfromBeanList.get(position);
        if(platfromBean !=null){
            holder.tvPlatform.setText(platfromBean.getPlatformName());
        }
        if(isSelected){
            holder.tvPlatform.setTextColor(context.getResources().getColor(R.color.grey_40));
        }else{
            holder.tvPlatform.setTextColor(context.getResources().getColor(R.color.grey_aa));
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(platfromBeanList)?0:platfromBeanList.size();
    }

    public class MutiPlatformViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tvPlatform;
        public MutiPlatformViewHolder(View itemView) {
            super(itemView);
            tvPlatform = (TextView) itemView.findViewById(R.id.tv_platform);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's current adapter position is read at click time rather than captured at
            // bind time, and notifyDataSetChanged rebinds every row so the previously selected one
            // loses its highlight.
            int position = getAdapterPosition();
            selectPlatfromBeanIndex =position;
            notifyDataSetChanged();
            if(platfromBeanSelectedListener!=null){
                platfromBeanSelectedListener.platfromBeanSelected(position,platfromBeanList.get(position));
            }
        }
    }

    public interface PlatfromBeanSelectedListener{
        void platfromBeanSelected(int position,PlatListBean platfromBean);
    }
}

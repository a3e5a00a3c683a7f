/*
 * Shows one button per float in a score list. Each button is labelled with its score, formatted by
 * FormatUtils.formatFloatDeleteEndZero. A tap reads the holder's current adapter position and
 * hands that position, its score and the whole list to the optional selectedListener. The list can
 * come from the constructor or later from setDataList; setDataList does not notify the
 * RecyclerView, so the caller redraws after replacing the list.
 */
package whty.app.netread.ui.markdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.apkfuns.logutils.LogUtils;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.FormatUtils;

public class NetReadSelectScoreAdapter extends RecyclerView.Adapter<NetReadSelectScoreAdapter.ScoreViewHolder> {
    private Context context;
    private List<Float> scoreList;
    public selectedListener selectedListener;


    public void setSelectedListener(NetReadSelectScoreAdapter.selectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public NetReadSelectScoreAdapter(Context context, List<Float> scoreList) {
        this.context = context;
        this.scoreList = scoreList;
    }

    /**
     * Leaves scoreList null, so the adapter shows no rows until setDataList is called.
     */
    public NetReadSelectScoreAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<Float> scoreList) {
        this.scoreList = scoreList;
    }


    public List<Float> getScoreList() {
        return scoreList;
    }

    @Override
    public NetReadSelectScoreAdapter.ScoreViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.net_read_select_score_item, parent, false);
        NetReadSelectScoreAdapter.ScoreViewHolder viewHolder = new NetReadSelectScoreAdapter.ScoreViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NetReadSelectScoreAdapter.ScoreViewHolder holder, final int position) {
        // Text is set only while the position lies inside the list; otherwise the button keeps
        // whatever text it had.
        if (CollectionUtils.isNotEmpty(scoreList) && position < scoreList.size()) {
            LogUtils.d("selectScore " + position + "score:" + FormatUtils.formatFloatDeleteEndZero(scoreList.get(position).floatValue()));
            holder.scoreBtn.setText(FormatUtils.formatFloatDeleteEndZero(scoreList.get(position).floatValue()));
        }
    }


    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(scoreList) ? 0 : scoreList.size();
    }


    public class ScoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button scoreBtn;

        public ScoreViewHolder(View view) {
            super(view);
            scoreBtn = (Button) view.findViewById(R.id.rb_score);
            // The holder is its own click listener and is registered once per inflated row, not on
            // each bind.
            scoreBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it follows rows that moved after they were
            // bound.
            int index = getAdapterPosition();
            if (selectedListener != null) {
                // The Float at that index is unboxed into the float parameter.
                selectedListener.selected(index, scoreList.get(index), scoreList);
            }
        }
    }

    public interface selectedListener {
        void selected(int position, float score, List<Float> scoreList);
    }

}

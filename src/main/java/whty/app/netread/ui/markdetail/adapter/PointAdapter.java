/*
 * Lists scoring points and keeps a parallel list of scores at the same indices, where -1
 * (DEFAULT_SCORE) marks a point not yet scored. One point at a time is selected, and each row
 * binds its title, score text, highlight and clear icon from selectedIndex and pointScoreList. A
 * tap on a row or on its score field selects that point and reports the point and its score text
 * to OnItemListener. Scores are changed from outside through setItemScore, setSelectItemScore,
 * clearItemScore and addItemInputScore, each of which writes pointScoreList, redraws and calls
 * showItemScore. setPointScoreList needs pointList set first, since it fills a blank score list
 * with one -1 per point.
 */
package whty.app.netread.ui.markdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import whty.app.netread.R;
import whty.app.netread.entity.netread.Point;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.FormatUtils;
import whty.app.netread.util.StringUtils;
import whty.app.netread.util.ToastUtils;

public class PointAdapter extends RecyclerView.Adapter<PointAdapter.PointViewHolder> {

    /**
     * 表示设置没有评分
     */
    private final float DEFAULT_SCORE = -1;
    private Context context;
    private List<Point> pointList;
    private OnItemListener onItemListener;
    /**
     * Selected point index, -1 for none; setSelectIndex turns values past the end into -1.
     */
    private int selectedIndex = -1;
    /**
     * Entries line up with pointList by index; a row whose index is past this list's end shows no
     * score.
     */
    private ArrayList<Float> pointScoreList;

    public PointAdapter(Context context, List<Point> pointArrayList) {
        this.context = context;
        this.pointList = pointArrayList;
    }

    public PointAdapter(Context context, List<Point> pointArrayList, ArrayList<Float> pointScoreList) {
        this.context = context;
        this.pointList = pointArrayList;
        // Goes through setPointScoreList, so a null or empty score list is replaced by one
        // unscored entry per point.
        setPointScoreList(pointScoreList);
    }


    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    public void setSelectIndex(int selectedIndex) {
        // With 4 points, 4 becomes -1 and 3 is kept; a negative value is kept as given and selects
        // no row.
        if (pointList == null || pointList.size() - 1 < selectedIndex) {
            this.selectedIndex = -1;
        } else {
            this.selectedIndex = selectedIndex;
        }

        // Redraws every row so the old and new selection update their backgrounds and clear icons.
        notifyDataSetChanged();
    }

    /**
     * 当前选中的得分点位置
     *
     * @return
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 清空某一点的分数
     *
     * @param index
     */
    public void clearItemScore(int index) {
        // Returns without change for no point (-1), an index past the end or a null entry. Otherwise
        // the point is marked unscored and reported with an empty score text.
        if (CollectionUtils.isEmpty(pointScoreList)
                || index < 0
                || index > pointScoreList.size() - 1
                || pointScoreList.get(index) == null) {
            return;
        }

        LogUtils.d("pointAdapter selectedIndex:" + index);
        pointScoreList.set(index, DEFAULT_SCORE);
        notifyDataSetChanged();

        //通知显示分数
        if (onItemListener != null) {
            // The point is read from pointList at the same index, so pointList must have an entry
            // there too.
            onItemListener.showItemScore(index, "", pointList.get(index));
        }
    }

    /**
     * 设置某一点的分数
     *
     * @param index
     */
    public void setItemScore(int index, float score) {
        // Only scores above 0 are accepted, so 0 is rejected; the negated comparison also rejects
        // NaN.
        if (CollectionUtils.isEmpty(pointScoreList)
                || index > pointScoreList.size() - 1
                || pointScoreList.get(index) == null
                || !(score > 0)) {
            return;
        }

        pointScoreList.set(index, score);
        notifyDataSetChanged();

        //通知显示分数
        if (onItemListener != null) {
            // The score text is the raw float string, so a score of 2 is reported as "2.0".
            onItemListener.showItemScore(index, "" + score, pointList.get(index));
        }
    }

    /**
     * Writes a score to the selected point and does nothing when no point is selected.
     */
    public void setSelectItemScore(float score) {
        if (CollectionUtils.isEmpty(pointScoreList)
                || selectedIndex < 0
                || selectedIndex > pointScoreList.size() - 1
                || pointScoreList.get(selectedIndex) == null
                || !(score >= 0)) {
            return;
        }

        pointScoreList.set(selectedIndex, score);
        notifyDataSetChanged();

        //通知显示分数
        if (onItemListener != null) {
            onItemListener.showItemScore(selectedIndex, "" + score, pointList.get(selectedIndex));
        }
    }

    public String getItemScore(int index) {
        // An index past the end gives empty text, and so does an unscored negative entry.
        if (CollectionUtils.isEmpty(pointScoreList) || index >= pointScoreList.size()) {
            return "";
        }

        float score = pointScoreList.get(index);
        return score < 0 ? "" : FormatUtils.formatFloatDeleteEndZero(score);
    }

    /**
     * 增加评分的点
     *
     * @param isAdd       true 表示在已有分数后追加输入
     * @param inputType   0表示置为0分,1表示置为满分，其他为输入的值
     * @param numberInput 点击的按钮
     */
    public void addItemInputScore(boolean isAdd, int inputType, String numberInput) {

        // Both lists must hold a non-null entry at selectedIndex before any input is applied; with
        // no point selected (-1) nothing is.
        if (CollectionUtils.isEmpty(pointList)
                || selectedIndex < 0
                || selectedIndex > pointList.size() - 1
                || pointList.get(selectedIndex) == null) {
            return;
        }

        if (CollectionUtils.isEmpty(pointScoreList)
                || selectedIndex > pointScoreList.size() - 1
                || pointScoreList.get(selectedIndex) == null) {
            return;
        }

        LogUtils.d("selectedIndex:" + selectedIndex);
        Point point = pointList.get(selectedIndex);
        // Full marks store the point's maximum score.
        if (inputType == 1) {
            pointScoreList.set(selectedIndex, point.getMaxScore());
            notifyDataSetChanged();
            if (onItemListener != null) {
                onItemListener.showItemScore(selectedIndex, FormatUtils.formatFloatDeleteEndZero(point.getMaxScore()), point);
            }
        } else if (inputType == 0) {
            // Zero is stored without checking it against the point's minimum.
            pointScoreList.set(selectedIndex, 0F);
            notifyDataSetChanged();
            if (onItemListener != null) {
                onItemListener.showItemScore(selectedIndex, "0", point);
            }
        } else {
            float inputsScore;
            // The existing score becomes text only when it is scored, so input on an unscored
            // point starts fresh instead of appending to -1.
            float score = pointScoreList.get(selectedIndex);
            String tempScore = "";
            if (score >= 0) {
                // The plain float string always carries a decimal part, for example "3.0" or
                // "3.5", which the .5 check below tests.
                tempScore = "" + score;
            }
            try {
                if (StringUtils.isNotEmpty(tempScore) && isAdd) {

                    /**
                     * 已有分数以.5结尾时不能再追加输入
                     */
                    if (tempScore.endsWith(".5")) {
                        ToastUtils.showShort("输入的分数不满足要求");
                        return;
                    }
                    // The input text is appended to the formatted existing score and the result is
                    // parsed; if the formatted score is "1" and the input is "2", the new value is
                    // 12.
                    inputsScore = Float.parseFloat(FormatUtils.formatFloatDeleteEndZero(tempScore) + numberInput);
                } else {
                    // When not appending, or when the point has no score yet, the input text alone
                    // becomes the score.
                    inputsScore = Float.parseFloat(numberInput);
                }
                // The value must lie within the point's minimum and maximum; otherwise a toast is
                // shown and the stored score stays as it was.
                if (inputsScore <= point.getMaxScore()
                        && inputsScore >= point.getMinSocre()) {
                    pointScoreList.set(selectedIndex, inputsScore);
                    notifyDataSetChanged();
                    if (onItemListener != null) {
                        onItemListener.showItemScore(selectedIndex, FormatUtils.formatFloatDeleteEndZero(inputsScore), point);
                    }
                } else {
                    ToastUtils.showShort("输入的分数不满足要求");
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * 获取总分
     *
     * @return
     */
    public float getTotalScore() {
        // Sums the scored entries; an unscored -1 is left out. For example, [2, -1, 3] totals 5.
        // An empty or null list returns 0.
        if (CollectionUtils.isNotEmpty(pointScoreList)) {
            float score = 0;
            for (int i = 0; i < pointScoreList.size(); i++) {
                try {
                    // Negative entries are skipped, so [2, -1, 3] totals 5.
                    if (pointScoreList.get(i) >= 0) score += pointScoreList.get(i);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            return score;
        }
        return 0;
    }

    public void setPointScoreList(ArrayList<Float> pointScoreList) {
        this.pointScoreList = pointScoreList;
        // The list is replaced only when points exist; with no points the given list is kept as it
        // is, null included.
        if (CollectionUtils.isEmpty(pointScoreList) && CollectionUtils.isNotEmpty(this.pointList)) {
            this.pointScoreList = new ArrayList<>(pointList.size());
            for (int i = 0; i < pointList.size(); i++) {
                // For example, 3 points give [-1, -1, -1].
                this.pointScoreList.add(i, DEFAULT_SCORE);
            }
        }
    }

    /**
     * Returns the adapter's own list, so any change the caller makes to it shows in the adapter.
     */
    public List<Float> getPointScoreList() {
        return pointScoreList;
    }

    /**
     * 当评分点都已经评定分数时
     *
     * @return
     */
    public boolean isEveryPointFinish() {
        // A null or empty score list counts as finished and returns true; otherwise any negative
        // entry returns false.
        if (CollectionUtils.isNotEmpty(pointScoreList)) {
            for (int i = 0; i < pointScoreList.size(); i++) {
                if (pointScoreList.get(i) < 0) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 检测输入的数据是否符合要求
     *
     * @param point
     * @param inputScore
     * @return
     */
    public boolean checkItemScore(Point point, float inputScore) {
        // The score must lie within min and max and, when the point lists allowed scores, equal
        // one of them exactly as a float. With max 5 and scores [0, 2.5, 5], 2.5 passes and 3
        // fails.
        if (inputScore <= point.getMaxScore()
                && inputScore >= point.getMinSocre()) {
            if (CollectionUtils.isNotEmpty(point.getScores())) {
                for (int i = 0; i < point.getScores().size(); i++) {

                    if (inputScore == point.getScores().get(i).floatValue()) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    public void setData(List<Point> pointList) {
        // Replaces only the points; pointScoreList and the selection are left as they are and no
        // redraw is requested.
        this.pointList = pointList;
    }


    public List<Point> getData() {
        return pointList;
    }

    @Override
    public PointAdapter.PointViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.netread_score_point_item, parent, false);
        PointAdapter.PointViewHolder viewHolder = new PointAdapter.PointViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PointAdapter.PointViewHolder viewHolderParent, final int position) {
        final Point point = pointList.get(position);
        // A rebound row drops the watcher of its last bind before its text is set, so only this
        // position's watcher is left.
        viewHolderParent.etScore.removeTextChangedListener(viewHolderParent.scoreWatcher);

        LogUtils.d("pointAdapter position:" + position + " data:" + new Gson().toJson(point));
        // The background is set on every bind, because a recycled row would otherwise keep another
        // row's highlight.
        if (selectedIndex == position) {
            viewHolderParent.llRootView.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.point_score_selected));
        } else {
            viewHolderParent.llRootView.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.point_score_unselect));
        }

        //当有值且被选中时
        if (!StringUtils.isEmpty(viewHolderParent.etScore.getText().toString()) && selectedIndex == position) {
            viewHolderParent.ivClear.setVisibility(View.VISIBLE);
        } else {
            viewHolderParent.ivClear.setVisibility(View.GONE);
        }
        viewHolderParent.tvPointIndex.setText(point.getTitle() + "");
        // The hint shows the point's full mark and is visible only while the field is empty.
        viewHolderParent.etScore.setHint(String.format("满分%s分", FormatUtils.formatFloatDeleteEndZero(point.getMaxScore())));


        if (CollectionUtils.isNotEmpty(pointScoreList) && pointScoreList.size() > position) {
            // A scored entry shows as the formatted score followed by 分; an unscored entry shows
            // empty text, so the hint appears.
            viewHolderParent.etScore.setText(pointScoreList.get(position) >= 0 ? FormatUtils.formatFloatDeleteEndZero(pointScoreList.get(position)) + "分" : "");
        } else {
            viewHolderParent.etScore.setText("");
        }

        // The clear icon writes -1 and an empty point score directly, without a redraw or
        // showItemScore, and reports through onClearItemScore instead.
        viewHolderParent.ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolderParent.etScore.setText("");
                pointList.get(position).setScore("");
                pointScoreList.set(position, DEFAULT_SCORE);

                if (onItemListener != null) {
                    onItemListener.onClearItemScore(view, position, point);
                }
            }
        });

        // Checked again after the text is set, so the clear icon follows this row's own score
        // rather than the text left over from the recycled row.
        if (StringUtils.isNotEmpty(viewHolderParent.etScore.getText().toString()) && selectedIndex == position) {
            viewHolderParent.ivClear.setVisibility(View.VISIBLE);
        }

        // A new watcher is made on each bind and holds this position; it only toggles the clear
        // icon and never writes scores.
        viewHolderParent.scoreWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null && s.length() > 0 && selectedIndex == position) {
                    viewHolderParent.ivClear.setVisibility(View.VISIBLE);
                } else {
                    viewHolderParent.ivClear.setVisibility(View.GONE);
                }
            }
        };
        // Added after setText, so setting the bound text does not fire it.
        viewHolderParent.etScore.addTextChangedListener(viewHolderParent.scoreWatcher);


        viewHolderParent.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSelectIndex redraws every row; the listener then gets the point and its score
                // text from getItemScore.
                setSelectIndex(position);
                notifyDataSetChanged();
                if (onItemListener != null) {
                    //传递选中的得分点及其分数
                    onItemListener.onClick(view, position, pointList != null && pointList.size() > position ? pointList.get(position) : null, getItemScore(position));
                }
            }
        });

        // Tapping the score field selects the row and notifies the listener just as a tap on the
        // row does.
        viewHolderParent.etScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectIndex(position);
                notifyDataSetChanged();
                if (onItemListener != null) {
                    onItemListener.onClick(view, position, pointList != null && pointList.size() > position ? pointList.get(position) : null, getItemScore(position));
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(pointList) ? 0 : pointList.size();
    }


    public class PointViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPointIndex;
        private EditText etScore;
        private LinearLayout llRootView;
        private ImageView ivClear;
        /**
         * Watcher attached by the last bind, kept so the next bind can remove it.
         */
        private TextWatcher scoreWatcher;

        public PointViewHolder(View view) {
            super(view);
            llRootView = (LinearLayout) view.findViewById(R.id.point_score_ll);
            tvPointIndex = (TextView) view.findViewById(R.id.tv_point_index);
            etScore = (EditText) view.findViewById(R.id.et_score_point);
            ivClear = (ImageView) view.findViewById(R.id.iv_clear_score);
        }
    }

    public interface OnItemListener {
        /**
         * Reports a row tap with the point, or null when the position is outside pointList, and
         * its score text, which is empty when unscored.
         */
        void onClick(View view, int position, Point point, String score);

        /**
         * Called after a score is written, with its position, the new score text and the point.
         */
        void showItemScore(int position, String score, Point point);

        /**
         * @param view
         * @param position 被清除的位置
         * @param point
         */
        void onClearItemScore(View view, int position, Point point);
    }

}

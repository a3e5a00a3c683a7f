/*
 * Shows the marking progress of each question of one exam subject as an expandable list and lets a
 * marker open a question for marking. On resume and on either refresh gesture, getQuestionList
 * requests the current user's task progress, hands the items to QuestionAdapter and switches
 * StatusLayout between loading, empty, success and failure. QuestionAdapter keeps header rows and
 * detail rows in one list: tapping a header inserts a detail row after it, and the detail row's
 * fold bar removes it. Each detail row hosts a nested TeacherProgressAdapter, and a header's edit
 * icon opens EnterMarkPopup, whose chosen marker starts NetReadDetailActivity.
 */
package whty.app.netread.ui.markdetail.netread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import whty.app.netread.EyuApplication;
import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.bean.NetResultBean;
import whty.app.netread.bean.TeacherProgressBean;
import whty.app.netread.bean.progress.MarkerBean;
import whty.app.netread.bean.progress.ZgItemsBean;
import whty.app.netread.bean.result.TaskProgressResult;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.ui.markdetail.dialog.EnterMarkPopup;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.ImageUtils;
import whty.app.netread.widget.StatusLayout;

/**
 * <p>问答题批阅进度</p>
 **/
public class QuestionProgressActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv_teach_info)
    RecyclerView recyclerView;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;

    /**
     * Both default to empty strings and are passed unchanged to the progress request and to
     * NetReadDetailActivity.
     */
    String examId = "";
    String subjectId = "";

    /**
     * Same object as this; kept so the anonymous popup callback can hand the activity to launchV3.
     */
    private QuestionProgressActivity mActivity;

    /**
     * QuestionAdapter's click listeners notify through this field rather than through themselves;
     * it refers to the same adapter instance.
     */
    private QuestionAdapter adapter;

    /**
     * Set in initData; getQuestionList and the role 4 name filter dereference it, so it must be
     * loaded before the first onResume load.
     */
    private NetReadUser user;

    @Override
    protected int initContentView() {
        return R.layout.question_progress_activity;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        examId = savedInstanceState.getString("examId", "");
        subjectId = savedInstanceState.getString("subjectId", "");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mActivity = this;
        tvTitle.setText("题目进度详情");
        // The loading view stays until the first response or error moves StatusLayout to another
        // state.
        statusLayout.showLoadingView();
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                getQuestionList();
            }
        });
        // Only pull-to-refresh is used; the whole list comes back in one response, so there is no
        // paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getQuestionList();
            }
        });
        adapter = new QuestionAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume updates counts after returning from NetReadDetailActivity; it
        // also replaces the list, dropping any detail rows inserted by expanding.
        getQuestionList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Starts the screen with the exam and subject ids as intent extras under the keys examId and
     * subjectId.
     */
    public static void launch(Context context,String examId,String subjectId){
        Intent intent = new Intent(context,QuestionProgressActivity.class);
        intent.putExtra("examId",examId);
        intent.putExtra("subjectId",subjectId);
        context.startActivity(intent);
    }

    /**
     * Flat adapter over ZgItemsBean rows where isDetail picks the row kind: headers are question
     * items, and detail rows are synthetic beans carrying only a teacher progress list. sList is
     * mutated in place by expand and fold.
     */
    public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Context context;
        private List<ZgItemsBean> sList;
        /**
         * View type codes; onCreateViewHolder and onBindViewHolder compare against the literal 0,
         * so parent must stay 0.
         */
        private int parent = 0;
        private int child = 1;

        public QuestionAdapter(Context context) {
            this.context = context;
        }

        public QuestionAdapter(Context context, List<ZgItemsBean> sList) {
            this.context = context;
            this.sList = sList;
        }

        /**
         * Takes the list by reference without copying or notifying; the caller must call
         * notifyDataSetChanged afterwards.
         */
        public void setDataList(List<ZgItemsBean> list){
            this.sList = list;
        }

        @Override
        public int getItemViewType(int position) {
            if(sList.get(position).isDetail()){
                return child;
            }else{
                return parent;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // i is the code from getItemViewType: 0 inflates a header row, anything else a detail
            // row.
            if(i == 0){
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subject_progress_detail_item_v3, viewGroup, false);
                return new QuestionViewHold(view);
            }else{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.question_progress_item_detail, viewGroup, false);
                return new DetailViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ZgItemsBean bean = sList.get(position);
            int type = getItemViewType(position);
            // The bind-time position is stored as a view tag so the click handlers know which row
            // they belong to.
            final int p = position;
            if(type == 0){
                final QuestionViewHold questionViewHold = (QuestionViewHold) holder;
                ImageUtils.displayCircleImage(questionViewHold.iv_icon,bean.getIcon());
                questionViewHold.tv_name.setText(bean.getTitleName());
                questionViewHold.tv_total_num.setText("总数 "+bean.getReviewTotal());
                // The icon shows when the item has a Normal marker, a Broker marker with
                // problemProduces above 0, or an Arbiter marker with arbitrationProduces above 0;
                // each test needs a non-empty marker list.
                questionViewHold.iv_edit.setVisibility(
                        isNormal(bean) || isBroker(bean) || isArbiter(bean) ?
                                View.VISIBLE : View.GONE
                );
                questionViewHold.iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEnterDialog(v,bean);
                    }
                });
                questionViewHold.itemView.setTag(p);
                questionViewHold.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is read at click time; since every expand or fold ends with
                        // notifyDataSetChanged, all rows are rebound and each tag matches its
                        // current index.
                        int pos = (int)v.getTag();
                        // An already expanded header ignores the tap, so at most one detail row
                        // follows a header.
                        if(!sList.get(pos).isExpand()){
                            sList.get(pos).setExpand(true);
                            final ZgItemsBean bean = new ZgItemsBean();
                            bean.setDetail(true);
                            // role type "4" only sees the current user's own progress
                            if(sList.get(pos).getMaxRoleType().equals("4")){
                                List<TeacherProgressBean> teacherProgressBeans = new ArrayList<>();
                                List<TeacherProgressBean> progressBeans = sList.get(pos).getTeacherprogress();
                                // Matching is by teacher name against user.getName(); if no name
                                // matches, the detail row shows an empty nested list.
                                for(int i=0;i<progressBeans.size();i++){
                                    if(progressBeans.get(i).getTeacherName().equals(user.getName())){
                                        teacherProgressBeans.add(progressBeans.get(i));
                                    }
                                }
                                bean.setTeacherprogress(teacherProgressBeans);
                            }else{
                                bean.setTeacherprogress(sList.get(pos).getTeacherprogress());
                            }
                            // Example: rows [A, B, C]; tapping B at index 1 marks B expanded and
                            // inserts detail D at index 2, giving [A, B, D, C] with C now at index
                            // 3.
                            sList.add(pos + 1,bean);
                            adapter.notifyItemInserted(pos + 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }else{
                DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
                // A new nested adapter and layout manager are built on every bind of a detail row,
                // showing the teacher list held by the detail bean.
                TeacherProgressAdapter progressAdapter = new TeacherProgressAdapter(bean.getTeacherprogress());
                detailViewHolder.rv_teacher_progress.setHasFixedSize(true);
                detailViewHolder.rv_teacher_progress.setNestedScrollingEnabled(false);
                detailViewHolder.rv_teacher_progress.setLayoutManager(new LinearLayoutManager(context));
                detailViewHolder.rv_teacher_progress.setAdapter(progressAdapter);
                detailViewHolder.rl_fold.setTag(p);
                detailViewHolder.rl_fold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int)v.getTag();
                        // A detail row always sits right after its header, so pos - 1 is the
                        // header. Continuing the example, folding D at index 2 clears B's expand
                        // flag and removes D, restoring [A, B, C].
                        sList.get(pos - 1).setExpand(false);
                        sList.remove(pos);
                        adapter.notifyItemRemoved(pos);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Removes one row and notifies; a position at or beyond getItemCount, including any
         * position while the list is null, is ignored.
         */
        public final void removeItem(int position) {
            if (getItemCount() > position) {
                sList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(0, sList.size() - 1);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null or empty list, so RecyclerView never calls getItemViewType or
            // onBindViewHolder before data arrives.
            return CollectionUtils.isNotEmpty(sList)?sList.size():0;
        }

        public class QuestionViewHold extends RecyclerView.ViewHolder{

            @BindView(R.id.iv_icon)
            ImageView iv_icon;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_total_num)
            TextView tv_total_num;
            @BindView(R.id.iv_edit)
            ImageView iv_edit;

            public QuestionViewHold(View v) {
                super(v);
                ButterKnife.bind(this,v);
            }
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.rl_fold)
            RelativeLayout rl_fold;
            @BindView(R.id.rv_teacher_progress)
            RecyclerView rv_teacher_progress;

            public DetailViewHolder(View v) {
                super(v);
                ButterKnife.bind(this,v);
            }
        }

    }

    public class TeacherProgressAdapter extends RecyclerView.Adapter<TeacherProgressAdapter.ProgressHolder> {

        private List<TeacherProgressBean> tList;

        public TeacherProgressAdapter(List<TeacherProgressBean> tList) {
            // A null list is replaced by an empty one, so getItemCount and onBindViewHolder never
            // see null.
            this.tList = tList == null ? new ArrayList<TeacherProgressBean>() : tList;
        }

        @Override
        public ProgressHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teacher_progress_item_v3, viewGroup, false);
            return new ProgressHolder(view);
        }

        @Override
        public void onBindViewHolder(ProgressHolder viewHolder, int i) {

            TeacherProgressBean bean = tList.get(i);
            viewHolder.tv_name.setText(bean.getTeacherName());
            // Appending an empty string makes setText receive a CharSequence; an int passed
            // directly would be read as a string resource id.
            viewHolder.tv_reviewNum.setText(bean.getReviewNum() + "");

        }

        @Override
        public int getItemCount() {
            return tList.size();
        }

        public class ProgressHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_name)
            TextView tv_name;

            @BindView(R.id.tv_reviewNum)
            TextView tv_reviewNum;

            public ProgressHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }

    private void showEnterDialog(View v , final ZgItemsBean bean){
        // With no markers there is nothing to choose, so no popup is shown.
        if (bean.getMarkers() == null || bean.getMarkers().size() == 0) {
            return;
        }else{
            EnterMarkPopup enterDialog = new EnterMarkPopup(QuestionProgressActivity.this, bean, new EnterMarkPopup.ChooseCall() {
                @Override
                public void onChoose(MarkerBean marker) {
                    // The chosen marker's id and role are passed along with the screen's exam and
                    // subject ids and the question item id.
                    NetReadDetailActivity.launchV3(mActivity, examId ,subjectId, bean.getId(), marker.getMarkerId(), marker.getRole());
                }
            });
            enterDialog.showPopupWindow(v);
        }
    }

    /**
     * True as soon as any marker has role Normal; the literal is on the left of equals, so a null
     * role gives false.
     */
    private boolean isNormal(ZgItemsBean bean) {
        if (bean.getMarkers() == null || bean.getMarkers().size() == 0) {
            return false;
        }
        for (MarkerBean markerBean : bean.getMarkers()) {
            if ("Normal".equals(markerBean.getRole())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An Arbiter marker counts only while arbitrationProduces is above 0; with a value of 0 the
     * result is false even when an Arbiter marker exists.
     */
    private boolean isArbiter(ZgItemsBean bean) {

        if (bean.getMarkers() == null || bean.getMarkers().size() == 0) {
            return false;
        }

        for (MarkerBean markerBean : bean.getMarkers()) {
            if ("Arbiter".equals(markerBean.getRole()) && bean.getArbitrationProduces() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same pattern as isArbiter, but for the Broker role gated by problemProduces above 0.
     */
    private boolean isBroker(ZgItemsBean bean) {

        if (bean.getMarkers() == null || bean.getMarkers().size() == 0) {
            return false;
        }

        for (MarkerBean markerBean : bean.getMarkers()) {
            if ("Broker".equals(markerBean.getRole()) && bean.getProblemProduces() > 0){
                return true;
            }
        }

        return false;
    }

    /**
     * Requests progress for the current user, exam and subject, and on success replaces the
     * adapter's whole list; the request is tied to this activity through HttpApi.bindLifeCycle.
     */
    private void getQuestionList(){
        HttpApi.bindLifeCycle(this,HttpApi.Instanse().getMarkExamTaskService().getQuestionListFromUser(user.getUserId(),examId,subjectId))
                .subscribe(new BaseSubscriber<NetResultBean<TaskProgressResult>>() {
                    @Override
                    public void doOnNext(NetResultBean<TaskProgressResult> bean) {
                        // Only a non-null response with return code 000000 is shown; any other
                        // response switches to the fail view.
                        if(bean != null && "000000".equals(bean.getRetCode())){
                            List<ZgItemsBean> list = bean.getResult().getTaskprogress();
                            // An empty result shows the empty view and leaves the previous rows in
                            // the adapter.
                            if (list == null || list.size() <= 0) {
                                statusLayout.showEmptyView();
                                return;
                            }
                            if(list != null && list.size() > 0){
                                adapter.setDataList(list);
                                adapter.notifyDataSetChanged();
                                statusLayout.showSusscess();
                            }else{
                                statusLayout.showEmptyView();
                            }
                        }else{
                            statusLayout.showFailView();
                        }
                    }

                    @Override
                    public void onPrevious() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        statusLayout.showFailView();
                        LogUtils.e("onError ： " + e.getMessage());
                        // Both error and completion end the pull-to-refresh animation, so the
                        // spinner stops whichever way the request ends.
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        smartRefreshLayout.finishRefresh();
                    }
                });
    }

}

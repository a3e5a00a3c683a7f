/*
 * Shows reading progress for every subject of one exam as a list fetched from the server by exam
 * id. launch puts the exam id into an Intent, initVariables reads it back, initUi wires the title,
 * the loading view and two refresh triggers, and initData starts the request. The StatusLayout
 * retry and pull-to-refresh both call initData, so every load goes through getSubjectList. Its
 * subscriber fills the adapter and switches StatusLayout between success, empty and error states.
 * Tapping a row opens SubjectProgressDetailActivity for that subject.
 */
package whty.app.netread.ui.markdetail.netread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.bean.NetResultBean;
import whty.app.netread.bean.SubjectProgressBean;
import whty.app.netread.bean.result.SubjectProgressResult;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.ImageUtils;
import whty.app.netread.widget.StatusLayout;

public class AllSubjectActivity extends BaseActivity implements View.OnClickListener {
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

    private SubjectAdapter adapter;
    /**
     * Defaults to empty; getSubjectList sends no request while it stays empty.
     */
    String examId = "";

    @Override
    protected int initContentView() {
        return R.layout.all_subject_activity;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Read with an empty default, so a missing key leaves examId empty rather than null.
        examId = savedInstanceState.getString("examId", "");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        tvTitle.setText("各科阅卷进度");

        // The loading view stays until the first response or error replaces it.
        statusLayout.showLoadingView();

        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {

            @Override
            public void refresh() {
                AllSubjectActivity.this.initData();
            }
        });
        // Only pull-to-refresh is enabled, because the request carries no paging values to load
        // more with.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                AllSubjectActivity.this.initData();
            }
        });
        // The adapter starts with no list, and getItemCount returns 0 until setDataList is called
        // from the response.
        adapter=new SubjectAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        getSubjectList();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            this.finish();
        }
    }

    /**
     * Only the exam id is passed, under the same key that initVariables reads.
     */
    public static void launch(Context context, String examId){
        Intent intent = new Intent(context,AllSubjectActivity.class);
        intent.putExtra("examId",examId);
        context.startActivity(intent);
    }

    /**
     * Inner, non-static class, so row clicks can read the enclosing activity's examId.
     */
    public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHold>{

        private Context context;
        private List<SubjectProgressBean> sList;

        public SubjectAdapter(Context context) {
            this.context = context;
        }

        public SubjectAdapter(Context context, List<SubjectProgressBean> sList) {
            this.context = context;
            this.sList = sList;
        }

        /**
         * Replaces the list reference without notifying. The caller must call notifyDataSetChanged
         * afterwards, as getSubjectList does.
         */
        public void setDataList(List<SubjectProgressBean> wList) {
            this.sList = wList;
        }

        @NonNull
        @Override
        public SubjectViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_subject_item, viewGroup, false);
            return new SubjectViewHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SubjectViewHold subjectViewHold, final int position) {
            // A null entry leaves the recycled row showing whatever it showed before.
            final SubjectProgressBean bean = sList.get(position);

            if (bean!=null){
                ImageUtils.displayCircleImage(subjectViewHold.iv_icon,bean.getIcon());
                subjectViewHold.tv_name.setText(bean.getName());

                // Percentage of scanned papers already marked, guarded against a zero scan count.
                // For example, complete 30 and scan 120 give 30 * 1.0 / 120 = 0.25, and times 100
                // that is 25. The cast truncates, so 2 of 3 gives 66.
                int progress=bean.getScan()==0?0:(int) (100*(bean.getComplete()*1.0/bean.getScan()));
                subjectViewHold.pb_progress.setProgress(progress);
                subjectViewHold.tv_studentCount.setText("报名 "+bean.getStudentCount());
                subjectViewHold.tv_scan.setText("扫描 "+bean.getScan());
                subjectViewHold.tv_complete.setText("已评 "+bean.getComplete());
                subjectViewHold.tv_surplus.setText("未评 "+bean.getSurplus());

                subjectViewHold.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the entry up again by the bound position at click time, then
                        // passes its id, the exam id and its status.
                        SubjectProgressDetailActivity.launch(context,sList.get(position).getId(),examId,sList.get(position).getStatus());
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both count as zero rows.
            return CollectionUtils.isNotEmpty(sList) ? sList.size() : 0;
        }

        public class SubjectViewHold extends RecyclerView.ViewHolder{
            @BindView(R.id.iv_icon)
            ImageView iv_icon;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.pb_progress)
            ProgressBar pb_progress;
            @BindView(R.id.tv_studentCount)
            TextView tv_studentCount;
            @BindView(R.id.tv_scan)
            TextView tv_scan;
            @BindView(R.id.tv_complete)
            TextView tv_complete;
            @BindView(R.id.tv_surplus)
            TextView tv_surplus;



            public SubjectViewHold(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Requests the subject progress list for examId and updates the adapter and the status views
     * from the result.
     */
    private void getSubjectList(){
        // With no exam id no request is made, so neither the status layout nor the refresh
        // indicator changes.
        if (TextUtils.isEmpty(examId)) return;


        HttpApi.bindLifeCycle(this,HttpApi.Instanse().getMarkExamTaskService().getSubjectList(examId))
                .subscribe(new BaseSubscriber<NetResultBean<SubjectProgressResult>>() {
                    @Override
                    public void doOnNext(NetResultBean<SubjectProgressResult> resultBean) {
                        // Success needs a non-null response whose return code equals "000000"; the
                        // result object is then read directly.
                        if (resultBean != null && "000000".equals(resultBean.getRetCode())) {
                            List<SubjectProgressBean> sList = resultBean.getResult().getSubjectsprogress();
                            // A null or empty subject list shows the empty view without clearing
                            // the adapter, so earlier rows remain in it.
                            if (sList != null && sList.size() > 0) {
                                if (sList != null && sList.size() > 0) {
                                    adapter.setDataList(sList);
                                    adapter.notifyDataSetChanged();
                                    statusLayout.showSusscess();
                                } else {
                                    statusLayout.showEmptyView();
                                }
                            } else {
                                statusLayout.showEmptyView();
                            }
                        } else {
                            // Any other return code, or a null response, puts the status layout
                            // into state 3.
                            statusLayout.setStatus(3);
                        }
                    }

                    @Override
                    public void onPrevious() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The failure path sets the same state as a bad return code, then stops
                        // the pull-to-refresh indicator.
                        statusLayout.setStatus(3);
                        LogUtils.e("onError ： " + t.getMessage());
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the refresh indicator after a successful stream. onError does the
                        // same on failure, so the spinner ends on either terminal path.
                        smartRefreshLayout.finishRefresh();
                    }
                });
    }
}

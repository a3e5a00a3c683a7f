/*
 * Lists every class and subject the signed-in teacher is assigned to. initData reads the cached
 * user and calls getTeachInfo, which fetches the teaching info for that user id. getTeachInfo
 * flattens the teachings, roles and teach-subject levels into one list and hands it to
 * GradeClassAdapter. It then moves the StatusLayout to its empty or success view, or to status 3.
 * The same fetch runs again from the pull-down gesture and from the StatusLayout's own refresh
 * callback, and the refresh header is stopped in onComplete, onError or when starting the call
 * throws.
 */
package whty.app.netread.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import whty.app.netread.EyuApplication;
import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.bean.NetResultBean;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.entity.TeacherInfo;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.widget.StatusLayout;

/**
 *我的班级/科目界面
 */

public class MyGradeClassSubjectActivity extends BaseActivity {
    private TextView tvBack;
    private TextView tvTitle;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private StatusLayout statusLayout;
    private GradeClassAdapter gradeClassAdapter;
    private NetReadUser user;
    /**
     * Rebuilt as a new list on each successful response; the adapter keeps a reference to this
     * same list rather than its own copy.
     */
    private List<TeacherInfo.Teaching.TeachSubject> subjectList;


    /**
     * 启动我的班级/科目界面
     */
    public static void launch(Context activityContext) {
        if (activityContext == null) {
            return;
        }
        Intent intent = new Intent(activityContext, MyGradeClassSubjectActivity.class);
        if (!(activityContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activityContext.startActivity(intent);
    }


    @Override
    protected int initContentView() {
        return R.layout.my_grade_class_subject_activity;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_teach_info);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);

        tvTitle.setText("班级/科目");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The loading view shows from the start and stays until getTeachInfo's response or error
        // changes the state.
        statusLayout.showLoadingView();
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                getTeachInfo();
            }
        });

        // 刷新加载监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getTeachInfo();
            }
        });
        // The whole list arrives in one response with no paging, so only pull-down refresh is
        // enabled.
        smartRefreshLayout.setEnableLoadMore(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no list, so getItemCount returns 0 and nothing is bound until
        // setDataList is called.
        gradeClassAdapter = new GradeClassAdapter(this);
        recyclerView.setAdapter(gradeClassAdapter);
    }

    @Override
    protected void initData() {
        // The user must be read before the first fetch, because getTeachInfo takes
        // user.getUserId(). With no cached user the resulting NullPointerException is caught in
        // getTeachInfo, which only logs it and stops the refresh header.
        user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        getTeachInfo();
    }


    private void getTeachInfo() {

        // Exceptions thrown while building or subscribing the request are logged and stop the
        // refresh header; the StatusLayout keeps whatever view it showed.
        try {
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getReportCenterService()
                    .getTeachInfo(
                            user.getUserId())).subscribe(new BaseSubscriber<NetResultBean<TeacherInfo>>() {

                @Override
                public void onPrevious() {

                }

                @Override
                public void doOnNext(NetResultBean<TeacherInfo> bean) {
                    LogUtils.d("getTeachInfo result = " + new Gson().toJson(bean));
                    if (bean != null && "000000".equals(bean.getRetCode())) {
                        List<TeacherInfo.Teaching> teachings = bean.getResult().getTeachings();
                        // A result with no teachings goes straight to the empty view.
                        if (null == teachings || teachings.size() <= 0) {
                            statusLayout.showEmptyView();
                            return;
                        }
                        // Example: two teachings, the first with roles [A holding 2 subjects, B
                        // holding none], the second with null roles, give a list of 2 subjects in
                        // the order received; null or empty levels are skipped.
                        subjectList = new ArrayList<>();
                        for (int i = 0; i < teachings.size(); i++) {
                            List<TeacherInfo.Teaching.RolesBean> roles = teachings.get(i).getRoles();
                            if (null != roles && roles.size() > 0) {
                                for (int j = 0; j < roles.size(); j++) {
                                    List<TeacherInfo.Teaching.TeachSubject> teachSubject = roles.get(j).getTeachSubject();
                                    if (null != teachSubject && teachSubject.size() > 0) {
                                        subjectList.addAll(teachSubject);
                                    }
                                }
                            }
                        }
                        // Teachings may exist without a single subject under any role, so the
                        // flattened list is checked again and an empty one also ends in the empty
                        // view.
                        if (null != subjectList && subjectList.size() > 0) {
                            gradeClassAdapter.setDataList(subjectList);
                            gradeClassAdapter.notifyDataSetChanged();
                            statusLayout.showSusscess();
                        } else {
                            statusLayout.showEmptyView();
                        }
                    } else {
                        // A null bean or any return code other than "000000" sets status 3 on the
                        // StatusLayout.
                        statusLayout.setStatus(3);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.e("getTeachInfo onError : " + e.getMessage());
                    // In RxJava a stream ends with either onError or onComplete, never both, so
                    // each of them stops the refresh header.
                    smartRefreshLayout.finishRefresh();
                    statusLayout.setStatus(3);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    smartRefreshLayout.finishRefresh();
                }
            });
        } catch (Exception e) {
            LogUtils.e("getTeachInfo Exception : " + e.getMessage());
            smartRefreshLayout.finishRefresh();
        }

    }

    /**
     * Binds one row per teach subject, showing its class name and subject name. setDataList only
     * swaps the reference, so a caller must call notifyDataSetChanged afterwards, as getTeachInfo
     * does.
     */
    public class GradeClassAdapter extends RecyclerView.Adapter<GradeClassAdapter.GradeClassViewHold> {
        private Context context;
        private List<TeacherInfo.Teaching.TeachSubject> relListBeanList;

        public GradeClassAdapter(Context context) {
            this.context = context;
        }

        public GradeClassAdapter(Context context, List<TeacherInfo.Teaching.TeachSubject> relListBeanList) {
            this.context = context;
            this.relListBeanList = relListBeanList;
        }

        public void setDataList(List<TeacherInfo.Teaching.TeachSubject> relListBeanList) {
            this.relListBeanList = relListBeanList;
        }

        @Override
        public GradeClassViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_class_item, parent, false);
            return new GradeClassViewHold(view);
        }

        @Override
        public void onBindViewHolder(GradeClassViewHold holder, int position) {
            // A null entry leaves the row's two texts as they were.
            TeacherInfo.Teaching.TeachSubject relListBean = relListBeanList.get(position);
            if (relListBean != null) {
                holder.tvGradeClass.setText(relListBean.getClassName());
                holder.tvSubject.setText(relListBean.getSubjectName());
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows, so onBindViewHolder is never called before
            // data is set.
            return CollectionUtils.isNotEmpty(relListBeanList) ? relListBeanList.size() : 0;
        }

        public class GradeClassViewHold extends RecyclerView.ViewHolder {
            private TextView tvGradeClass;
            private TextView tvSubject;

            /**
             * The holder looks up both TextViews once per inflated row, so binding does not search
             * the view tree again.
             */
            public GradeClassViewHold(View itemView) {
                super(itemView);
                tvGradeClass = (TextView) itemView.findViewById(R.id.tv_grade_class);
                tvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
            }
        }
    }
}

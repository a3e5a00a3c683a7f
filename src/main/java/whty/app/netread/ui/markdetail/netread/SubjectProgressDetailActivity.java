/*
 * Shows the marking progress of one subject's questions. After each resume it fetches the
 * subject's question list for the stored user and shows one row per question with the subject
 * icon, the title and a total, plus an edit button when the user holds a marking role. Tapping a
 * row inserts a detail row right after it in the same list, holding a nested list of per-teacher
 * review counts; the detail row's fold area removes it again. getQuestionList needs user from
 * initData and the adapter and status layout from initUi, and both inner adapters read the
 * activity's icon, status and role checks directly.
 */
package whty.app.netread.ui.markdetail.netread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import whty.app.netread.bean.progress.TaskBean;
import whty.app.netread.bean.progress.ZgItemsBean;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.ui.markdetail.dialog.EnterMarkPopup;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.ImageUtils;
import whty.app.netread.widget.StatusLayout;

/**
 * 科目进度详情，传科目ID
 */
public class SubjectProgressDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned by SubjectProgressDetailActivity_ViewBinding from the layout ids; they stay null
     * until that binding has run.
     */
    TextView tvTitle;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    StatusLayout statusLayout;

    private SubjectProgressAdapter adapter;
    /**
     * Lets the popup callback in showEnterDialog pass this activity to
     * NetReadDetailActivity.launchV3 from inside an anonymous class.
     */
    private SubjectProgressDetailActivity mActivity;
    //科目ID 必传
    String subjectId = "";
    //试卷ID
    String examId;
    //进程状态
    int status;
    /**
     * Read from application storage in initData. getQuestionList calls user.getUserId() without a
     * null check, so user must be set before the first fetch.
     */
    private NetReadUser user;
    //科目图标
    String icon = "";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.subject_progress_detail_activity;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Missing keys fall back to an empty id and status 0. An empty subjectId makes
        // getQuestionList return at once, so the loading view shown in initUi stays on screen.
        subjectId = savedInstanceState.getString("subjectId", "");
        examId = savedInstanceState.getString("examId", "");
        status = savedInstanceState.getInt("status", 0);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mActivity = this;
        tvTitle.setText("科目进度详情");

        // The loading view stays until the first response arrives. StatusLayout's refresh callback
        // lets the user retry from the fail or empty view.
        statusLayout.showLoadingView();
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                getQuestionList();
            }
        });

        // Only pull-to-refresh is used. Each pull refetches and replaces the whole list, so detail
        // rows inserted by taps, which live only in the old list, disappear.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getQuestionList();
            }
        });

        adapter = new SubjectProgressAdapter(this);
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
        // Fetching on every resume, not only at creation, reloads the counts each time the user
        // returns, for example from the marking screen opened through the popup.
        getQuestionList();
    }

    /**
     * This form also passes examId, which showEnterDialog forwards to NetReadDetailActivity. With
     * the two-argument form below, examId reads back as an empty string.
     */
    public static void launch(Context context, String subjectId, String examId, int status) {
        Intent intent = new Intent(context, SubjectProgressDetailActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("examId", examId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    public static void launch(Context context, String subjectId, int status) {
        Intent intent = new Intent(context, SubjectProgressDetailActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    private void showEnterDialog(View view, final ZgItemsBean bean) {
        // The popup opens only when the question has at least one marker; with none, a tap on the
        // edit icon does nothing.
        if (bean.getMarkers() != null && bean.getMarkers().size() != 0) {
            EnterMarkPopup enterMarkPopup = new EnterMarkPopup(this, bean, new EnterMarkPopup.ChooseCall() {
                @Override
                public void onChoose(final MarkerBean marker) {
                    // Opens marking for this question with the chosen marker's id and role, using
                    // the exam and subject ids this activity was launched with.
                    NetReadDetailActivity.launchV3(mActivity, examId, subjectId, bean.getId(), marker.getMarkerId(), marker.getRole());
                }
            });
            enterMarkPopup.showPopupWindow(view);
        }
    }

    private void getQuestionList() {
        // Without a subject id there is nothing to request, and the refresh indicator is not
        // stopped here either.
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }
        HttpApi.bindLifeCycle(
                this,
                HttpApi.Instanse()
                        .getMarkExamTaskService()
                        .getQuestionListFromSubject(user.getUserId(), subjectId)
        ).subscribe(new BaseSubscriber<NetResultBean<TaskBean>>() {
            @Override
            public void onPrevious() {
            }

            @Override
            public void doOnNext(NetResultBean<TaskBean> data) {
                // A null response or any return code other than "000000" shows the fail view. On
                // success the result and tasks objects are read without null checks.
                if (data != null && "000000".equals(data.getRetCode())) {
                    icon = data.getResult().getTasks().getIcon();
                    List<ZgItemsBean> questionList = data.getResult().getTasks().getZgItems();
                    if (questionList != null && questionList.size() > 0) {
                        if (questionList != null && questionList.size() > 0) {
                            // The adapter now points at the new list object, so a full
                            // notifyDataSetChanged is needed rather than a ranged update.
                            adapter.setDataList(questionList);
                            adapter.notifyDataSetChanged();
                            statusLayout.showSusscess();
                        } else {
                            statusLayout.showEmptyView();
                        }
                    } else {
                        statusLayout.showEmptyView();
                    }
                } else {
                    statusLayout.showFailView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                statusLayout.showFailView();
                LogUtils.e("onError ： " + e.getMessage());
                // onError and onComplete both stop the pull-to-refresh indicator, so it stops
                // whichever way the request ends; doOnNext never stops it.
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * True as soon as any marker has the role "Normal"; false for a null or empty marker list.
     */
    private boolean isNormal(ZgItemsBean tasksBean) {
        if (tasksBean.getMarkers() != null && tasksBean.getMarkers().size() != 0) {
            for (MarkerBean markerBean : tasksBean.getMarkers()) {
                if ("Normal".equals(markerBean.getRole())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true at an "Arbiter" marker only when arbitrationProduces is above zero. Otherwise,
     * if there are any markers at all, it returns whether arbitrations are still open, whatever
     * the roles: for example, markers [Normal] with produces 5 and complete 3 give 5 - 3 = 2 > 0,
     * so true; with 3 and 3 it gives false.
     */
    private boolean isArbiter(ZgItemsBean tasksBean) {
        if (tasksBean.getMarkers() != null && tasksBean.getMarkers().size() != 0) {
            for (MarkerBean markerBean : tasksBean.getMarkers()) {
                if ("Arbiter".equals(markerBean.getRole())
                        && tasksBean.getArbitrationProduces() > 0) {
                    return true;
                }
            }
            return tasksBean.getArbitrationProduces() - tasksBean.getArbitrationComplete() > 0;
        }
        return false;
    }

    /**
     * Same pattern as isArbiter, using problem counts for the "Broker" role. For example, a Broker
     * marker with problemProduces 0 falls through to 0 - problemComplete, which is false whenever
     * problemComplete is 0 or more.
     */
    private boolean isBroker(ZgItemsBean tasksBean) {
        if (tasksBean.getMarkers() != null && tasksBean.getMarkers().size() != 0) {
            for (MarkerBean markerBean : tasksBean.getMarkers()) {
                if ("Broker".equals(markerBean.getRole())
                        && tasksBean.getProblemProduces() > 0) {
                    return true;
                }
            }
            return tasksBean.getProblemProduces() - tasksBean.getProblemComplete() > 0;
        }
        return false;
    }

    public class SubjectProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View-type values: 0 for a question row, 1 for an inserted detail row. onCreateViewHolder
         * compares against the literal 0, which matches parent.
         */
        private int parent = 0;
        private int child = 1;

        public class SubjectViewHold extends RecyclerView.ViewHolder {
            ImageView iv_icon;
            TextView tv_name;
            TextView tv_total_num;
            ImageView iv_edit;

            public SubjectViewHold(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_fold;
            RecyclerView rv_teacher_progress;

            public DetailViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        private Context context;
        /**
         * Shared, mutable list. Tap handlers insert and remove detail rows in it directly, so the
         * positions of later rows shift by one each time.
         */
        private List<ZgItemsBean> sList;

        public SubjectProgressAdapter(Context context) {
            this.context = context;
        }

        public SubjectProgressAdapter(Context context, List<ZgItemsBean> list) {
            this.context = context;
            this.sList = list;
        }

        public void setDataList(List<ZgItemsBean> list) {
            this.sList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than 0 is inflated as a detail row.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.subject_progress_detail_item_v3, parent, false);
                return new SubjectViewHold(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.question_progress_item_detail, parent, false);
                return new DetailViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // For a detail row this is the synthetic ZgItemsBean created on tap, which carries
            // only the detail flag and the teacher list.
            final ZgItemsBean bean = sList.get(position);
            int itemViewType = getItemViewType(position);
            if (itemViewType == 0) {
                final SubjectViewHold subjectViewHold = (SubjectViewHold) holder;
                // Every question row shows the same subject icon, taken from the last response.
                ImageUtils.displayCircleImage(subjectViewHold.iv_icon, icon);
                subjectViewHold.tv_name.setText(bean.getTitleName());
                subjectViewHold.tv_total_num.setText("总数 " + bean.getReviewTotal());
                // Status 4 or 9 hides the edit button regardless of roles; any other status shows
                // it only if one of the three role checks passes.
                if (status == 4 || status == 9) {
                    subjectViewHold.iv_edit.setVisibility(View.GONE);
                } else {
                    subjectViewHold.iv_edit.setVisibility(isNormal(bean) || isBroker(bean) || isArbiter(bean) ? View.VISIBLE : View.GONE);
                }
                subjectViewHold.iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEnterDialog(v, bean);
                    }
                });
                // The click handler reads the position from the tag, not from a captured variable.
                // The full rebind after each insert or remove rewrites the tags, so they match the
                // shifted rows.
                subjectViewHold.itemView.setTag(position);
                subjectViewHold.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Only a collapsed row expands. A second tap on an expanded row does
                        // nothing; collapsing happens only through the detail row's fold area.
                        if (!sList.get(pos).isExpand()) {
                            sList.get(pos).setExpand(true);
                            // The detail row shares the question's teacher-progress list, so it
                            // needs no copy of its own.
                            ZgItemsBean child = new ZgItemsBean();
                            child.setDetail(true);
                            child.setTeacherprogress(sList.get(pos).getTeacherprogress());
                            sList.add(pos + 1, child);
                            adapter.notifyItemInserted(pos + 1);
                            // The full refresh after the insert rebinds every row so their
                            // position tags are updated. For example, a tap on row 2 puts the
                            // detail at 3, and the old row 3 becomes row 4.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                final DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
                // A new nested adapter is made on every bind. This local adapter hides the
                // activity's field, which is why the fold handler names
                // SubjectProgressDetailActivity.this.adapter explicitly.
                TeacherProgressAdapter adapter = new TeacherProgressAdapter(bean.getTeacherprogress());
                detailViewHolder.rv_teacher_progress.setHasFixedSize(true);
                detailViewHolder.rv_teacher_progress.setNestedScrollingEnabled(false);
                detailViewHolder.rv_teacher_progress.setLayoutManager(new LinearLayoutManager(context));
                detailViewHolder.rv_teacher_progress.setAdapter(adapter);

                detailViewHolder.rl_fold.setTag(position);
                detailViewHolder.rl_fold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pos - 1 is the owning question row, because a detail row is always
                        // inserted directly after the row it belongs to.
                        int pos = (int) v.getTag();
                        sList.get(pos - 1).setExpand(false);
                        sList.remove(pos);
                        SubjectProgressDetailActivity.this.adapter.notifyItemRemoved(pos);
                        SubjectProgressDetailActivity.this.adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        public final void removeItem(int position) {
            // A position at or past the current count is ignored instead of throwing.
            if (getItemCount() > position) {
                sList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(0, sList.size() - 1);
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows, so the adapter can be attached in initUi
            // before any data has arrived.
            return CollectionUtils.isNotEmpty(sList) ? sList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the isDetail flag decides the type; beans from the server are expected to leave
            // it false.
            if (sList.get(position).isDetail()) {
                return child;
            } else {
                return parent;
            }
        }
    }

    public class TeacherProgressAdapter extends RecyclerView.Adapter<TeacherProgressAdapter.ProgressHolder> {

        private List<TeacherProgressBean> tList;

        public TeacherProgressAdapter(List<TeacherProgressBean> tList) {
            // A null teacher list becomes an empty list, so getItemCount and onBindViewHolder need
            // no null checks.
            this.tList = tList == null ? new ArrayList<>() : tList;
        }

        @Override
        public ProgressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_progress_item_v3, parent, false);
            return new ProgressHolder(view);
        }

        @Override
        public void onBindViewHolder(ProgressHolder holder, int position) {
            TeacherProgressBean bean = tList.get(position);
            holder.tv_name.setText(bean.getTeacherName());
            // Appending an empty string turns the count into text, so setText receives a
            // CharSequence rather than a number.
            holder.tv_reviewNum.setText(bean.getReviewNum() + "");
        }

        @Override
        public int getItemCount() {
            return tList.size();
        }

        public class ProgressHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            TextView tv_reviewNum;

            public ProgressHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }


}

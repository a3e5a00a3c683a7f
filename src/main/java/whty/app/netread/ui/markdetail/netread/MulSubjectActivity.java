/*
 * Lists the subjects handed in by the caller, with icon and name only, and opens
 * QuestionProgressActivity for the tapped subject. launch packs the exam id and the subject list
 * into an Intent, initVariables reads both back, and initUi gives the list straight to the
 * adapter. No request is made: initData is empty, the status layout shows success at once, and
 * both refresh and load-more are off.
 */
package whty.app.netread.ui.markdetail.netread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.List;

import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.entity.Subject;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.ImageUtils;
import whty.app.netread.widget.StatusLayout;

public class MulSubjectActivity extends BaseActivity implements View.OnClickListener {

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

    String examId = "";
    /**
     * Filled only from the bundle; when it is null the list shows no rows.
     */
    List<Subject> subjects;

    @Override
    protected int initContentView() {
        return R.layout.mull_subject_activity;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        examId = savedInstanceState.getString("examId", "");
        // Unchecked cast, which holds as long as launch stored a List under the same key.
        subjects = (List<Subject>) savedInstanceState.getSerializable("subjects");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        tvTitle.setText("各科阅卷进度");

        // The data is already present, so the loading step is skipped.
        statusLayout.showSusscess();

        smartRefreshLayout.setEnableLoadMore(false);
        // Refresh is off because there is nothing here to reload.
        smartRefreshLayout.setEnableRefresh(false);

        adapter=new SubjectAdapter(this,subjects);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    public static void launch(Context context, String examId, List<Subject> list){
        Intent intent=new Intent(context,MulSubjectActivity.class);
        intent.putExtra("examId",examId);
        // The cast needs a List implementation that is Serializable, such as ArrayList; otherwise
        // launch throws ClassCastException.
        intent.putExtra("subjects",(Serializable) list);
        context.startActivity(intent);
    }


    public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHold>{

        private Context context;
        private List<Subject> sList;

        public SubjectAdapter(Context context, List<Subject> sList) {
            this.context = context;
            this.sList = sList;
        }

        public void setDataList(List<Subject> wList) {
            this.sList = wList;
        }

        @NonNull
        @Override
        public SubjectViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mul_subject_item, viewGroup, false);
            return new SubjectViewHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SubjectViewHold subjectViewHold, final int position) {
            // A null entry leaves the recycled row unchanged and gives it no new click listener.
            final Subject bean = sList.get(position);

            if (bean!=null){
                ImageUtils.displayCircleImage(subjectViewHold.iv_icon,bean.getIcon());
                subjectViewHold.tv_name.setText(bean.getName());

                subjectViewHold.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the bean captured at bind time, so the click opens the subject
                        // shown in this row, together with the activity's exam id.
                        QuestionProgressActivity.launch(MulSubjectActivity.this,examId,bean.getId());
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Zero rows for a null or empty list, so a missing subjects extra does not fail.
            return CollectionUtils.isNotEmpty(sList) ? sList.size() : 0;
        }

        public class SubjectViewHold extends RecyclerView.ViewHolder{
            @BindView(R.id.iv_icon)
            ImageView iv_icon;
            @BindView(R.id.tv_name)
            TextView tv_name;



            public SubjectViewHold(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}

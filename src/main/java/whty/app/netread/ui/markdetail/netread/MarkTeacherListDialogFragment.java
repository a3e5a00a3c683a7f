/*
 * Shows a dialog with a close icon and a vertical list of markers fed through MarkerListAdapter.
 * onCreate applies a no-title style, initViews inflates the layout and fills the list, and
 * initProperty sizes the dialog window to the full screen width with wrap-content height,
 * centered. The list is built locally from nine strings, "1" through "9". initData and
 * initVariables do nothing, and newInstance passes no arguments.
 */
package whty.app.netread.ui.markdetail.netread;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import whty.app.netread.R;
import whty.app.netread.base.BaseDialogFragment;
import whty.app.netread.ui.markdetail.adapter.MarkerListAdapter;
import whty.app.netread.widget.StatusLayout;

/**
 * 评卷教师弹窗
 */
public class MarkTeacherListDialogFragment extends BaseDialogFragment {


    /**
     * Obtained in onCreate from the context's input method service.
     */
    private InputMethodManager inputMethodManager;

    public static MarkTeacherListDialogFragment newInstance() {

        MarkTeacherListDialogFragment fragment = new MarkTeacherListDialogFragment();

        return fragment;
    }

    private StatusLayout statusLayout;
    private ImageView ivClose;
    private RecyclerView rvMarkers;
    private MarkerListAdapter markerListAdapter;

    @Override
    public void initProperty() {
        // Reads the dialog window's current attributes, edits them, and writes them back below.
        // getDialog() must already return a dialog here.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Full screen width in pixels, so the dialog spans edge to edge.
        params.width = displayMetrics.widthPixels;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(true);

        getDialog().getWindow().setAttributes(params);
        // A transparent window background lets the inflated layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mark_teacher_list_dialog_fragment, container, false);

        statusLayout = view.findViewById(R.id.status_layout);

        ivClose = view.findViewById(R.id.iv_close);
        rvMarkers = view.findViewById(R.id.rv_markers);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while isDestroyed() reports false, so a tap during teardown does
                // nothing.
                if (!isDestroyed()) {
                    dismiss();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMarkers.setLayoutManager(layoutManager);

        List<String> list = new ArrayList<>();

        for (int i = 1; i < 10; i++) {
            list.add(i + "");
        }

        markerListAdapter = new MarkerListAdapter(getActivity(), list);
        rvMarkers.setAdapter(markerListAdapter);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.full_screen_dialog_fragment);

        // Needs an attached fragment for getContext(), which holds during onCreate.
        inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initVariables(Bundle bundle) {

    }
}

/*
 * Small dialog anchored at the top right of the screen that inflates the question_select_fragment
 * layout, with no data binding or callbacks. Its window wraps its content, sits 20 pixels below
 * the top edge, has a transparent background and closes on an outside touch.
 */
package whty.app.netread.ui.markdetail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import whty.app.netread.R;
import whty.app.netread.base.BaseDialogFragment;

public class TestDiaogFragment extends BaseDialogFragment {

    public static TestDiaogFragment newInstance() {
        TestDiaogFragment fragment = new TestDiaogFragment();
        return fragment;
    }

    @Override
    public void initVariables(final Bundle savedInstanceState) {

    }


    @Override
    public void initProperty() {
        WindowManager.LayoutParams attrib = getDialog().getWindow().getAttributes();
        attrib.width =ViewGroup.LayoutParams.WRAP_CONTENT;
        attrib.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrib.gravity = Gravity.TOP | Gravity.RIGHT;
        // Because gravity includes TOP, y is an offset in pixels down from the top edge.
        attrib.y = 20;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setAttributes(attrib);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Nullable
    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.question_select_fragment,container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so that STYLE_NO_TITLE and the
        // full_screen_dialog_fragment theme take effect.
        setStyle(STYLE_NO_TITLE,R.style.full_screen_dialog_fragment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {

    }
}

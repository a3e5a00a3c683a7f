/*
 * Dialog that lets the user pick one of three display quality levels with radio buttons, shown as
 * a full-height strip at the top right of the screen. When its view is built it reads the saved
 * level under the preference key display_quality, checks the matching button, and only then
 * attaches the change listener. Each later check change is reported to an optional listener,
 * together with the dialog itself and whether the chosen level equals the level read at opening.
 * This class does not write the preference. Touching the dialog's root view or the area outside it
 * dismisses it.
 */
package whty.app.netread.ui.markdetail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.base.BaseDialogFragment;

public class DisplayQualitySelectFragment extends BaseDialogFragment {
    /**
     * These level values are stored under display_quality and passed to the listener; 0 is also
     * the fallback when nothing is stored.
     */
    public static final int DISPLAY_QUALITY_DEFAULT =0;
    public static final int DISPLAY_QUALITY_HIGH =1;
    public static final int DISPLAY_QUALITY_MIDDLE =2;
    private OnDisplayQualitySelectedListener onDisplayQualitySelectedListener;
    private RadioGroup rgDisplay;
    private RadioButton rbDefault,rbHigh,rbMiddle;
    /**
     * Read from preferences each time the view is built, and not updated as the user changes the
     * selection.
     */
    private int currentDisplayQuality;


    public void setOnDisplayQualitySelectedListener(OnDisplayQualitySelectedListener onDisplayQualitySelectedListener) {
        this.onDisplayQualitySelectedListener = onDisplayQualitySelectedListener;
    }

    public static DisplayQualitySelectFragment newInstance(OnDisplayQualitySelectedListener listener){
        DisplayQualitySelectFragment fragment = new DisplayQualitySelectFragment();
        fragment.setOnDisplayQualitySelectedListener(listener);
        return fragment;
    }

    @Override
    public void initVariables(final Bundle savedInstanceState) {

    }

    @Override
    public void initProperty() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width follows the content while height fills the screen, pinned to the top right, with a
        // transparent window background so only the layout itself shows.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        getDialog().setCanceledOnTouchOutside(true);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.display_quality_select_fragment,container,false);
        rgDisplay = (RadioGroup) view.findViewById(R.id.rg_display_quality);
        rbDefault = (RadioButton) view.findViewById(R.id.rb_display_default);
        rbHigh = (RadioButton) view.findViewById(R.id.rb_display_high);
        rbMiddle = (RadioButton) view.findViewById(R.id.rb_display_middle);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        currentDisplayQuality = EyuPreference.I().getInt("display_quality",DISPLAY_QUALITY_DEFAULT);
        // A stored value other than 0, 1 or 2 matches no case and leaves every button unchecked.
        switch (currentDisplayQuality){
            case DISPLAY_QUALITY_DEFAULT:
                rbDefault.setChecked(true);
                break;
            case DISPLAY_QUALITY_HIGH:
                rbHigh.setChecked(true);
                break;
            case DISPLAY_QUALITY_MIDDLE:
                rbMiddle.setChecked(true);
                break;
        }
        // Registered after the initial setChecked, so restoring the saved level fires no callback.
        // Example: with stored level 1, tapping the middle button sends (this, false, 2), and
        // tapping high again sends (this, true, 1).
        rgDisplay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_display_default:
                        if(onDisplayQualitySelectedListener !=null){
                            onDisplayQualitySelectedListener.displayQualitySelected(DisplayQualitySelectFragment.this, currentDisplayQuality ==DISPLAY_QUALITY_DEFAULT,DISPLAY_QUALITY_DEFAULT);
                        }
                        break;
                    case R.id.rb_display_high:
                        if(onDisplayQualitySelectedListener !=null){
                            onDisplayQualitySelectedListener.displayQualitySelected(DisplayQualitySelectFragment.this, currentDisplayQuality ==DISPLAY_QUALITY_HIGH,DISPLAY_QUALITY_HIGH);
                        }
                        break;
                    case R.id.rb_display_middle:
                        if(onDisplayQualitySelectedListener !=null){
                            onDisplayQualitySelectedListener.displayQualitySelected(DisplayQualitySelectFragment.this,currentDisplayQuality ==DISPLAY_QUALITY_MIDDLE,DISPLAY_QUALITY_MIDDLE);
                        }
                        break;
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    protected void initData() {

    }
    public interface OnDisplayQualitySelectedListener{
        /**
         * fragment lets the receiver dismiss the dialog; isChecked is true when displayQuality
         * equals the level read when the view was built.
         */
        void displayQualitySelected(DialogFragment fragment,boolean isChecked,int displayQuality);
    }

}

package whty.app.netread.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * initVariables gets the arguments before the view is built; initViews builds the view;
 * initProperty (window settings) and initData run once the dialog holds the view.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables(getArguments());
        // Made again by the system (a rotation, a restore), a panel has lost the lists and the
        // listener that newInstance handed it, so it closes; its button opens a whole one.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initProperty();
        initData();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public abstract void initVariables(Bundle bundle);

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * Sets up the dialog's window; called once the window exists.
     */
    public void initProperty() {
    }
}

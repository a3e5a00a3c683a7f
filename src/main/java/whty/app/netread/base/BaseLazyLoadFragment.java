/*
 * Loads a fragment's data once, on the first moment the fragment is both resumed and marked
 * visible. The hint can come before or after onResume, and both paths go through loadOnce, which
 * the loaded flag lets run only once per instance.
 */
package whty.app.netread.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds its view with initViews and calls initData the first time it is shown.
 */
public abstract class BaseLazyLoadFragment extends Fragment {
    /**
     * Not saved in a Bundle, so a fragment instance made again by the system loads once more.
     */
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only recorded, and onResume then performs the load.
        if (isResumed()) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (!loaded && getUserVisibleHint()) {
            loaded = true;
            initData();
        }
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();
}

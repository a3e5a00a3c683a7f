/*
 * Pager adapter that shows a fixed list of already built views, one per page, adding each view to
 * the pager container when its page is shown and removing it when the page is dropped.
 */
package whty.app.netread.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import whty.app.netread.util.CollectionUtils;

public class GuidePageAdapter extends PagerAdapter{
    private List<View> viewList;
    public GuidePageAdapter(List<View> viewList){
        this.viewList =viewList;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isNotEmpty(viewList)?viewList.size():0;
    }

    /**
     * The page view itself is returned as the page key, which is why isViewFromObject can match
     * pages by identity.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view ==object;
    }
}

/*
 * Shows a list of configuration pages in a ViewPager, building one full-size page view per
 * position and loading it in the MOVING layer with a shared delegate. Each built view is kept in a
 * map keyed by position, so callers can close it, fetch it, pause it or resume it later. A resumed
 * flag lets a view built after resumeAll start resumed like the views already on screen. setPages
 * swaps the whole list and tells the pager to rebuild.
 */
package app.ui.scroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.navigation.PlacementStarter;

import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_page_view.PageContainerHorizontalMultiPagesPageView;

import dynamic.config.DynamicConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.MapsKt;

public final class PageContainerAdapter
        extends androidx.viewpager.widget.PagerAdapter {
    /** The lists of Pages to display. */
    private final ArrayList<DynamicConfiguration.Page> pages;
    /**
     * Passed unchanged to every page view when it loads its page.
     */
    private final PageContainerHorizontalMultiPagesPageView.Delegate viewDelegate;
    /**
     * Filled by instantiateItem; building the same position again replaces the earlier entry.
     */
    private final HashMap<Integer, PageContainerHorizontalMultiPagesPageView> positionToPageViews;
    /**
     * Set by resumeAll, cleared by pauseAll and read when a new view is built.
     */
    private boolean resumed;

    public PageContainerAdapter(PageContainerHorizontalMultiPagesPageView.Delegate viewDelegate) {
        super();
        this.viewDelegate = viewDelegate;
        this.pages = new ArrayList();
        this.positionToPageViews = new HashMap();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count follows the backing list, so it changes only through setPages.
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        PageContainerHorizontalMultiPagesPageView page = new PageContainerHorizontalMultiPagesPageView(context, null, 0);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PageLayer layer = PageLayer.MOVING;
        Integer position1 = position;
        Object pages = this.pages.get(position);
        // Every view built here is loaded in the MOVING layer, whatever its position.
        page.loadPage(layer, position1, (DynamicConfiguration.Page) pages, viewDelegate);
        positionToPageViews.put(position1, page);
        // Index 0 puts the new view first among the container's children.
        container.addView(page, 0);
        // Without this, a page scrolled into view after resumeAll would stay paused while its
        // neighbours run.
        if (resumed) {
            page.resume();
        }
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the view itself, so equality is the whole test.
        return view.equals(object);
    }

    /**
     * Returns false when no view was built for the position or its entry is null; otherwise
     * returns the view's own handleClose result.
     */
    public final boolean closePageAt(int position, PlacementStarter.CloseBehaviour closeActionBehaviour) {
        if (!positionToPageViews.containsKey(position)) {
            return false;
        }
        PageContainerHorizontalMultiPagesPageView pageContainerHorizontalMultiPagesPageView = positionToPageViews.get(position);
        if (pageContainerHorizontalMultiPagesPageView == null) {
            return false;
        }
        return pageContainerHorizontalMultiPagesPageView.handleClose(closeActionBehaviour);
    }

    public final PageContainerHorizontalMultiPagesPageView getPageView(int position) {
        // Kotlin's getValue throws NoSuchElementException when no view is mapped to the position.
        return (PageContainerHorizontalMultiPagesPageView) MapsKt.getValue(this.positionToPageViews, Integer.valueOf(position));
    }

    public final void pauseAll() {
        resumed = false;
        Collection activeViews = positionToPageViews.values();
        Iterator it = activeViews.iterator();
        while (it.hasNext()) {
            ((PageContainerHorizontalMultiPagesPageView) it.next()).pause();
        }
    }

    public final void resumeAll() {
        resumed = true;
        Iterable viewsList = positionToPageViews.values();
        Iterator it = viewsList.iterator();
        while (it.hasNext()) {
            ((PageContainerHorizontalMultiPagesPageView) it.next()).resume();
        }
    }

    /**
     * Copies the pages into the adapter's own list, so later changes to the caller's list have no
     * effect until the next call.
     */
    public final void setPages(List<DynamicConfiguration.Page> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }
}

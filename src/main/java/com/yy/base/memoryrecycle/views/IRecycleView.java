package com.yy.base.memoryrecycle.views;

/**
 * A view that tells its listeners when the window it is in becomes really visible or invisible.
 */
public interface IRecycleView {

    void addListener(IRecycleViewCallback listener);

    /**
     * Each callback passes the view, so one listener can serve many views.
     */
    interface IRecycleViewCallback {
        void onWindowRealVisible(IRecycleView view);

        void onWindowInvisible(IRecycleView view);
    }
}

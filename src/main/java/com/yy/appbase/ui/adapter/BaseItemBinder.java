/*
 * Binds item models to RecyclerView rows for the multitype library and gives each holder one
 * visibility signal. A full bind stores the item on the holder, while a non-empty payload list
 * goes to the holder's partial-update hook instead. Attach and detach events are passed to the
 * holder, which merges them with window visibility into onViewShow and onViewHide calls.
 */
package com.yy.appbase.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.base.memoryrecycle.views.IRecycleView;
import com.yy.base.utils.FP;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @param <T> data item model
 * @param <H> data item ViewHolder
 */
public abstract class BaseItemBinder<T, H extends BaseItemBinder.ViewHolder<T>> extends ItemViewBinder<T, H> {

    /**
     * Inflates without attaching, because RecyclerView adds the row to its parent itself.
     */
    protected View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @LayoutRes int layout) {
        return inflater.inflate(layout, parent, false);
    }

    @NonNull
    @Override
    protected abstract H onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);


    @Override
    protected void onBindViewHolder(@NonNull H viewHolder, @NonNull T item) {
        viewHolder.setData(item);
    }

    @Override
    protected void onBindViewHolder(@NonNull H viewHolder, @NonNull T item, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind handled by super. A non-empty one only calls
        // onPartialUpdate, so getData keeps returning the earlier item unless the holder stores
        // the new one.
        if (FP.empty(payloads)) {
            super.onBindViewHolder(viewHolder, item, payloads);
        } else {
            viewHolder.onPartialUpdate(item, payloads);
        }
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull H holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetach();
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull H holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttach();
    }

    /**
     * A row counts as hidden while it is detached or its window is invisible. A show or hide hook
     * fires only when the other flag does not already mask the change.
     */
    public static class ViewHolder<T> extends RecyclerView.ViewHolder implements IRecycleView.IRecycleViewCallback {
        private T itemData;
        private boolean isViewDetach = false;
        private boolean isWindowInVisible = false;

        @Keep
        public ViewHolder(View itemView) {
            super(itemView);
            // Only an IRecycleView root reports window visibility; any other root gets attach and
            // detach events only.
            if (itemView instanceof IRecycleView) {
                ((IRecycleView) itemView).addListener(this);
            }
            isViewDetach = false;
            isWindowInVisible = false;
        }

        public void setData(T data) {
            itemData = data;
        }

        public T getData() {
            return itemData;
        }

        public void onViewDetach() {
            isViewDetach = true;
            // An invisible window already counts as hidden, so detaching then sends no second
            // onViewHide. For example, the window going invisible and then the row detaching gives
            // one hide call.
            if (!isWindowInVisible) {
                onViewHide();
            }
        }

        public void onViewAttach() {
            isViewDetach = false;
            if (!isWindowInVisible) {
                onViewShow();
            }
        }

        public void onPartialUpdate(T item, List<Object> payloads) {
        }

        @Override
        public void onWindowRealVisible(IRecycleView view) {
            isWindowInVisible = false;
            // While the row is detached, the window turning visible shows nothing; onViewShow
            // waits for onViewAttach.
            if (!isViewDetach) {
                onViewShow();
            }
        }

        @Override
        public void onWindowInvisible(IRecycleView view) {
            isWindowInVisible = true;
            if (!isViewDetach) {
                onViewHide();
            }
        }

        public void onViewHide() {

        }

        public void onViewShow() {

        }

        public boolean isViewHide() {
            return isViewDetach || isWindowInVisible;
        }

    }

    public static class ItemClickViewHolder<T> extends ViewHolder<T> {
        public ItemClickViewHolder(View itemView) {
            super(itemView);
        }

        public void setItemClickListener(View.OnClickListener l) {
            itemView.setOnClickListener(v -> {
                l.onClick(v);
            });
        }
    }
}

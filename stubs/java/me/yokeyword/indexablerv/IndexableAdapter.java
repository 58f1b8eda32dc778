// Stand-in for me.yokeyword.indexablerv.IndexableAdapter (yokeyword IndexableRecyclerView, not
// served by any registry): makes and binds the index-title rows and the item rows of an
// IndexableLayout, holds its items and the click listeners.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    final List<T> datas = new ArrayList<>();
    OnItemContentClickListener<T> contentClickListener;
    OnItemTitleClickListener titleClickListener;
    IndexableLayout layout;
    IndexCallback<T> pendingCallback;

    public interface IndexCallback<T> {
        void onFinished(List<T> datas);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * Takes the items; once the IndexableLayout has sorted and indexed them (now, or when this
     * adapter is set on it), hands them in list order to the callback.
     */
    public void setDatas(List<T> items, IndexCallback<T> callback) {
        datas.clear();
        datas.addAll(items);
        if (layout == null) {
            pendingCallback = callback;
        } else {
            List<T> sorted = layout.rebuild();
            if (callback != null) callback.onFinished(sorted);
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        contentClickListener = listener;
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        titleClickListener = listener;
    }
}

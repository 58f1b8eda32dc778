package com.lanvatia.nflib.common.adapter;

import androidx.collection.SparseArrayCompat;

/**
 * The row types of an adapter, keyed by view type in the order they were added.
 */
public class ItemDelegateManager<T> {
    private final SparseArrayCompat<ItemDelegate<T>> delegates = new SparseArrayCompat<>();

    public void addDelegate(ItemDelegate<T> delegate) {
        delegates.put(delegates.size(), delegate);
    }

    /**
     * Puts the delegate at index; the ones from there on move up by one view type.
     */
    public void insertDelegate(int index, ItemDelegate<T> delegate) {
        for (int i = delegates.size() - 1; i >= index; i--) {
            delegates.put(i + 1, delegates.get(i));
        }
        delegates.put(index, delegate);
    }

    public int getItemDelegateCount() {
        return delegates.size();
    }

    public ItemDelegate<T> getItemDelegate(int viewType) {
        return delegates.get(viewType);
    }

    /**
     * The view type of the first delegate that claims the item.
     */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).matches(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemDelegate matches the item at position " + position);
    }

    public void convert(BaseViewHolder holder, T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            ItemDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.matches(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemDelegate matches the item at position " + position);
    }
}

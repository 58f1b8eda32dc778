/*
 * RecyclerView adapter that shows either the data list or a single status row, chosen by
 * loadState. In the normal state (100001) each position's view type comes from the
 * ItemDelegateManager, and the matching ItemDelegate supplies the layout and binds the item. In
 * the loading (100000), empty (100002) and error (100003) states the adapter reports one row whose
 * view type is the state value itself. setLoadState switches between these states and refreshes
 * the whole list, and row clicks go to an optional OnItemClickListener.
 */
package com.lanvatia.nflib.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.holder.ClickableViewHolder;
import com.lanvatia.nflib.view.holder.EmptyViewHolder;
import com.lanvatia.nflib.holder.RefreshViewHolder;

import java.util.List;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected ItemDelegateManager<T> delegates; // 条目配置
    protected Context context;
    /**
     * Holds the caller's list reference, not a copy, so outside changes need a notify call to show
     * up.
     */
    protected List<T> data;
    protected OnItemClickListener itemListener;

    // 加载状态
    private int loadState = 100001;    // 默认完成状态

    /**
     * Returns this for chaining, as in adapter.addDelegate(a).addDelegate(b).
     */
    public BaseRecyclerAdapter addDelegate(ItemDelegate<T> delegate) {
        delegates.addDelegate(delegate);
        return this;
    }

    public BaseRecyclerAdapter addDelegateAt(int index, ItemDelegate<T> delegate) {
        delegates.insertDelegate(index, delegate);
        return this;
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        delegates = new ItemDelegateManager<T>();
    }

    public void bindItem(BaseViewHolder holder, T item) {
        // Passes the layout position, which can differ from the bind position while an update is
        // pending.
        delegates.convert(holder, item, holder.getLayoutPosition());
    }


    public List<T> getData() {
        return data;
    }


    /**
     * 设置加载状态
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // A full refresh is needed because the item count and every view type change together, for
        // example from 20 data rows to one loading row.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 100000:  //加载
                RefreshViewHolder refreshViewHolder = (RefreshViewHolder) holder;
                refreshViewHolder.showLoading();
                break;
            case 100002:  //空白
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.showEmpty();
                break;
            case 100003:  //错误
                ClickableViewHolder clickableViewHolder = (ClickableViewHolder) holder;
                // Of the three status rows, only the error row gets click handling, through
                // ClickableViewHolder.
                clickableViewHolder.setOnItemClick(position);
                break;
            default:
                // Normal rows bind data.get(position), so the position must lie within the size
                // that getItemCount reported.
                bindItem(holder, data.get(position));
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 100000:  //加载
                // The loading layout is inflated without a parent, unlike the empty and error
                // layouts.
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listload_layout, null, false);
                holder = new RefreshViewHolder(context, loadingView);
                break;
            case 100002:    //空白
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                holder = new EmptyViewHolder(context, emptyView);
                break;
            case 100003:  //错误
                View failedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.state_error_layout, parent, false);
                holder = new ClickableViewHolder(context, failedView);
                break;
            default:
                // Any view type that is not a status code is treated as a delegate's type.
                ItemDelegate<T> delegate = delegates.getItemDelegate(viewType);
                int layoutId = delegate.getLayoutId();
                holder = BaseViewHolder.inflate(context, parent, layoutId);
                // Delegates that also implement ViewInitializer get one setup call per created
                // holder, before any binding.
                if (delegate instanceof ViewInitializer) {
                    ((ViewInitializer) delegate).initView(context, holder.getItemView());
                }
                // Listeners are attached once per holder when it is created, not on every bind.
                setItemClickListeners(parent, holder, viewType);
                break;
        }
        return holder;
    }

    protected void setItemClickListeners(ViewGroup parent, final BaseViewHolder holder, int viewType) {
        if (!isClickable(viewType)) return;
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnItemClickListener may be called
                // after rows exist; the position is the holder's current layout position.
                if (itemListener != null) {
                    int layoutPosition = holder.getLayoutPosition();
                    itemListener.onItemClick(v, holder, layoutPosition);
                }
            }
        });
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    int layoutPosition = holder.getLayoutPosition();
                    return itemListener.onItemLongClick(v, holder, layoutPosition);
                }
                // Without a listener the long click is not consumed.
                return false;
            }
        });
    }

    /**
     * Subclasses override this to exclude view types from click and long-click handling.
     */
    protected boolean isClickable(int viewType) {
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemListener = itemClickListener;
    }

    public interface OnItemClickListener {

        boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position);


        void onItemClick(View v, RecyclerView.ViewHolder holder, int position);
    }

    protected boolean hasItems() {
        return delegates.getItemDelegateCount() > 0;
    }


    /**
     * 此方法中三种加载状况，因为下方需要加载当前数据大小，也作为一种类型，所以使用正常加载类型的样式
     *
     * @return 条目数量
     */
    @Override
    public int getItemCount() {
        int loadingType = loadState;
        // Any state other than the three status codes counts as normal: 20 items give 20 rows, and
        // a null or empty list gives 0; a status state always gives exactly one row.
        if (loadingType != 100002 && loadingType != 100000 && loadingType != 100003)
            return (data != null && data.size() != 0) ? data.size() : 0;
        return 1;

    }


    @Override
    public int getItemViewType(int position) {
        int loadingType = loadState;
        if (100001 == loadingType) { // 加载正常(自己设置的layouttype)
            // With no delegates registered, the base class type 0 is returned.
            if (!hasItems())
                return super.getItemViewType(position);
            return delegates.getItemViewType(data.get(position), position);
        } else
            return loadingType;

    }
}

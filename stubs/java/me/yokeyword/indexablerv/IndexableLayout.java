// Stand-in for me.yokeyword.indexablerv.IndexableLayout (yokeyword IndexableRecyclerView, not
// served by any registry): lists the adapter's items sorted by the pinyin of their index field and
// grouped under index letters (A to Z, then # for the rest), below any header groups, with a bar of
// the indexes at the right that scrolls to the group tapped.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.icu.text.Transliterator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class IndexableLayout extends FrameLayout {
    static final int MODE_ALL_LETTERS = 1;
    private static Transliterator toLatin;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout indexBar;
    private final List<Row> rows = new ArrayList<>();
    private final List<SimpleHeaderAdapter> headers = new ArrayList<>();
    private final List<IndexableAdapter> contentAdapters = new ArrayList<>();
    private IndexableAdapter adapter;
    private TextView overlay;
    private int compareMode;

    /** One list row: an index title (entity null) or an item, made by contentAdapters[viewType - 1]. */
    private static class Row {
        final String index;
        final String title;
        final IndexableEntity entity;
        final int originalPosition;
        final int viewType;

        Row(String index, String title, IndexableEntity entity, int originalPosition, int viewType) {
            this.index = index;
            this.title = title;
            this.entity = entity;
            this.originalPosition = originalPosition;
            this.viewType = viewType;
        }
    }

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RowAdapter());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> indexableAdapter) {
        adapter = indexableAdapter;
        indexableAdapter.layout = this;
        List<T> sorted = rebuild();
        if (indexableAdapter.pendingCallback != null) indexableAdapter.pendingCallback.onFinished(sorted);
        indexableAdapter.pendingCallback = null;
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
    }

    /** Shows the index tapped on the bar in a large letter in the middle of the list. */
    public void setOverlayStyle_Center() {
        if (overlay != null) return;
        overlay = new TextView(getContext());
        overlay.setTextSize(40);
        overlay.setTextColor(Color.WHITE);
        overlay.setBackgroundColor(Color.GRAY);
        overlay.setGravity(Gravity.CENTER);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> header) {
        headers.add(header);
        rebuild();
    }

    private static String pinyin(String text) {
        if (text == null) return "";
        if (toLatin == null) toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        return toLatin.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }

    private static String indexOf(String pinyin) {
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** Sorts the adapter's items by index (and in MODE_ALL_LETTERS by whole pinyin), then lays out the rows. */
    <T extends IndexableEntity> List<T> rebuild() {
        if (adapter == null) return new ArrayList<>();
        final Map<IndexableEntity, String> pinyins = new IdentityHashMap<>();
        List<T> sorted = new ArrayList<>((List<T>) adapter.datas);
        for (T item : sorted) {
            String itemPinyin = pinyin(item.getFieldIndexBy());
            pinyins.put(item, itemPinyin);
            item.setFieldPinyinIndexBy(itemPinyin);
        }
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                String indexA = indexOf(pinyins.get(a));
                String indexB = indexOf(pinyins.get(b));
                if (!indexA.equals(indexB)) return indexA.equals("#") ? 1 : indexB.equals("#") ? -1 : indexA.compareTo(indexB);
                return compareMode == MODE_ALL_LETTERS ? pinyins.get(a).compareTo(pinyins.get(b)) : 0;
            }
        });
        rows.clear();
        contentAdapters.clear();
        contentAdapters.add(adapter);
        for (SimpleHeaderAdapter header : headers) {
            contentAdapters.add(header.adapter);
            rows.add(new Row(header.index, header.indexTitle, null, -1, 0));
            for (Object entity : header.datas) {
                rows.add(new Row(header.index, null, (IndexableEntity) entity, -1, contentAdapters.size()));
            }
        }
        String lastIndex = null;
        for (T item : sorted) {
            String index = indexOf(pinyins.get(item));
            if (!index.equals(lastIndex)) rows.add(new Row(index, index, null, -1, 0));
            lastIndex = index;
            rows.add(new Row(index, null, item, adapter.datas.indexOf(item), 1));
        }
        buildIndexBar();
        recyclerView.getAdapter().notifyDataSetChanged();
        return sorted;
    }

    private void buildIndexBar() {
        indexBar.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            final Row row = rows.get(i);
            if (row.entity != null) continue;
            final int position = i;
            TextView indexView = new TextView(getContext());
            indexView.setText(row.index);
            indexView.setGravity(Gravity.CENTER);
            int padding = (int) (4 * getResources().getDisplayMetrics().density);
            indexView.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
            indexView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    if (overlay != null) {
                        overlay.setText(row.index);
                        overlay.setVisibility(VISIBLE);
                        removeCallbacks(hideOverlay);
                        postDelayed(hideOverlay, 500);
                    }
                }
            });
            indexBar.addView(indexView);
        }
    }

    private final Runnable hideOverlay = new Runnable() {
        @Override
        public void run() {
            overlay.setVisibility(GONE);
        }
    };

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).viewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == 0 ? adapter.onCreateTitleViewHolder(parent)
                    : contentAdapters.get(viewType - 1).onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            if (row.entity == null) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else {
                contentAdapters.get(row.viewType - 1).onBindContentViewHolder(holder, row.entity);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (row.entity == null && adapter.titleClickListener != null) {
                        adapter.titleClickListener.onItemClick(v, current, row.title);
                    } else if (row.entity != null && adapter.contentClickListener != null) {
                        adapter.contentClickListener.onItemClick(v, row.originalPosition, current, row.entity);
                    }
                }
            });
        }
    }
}

// Stand-in for me.yokeyword.indexablerv.SimpleHeaderAdapter (yokeyword IndexableRecyclerView, not
// served by any registry): a fixed group shown above the indexed items, under its own index and
// title, with rows made and bound by the IndexableAdapter.
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

public class SimpleHeaderAdapter<T extends IndexableEntity> {
    final IndexableAdapter<T> adapter;
    final String index;
    final String indexTitle;
    final List<T> datas;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.adapter = adapter;
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = new ArrayList<>(datas);
    }
}

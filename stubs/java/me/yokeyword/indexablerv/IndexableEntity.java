// Stand-in for me.yokeyword.indexablerv.IndexableEntity (yokeyword IndexableRecyclerView, not
// served by any registry): an item an IndexableLayout indexes by its index field (e.g. a name),
// told the pinyin it was sorted by.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldPinyinIndexBy(String pinyin);
}

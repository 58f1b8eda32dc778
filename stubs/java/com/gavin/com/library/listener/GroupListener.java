// Stand-in for com.gavin.com.library.listener.GroupListener (gavin StickyDecoration, not served by
// any registry): names the group of the item at an adapter position (null or "" for none).
package com.gavin.com.library.listener;

public interface GroupListener {
    String getGroupName(int position);
}

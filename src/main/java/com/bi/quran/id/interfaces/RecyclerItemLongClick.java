/*
 * Callback that receives the int position of a long-pressed item.
 */
package com.bi.quran.id.interfaces;

public interface RecyclerItemLongClick {
    void OnItemLongClick(int position);
}

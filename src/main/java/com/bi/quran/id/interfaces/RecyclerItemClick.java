/*
 * Callback that receives the int position of a clicked item.
 */
package com.bi.quran.id.interfaces;

public interface RecyclerItemClick {
    void OnItemClick(int position);
}

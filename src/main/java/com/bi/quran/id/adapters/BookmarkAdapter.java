/*
 * Renders bookmarks in a list, reusing row views through a holder kept in each view's tag. Theme
 * colours are set on every bind, so a recycled row picks up the current theme. A row hides its
 * title when the name is empty. It looks up the surah name by the bookmark's 1-based surah index
 * in the shared QuranHelper index list. Bookmarks whose surah index is zero or below still take up
 * a slot but are drawn invisible.
 */
package com.bi.quran.id.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bi.quran.id.R;
import com.bi.quran.id.common.Finals;
import com.bi.quran.id.models.Bookmark;
import com.bi.quran.id.utils.AppUtils;

import java.util.List;

public class BookmarkAdapter extends ArrayAdapter<Bookmark> {

    public BookmarkAdapter(Context context, int resource, List<Bookmark> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookmarkHolder bookmarkHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bookmark_list_item,null);
            bookmarkHolder = new BookmarkHolder();
            bookmarkHolder.bind(convertView);
            // Title colour does not depend on theme, so it is set once when the row is inflated;
            // the surah text colour is reapplied below on every bind.
            bookmarkHolder.tvTitle.setTextColor(AppUtils.getColorRes(R.color.text_secondary));
            convertView.setTag(bookmarkHolder);
        }else{
            bookmarkHolder = (BookmarkHolder) convertView.getTag();
        }

        if(AppUtils.getThemeState() == Finals.THEME_LIGHT){
            bookmarkHolder.tvSurahIndex.setTextColor(AppUtils.getColorRes(R.color.bg_dark2));
        }else{
            bookmarkHolder.tvSurahIndex.setTextColor(AppUtils.getColorRes(R.color.white));
        }

        String title = getItem(position).getName();
        // getName must not return null; an empty name collapses the title so the row shows only
        // the surah line.
        if(title.isEmpty()){
            bookmarkHolder.tvTitle.setVisibility(View.GONE);
        }else{
            bookmarkHolder.tvTitle.setVisibility(View.VISIBLE);
            bookmarkHolder.tvTitle.setText(title);
        }

        int surahIdx = getItem(position).getSuraIndex();
        // The surah index is 1-based. A bookmark for surah 2, aya 255 reads index entry 1 and
        // shows "<name> 2:255". Rows at 0 or below become INVISIBLE, not GONE, so they keep their
        // height in the list.
        if(surahIdx > 0) {
            convertView.setVisibility(View.VISIBLE);
            bookmarkHolder.tvSurahIndex.setText(AppUtils.getQuranHelper().getIndexList().get(surahIdx -1).getSurahName()+" "+surahIdx+":"+getItem(position).getAyaIndex());
            bookmarkHolder.ivBadge.setImageResource(Bookmark.getColorIdByTag(getItem(position).getBadge()));
        }else{
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    private class BookmarkHolder {
        TextView tvTitle;
        TextView tvSurahIndex;
        ImageView ivBadge;

        void bind(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSurahIndex = (TextView) view.findViewById(R.id.tvSurahIndex);
            ivBadge = (ImageView) view.findViewById(R.id.ivBadge);
        }
    }
}

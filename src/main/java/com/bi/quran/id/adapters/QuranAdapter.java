/*
 * RecyclerView adapter over a flat list of AyaItems that mixes three row kinds. The kinds are juz
 * or page headers, a bismillah banner, and aya rows, chosen by getItemViewType. Aya rows read the
 * bookmark map, keyed "sura-aya", to show a badge, and a search mark overrides it. The typeface,
 * font sizes, aya and translation visibility and theme are all read from AppUtils at bind time, so
 * a settings change shows only on rows bound afterwards. setBookmarkMap must be called before the
 * first aya row is bound. Long-pressing an aya row passes its adapter position to the registered
 * RecyclerItemLongClick.
 */
package com.bi.quran.id.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bi.quran.id.R;
import com.bi.quran.id.common.Finals;
import com.bi.quran.id.interfaces.RecyclerItemLongClick;
import com.bi.quran.id.models.AyaItems;
import com.bi.quran.id.models.Bookmark;
import com.bi.quran.id.utils.AppUtils;

import java.util.HashMap;
import java.util.List;

public class QuranAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity activity;
    private List<AyaItems> ayaList;
    private RecyclerItemLongClick recyclerItemLongClick;
    /**
     * Keys join the sura index and aya index with a dash. Sura 2, aya 255 is "2-255", and the
     * Bookmark's badge picks the icon.
     */
    private HashMap<String, Bookmark> bookmarkMap;

    public QuranAdapter(Activity activity, List<AyaItems> ayaList) {
        this.activity = activity;
        this.ayaList = ayaList;
    }

    private class QuranHolder extends RecyclerView.ViewHolder{
        private TextView tvAyaNo;
        private TextView tvAya;
        private TextView tvTranslate;
        private ImageView ivBookMark;
        private RelativeLayout rlContainer;

        QuranHolder(View itemView) {
            super(itemView);

            tvAyaNo = (TextView) itemView.findViewById(R.id.aya_no_tv);
            tvAya = (TextView) itemView.findViewById(R.id.aya_tv);
            tvTranslate = (TextView) itemView.findViewById(R.id.translate_tv);
            ivBookMark = (ImageView) itemView.findViewById(R.id.book_iv);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.quran_item_container);
        }
    }

    private class BismillahHolder extends RecyclerView.ViewHolder{

        private ImageView ivLeft;
        private ImageView ivRight;
        private ImageView ivBismillah;
        private RelativeLayout rlContainer;

        BismillahHolder(View itemView) {
            super(itemView);
            ivBismillah = (ImageView) itemView.findViewById(R.id.ivBismillah);
            ivLeft = (ImageView) itemView.findViewById(R.id.ivLeft);
            ivRight = (ImageView) itemView.findViewById(R.id.ivRight);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
        }
    }

    private class JuzHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        JuzHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * The three checks run in order and the last match wins. Juz only gives "JUZ 3", a page only
     * gives "<page> 42", and both give "JUZ 3 : <page> 42". Only items that are juz or page rows
     * reach here, as getItemViewType routes them.
     */
    private void bindJuzHolder(final JuzHolder juzHolder, int position){
        if(getItem(position).isJuz()){
            juzHolder.tvTitle.setText("JUZ "+ getItem(position).getJuzIndex());
        }
        if( getItem(position).isMarkPage()){
            juzHolder.tvTitle.setText(activity.getString(R.string.page)+" "+ getItem(position).getPageIndex());
        }
        if(getItem(position).isMarkPage() && getItem(position).isJuz()){
            juzHolder.tvTitle.setText("JUZ "+ getItem(position).getJuzIndex() +" : "+activity.getString(R.string.page)+" "+getItem(position).getPageIndex());
        }
    }

    private void bindQuranHolder(final QuranHolder quranHolder, final int position){

        // Reapplied on each bind so a changed Arabic font or size takes effect as rows are
        // rebound.
        quranHolder.tvAya.setTypeface(AppUtils.arabicTypeFace);
        quranHolder.tvAya.setTextSize(AppUtils.arabicFontSize);

        if(getItem(position).isBismillah()){
            quranHolder.tvAyaNo.setVisibility(View.GONE);
            quranHolder.ivBookMark.setVisibility(View.INVISIBLE);
            quranHolder.tvTranslate.setVisibility(View.GONE);
            quranHolder.rlContainer.setClickable(true);
            quranHolder.tvAya.setText(Finals.bismillah);
        }
        else{
            quranHolder.rlContainer.setClickable(false);
            quranHolder.tvAyaNo.setVisibility(View.VISIBLE);
            quranHolder.tvAyaNo.setText(""+getItem(position).getIndex());
            // Reset before the checks below, because a recycled holder may still show the previous
            // row's badge.
            quranHolder.ivBookMark.setVisibility(View.INVISIBLE);

            // bookmarkMap must be non-null here. For sura 2, aya 255 the lookup key is "2-255",
            // and a hit makes the badge visible with its colour.
            if(bookmarkMap.get(getItem(position).getSuraIndex()+"-"+getItem(position).getIndex()) != null){
                quranHolder.ivBookMark.setVisibility(View.VISIBLE);
                String tag = bookmarkMap.get(getItem(position).getSuraIndex()+"-"+getItem(position).getIndex()).getBadge();
                quranHolder.ivBookMark.setImageResource(Bookmark.getColorIdByTag(tag));
            }

            if(AppUtils.isUseAya()){
                quranHolder.tvAya.setVisibility(View.VISIBLE);
                quranHolder.tvAya.setText(getItem(position).getText());
            }else{
                quranHolder.tvAya.setVisibility(View.GONE);
            }

            if(AppUtils.isUseTrans()){
                quranHolder.tvTranslate.setVisibility(View.VISIBLE);
                quranHolder.tvTranslate.setTextSize(AppUtils.latinFontSize);
                quranHolder.tvTranslate.setText(getItem(position).getTrans());
            }else{
                quranHolder.tvTranslate.setVisibility(View.GONE);
            }

            // Runs after the bookmark check, so on a row that is both bookmarked and a search hit,
            // the search icon replaces the badge.
            if(getItem(position).isSearch()){
                quranHolder.ivBookMark.setVisibility(View.VISIBLE);
                quranHolder.ivBookMark.setImageResource(R.drawable.ic_search_mark);
            }
        }

        if(AppUtils.getThemeState() == Finals.THEME_LIGHT){
            quranHolder.tvAya.setTextColor(AppUtils.getColorRes(R.color.black));
            quranHolder.tvTranslate.setTextColor(AppUtils.getColorRes(R.color.bg_dark2));

            // Stripes follow adapter position, not aya number, so header and banner rows also
            // shift the alternation. Even positions get gray_white in the light theme.
            if(position % 2 == 0){
                quranHolder.rlContainer.setBackgroundColor(AppUtils.getColorRes(R.color.gray_white));
            }else{
                quranHolder.rlContainer.setBackgroundColor(AppUtils.getColorRes(R.color.white));
            }
        }
        else{
            quranHolder.tvAya.setTextColor(AppUtils.getColorRes(R.color.white));
            quranHolder.tvTranslate.setTextColor(AppUtils.getColorRes(R.color.gray_text));

            // Dark theme uses the same parity, with bg_dark2 on even positions and bg_dark1 on odd
            // ones.
            if(position % 2 == 0){
                quranHolder.rlContainer.setBackgroundColor(AppUtils.getColorRes(R.color.bg_dark2));
            }else{
                quranHolder.rlContainer.setBackgroundColor(AppUtils.getColorRes(R.color.bg_dark1));
            }
        }
    }

    /**
     * Only the images and background change with theme; the banner has no per-item data.
     */
    private void bindBismillahHolder(BismillahHolder bismillahHolder){
        if(AppUtils.getThemeState() == Finals.THEME_LIGHT){
            bismillahHolder.ivBismillah.setImageResource(R.drawable.img_bismillah_black);
            bismillahHolder.ivLeft.setImageResource(R.drawable.bot_black_left_);
            bismillahHolder.ivRight.setImageResource(R.drawable.bot_black_right_);
            bismillahHolder.rlContainer.setBackgroundColor(Color.parseColor("#e5e4e4"));
        }else{
            bismillahHolder.ivBismillah.setImageResource(R.drawable.img_bismillah_white);
            bismillahHolder.ivLeft.setImageResource(R.drawable.bot_white_left_);
            bismillahHolder.ivRight.setImageResource(R.drawable.bot_white_right_);
            bismillahHolder.rlContainer.setBackgroundColor(Color.parseColor("#1d1d1d"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder holder;
        // The viewType values match getItemViewType: 0 inflates a header, 1 a bismillah banner,
        // and anything else an aya row.
        if(viewType == 0) {
            View view = layoutInflater.inflate(R.layout.quran_sticky_list_item, null);
            holder = new JuzHolder(view);
        }else if(viewType == 1){
            View view = layoutInflater.inflate(R.layout.start_aya_list_item, null);
            holder = new BismillahHolder(view);
        }
        else {
            View view = layoutInflater.inflate(R.layout.quran_list_item, null);
            holder = new QuranHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position) == 0) {
            JuzHolder juzHolder = (JuzHolder) holder;
            bindJuzHolder(juzHolder, position);
        }else if(getItemViewType(position) == 1){
            BismillahHolder bismillahHolder = (BismillahHolder) holder;
            bindBismillahHolder(bismillahHolder);
        }
        else{
            QuranHolder quranHolder = (QuranHolder)holder;
            bindQuranHolder(quranHolder,position);

            // A new listener is set on every bind, capturing the position at bind time. Returning
            // false leaves the long press unconsumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(recyclerItemLongClick != null){
                        recyclerItemLongClick.OnItemLongClick(position);
                    }
                    return false;
                }
            });
        }
    }

    public void setRecyclerItemLongClick(RecyclerItemLongClick recyclerItemLongClick) {
        this.recyclerItemLongClick = recyclerItemLongClick;
    }

    public void setBookmarkMap(HashMap<String, Bookmark> bookmarkMap) {
        this.bookmarkMap = bookmarkMap;
    }

    // 0 = juz/page header, 1 = bismillah banner, 2 = aya row
    @Override
    public int getItemViewType(int position) {
        AyaItems ayaItem = getItem(position);
        // Header flags are checked first, so an item that is both a juz start and a bismillah gets
        // type 0, a header.
        return (ayaItem.isJuz() || ayaItem.isMarkPage()) ? 0 : (ayaItem.isBismillah()) ? 1 : 2;
    }

    public HashMap<String, Bookmark> getBookmarkMap() {
        return bookmarkMap;
    }

    /**
     * Straight index into the backing list; the list is not copied, so changes to it show after a
     * notify call.
     */
    public AyaItems getItem(int position){
        return  ayaList.get(position);
    }

    @Override
    public int getItemCount() {
        return ayaList.size();
    }
}

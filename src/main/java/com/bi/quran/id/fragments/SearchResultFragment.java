/*
 * Shows Quran search results as an expandable list grouped by sura, and can instead show the
 * commentary text of one aya. showData records the search method and keyword, labels the header,
 * and calls initData, which queries the database and fills groupItems with sura names and
 * childItems with matching verses keyed by group position. ResultAdapter reads those two
 * collections directly, so they must be rebuilt together before notifyDataSetChanged. Tapping a
 * verse asks the activity to mark it and keeps the returned value in lastSelection, so the next
 * tap or the close button can remove that mark.
 */
package com.bi.quran.id.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bi.quran.id.R;
import com.bi.quran.id.activities.MainActivity;
import com.bi.quran.id.common.Finals;
import com.bi.quran.id.components.AnimatedExpandableListView;
import com.bi.quran.id.components.SearchDialog;
import com.bi.quran.id.models.SearchResult;
import com.bi.quran.id.models.Translate;
import com.bi.quran.id.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * this class built for fill expandable list view with search and tafser result.
 */
public class SearchResultFragment extends ActionBarFragment {
    TextView tvKeyword, tvTitle, tvNotFound, tvTafser;
    AnimatedExpandableListView lvResult;
    ResultAdapter adapter;
    MainActivity main;
    String[] suraArr;

    /**
     * Also read by the adapter to choose between keyword highlighting in the translation or in the
     * commentary text.
     */
    int searchMethod; // allSuras = 0, oneSura = 1, other = tafser search
    String keyword;
    public ImageView ivClose;
    List<String> groupItems = new ArrayList<>();
    /**
     * Key is the group position, not the sura number; each list holds that group's verses in query
     * order.
     */
    HashMap<Integer, List<Translate>> childItems = new HashMap<Integer, List<Translate>>();
    Translate translate = null;


    /**
     * Value returned by updateSearchPosition and later handed back to removeSearchMark; 0 means no
     * mark is currently placed.
     */
    int lastSelection = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        main = (MainActivity) getActivity();
        suraArr = getResources().getStringArray(R.array.surahs_array);

        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppUtils.getThemeState() == Finals.THEME_LIGHT) {
            view.setBackgroundColor(AppUtils.getColorRes(R.color.white));
        } else {
            view.setBackgroundColor(AppUtils.getColorRes(R.color.bg_dark2));
        }

        tvTafser = (TextView) view.findViewById(R.id.tvTafser);
        tvKeyword = (TextView) view.findViewById(R.id.tvKeyword);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvNotFound = (TextView) view.findViewById(R.id.tvNotFound);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the commentary record here plus clearing both collections leaves the
                // fragment empty, with only the not-found text visible.
                if (translate != null) {
                    translate = null;
                }
                if (groupItems.size() > 0) {
                    groupItems.clear();
                    childItems.clear();
                    adapter.notifyDataSetChanged();
                    // The mark must be removed before lastSelection is reset, or the old highlight
                    // would stay in the reader with nothing left to clear it.
                    main.getOnSelectionChange().removeSearchMark(lastSelection);
                    lastSelection = 0;
                }
                tvNotFound.setVisibility(View.VISIBLE);
                main.getDrawerLayout().closeDrawer(Gravity.END);
            }
        });

        lvResult = (AnimatedExpandableListView) view.findViewById(R.id.lvResult);
        lvResult.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // Groups with verses toggle with animation; a group with no child list is only
                // expanded without animation, which shows nothing under it.
                if (childItems.get(groupPosition) != null) {
                    if (lvResult.isGroupExpanded(groupPosition)) {
                        lvResult.collapseGroupWithAnimation(groupPosition);
                    } else {
                        lvResult.expandGroupWithAnimation(groupPosition);
                    }
                } else {
                    lvResult.expandGroup(groupPosition);
                }

                // Returning true consumes the click, so the list's own expand and collapse does
                // not run on top of the animated one.
                return true;
            }
        });

        lvResult.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // Only one search mark is kept at a time: the previous one is cleared before the
                // new position is marked.
                if (lastSelection > 0) {
                    main.getOnSelectionChange().removeSearchMark(lastSelection);
                }
                Translate trans = adapter.getChild(groupPosition, childPosition);
                lastSelection = getMainActivity().getOnSelectionChange()
                        .updateSearchPosition(trans.getSura(), trans.getAya());
                getMainActivity().getDrawerLayout().closeDrawer(Gravity.END);
                getMainActivity().backToQuran();
                // Returning false leaves the click unconsumed after the drawer is closed and the
                // reader is shown.
                return false;
            }
        });
        adapter = new ResultAdapter();
        lvResult.setAdapter(adapter);
        if (AppUtils.getThemeState() == Finals.THEME_LIGHT) {
            lvResult.setBackgroundColor(AppUtils.getColorRes(R.color.white));
            lvResult.setDivider(new ColorDrawable(Color.parseColor("#ebebeb")));
            view.findViewById(R.id.border).setBackgroundColor(Color.parseColor("#ebebeb"));
        } else {
            lvResult.setDivider(new ColorDrawable(Color.parseColor("#454545")));
            lvResult.setBackgroundColor(AppUtils.getColorRes(R.color.bg_dark2));
            view.findViewById(R.id.border).setBackgroundColor(Color.parseColor("#454545"));
        }

        // Divider colour and height follow the theme checked once here; a theme change takes
        // effect only when the view is created again.
        lvResult.setDividerHeight(3);
    }

    public void setTitle(int title) {
        setTitle(getString(title));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * show search result.
     * @param method in which method search was done.
     * @param key search keyword.
     * @param suraIndex sura searched in when method == 1.
     */
    public void showData(int method, String key, int suraIndex) {
        setTitle(R.string.search_result);
        lvResult.setVisibility(View.VISIBLE);
        tvTafser.setVisibility(View.GONE);
        groupItems.clear();
        childItems.clear();

        searchMethod = method;
        keyword = key;

        // The sura index is 1-based, so sura 2 reads suraArr[1]; the all-sura and commentary
        // searches pass 0 to initData.
        if (searchMethod == SearchDialog.ALL_SURAH_METHOD) {
            tvKeyword.setText(getString(R.string.in_all_surah) + " \"" + keyword + "\"");
            initData(keyword, 0);
        } else if (searchMethod == SearchDialog.SPECIFIC_SURAH_METHOD) {
            tvKeyword.setText(suraArr[suraIndex - 1] + " \"" + keyword + "\"");
            initData(keyword, suraIndex);
        } else {
            tvKeyword.setText(getString(R.string.commentary) + " \"" + keyword + "\"");
            initData(keyword, 0);
        }

        // Every group is expanded right after loading so the verses show at once; with no groups
        // the not-found text stays in whatever state it had.
        if (!groupItems.isEmpty()) {
            tvNotFound.setVisibility(View.GONE);
            for (int i = 0; i < groupItems.size(); i++) {
                lvResult.expandGroup(i);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * find and show tafser of selected ayat.
     * @param sura Sura.
     * @param aya Aya.
     */
    public void showTafserOfAya(int sura, int aya) {
        setTitle(R.string.commentary);
        // The drawer is opened from here, so calling this alone is enough to bring the commentary
        // into view; sura and aya are 1-based.
        translate = AppUtils.getDb().findTafser(sura, aya);

        getMainActivity().getDrawerLayout().openDrawer(Gravity.END);
        lvResult.setVisibility(View.GONE);
        tvTafser.setVisibility(View.VISIBLE);
        tvNotFound.setVisibility(View.GONE);
        tvKeyword.setText(suraArr[sura - 1] + " (" + sura + ":" + aya + ")");
        tvTafser.setText(translate.getTafser());
        tvTafser.setTextSize(AppUtils.latinFontSize);
    }

    /**
     * Using database class find and fill data to result list
     * @param keyword search keyword.
     * @param sura search in special sura only.
     */
    public void initData(String keyword, int sura) {
        SearchResult result;
        // Both verse-search methods query translations; any other method value queries the
        // commentary text and ignores the sura argument.
        if ((searchMethod == SearchDialog.SPECIFIC_SURAH_METHOD) || (searchMethod == SearchDialog.ALL_SURAH_METHOD)) {
            result = AppUtils.getDb().findTranslate(keyword, sura);
        } else {
            result = AppUtils.getDb().findTafser(keyword);
        }

        // Group names come in the order of getSuraList, and children are bucketed in the order
        // their suras appear in getTranslates, so captions only line up if both lists give the
        // suras in the same order.
        for (int i : result.getSuraList()) {
            groupItems.add(suraArr[i - 1]);
        }
        int state = 0;
        int index = 0;

        // Consecutive rows of one sura share a bucket: for suras 2, 2, 5, state goes 0 to 2
        // opening bucket 0, the second 2 joins it, and 5 moves index to 1, giving {0: two verses,
        // 1: one verse}.
        for (Translate trans : result.getTranslates()) {
            if (state != trans.getSura()) {
                if (state != 0) {
                    index = index + 1;
                }
                state = trans.getSura();
                childItems.put(index, new ArrayList<Translate>());
            }
            childItems.get(index).add(trans);
        }
    }

    /**
     * Expandable list view adapter for display search result.
     */
    class ResultAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // A group with no bucket reports zero children instead of failing on the missing map
            // entry.
            return (childItems.get(groupPosition) == null) ? 0
                    : childItems.get(groupPosition).size();
        }

        @Override
        public int getGroupCount() {
            return groupItems.size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return groupItems.get(groupPosition);
        }

        @Override
        public Translate getChild(int groupPosition, int childPosition) {
            return childItems.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are all 0 and not stable, so the list cannot track rows across data changes and
            // relies on positions only.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.group_result_list_item, null);
            }
            TextView tvCaption = (TextView) convertView.findViewById(R.id.tvCaption);
            ImageView ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
            // The arrow follows the expanded state passed in, so it flips each time the group is
            // toggled.
            if (isExpanded) {
                ivArrow.setImageResource(R.drawable.ic_arrow_up);
            } else {
                ivArrow.setImageResource(R.drawable.ic_arrow_down);
            }
            // The caption shows the sura name with its hit count, such as a name followed by
            // "(3)"; the text is only set when the group has verses.
            if (childItems.get(groupPosition) != null) {
                tvCaption.setText(
                        getGroup(groupPosition) + " (" + childItems.get(groupPosition).size() + ")"
                );
            }
            if (AppUtils.getThemeState() == Finals.THEME_LIGHT) {
                tvCaption.setTextColor(AppUtils.getColorRes(R.color.black));
            } else {
                tvCaption.setTextColor(AppUtils.getColorRes(R.color.white));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.child_result_list_item, null);
            }
            TextView tvAya = (TextView) convertView.findViewById(R.id.tvAya);
            TextView tvResult = (TextView) convertView.findViewById(R.id.tvResult);

            // The Latin font size is reread for each row so a size changed in settings applies
            // without rebuilding the list.
            AppUtils.refreshLatinFontSize();
            tvResult.setTextSize(AppUtils.latinFontSize);
            tvAya.setText(getChild(groupPosition, childPosition).getAya() + ". ");

            // The same method test as in initData decides which field of the verse is highlighted
            // with the keyword.
            if ((searchMethod == SearchDialog.ALL_SURAH_METHOD) || (searchMethod == SearchDialog.SPECIFIC_SURAH_METHOD)) {
                tvResult.setText(
                        getChild(groupPosition, childPosition).getSpannableTrans(keyword));
            } else {
                tvResult.setText(
                        getChild(groupPosition, childPosition).getSpannableTafser(keyword));
            }

            return convertView;
        }
    }
}

/*
 * Lists CityChooseEntity rows and styles each city name against the current searchText, which
 * setSearchText has to supply before any row is bound.
 */
package com.belralor.booking.driver.adapter;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.CityChooseEntity;

import javax.validation.constraints.NotNull;

public class DSelSearchAdapter extends BaseQuickAdapter<CityChooseEntity, BaseViewHolder> {
    public String searchText;

    public DSelSearchAdapter() {
        super(R.layout.sl);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CityChooseEntity item) {
        helper.setText(R.id.text, highlightMatches(item.getCityName()));
    }

    //高亮所有符合的字符
    public final SpannableStringBuilder highlightMatches(String source) {
        SpannableStringBuilder sp = new SpannableStringBuilder(source);
        // Each character of the search text is checked on its own, and a match styles only the
        // first index where that character occurs in the name. Searching ab in the name cab bolds
        // and colors positions 1 and 2.
        for (char word : searchText.toCharArray()) {
            if (StringUtils.containsChar(word, source.toCharArray())) {
                sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), source.indexOf(word), source.indexOf(word) + 1, 0);
                sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.i7)), source.indexOf(word), source.indexOf(word) + 1, 0);
            }
        }
        return sp;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}

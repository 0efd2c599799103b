package com.bi.quran.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bi.quran.id.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsFirstSura() {
        MainActivity main = AppRunner.launch().get();
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rvQuran);
        assertTrue(rv.getAdapter().getItemCount() > 6236);
        TextView surah = (TextView) main.findViewById(R.id.surah_tv);
        assertTrue(surah.getText().toString(), surah.getText().toString().startsWith("(Al-Fatihah)"));
    }
}

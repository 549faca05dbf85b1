package com.fenrelix.Bible;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.VerseAdapter;
import app.bible.load.ContentFragment;
import app.bible.model.Verse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    @Test
    public void explore() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        Phone.runUntil(() -> false, 1500);
        ContentFragment cf = (ContentFragment) main.getSupportFragmentManager().findFragmentByTag(ContentFragment.class.getName());
        VerseAdapter a = cf.adapter;
        for (int i = 0; i < Math.min(20, a.getItemCount()); i++) {
            Verse v = a.getVerse(i);
            System.out.println(i + " " + v.bookId + ":" + v.chapterId + ":" + v.verseNum + " c" + v.contentId + " b" + v.bibleId + " s" + v.spanCount + " " + v.name + " vh=" + cf.recyclerView.findViewHolderForAdapterPosition(i));
        }
        cf.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        Phone.runUntil(() -> main.actionMode != null, 3000);
        System.out.println("mode " + main.actionMode + " sel " + a.selectedPositions + " notes " + a.selectedNoteCount);
        Phone.screenshot(main, "sel1");
    }
}

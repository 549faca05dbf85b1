package app.bible.model;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;

import androidx.core.content.ContextCompat;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

import java.io.Serializable;

/**
 * Class: Verse.java
 * Purpose: Implements data format and getters of data for Bible scriptures.
 * Formatted text is stored as SpannableStringBuilder when available.
 * Unformatted text is stored as plain text.
 */
public class Verse implements Serializable {
    public int verseId;
    public int bookId;
    public int chapterId;
    /** number of the verse in the chapter */
    public int verseNum;
    /** content ID of the verse */
    public int contentId;
    /** style ID of the verse */
    public int style;
    /** name string of the verse */
    public String name;
    /** translation version.  */
    public int bibleId;
    /** leading margin used for paragraph text */
    public int indent;
    /** bookmark colour 1..5, 0 when the verse is not bookmarked */
    public int tagged = 0;
    /** leading margin used for verse text */
    public int margin = 0;
    /** plain text of the verse */
    public String plainText = null;
    /** Formatted, markup text */
    public SpannableStringBuilder spannedText = null;
    final public int color; // highlight color, depending on night mode

    /**
     * The color is fixed at construction from the app's night mode, so a later mode change needs
     * new Verse objects. BibleApp.instance must already be set.
     */
    public Verse() {
        BibleApp app = BibleApp.instance;
        color = ContextCompat.getColor(app,app.nightMode ? R.color.pure_red : R.color.fire_brick);
    }

    /**
     * Unlike VerseRecord.stripMarkup, "¶ " becomes a space here, so the result stays on one line.
     */
    public String stripMarkup(String text) {
        String htmlText = (text.replaceAll("¶ ", " ").replaceAll("#", ""))
                .replaceAll("<", "").replaceAll(">", "");
        return htmlText;
    }

    //******************************************************************************
    // Function: formatHeading
    // Description: formatting of the verse, in this case just heading, as spannable.
    //******************************************************************************
    public void formatHeading(String txt) {
        // The first line starts at margin and wrapped lines at 1.5 × margin. For example, margin
        // 20 gives 20 and 30.
        LeadingMarginSpan.Standard headingSpan = new LeadingMarginSpan.Standard(margin, margin / 2 + margin);
        String output = txt.replaceAll("¶ ", "\n");
        spannedText = new SpannableStringBuilder(output);
        // Exclusive flags keep the span from growing if text is appended later.
        spannedText.setSpan(headingSpan, 0, spannedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only style 6 gets the highlight color. Other styles keep the default text color.
        if (style == 6) {
            // Headings are displayed in highlight color
            ForegroundColorSpan hdSpan = new ForegroundColorSpan(color);
            spannedText.setSpan(hdSpan, 0, spannedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    //******************************************************************************
    // Function: formatSubheading
    // Description: formatting of the verse, in this case just the subheading, as spannable.
    //******************************************************************************
    public void formatSubheading(String txt) {
        LeadingMarginSpan.Standard headingSpan;

        String output = txt.replaceAll("¶ ", "\n");
        // This is the index of the first '#', taken before "# " is replaced. The replacement keeps
        // earlier positions, so the heading span ends just before the inserted line break. For
        // example, "Title# 1 In" gives 5 and "Title\n1 In". The text must contain '#', since -1 is
        // not a valid span end.
        int subHeadPosition = output.indexOf("#");

        //**************************************
        // Store formatting data for subheading
        //**************************************
        headingSpan = new LeadingMarginSpan.Standard(margin, margin / 2 + margin);

        //********************************************************
        // Store location of start of formatting for sub-heading
        // Subheading ends at location of the first verse #
        //********************************************************
        output = output.replaceAll("# ", "\n");
        spannedText = new SpannableStringBuilder(output);

        //******************************************
        // Record formatted data for the subheading
        //******************************************
        spannedText.setSpan(headingSpan, 0, subHeadPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only style 7 gets the highlight color, and it covers the whole text, not just the
        // subheading.
        if (style == 7) {
            // Subheadings are displayed in highlight color
            ForegroundColorSpan hdSpan = new ForegroundColorSpan(color);
            spannedText.setSpan(hdSpan, 0, spannedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    //******************************************************************************
    // Function: formatRedLetters
    // Description: formatting of the verse, in this case just red letters, as spannable.
    //******************************************************************************
    public void formatRedLetters(String txt) {
        // Text between '<' and '>' is shown in red, and the markers themselves are not kept.
        // Splitting on '<' gives the leading plain text first, then pieces that each start with
        // red text. For example, "a<b>c" gives plain "a", red "b", then plain "c".
        String[] items = txt.split("<");
        int lastPos = items.length;

        String[] textColorItems;
        SpannableString rcSpan;
        // Only the first line is indented by margin. Wrapped lines start at the left edge.
        LeadingMarginSpan.Standard verseSpan = new LeadingMarginSpan.Standard(margin, 0);
        spannedText = new SpannableStringBuilder();

        for (int i = 0; i < lastPos; i++) {
            if (i == 0) {
                //******************************************************
                // No need to record anything about an empty first item
                //******************************************************
                if (TextUtils.isEmpty(items[0]))
                    continue;

                spannedText.append(items[0]);
            } else {
                //*******************************************************
                // Split up next text item into array of smaller string
                // that can be colour coded for red letters
                //*******************************************************
                textColorItems = items[i].split(">");

                //******************************************************
                // Set text to red color for text in this array
                //******************************************************
                rcSpan = new SpannableString(textColorItems[0]);
                // Spans are set on the piece before it is appended, so offsets are relative to
                // that piece.
                rcSpan.setSpan(new ForegroundColorSpan(color), 0
                        , textColorItems[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedText.append(rcSpan);
                if (textColorItems.length > 1
                        && !(TextUtils.isEmpty(textColorItems[1])))
                    spannedText.append(textColorItems[1]);
            }
        }

        //**************************************************************
        // Store red letter span data and initial location of formatting
        //**************************************************************
        spannedText.setSpan(verseSpan, 0, spannedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //******************************************************************************
    // Function: formatIndented
    // Description: formatting of the verse, in this case just indented text, as spannable.
    //******************************************************************************
    public void formatIndented(String txt) {
        LeadingMarginSpan.Standard indentSpan = new LeadingMarginSpan.Standard(margin, 0);
        // Only the first line is indented by margin. Wrapped lines start at the left edge.
        spannedText = new SpannableStringBuilder(txt);
        spannedText.setSpan(indentSpan, 0, spannedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //******************************************************************************
    // Function: formatParagraph
    // Description: formatting of the verse, in this case just paragraphs, as spannable.
    //******************************************************************************
    public void formatParagraph(String txt) {
        // "¶ " becomes a line break before splitting on '#'. Text before the first '#' is indented
        // by margin, the second part gets a hanging paragraph indent, and later parts start on new
        // lines. For example, "a#b#c" gives "a\nb\nc".
        String[] splitArray = (txt.replaceAll("¶ ", "\n")).split("#");
        int lastIndex = splitArray.length;

        String wordList;
        SpannableString spanVerse;
        // For example, indent 16 puts the first line at 16 and wrapped lines at 24.
        LeadingMarginSpan.Standard paraSpan = new LeadingMarginSpan.Standard(indent, indent / 2 + indent);
        LeadingMarginSpan.Standard indentSpan = new LeadingMarginSpan.Standard(margin, 0);
        spannedText = new SpannableStringBuilder();

        for (int i = 0; i < lastIndex; i++) {
            if (i == 0) {
                //******************************************************************************
                // Indent the text before the first # sign
                //******************************************************************************
                spanVerse = new SpannableString(splitArray[0]);
                spanVerse.setSpan(indentSpan, 0, spanVerse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedText.append(spanVerse);
            } else if (i == 1) {
                //******************************************************************************
                // Create new line before starting the paragraph
                //******************************************************************************
                spannedText.append("\n");

                //******************************************************************************
                // Create paragraph style data for the region after the first # sign
                //******************************************************************************
                wordList = splitArray[i].trim();
                spanVerse = new SpannableString(wordList);
                spanVerse.setSpan(paraSpan, 0, wordList.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedText.append(spanVerse);
            } else {
                //******************************************************************************
                // Remaining non-empty parts start on a new line
                //******************************************************************************
                if (TextUtils.isEmpty(splitArray[i])) {
                    continue;
                } else {
                    // A part of only spaces is not empty, so it adds a blank line after trimming.
                    spannedText.append("\n").append(splitArray[i].trim());
                }
            }
        }

        // The color is applied after all parts are appended, so it covers the whole verse.
        if (style == 5) {
            // This style is displayed in highlight color
            ForegroundColorSpan hdSpan = new ForegroundColorSpan(color);
            spannedText.setSpan(hdSpan, 0, spannedText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Formatted text takes precedence. The result is null if neither formatted nor plain text was
     * set.
     */
    public String getText() {
        if (spannedText == null)
            return this.plainText;
        return spannedText.toString();
    }

    public String toString() {
        return "Verse: verseId=" + verseId + ", bookId=" + bookId + ", chapterId=" + chapterId +
                ", verseNum=" + verseNum + " contentId=" + contentId + " name=" + name + " text : tabs+" + getText();
    }
}

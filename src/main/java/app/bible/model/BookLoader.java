/*
 * Builds a fresh list of book records from a fixed table held in the class. Each row of BOOKS
 * becomes one BookInfo: its id is the row's 1-based position, and its chapter count is parsed from
 * the row's first column. Nothing is kept between calls, and each call to loadBooks creates new
 * BookInfo objects. The table order is the only source of ids, so inserting or moving a row shifts
 * the id of every book after it.
 */
package app.bible.model;

import java.util.ArrayList;
import java.util.List;

/** Builds the list of the 66 books of the Bible, with their chapter counts and titles */
public class BookLoader {

    /** One row per book, in order of id: chapters, title, shortName, titleGeez, titleShort */
    private static final String[][] BOOKS = {
            {"50", "Genesis", "Gen", "ኦሪት ዘፍጥረት", "ዘፍ"},
            {"40", "Exodus", "Exo", "ኦሪት ዘጸኣት", "ዘጸ"},
            {"27", "Leviticus", "Lev", "ኦሪት ዘሌዋውያን", "ዘሌ"},
            {"36", "Numbers", "Num", "ኦሪት ዘሁልቍ", "ዘሁ"},
            {"34", "Deuteronomy", "Deu", "ኦሪት ዘዳግም", "ዘዳ"},
            {"24", "Joshua", "Jos", "መጽሓፍ ኢያሱ", "ኢያ"},
            {"21", "Judges", "Jdg", "መጽሓፍ መሳፍንቲ", "መሳ"},
            {"4", "Ruth", "Rut", "መጽሓፍ ሩት", "ሩት"},
            {"31", "1 Samuel", "1Sa", "ቀዳማይ ሳሙኤል", "1ሳሙ"},
            {"24", "2 Samuel", "2Sa", "ካልኣይ ሳሙኤል", "2ሳሙ"},
            {"22", "1 Kings", "1Ki", "ቀዳማይ ነገስት", "1ነገ"},
            {"25", "2 Kings", "2Ki", "ካልኣይ ነገስት", "2ነገ"},
            {"29", "1 Chronicles", "1Ch", "ቀዳማይ ዜና መዋእል", "1ዜና"},
            {"36", "2 Chronicles", "2Ch", "ካልኣይ ዜና መዋእል", "2ዜና"},
            {"10", "Ezra", "Ezr", "መጽሓፍ ዕዝራ", "ዕዝ"},
            {"13", "Nehemiah", "Neh", "መጽሓፍ ነህምያ", "ነህ"},
            {"10", "Esther", "Est", "መጽሓፍ ኣስቴር", "ኣስ"},
            {"42", "Job", "Job", "መጽሓፍ እዮብ", "እዮ"},
            {"150", "Psalms", "Psa", "መዝሙር ዳዊት", "መዝ"},
            {"31", "Proverbs", "Pro", "መጽሓፍ ምሳሌ", "ምሳ"},
            {"12", "Ecclesiastes", "Ecc", "መጽሓፍ መክብብ", "መክ"},
            {"8", "Song of Solomon", "Sng", "መሓልየ መሓልይ", "መሓ"},
            {"66", "Isaiah", "Isa", "ትንቢት ኢሳይያስ", "ኢሳ"},
            {"52", "Jeremiah", "Jer", "ትንቢት ኤርምያስ", "ኤር"},
            {"5", "Lamentations", "Lam", "ሰቆቓው ኤርምያስ", "ሰቆ"},
            {"48", "Ezekiel", "Eze", "ትንቢት ሕዝቅኤል", "ሕዝ"},
            {"12", "Daniel", "Dan", "ትንቢት ዳንኤል", "ዳን"},
            {"14", "Hosea", "Hos", "ትንቢት ሆሴእ", "ሆሴ"},
            {"3", "Joel", "Joe", "ትንቢት ዮኤል", "ዮኤ"},
            {"9", "Amos", "Amo", "ትንቢት ኣሞጽ", "ኣሞ"},
            {"1", "Obadiah", "Oba", "ትንቢት ኣብድዩ", "ኣብድ"},
            {"4", "Jonah", "Jon", "ትንቢት ዮናስ", "ዮና"},
            {"7", "Micah", "Mic", "ትንቢት ሚክያስ", "ሚክ"},
            {"3", "Nahum", "Nah", "ትንቢት ናሆም", "ናሆ"},
            {"3", "Habakkuk", "Hab", "ትንቢት ኣንባቆም", "ኣን"},
            {"3", "Zephaniah", "Zep", "ትንቢት ሶፎንያስ", "ሶፎ"},
            {"2", "Haggai", "Hag", "ትንቢት ሃጌ", "ሃጌ"},
            {"14", "Zechariah", "Zec", "ትንቢት ዘካርያስ", "ዘካ"},
            {"4", "Malachi", "Mal", "ትንቢት ሚልክያስ", "ሚል"},
            {"28", "Matthew", "Mat", "ወንጌል ማቴዎስ", "ማቴ"},
            {"16", "Mark", "Mar", "ወንጌል ማርቆስ", "ማር"},
            {"24", "Luke", "Luk", "ወንጌል ሉቃስ", "ሉቃ"},
            {"21", "John", "Joh", "ወንጌል ዮሃንስ", "ዮሃ"},
            {"28", "Acts", "Act", "ግብሪ ሃዋርያት", "ግብ"},
            {"16", "Romans", "Rom", "ናብ ሰብ ሮሜ", "ሮሜ"},
            {"16", "1 Corinthians", "1Co", "ቀዳመይቲ ናብ ሰብ ቆሮንቶስ", "1ቆሮ"},
            {"13", "2 Corinthians", "2Co", "ካልኣይቲ ናብ ሰብ ቆሮንቶስ", "2ቆሮ"},
            {"6", "Galatians", "Gal", "ናብ ሰብ ገላትያ", "ገላ"},
            {"6", "Ephesians", "Eph", "ናብ ሰብ ኤፌሶን", "ኤፌ"},
            {"4", "Philippians", "Php", "ናብ ሰብ ፊልጲ", "ፊል"},
            {"4", "Colossians", "Col", "ናብ ሰብ ቆሎሴ", "ቆሎ"},
            {"5", "1 Thessalonians", "1Th", "ቀዳመይቲ ናብ ሰብ ተሰሎንቄ", "1ተሰ"},
            {"3", "2 Thessalonians", "2Th", "ካልኣይቲ ናብ ሰብ ተሰሎንቄ", "2ተሰ"},
            {"6", "1 Timothy", "1Ti", "ቀዳመይቲ ናብ ጢሞቴዎስ", "1ጢሞ"},
            {"4", "2 Timothy", "2Ti", "ካልኣይቲ ናብ ጢሞቴዎስ", "2ጢሞ"},
            {"3", "Titus", "Tit", "ናብ ቲቶ", "ቲቶ"},
            {"1", "Philemon", "Phm", "ናብ ፊልሞና", "ፊልሞ"},
            {"13", "Hebrews", "Heb", "ናብ እብራውያን", "እብ"},
            {"5", "James", "Jas", "መልእኽቲ ያእቆብ", "ያእ"},
            {"5", "1 Peter", "1Pe", "ቀዳመይቲ መልእኽቲ ጴጥሮስ", "1ጴጥ"},
            {"3", "2 Peter", "2Pe", "ካልኣይቲ መልእኽቲ ጴጥሮስ", "2ጴጥ"},
            {"5", "1 John", "1Jo", "ቀዳመይቲ መልእኽቲ ዮሃንስ", "1ዮሃ"},
            {"1", "2 John", "2Jo", "ካልኣይቲ መልእኽቲ ዮሃንስ", "2ዮሃ"},
            {"1", "3 John", "3Jo", "ሳልሰይቲ መልእኽቲ ዮሃንስ", "3ዮሃ"},
            {"1", "Jude", "Jud", "መልእኽቲ ይሁዳ", "ይሁ"},
            {"22", "Revelation", "Rev", "ራእይ ዮሃንስ", "ራእ"}
    };

    /**
     * Returns a new list of the 66 books, where the book with id n is at index n - 1.
     * The argument is not used; every caller passes "".
     */
    public static List<BookInfo> loadBooks(String source) {
        // Sized to the table, one slot per row (66).
        List<BookInfo> books = new ArrayList<>(BOOKS.length);
        for (int i = 0; i < BOOKS.length; i++) {
            BookInfo book = new BookInfo();
            // Ids are the row position plus one: Genesis at index 0 gets id 1, and Revelation at
            // index 65 gets id 66.
            book.id = i + 1;
            // The chapter count is stored as text in column 0 and parsed on every load. For
            // example, "150" gives Psalms 150 chapters, while a non-numeric entry would throw
            // NumberFormatException here.
            book.chapterCount = Integer.parseInt(BOOKS[i][0]);
            book.title = BOOKS[i][1];
            book.shortName = BOOKS[i][2];
            book.titleGeez = BOOKS[i][3];
            book.titleShort = BOOKS[i][4];
            // longName is filled from column 3, the same column as titleGeez, so both fields hold
            // the same full title.
            book.longName = BOOKS[i][3];
            books.add(book);
        }
        // A new list on each call, so a caller may reorder it or change its entries without
        // affecting other callers or the table.
        return books;
    }
}

/*
 * Plain holder tying a user's note text to a book and chapter.
 */
package app.bible.model;

/** User annotation */
public class Annotation {
    public int id;

    public int bookId;
    public int chapterId;
    public String text;
}

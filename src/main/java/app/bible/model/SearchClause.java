package app.bible.model;

/** A search condition with its bind arguments. */
public class SearchClause {
    /** SQL condition, with a ? for each argument */
    public String sql;

    /** arguments bound to the ? marks, in order */
    public String[] args;
}

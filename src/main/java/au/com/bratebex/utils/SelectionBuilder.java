package au.com.bratebex.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a selection for one table, or a join, from clauses added with where. The clauses are
 * joined with AND, and their arguments are kept in the same order. Columns mapped with mapToTable
 * are qualified with their table name in a query projection, so a column present in two joined
 * tables is not ambiguous.
 */
public class SelectionBuilder {

    private String table = null;
    private final Map<String, String> projectionMap = new HashMap<>();
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * An empty selection adds nothing; it must then come with no arguments.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }

        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }
        this.selection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            this.selectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    /**
     * Projects column as table.column AS column.
     */
    public SelectionBuilder mapToTable(String column, String table) {
        projectionMap.put(column, table + "." + column + " AS " + column);
        return this;
    }

    public int delete(SQLiteDatabase db) {
        assertTable();
        return db.delete(table, getSelection(), getSelectionArgs());
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy, String limit) {
        assertTable();
        return db.query(table, mapColumns(columns), getSelection(), getSelectionArgs(), null, null, orderBy,
                limit);
    }

    private String getSelection() {
        return selection.toString();
    }

    private String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    /**
     * Works on a copy, so the caller's projection is left unchanged. Null stays null.
     */
    private String[] mapColumns(String[] columns) {
        if (columns == null) {
            return null;
        }
        String[] mapped = columns.clone();
        for (int i = 0; i < mapped.length; i++) {
            final String target = projectionMap.get(mapped[i]);
            if (target != null) {
                mapped[i] = target;
            }
        }
        return mapped;
    }

    private void assertTable() {
        if (table == null) {
            throw new IllegalStateException("Table not specified");
        }
    }
}

/*
 * Builds a SQL SELECT string from chained calls that fill select, from, join, where, group and
 * order parts, which getCompiledSql joins in that fixed order. Column-value pairs become "?"
 * placeholders whose values getSelections returns in the same order, so both must come from one
 * build. flush_cache resets every part so the instance can be reused.
 */
package com.melvibex.util;

import java.util.ArrayList;

public class MelvibexQueryBuilder {

    private String select, from, join, group, order;
    private ArrayList <String> whereClauses;
    private ArrayList<String> whereValues;


    public MelvibexQueryBuilder() {
        select = " SELECT ";
        from = " FROM ";
        join = "";
        group = "";
        order = "";
        whereClauses = new ArrayList<>();
        whereValues = new ArrayList<>();
    }

    /**
     * Columns are appended as given, so repeated calls concatenate and the caller supplies any
     * commas.
     */
    public MelvibexQueryBuilder select(String columns) {

        select += columns;
        return this;
    }

    public MelvibexQueryBuilder from(String table) {

        from += table + " ";
        return this;
    }

    public MelvibexQueryBuilder join(String table, String pk_fk) {
        join += " JOIN " + table + " ON " + pk_fk + " ";
        return this;
    }

    /**
     * pk_fk is the ON condition and each call adds another join, e.g. join("t2", "t1.id = t2.fk",
     * "LEFT") gives " LEFT JOIN t2 ON t1.id = t2.fk ".
     */
    public MelvibexQueryBuilder join(String table, String pk_fk,String type) {
        join += " " +type+" JOIN " + table + " ON " + pk_fk + " ";
        return this;
    }

    public MelvibexQueryBuilder where(String column, String value) {

        // A null or empty column or value is skipped, which keeps clauses and bound values the
        // same length and in step. A bound value needs no SQL quotes, so quoted ids such as "'5'"
        // are bound as 5.
        if (column != null && !column.isEmpty() && value != null && !value.isEmpty()) {
            whereClauses.add(column + " = ?");

            this.whereValues.add(value.replace("'", ""));
        }

        return this;
    }

    /**
     * A values array shorter than columns throws, and extra values are ignored.
     */
    public MelvibexQueryBuilder where(String[] columns, String[] values) throws ArrayIndexOutOfBoundsException {

        for (int i = 0; i < columns.length; i++) {

            where(columns[i], values[i]);
        }
        return this;

    }

    /**
     * A raw condition adds no bound value, so any literal it needs must be written inline.
     */
    public MelvibexQueryBuilder where(String condition) {

        if (condition != null && !condition.isEmpty())
            whereClauses.add(condition);

        return this;
    }


    public MelvibexQueryBuilder where(String [] condition) throws ArrayIndexOutOfBoundsException{

        if (condition != null)
        {

            for (int i = 0; i <condition.length; i++)
            {
                where(condition[i]);
            }
        }

        return this;
    }

    public MelvibexQueryBuilder groupBy(String column) {

        if (group.equals(""))
            group = "GROUP BY " + column + " ";
        else
            group += column + " ";

        return this;

    }

    /**
     * Returns void, so it must be the last call in a chain, and a later call replaces the earlier
     * column.
     */
    public void orderBy(String column) {

        order = " ORDER BY " + column + " ";
    }

    /**
     * Gets the pass argument Strings into a String array
     *
     *
     * @return condition arguments for the WHERE selectionClause
     */
    public String[] getSelections() {
        String[] selectionArgs = new String[whereValues.size()];

        for (int i = 0; i < selectionArgs.length; i++) {

            selectionArgs[i] = whereValues.get(i);
        }
        return selectionArgs;
    }


    /**
     * Clauses are joined with AND: for "a = ?" and "b = ?" the result is " WHERE a = ?  AND b = ?
     * ", and with no clauses it is empty.
     */
    public String getWhereConditions() {

        String result = "";

        for (int i = 0; i < whereClauses.size(); i++) {

            if (i == 0)
                result += " WHERE ";

            result += whereClauses.get(i) + " ";

            if (i != whereClauses.size() - 1)
                result += " AND ";
        }

        return result;
    }

    /**
     * For select("a"), from("t") and where("id", "'5'") this yields " SELECT a FROM t  WHERE id =
     * ? ", with getSelections() returning ["5"].
     */
    public String getCompiledSql() {

        return select + from + join + this.getWhereConditions() + group + order;

    }

    public void flush_cache() {

        group = order = join = "";
        select = " SELECT ";
        from = " FROM ";
        whereClauses = new ArrayList<>();
        whereValues = new ArrayList<>();
    }


}

/*
 * Renders a list of rows as a simple table. Each TableRow wraps an array of TableCell, and getView
 * builds a fresh horizontal LinearLayout per row, with one TextView or ImageView per cell sized by
 * that cell's width and height. Row 0 is styled as a header, and later rows colour their first
 * column and any non-empty data cells. convertView is ignored, so every call creates new views.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class KTableAdapter extends BaseAdapter {

    private Context context;
    private List<TableRow> table;

    public KTableAdapter(Context context, List<TableRow> table) {
        this.context = context;
        this.table = table;
    }

    @Override
    public int getCount() {
        return table.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public TableRow getItem(int position) {
        return table.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableRow tableRow = (TableRow) table.get(position);
        return new TableRowView(context, tableRow, position);

    }

    /**
     * 单元对象值
     */
    public static class TableCell {
        /**
         * STRING and Center share the value 0 but belong to different fields, type and aligntype.
         */
        public final static int STRING = 0;
        public final static int IMAGE = 1;
        public final static int Center = 0;
        public final static int Right = 1;
        public final static int Left = 2;

        /**
         * STRING cells show String.valueOf(value), while IMAGE cells need an Integer drawable
         * resource id here.
         */
        public Object value;
        /**
         * Width and height go straight into LinearLayout.LayoutParams, so they are pixel sizes or
         * the MATCH_PARENT/WRAP_CONTENT constants.
         */
        public int width;
        public int height;
        private int type;

        private int aligntype;

        public TableCell(Object value, int width, int height, int type,
                         int aligntype) {
            super();
            this.value = value;
            this.width = width;
            this.height = height;
            this.type = type;
            this.aligntype = aligntype;
        }
    }

    // 行
    public static class TableRow {
        private TableCell[] cell;

        public TableRow(TableCell[] cell) {
            super();
            this.cell = cell;

        }

        public int getSize() {
            return cell.length;
        }

        /**
         * Returns null for positions past the end, while a negative position still throws
         * ArrayIndexOutOfBoundsException.
         */
        public TableCell getCellValue(int position) {
            if (position >= cell.length) {
                return null;
            }
            return cell[position];
        }
    }

    /**
     * 行的view
     */
    class TableRowView extends LinearLayout {
        public TableRowView(Context context, TableRow tableRow, int position) {
            super(context);
            this.setOrientation(LinearLayout.HORIZONTAL);
            // The loop stays within getSize(), so getCellValue never returns null here.
            for (int i = 0; i < tableRow.getSize(); i++) {
                TableCell tableCell = tableRow.getCellValue(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        tableCell.width, tableCell.height);

                // The 1-pixel left and bottom margins let the row's blue background show between
                // cells as grid lines.
                params.setMargins(1, 0, 0, 1);
                if (tableCell.type == TableCell.STRING) {
                    TextView textCell = new TextView(context);

                    if (tableCell.aligntype == TableCell.Left) {
                        textCell.setGravity(Gravity.LEFT);
                    } else if (tableCell.aligntype == TableCell.Right) {
                        textCell.setGravity(Gravity.RIGHT);
                    } else {
                        textCell.setGravity(Gravity.CENTER);
                    }
                    // The header row is white on gray. In data rows, column 0 is blue on light
                    // gray, and other columns are red text on yellow unless the value is "", which
                    // stays light gray; a null value counts as non-empty and shows "null".
                    if (position == 0) {
                        textCell.setTextColor(Color.WHITE);
                        textCell.setBackgroundColor(Color.GRAY);
                    } else {
                        textCell.setBackgroundColor(Color.LTGRAY);
                        if (i == 0) {
                            textCell.setTextColor(Color.BLUE);
                        } else {
                            if (!"".equals(tableCell.value)) {
                                textCell.setBackgroundColor(Color.YELLOW);
                            }
                            textCell.setTextColor(Color.RED);
                        }
                    }

                    textCell.setText(String.valueOf(tableCell.value));

                    addView(textCell, params);
                } else if (tableCell.type == TableCell.IMAGE) {
                    ImageView imgCell = new ImageView(context);
                    // A value that is not an Integer throws ClassCastException here.
                    imgCell.setBackgroundResource((Integer) tableCell.value);
                    imgCell.setId(0);
                    addView(imgCell, params);
                }

            }
            setBackgroundColor(Color.BLUE);
        }
    }

}

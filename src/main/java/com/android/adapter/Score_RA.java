/*
 * Turns a list of TableRow objects into a ListView that looks like a grid, with one horizontal
 * TableRowView per list item and one TextView or ImageView per cell. getView builds a new row view
 * from scratch on every call, and each cell's width and height become the child's layout size.
 * Colours depend on position: row 0 is a header with blue text on light grey. Later rows alternate
 * light grey and white backgrounds, with blue text in the first two columns and red text
 * elsewhere.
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

/**
 * 将table作为listview的item，绘制成类似表格
 */
public class Score_RA extends BaseAdapter {

	/**
	 * TableRow决定表格一行所有单元格的值
	 *
	 */
	public static class TableRow {
		private TableCell[] cell;
		public TableRow(TableCell[] cel) {
			this.cell = cel;
		}
		/**
		 * 获取所有单位格的数量
		 */
		public int getSize() {
			return cell.length;
		}
		/**
		 * 获取指定单位格对象
		 * @param i 单元格索引位置(从0开始)
		 */
		public TableCell getCellValue(int i) {
			// Returns null rather than throwing for an index at or past the end. A negative index
			// still throws.
			return i >= cell.length ? null : cell[i];
		}
	}
	/**
	 * TableCell决定单元格的值、宽、高和类型
	 *
	 */
	public static class TableCell {
		public static final int STRING = 0;
		public static final int IMAGE = 1;
		
		public static final int Center = 0;
		public static final int Right = 1;
		public static final int Left = 2;

		public Object value; // 单元格的值

		public int width;
		public int height;
		/**
		 * type and aligntype are private, but TableRowView can read them because both classes are
		 * nested in the same top-level class.
		 */
		private int type;  // 类型，0：文本框 1：图片
		private int aligntype;  // 文字对齐方式，0：居中 1：右对齐 2：左对齐
		/**
		 * @param value 单元格的值
		 * @param width 单元格的宽
		 * @param height 单元格的高
		 * @param type 单元格的类型 0：文本框 1：图片
		 * @param aligntype 单元格文字对齐方式，0：居中 1：右对齐 2：左对齐
		 */
		public TableCell(Object value, int width, int height, int type, int aligntype) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
			this.aligntype = aligntype;
		}
	}

	/**
	 * 在listview中用来作为其中一个listitem的容器
	 */
	 class TableRowView extends LinearLayout {

		public TableRowView(final Context context, TableRow tableRow, int pos) { 
			super(context);
			this.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < tableRow.getSize(); i++) {
				TableCell tableCell = tableRow.getCellValue(i);
				// The cell's width and height go straight into LayoutParams, so they are pixel
				// sizes or the MATCH_PARENT/WRAP_CONTENT constants.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tableCell.width, tableCell.height);
				// The 1-pixel left and bottom gaps let the row's white background show between
				// cells as grid lines.
				params.setMargins(1, 0, 0, 1);
				// 如果是文本框
				if (tableCell.type == TableCell.STRING) {
					TextView tv = new TextView(context);
					// Any aligntype other than Left or Right, including Center, ends up centred.
					if (tableCell.aligntype == TableCell.Left)
						tv.setGravity(Gravity.LEFT);
					else if (tableCell.aligntype == TableCell.Right)
						tv.setGravity(Gravity.RIGHT);
					else
						tv.setGravity(Gravity.CENTER);
					if(pos==0){
						tv.setTextColor(Color.BLUE);
						tv.setBackgroundColor(Color.LTGRAY);
					}else{
						// Alternation, for example: row 2 is grey, row 3 is white, row 4 is grey.
						if(pos%2 == 0)
							tv.setBackgroundColor(Color.LTGRAY);
						else
							tv.setBackgroundColor(Color.WHITE);
						if(i==0 || i==1){
							tv.setTextColor(Color.BLUE);
						}else{
							tv.setTextColor(Color.RED);
						}
					}
					// String.valueOf turns a null value into the text "null" instead of failing.
					tv.setText(String.valueOf(tableCell.value));
					addView(tv, params);
				} else if (tableCell.type == TableCell.IMAGE) {
					ImageView img = new ImageView(context);
					// For IMAGE cells, value must be an Integer drawable resource id, or the cast
					// throws ClassCastException. A cell whose type is neither STRING nor IMAGE
					// adds no view, so that column is skipped.
					img.setBackgroundResource((Integer)tableCell.value);
					img.setId(0);
					addView(img, params);
				}
			}
			this.setBackgroundColor(Color.WHITE );
		}
	}

	private List<TableRow> table;

	private Context context;

	public Score_RA(Context context, List<TableRow> content) {
		this.context = context;
		this.table = content;
	}

	@Override
	public int getCount() {
		return table.size();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public TableRow getItem(int i) {
		return table.get(i);
	}

	@Override
	public View getView(final int position, View itemview, ViewGroup parent) {
		TableRow tableRow = table.get(position);
		// itemview is ignored, so every call inflates a new row and nothing is recycled.
		TableRowView rowView = new TableRowView(context, tableRow, position);
		return rowView;
	}
}

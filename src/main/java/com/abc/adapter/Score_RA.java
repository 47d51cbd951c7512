/*
 * Renders a list of TableRow objects, each an array of TableCell, as horizontal rows of text or
 * image views for a ListView. getView builds a fresh TableRowView for every position. That view
 * colours cells by row index, hides the cells covered by a merged cell and attaches click
 * handlers. A text cell whose value contains one of ten fixed labels reports its text to the
 * listener set through setOnItemClickListener. A cell given a parameter map through
 * setOnClickParamter instead opens XiaoKaoMing with that map as extras.
 */
package com.abc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.kaoqin.XiaoKaoMing;

import java.util.List;
import java.util.Map;

/**
 * 行Adapater.对ListView的行数据进行处理.每一行可以有立即合并数据列的功能
 */
public class Score_RA extends BaseAdapter{
	private Context context ;
	/**
	 * Row data shown in list order; position 0 is drawn as the header row.
	 */
	private List<TableRow> table;
	
	public Score_RA(Context context,List<TableRow> table){
		this.context =context;
		this.table = table;
	}

	@Override
	public int getCount() {
		return table.size();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public TableRow getItem(int position) {
		return table.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TableRow tableRow = table.get(position);
		// convertView is ignored, so every call builds a new row view from its TableRow, including
		// rows scrolled back into view.
		return new TableRowView(context,tableRow,position);
	}
	
	/**
	 * 每一行的布局
	 * */
	class TableRowView extends LinearLayout{

		public TableRowView(Context context,TableRow tableRow,int position) {
			super(context);
			setOrientation(HORIZONTAL);
			LinearLayout.LayoutParams llp;
			// layout_column counts the cells consumed since the last merged cell, and
			// layout_column1 holds that cell's span; together they skip the string cells a merge
			// covers. With spans 3,1,1,1 the first cell is added (layout_column1=3,
			// layout_column=2). The next two are skipped while layout_column rises to 3 and then
			// 4. The fourth cell is added because 3>=4 fails, and both counters reset.
			int layout_column = 1;
			int layout_column1 = 0;
			for(int i = 0;i<tableRow.getSize();i++){
				final TableCell tableCell = tableRow.getCellValue(i);
				llp = new LinearLayout.LayoutParams(tableCell.width, tableCell.height);
				// A one-pixel left and bottom margin separates adjacent cells.
				llp.setMargins(1, 0, 0, 1);
				llp.gravity = Gravity.CENTER;
				if(TableCell.STRING == tableCell.type){
					TextView textCell = new TextView(context);
					if(tableCell.aligntype == TableCell.Left)
						textCell.setGravity(Gravity.LEFT);
					else if(tableCell.aligntype == TableCell.Right)
						textCell.setGravity(Gravity.RIGHT);
					else
						textCell.setGravity(Gravity.CENTER);
					/*
					*设置行背景
					*/
					if(position == 0){
						// Row 0 is the header: blue text on light grey.
						textCell.setTextColor(Color.BLUE);
						textCell.setBackgroundColor(Color.LTGRAY);
					}else if(position % 2 ==0){//偶数行
						// Other rows alternate between light grey (even) and white (odd); the
						// first column is blue and the rest red.
						textCell.setBackgroundColor(Color.LTGRAY);
						if(i==0)
							textCell.setTextColor(Color.BLUE);
						else
							textCell.setTextColor(Color.RED);
					}else{
						textCell.setBackgroundColor(Color.WHITE);
						if(i==0)
							textCell.setTextColor(Color.BLUE);
						else
							textCell.setTextColor(Color.RED);
					}
					textCell.setText(String.valueOf(tableCell.value));
					// Text containing any of ten fixed labels gets a listener that forwards the
					// full cell text to mListener. All ten branches behave the same, and text
					// matching none of them gets no listener here.
					if(String.valueOf(tableCell.value).contains("座号"))
						{
							textCell.setOnClickListener(new OnClickListener() {	
							@Override
							public void onClick(View v) {
								mListener.onMyItemClick(String.valueOf(tableCell.value));
							}
						});
						}else if(String.valueOf(tableCell.value).contains("总分")){
							textCell.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									mListener.onMyItemClick(String.valueOf(tableCell.value));
								}
							});
						}else if(String.valueOf(tableCell.value).contains("语文")){
							textCell.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									mListener.onMyItemClick(String.valueOf(tableCell.value));
								}
							});
						}else if(String.valueOf(tableCell.value).contains("数学")){
							textCell.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									mListener.onMyItemClick(String.valueOf(tableCell.value));
								}
							});
						}else if(String.valueOf(tableCell.value).contains("英语")){
							textCell.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									mListener.onMyItemClick(String.valueOf(tableCell.value));
								}
							});
						}else if(String.valueOf(tableCell.value).contains("物理")){
							textCell.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									mListener.onMyItemClick(String.valueOf(tableCell.value));
								}
							});
						}else if(String.valueOf(tableCell.value).contains("化学")){
							textCell.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									mListener.onMyItemClick(String.valueOf(tableCell.value));
								}
							});
						}else if(String.valueOf(tableCell.value).contains("政治")){
							textCell.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									mListener.onMyItemClick(String.valueOf(tableCell.value));
								}
							});
						}else if(String.valueOf(tableCell.value).contains("历史")){
							textCell.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									mListener.onMyItemClick(String.valueOf(tableCell.value));
								}
							});
						}else if(String.valueOf(tableCell.value).contains("地理")){
							textCell.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									mListener.onMyItemClick(String.valueOf(tableCell.value));
								}
							});
						}
					// A non-null map, set only by setOnClickParamter, replaces any label listener
					// with the cell itself, so a click opens XiaoKaoMing instead of reaching
					// mListener.
					if(tableCell.map != null)//设置动作
						textCell.setOnClickListener(tableCell);
					// A span above 1 starts a merge. The layout params take tableCell.width
					// unchanged, so this cell's width must already cover the columns it hides.
					if(tableCell.layout_column > 1){
						addView(textCell, llp);
						layout_column1 = tableCell.layout_column;
						layout_column++;
					}else if(layout_column1 >= layout_column){
						layout_column++;
					}else{
						addView(textCell, llp);
						layout_column = 1;
						layout_column1 = 0;
					}
				}else if(TableCell.IMAGE == tableCell.type){
					ImageView imgCell = new ImageView(context);
					// For image cells value must be an Integer drawable resource id, or the cast
					// throws. Image cells are always added and never touch the merge counters.
					imgCell.setBackgroundResource((Integer)tableCell.value);
					imgCell.setId(0);
					addView(imgCell,llp);
				}
			}
			setBackgroundColor(Color.WHITE);
		}
	}
	
	/**
	 * 行中每个Cell的格式
	 * */
	public static class TableCell implements View.OnClickListener{//列
		/**
		 * Number of columns this cell spans; the row view hides the next span-1 string cells.
		 */
		public int layout_column = 1;//合并列
		public static final int STRING = 0;
		public static final int IMAGE = 1;
		public static final int Center = 0;
		public static final int Right = 1;
		public static final int Left = 2;
		public Object value;
		public int width;
		public int height;
		private int type;
		/**
		 * Only Left and Right are tested, so any other value, Center included, centres the text.
		 */
		private int aligntype;//0 居中 1居右 2居左
		
		
		public TableCell(Object value, int width, int height,int type,int aligntype) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
			this.aligntype = aligntype;
		}
		
		private Map<String, String> map;
		private Activity act ;
		/**
		 * Stores the launch activity and extras and registers this cell on vw immediately. Because
		 * map becomes non-null, a row view built afterwards also uses this cell as its text
		 * listener. It must run before any click, because onClick uses act.
		 */
		public void setOnClickParamter(Activity act,Map<String, String> map,View vw){
			this.act = act;
			this.map = map;
			vw.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Each map entry becomes a string extra under the same key; with a null map the
			// activity starts without extras.
			Intent it = new Intent(act,XiaoKaoMing.class);
			if(map != null)
				for(Map.Entry<String, String> entry: map.entrySet()){
			        it.putExtra(entry.getKey(),entry.getValue());
			    }
			act.startActivity(it);
		}
	}
	
	/**
	 * 表格行数据
	 * */
	public static class TableRow{
		private TableCell[] cell;
		public TableRow( TableCell[] cell) {
			this.cell = cell;
		}
		
		public int getSize(){
			return cell.length;
		}
		
		public TableCell getCellValue(int index){
			// An index at or past the end gives null instead of throwing; a negative index still
			// throws.
			return index >= cell.length ? null :cell[index];
		}
	}
	
	
	
	//点击子项监听
		public interface OnMyItemClickListener {
			public void onMyItemClick(String text);
		}
		
		//子项点击对象
		private OnMyItemClickListener mListener;

		//设置子项点击
		public void setOnItemClickListener(OnMyItemClickListener listener) {
			// mListener is read at click time, so it may be set after rows are built but must be
			// set before a label cell is clicked.
			mListener = listener;
		}
}

/*
 * Shows a fixed weekly menu as a table in a list: a header row of six cells, then one row per meal
 * with a label cell and five weekday cells, all handed to STableAdapter. The texts are hard-coded
 * in Month, which onCreate calls once the list view is found; row clicks are received but do
 * nothing.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.abc.wechat.R;
import com.android.adapter.STableAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShiPu extends Activity {
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipu);
        lv = (ListView) findViewById(R.id.ListView01);
        Month();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Builds the table in row order: the header first, then one body row per entry of listMon, so
     * the four meal labels give four body rows.
     */
    public void Month() {
        ArrayList<STableAdapter.TableRow> table = new ArrayList<STableAdapter.TableRow>();
        STableAdapter.TableCell[] titles = new STableAdapter.TableCell[6];
        // Each column gets an equal share of the display width, e.g. 1080 px over 6 columns gives
        // 180; height is a quarter of the display height.
        int width = getWindowManager().getDefaultDisplay().getWidth() / titles.length;
        int height = getWindowManager().getDefaultDisplay().getHeight() / 4;
        // Header cells fill the row height; the first header text starts with a line break.
        titles[0] = new STableAdapter.TableCell("\n星期/餐别", width, LayoutParams.MATCH_PARENT, 0, 0);
        titles[1] = new STableAdapter.TableCell("星期一", width, LayoutParams.MATCH_PARENT, 0, 0);
        titles[2] = new STableAdapter.TableCell("星期二", width, LayoutParams.MATCH_PARENT, 0, 0);
        titles[3] = new STableAdapter.TableCell("星期三", width, LayoutParams.MATCH_PARENT, 0, 0);
        titles[4] = new STableAdapter.TableCell("星期四", width, LayoutParams.MATCH_PARENT, 0, 0);
        titles[5] = new STableAdapter.TableCell("星期五", width, LayoutParams.MATCH_PARENT, 0, 0);
        table.add(new STableAdapter.TableRow(titles));

        // Columns by position: listMon holds the meal labels for column 0, and listTU through
        // listSat fill columns 1 to 5 in the order of the weekday headers.
        List<String> listMon = new ArrayList<String>();
        List<String> listTU = new ArrayList<String>();
        List<String> listWed = new ArrayList<String>();
        List<String> listThur = new ArrayList<String>();
        List<String> listFri = new ArrayList<String>();
        List<String> listSat = new ArrayList<String>();

        // Each list gets one entry per meal in the same order, so index i across all six lists
        // forms body row i; the lists must stay equal in length.
        listMon.add("早餐");
        listTU.add("鲜牛奶\n猪肉末粥\n干炒河粉\n糖醋花生米");
        listWed.add("黄豆浆\n小米粥\n蚝油捞面盐水鸡肝");
        listThur.add("鲜牛奶\n瑶柱粥\n小馒头\n五香鸡蛋");
        listFri.add("黄豆浆\n滑鸡粥\n茄汁意粉\n蒸红薯");
        listSat.add("鲜牛奶\n煮米粥\n土豆饼\n酱猪肠粉");

        listMon.add("午餐");
        listTU.add("蜜汁鸡翅\n肉炒藕丝\n盐水菜心");
        listWed.add("排骨炖瓜\n肉末豆腐\n上海青");
        listThur.add("什锦饭\n娃娃菜");
        listFri.add("糖醋排骨\n萝卜炒蛋\n小白菜");
        listSat.add("宫保鸡丁\n土豆牛肉\n炒豆芽");

        listMon.add("汤");
        listTU.add("罗汉果猪肉汤");
        listWed.add("番茄蛋花汤");
        listThur.add("胡萝卜玉米猪骨汤");
        listFri.add("紫菜冬瓜虾皮汤");
        listSat.add("大白菜粉丝猪肉末汤");

        listMon.add("加餐");
        listTU.add("甘蔗水\n将拌云吞\n哈密瓜");
        listWed.add("鲜牛奶\n花生酱卷\n苹果");
        listThur.add("红豆沙\n香蕉摊饼\n火龙果");
        listFri.add("鲜牛奶\n三丝炒面\n香蕉");
        listSat.add("益力多\n蛋炒米粉\n红提");


        STableAdapter.TableCell[] text;
        for (int i = 0; i < listMon.size(); i++) {
            text = new STableAdapter.TableCell[6];
            System.out.println(height + "heightheightheightheight");
            // Only the label cell gets a fixed height, a quarter of the display height less 70,
            // e.g. a 1920 px tall display gives 480 − 70 = 410; the weekday cells match the
            // parent. titles[i].width works because every header cell has the same width and i
            // stays below 6.
            text[0] = new STableAdapter.TableCell(listMon.get(i), titles[i].width, height - 70, 0, 0);
            text[1] = new STableAdapter.TableCell(listTU.get(i), titles[i].width, LayoutParams.MATCH_PARENT, 0, 0);
            text[2] = new STableAdapter.TableCell(listWed.get(i), titles[i].width, LayoutParams.MATCH_PARENT, 0, 0);
            text[3] = new STableAdapter.TableCell(listThur.get(i), titles[i].width, LayoutParams.MATCH_PARENT, 0, 0);
            text[4] = new STableAdapter.TableCell(listFri.get(i), titles[i].width, LayoutParams.MATCH_PARENT, 0, 0);
            text[5] = new STableAdapter.TableCell(listSat.get(i), titles[i].width, LayoutParams.MATCH_PARENT, 0, 0);

            table.add(new STableAdapter.TableRow(text));

        }
        STableAdapter tableAdapter = new STableAdapter(this, table);

        lv.setAdapter(tableAdapter);
        lv.setOnItemClickListener(new ItemClickEvent());

    }

    /**
     * Row clicks are accepted and ignored.
     */
    class ItemClickEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
        }
    }
}

/*
 * Shows one student's registration record as an expandable list of seven titled sections, each of
 * which expands into a single nested list of label rows. On creation the activity requests the
 * record through the app's JsonUtil. It copies each scalar value into an activity field and
 * collects guardian and per-term body-measurement entries into two lists, then builds the section
 * and row label lists and the signed photo URL. ContentAdapter maps each section title to its row
 * label list and gives that list to a new MyAdapter, whose getView looks each label up against the
 * activity fields and shows a value, the photo, the guardian block or per-term measurement rows as
 * the label requires. The label strings act as keys, so the lists built in addzidataa and
 * addfudata, the branches in panduan and the string checks in getView and getChildView must use
 * identical text.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.oa.pa.utils.Md5Utils;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for its two header buttons; onClick tells them apart by
 * view id.
 */
public class PersonalInfo extends BaseActivity implements View.OnClickListener {
    /**
     * Header text set in init from the launching intent's student_name extra.
     */
    private TextView title;
    /**
     * refresh opens the edit screen and back closes this one; both are wired to this activity in
     * init.
     */
    private Button refresh, back;
    /**
     * Shows the seven section titles from printList through ContentAdapter; its built-in group
     * indicator is removed in init because each header draws its own arrow.
     */
    private ExpandableListView expandablelv_info;
    /**
     * Created once in init over printList; it creates a fresh MyAdapter each time a section's
     * child is bound.
     */
    private ContentAdapter adapter;
    /**
     * Section titles in display order, filled by addfudata; getChildView compares each title with
     * string literals to choose a row list, so a title changed here must be changed there as well.
     */
    private List<String> printList;
    /**
     * Application object cast in onCreate; supplies the school id, account id, school year, school
     * term and the JsonUtil used for the record request and the photo URL.
     */
    private MobileOAApp appState;
    private List<String> othera, gaoyia, gaoera, gaosana, chuyia, chuera, chusanzia;
    /**
     * Scalar record fields on this and the following lines are assigned in getNewxueji from the
     * response and read later by panduan and getView when rows are bound; a field stays null if
     * the request fails before reaching its key.
     */
    private String student_name, name_pinyin, used_name, sex, class_name,
            seat_no, enter_school_way, political_status, sign_up_no,
            reg_finish, library_card_no, wisdomID, two_dimensional_code;
    private String nation_name, country, birth_place, idcard_type_name,
            IDCard, birth_day;
    private String present_addr, mailing_addr, home_addr, postcode, home_page_addr;
    private String domicile_place, police_station, police_country,
            police_city, community;
    private String stu_source_name, enter_school_time, school_name,
            mid_term_score, tel_num, email, wechat, qq;
    private String go_school_distance, go_school_way, is_live_at_school;
    private String health_state, disease_history, disability_type, blood_type,
            speciality;
    private String low_income_card_type, difficulty_level;
    /**
     * Guardian entries from each result's guardians array, in response order; getView fills
     * guardian slots only when the list holds one, two or three entries.
     */
    private List<PersonalziInfo> personalziInfoList = new ArrayList<PersonalziInfo>();
    /**
     * Per-term vision, height and weight entries in response order; getView lays them out only
     * when the list holds between one and ten entries, one row per entry.
     */
    private List<PersonalTizhongShengao> personalTizhongShengaoList = new ArrayList<PersonalTizhongShengao>();
    /**
     * Flag and identity fields copied from the response as text; panduan shows them unchanged, so
     * whatever text the server sends is what the row displays.
     */
    private String school_no, is_only_child, is_stay_at_home_children,
            gatqw, is_need_apply_funding, is_enjoy_a_help, is_orphan,
            is_martyr_or_give_special_children, is_migrant_workers_children,
            idcard_valid_period, low_income_idcard;
    /**
     * Row label lists, one per section, filled by addzidataa; each label both captions a row and
     * selects which field panduan shows for it.
     */
    private List<String> chusanzi, chuyi, gaoer, gaosan, gaoyi, chuer, other;
    private List<HashMap> listTel = new ArrayList<HashMap>();
    /**
     * Photo URL assembled by loadimage; read by panduan for the standard photo row and passed to
     * PhotoDisplayActivity when that photo is tapped.
     */
    private String url;
    /**
     * Salt appended after the school and account ids inside the inner digest of the photo request
     * signature.
     */
    private String yanba = "YOUR_SIGN_SALT";
    private int countall = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the title, refresh, back and expandablelv_info ids that init
        // looks up.
        setContentView(R.layout.person_info);
        // The cast succeeds only when the manifest's application class is MobileOAApp; any other
        // class makes it throw ClassCastException.
        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(this);
        // Runs first so the fields hold the response before any row is bound; this waits for
        // requestApi to return the response text.
        getNewxueji();
        // Builds the label lists and attaches the adapter; the list binds its rows during a layout
        // pass that happens after onCreate returns.
        init();
        // Sets url after the adapter is attached, which still reaches the photo row because no row
        // is bound until layout runs after this method.
        loadimage();
    }
    private void same(){
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < gaosan.size(); i++) {
            String key = gaosan.get(i);
            String old = map.get(key);
            if (old != null) {
                map.put(key, old + "," + (i + 1));
            } else {
                map.put(key, (i + 1) + "");
            }
        }
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = map.get(key);
            if (value.indexOf(",") != -1) {
                System.out.println(key + " 重复,行： " + value);
                String[] indexArr = value.split(",");
                for (int i = 0; i < indexArr.length; i++) {
                    int index = Integer.parseInt(indexArr[i]) - 1;
                    gaosan.set(index, gaosan.get(index) + (i + 1));
                }
            }
        }
        Iterator<String> itt = gaosan.iterator();
        while (itt.hasNext()) {
            String val = itt.next();
            System.out.println("val = " + val);
        }
        System.out.println("..................");
    }
    /**
     * Builds the photo request URL from the school id, account id, the student_id extra, a
     * timestamp and a sign value; nothing is fetched here, the ImageLoader in MyAdapter loads it
     * when the photo row is bound.
     */
    private void loadimage() {
        // Epoch milliseconds; the same value is placed in the timestamp parameter and at the start
        // of the outer digest input, so the two always agree.
        long timestamp = new Date().getTime();
        url = "http://203.0.113.10:20001/api/userpic?school_id="
                + appState.getSchool_id()
                + "&account_id="
                + appState.getAccount_id()
                + "&student_id="
                + getIntent().getStringExtra("student_id")
                + "&timestamp="
                + timestamp
                + "&sign="
                + Md5Utils.encrypt(timestamp
                + Md5Utils.encrypt(String.valueOf(appState.getSchool_id())
                + String.valueOf(appState.getAccount_id()) + yanba));
    }

    /**
     * Requests get_new_student_info for the current school year and term and the student_id extra,
     * then parses the results array into the scalar fields and the two entry lists.
     */
    private void getNewxueji() {
        try {
            // The JsonUtil comes from the app object; head and cond are chained before requestApi,
            // which returns the response body as a string.
            JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject cond = new JSONObject();
            cond.put("school_year", appState.getSchoolYear());
            cond.put("school_term", appState.getSchoolTerm());
            // A missing student_id extra yields null, and org.json's put with a null value removes
            // the key, so the filter then carries only the year and term.
            cond.put("student_id", getIntent().getStringExtra("student_id"));
            String json = jsonUtil.head("get_new_student_info").cond(cond).requestApi();
            // Malformed text or a missing results key throws JSONException here, which the catch
            // below handles, leaving the fields null and both lists empty.
            JSONObject josnobjcet = new JSONObject(json);
            JSONArray josnarray = josnobjcet.getJSONArray("results");
            // Each result overwrites the same scalar fields, so with several results the last
            // one's values are shown, while guardian and measurement entries from all results
            // accumulate in the two lists.
            for (int i = 0; i < josnarray.length(); i++) {
                JSONObject object3 = josnarray.getJSONObject(i);
                // getString throws when a key is absent, which stops the parse at that key; fields
                // assigned earlier keep their values. A JSON null comes back from getString as the
                // text "null".
                school_no = object3.getString("school_no");
                student_name = object3.getString("student_name");
                used_name = object3.getString("used_name");
                sex = object3.getString("sex");
                name_pinyin = object3.getString("name_pinyin");
                class_name = object3.getString("class_name");
                seat_no = object3.getString("seat_no");
                enter_school_way = object3.getString("enter_school_way");
                stu_source_name = object3.getString("stu_source_name");
                political_status = object3.getString("political_status");
                country = object3.getString("country");
                nation_name = object3.getString("nation_name");
                birth_place = object3.getString("birth_place");
                idcard_type_name = object3.getString("idcard_type_name");
                IDCard = object3.getString("IDCard");
                birth_day = object3.getString("birth_day");
                police_country = object3.getString("police_country");
                police_city = object3.getString("police_city");
                domicile_place = object3.getString("domicile_place");
                police_station = object3.getString("police_station");
                community = object3.getString("community");
                is_only_child = object3.getString("is_only_child");
                is_stay_at_home_children = object3.getString("is_stay_at_home_children");
                gatqw = object3.getString("gatqw");
                is_need_apply_funding = object3.getString("is_need_apply_funding");
                is_enjoy_a_help = object3.getString("is_enjoy_a_help");
                is_orphan = object3.getString("is_orphan");
                is_martyr_or_give_special_children = object3.getString("is_martyr_or_give_special_children");
                is_migrant_workers_children = object3.getString("is_migrant_workers_children");
                idcard_valid_period = object3.getString("idcard_valid_period");
                low_income_idcard = object3.getString("low_income_idcard");
                low_income_card_type = object3.getString("low_income_card_type");
                difficulty_level = object3.getString("difficulty_level");
                present_addr = object3.getString("present_addr");
                mailing_addr = object3.getString("mailing_addr");
                home_addr = object3.getString("home_addr");
                postcode = object3.getString("postcode");
                home_page_addr = object3.getString("home_page_addr");
                enter_school_time = object3.getString("enter_school_time");
                school_name = object3.getString("school_name");
                sign_up_no = object3.getString("sign_up_no");
                mid_term_score = object3.getString("mid_term_score");
                tel_num = object3.getString("tel_num");
                email = object3.getString("email");
                wechat = object3.getString("wechat");
                qq = object3.getString("qq");
                is_live_at_school = object3.getString("is_live_at_school");
                go_school_distance = object3.getString("go_school_distance");
                go_school_way = object3.getString("go_school_way");
                health_state = object3.getString("health_state");
                disease_history = object3.getString("disease_history");
                disability_type = object3.getString("disability_type");
                blood_type = object3.getString("blood_type");
                speciality = object3.getString("speciality");
                reg_finish = object3.getString("reg_finish");
                library_card_no = object3.getString("library_card_no");
                wisdomID = object3.getString("wisdomID");
                two_dimensional_code = object3.getString("two_dimensional_code");
                // The guardians array must be present in each result or getJSONArray throws and
                // the parse stops here.
                JSONArray josnarraya = object3.getJSONArray("guardians");
                for (int j = 0; j < josnarraya.length(); j++) {
                    JSONObject objecta = josnarraya.getJSONObject(j);
                    String name = objecta.getString("name");
                    String title = objecta.getString("title");
                    String age = objecta.getString("age");
                    String contact_tel = objecta.getString("contact_tel");
                    String card_type = objecta.getString("card_type");
                    String card_no = objecta.getString("card_no");
                    String work_nature = objecta.getString("work_nature");
                    String work_addr = objecta.getString("work_addr");
                    // Constructor arguments follow the order name, title, age, contact_tel,
                    // card_type, card_no, work_nature, work_addr; getView reads these through the
                    // matching getters.
                    PersonalziInfo personalziInfo = new PersonalziInfo(name, title, age, contact_tel,card_type, card_no, work_nature, work_addr);
                    personalziInfoList.add(personalziInfo);
                }
                // Each measurement object becomes one PersonalTizhongShengao; its position in the
                // list decides which per-term row it lands in, the last entry always going to row
                // a.
                JSONArray josnarrayb = object3.getJSONArray("eyes_height_weight");
                for (int k = 0; k < josnarrayb.length(); k++) {
                    JSONObject objectb = josnarrayb.getJSONObject(k);
                    String school_year = objectb.getString("school_year");
                    String school_term = objectb.getString("school_term");
                    String left_vision = objectb.getString("left_vision");
                    String right_vision = objectb.getString("right_vision");
                    String height = objectb.getString("height");
                    String weight = objectb.getString("weight");
                    PersonalTizhongShengao personalTizhongShengao = new PersonalTizhongShengao(school_year, school_term,
                            left_vision, right_vision, height,weight);
                    personalTizhongShengaoList.add(personalTizhongShengao);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed request, ends parsing here; the activity still
            // opens and shows whatever was parsed before the failure.
            e.printStackTrace();
            Log.e("TAG", String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Builds the section and row label lists before creating the adapter, because ContentAdapter
     * keeps a reference to printList and getChildView reads the row lists when sections expand.
     */
    private void init() {
        addfudata();
        addzidataa();
        title = (TextView) findViewById(R.id.title);
        // The heading uses the student_name extra from the launching intent followed by a fixed
        // suffix, not the name parsed from the response.
        title.setText(getIntent().getStringExtra("student_name") + "学籍信息");
        refresh = (Button) findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        // Replaces the refresh button's background with the modification drawable; the click still
        // goes through onClick.
        refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        expandablelv_info = (ExpandableListView) findViewById(R.id.expandablelv_info);
        // Passes printList itself, so the adapter sees the seven titles added by addfudata just
        // above.
        adapter = new ContentAdapter(PersonalInfo.this, printList);
        expandablelv_info.setAdapter(adapter);
        // 除去group前面自带的指示器
        expandablelv_info.setGroupIndicator(null);
    }

    /**
     * Fills the seven row label lists; order here is row order on screen, and each string must
     * match a branch in panduan or a check in getView for the row to show anything beyond its
     * caption.
     */
    private void addzidataa() {
        gaoyi = new ArrayList<String>();
        // First row of the first section; getView shows an image for it instead of text and
        // panduan loads url into that image.
        gaoyi.add("标准照");
        gaoyi.add("姓名");
        gaoyi.add("拼音");
        gaoyi.add("曾用名");
        gaoyi.add("性别");
        gaoyi.add("班级");
        gaoyi.add("座位号");
        gaoyi.add("学号");
        gaoyi.add("入学方式");
        gaoyi.add("政治面貌");
        gaoer = new ArrayList<String>();
        gaoer.add("国别");
        gaoer.add("民族");
        gaoer.add("籍贯");
        gaoer.add("出生日期");
        gaoer.add("证件类型");
        gaoer.add("证件号码");
        // This label and the two household-book labels below are image rows in getView; panduan
        // has no branch for them, so their value text is never written.
        gaoer.add("证件复印件");
        gaoer.add("户口所在地");
        gaoer.add("派出所");
        gaoer.add("详细地址");
        gaoer.add("户主户口簿");
        gaoer.add("本人户口页");
        gaoer.add("是否留守小孩");
        gaoer.add("是否独生子女");
        // Shown through panduan from the gatqw field.
        gaoer.add("港澳台侨外");
        gaoer.add("是否需要申请补助");
        gaoer.add("是否享受一补");
        gaoer.add("是否孤儿");
        gaoer.add("是否进程务工人员随迁子女");
        gaoer.add("是否烈士或优抚子女");
        gaoer.add("身份证件有效期");
        // The home-and-school section has a single row; getView expands that row into the guardian
        // block and the address texts.
        gaosan = new ArrayList<String>();
        gaosan.add("第一联系人姓名");
        chuyi = new ArrayList<String>();
        chuyi.add("入学日期");
        chuyi.add("入学前学校");
        chuyi.add("开学报名号");
        chuyi.add("成绩");
        chuer = new ArrayList<String>();
        chuer.add("手机");
        chuer.add("邮箱");
        chuer.add("微信");
        chuer.add("QQ");
        // panduan shows is_live_at_school for this label.
        chuer.add("就读方式");
        chuer.add("上下学距离");
        chuer.add("上下学交通工具");
        chusanzi = new ArrayList<String>();
        // Vision, height and weight (this label and the next two) get per-term rows from
        // personalTizhongShengaoList instead of a single value.
        chusanzi.add("视力（左/右）");
        chusanzi.add("身高");
        chusanzi.add("体重");
        chusanzi.add("健康状况");
        chusanzi.add("既往重要病史");
        chusanzi.add("残疾类型");
        chusanzi.add("血型");
        // Has no panduan branch; getView shows the lnshenghuozhao block for this label only.
        chusanzi.add("生活照（时间去哪了）");
        chusanzi.add("特长");
        other = new ArrayList<String>();
        other.add("借书证号");
        other.add("智慧卡ID");
        other.add("二维码");

        gaoyia = new ArrayList<String>();
        gaoera = new ArrayList<String>();
        gaosana = new ArrayList<String>();
        chuyia = new ArrayList<String>();
        chuera = new ArrayList<String>();
        chusanzia = new ArrayList<String>();
        othera = new ArrayList<String>();

    }

    /**
     * Section titles in display order; each title equals exactly one literal in getChildView,
     * which uses it to choose the matching row list and to tell MyAdapter which section it serves.
     */
    private void addfudata() {
        printList = new ArrayList<String>();
        printList.add("学籍基本信息");
        printList.add("户籍信息");
        printList.add("家校及互动信息");
        printList.add("入学前信息");
        printList.add("学生个人联系及就读方式");
        printList.add("个人体征");
        printList.add("一卡通");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh) {
            // Forwards the student_id extra unchanged plus the name, class and school number
            // parsed from the response; those three are null if the request failed before reaching
            // them.
            startActivity(new Intent(PersonalInfo.this, ZhanghaoMimaXiugai.class).
                    putExtra("student_id",getIntent().getStringExtra("student_id")).
                    putExtra("student_name",student_name).
                    putExtra("class_name",class_name).
                    putExtra("school_no",school_no));
        } else if (v.getId() == R.id.back) {
            // Closes this screen and returns to the previous activity on the back stack.
            finish();
        }
    }

    /**
     * Expandable list adapter whose groups are the section titles and whose single child per group
     * is a nested SubListView showing that section's label rows.
     */
    class ContentAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<String> father_List;
        /**
         * Most recently created row adapter; replaced on each getChildView call, so it only ever
         * refers to the last bound section.
         */
        MyAdapter rkbjdapter;

        public ContentAdapter(Context context, List<String> father_List) {
            this.context = context;
            this.father_List = father_List;
        }

        // 返回父列表个数
        @Override
        public int getGroupCount() {
            // A null title list gives zero groups rather than a NullPointerException.
            return father_List != null ? father_List.size() : 0;
        }

        // 返回子列表个数
        @Override
        public int getChildrenCount(int groupPosition) {
            // Fixed at one because the whole section is drawn as one nested list instead of one
            // child per label.
            return 1;
        }

        // 获取当前父item的数据
        @Override
        public Object getGroup(int groupPosition) {
            // Returns the title string; callers must pass a position below getGroupCount or
            // List.get throws.
            return father_List.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the child position boxed as an Integer; nothing on this screen reads child
            // data.
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds reports false below.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Position-based ids change if titles are reordered, so the list is told not to rely
            // on them across data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Lets the child row receive touches so the nested list's own views, such as the
            // photo, can be tapped.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolderFather father_vh;
            // Inflates the group layout only when no recycled view is offered and caches its three
            // views in the tag, so later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.group, null);

                father_vh = new ViewHolderFather();
                father_vh.tvFather = (TextView) convertView
                        .findViewById(R.id.group_title);
                father_vh.group_text = (TextView) convertView.findViewById(R.id.group_text);
                father_vh.group_state = (ImageView) convertView.findViewById(R.id.group_state);
                convertView.setTag(father_vh);
            } else {
                father_vh = (ViewHolderFather) convertView.getTag();
            }

            // Title text, color, hidden secondary text and arrow are all set on each bind, because
            // a recycled header may come from any group.
            father_vh.tvFather.setText(father_List.get(groupPosition));
            father_vh.tvFather.setTextColor(PersonalInfo.this.getResources().getColor(R.color.orangea));
            // The secondary text view in the group layout is unused on this screen and always
            // hidden.
            father_vh.group_text.setVisibility(View.GONE);
            // Expanded groups show the xia_la drawable and collapsed ones shang_la; setting it on
            // each bind keeps a recycled header from showing another group's state.
            if (isExpanded) {
                father_vh.group_state
                        .setBackgroundResource(R.drawable.xia_la);
            } else {
                father_vh.group_state
                        .setBackgroundResource(R.drawable.shang_la);
            }

            return convertView;
        }

        @SuppressLint("NewApi")
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderSon son_vh;
            // Child views are recycled like headers; the holder keeps only the nested list.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listview_ziitem, null);
                son_vh = new ViewHolderSon();
                son_vh.toolbarGrid = (SubListView) convertView
                        .findViewById(R.id.listveiw);
                convertView.setTag(son_vh);
            } else {
                son_vh = (ViewHolderSon) convertView.getTag();
            }
            // Matches the group's title against each section label to choose its row list; the
            // title is also passed to MyAdapter, which uses it to recognise the body-signs
            // section.
            if ("学籍基本信息".equals(printList.get(groupPosition))) {
                rkbjdapter = new MyAdapter(PersonalInfo.this, gaoyi,
                        printList.get(groupPosition));
                // A new adapter is set on each bind, so the nested list reads the activity fields
                // as they are at that moment.
                son_vh.toolbarGrid.setAdapter(rkbjdapter);

            } else if ("户籍信息".equals(printList.get(groupPosition))) {
                rkbjdapter = new MyAdapter(PersonalInfo.this, gaoer,
                        printList.get(groupPosition));
                son_vh.toolbarGrid.setAdapter(rkbjdapter);

            } else if ("家校及互动信息".equals(printList.get(groupPosition))) {
                // The home-and-school list holds one label, so this nested list has exactly one
                // row.
                rkbjdapter = new MyAdapter(PersonalInfo.this, gaosan,
                        printList.get(groupPosition));
                son_vh.toolbarGrid.setAdapter(rkbjdapter);

            } else if ("入学前信息".equals(printList.get(groupPosition))) {
                rkbjdapter = new MyAdapter(PersonalInfo.this, chuyi,
                        printList.get(groupPosition));
                son_vh.toolbarGrid.setAdapter(rkbjdapter);

            } else if ("学生个人联系及就读方式".equals(printList.get(groupPosition))) {
                rkbjdapter = new MyAdapter(PersonalInfo.this, chuer,
                        printList.get(groupPosition));
                son_vh.toolbarGrid.setAdapter(rkbjdapter);

            } else if ("个人体征".equals(printList.get(groupPosition))) {
                // Only this section's adapter receives the title that turns on the per-term
                // measurement rows in getView.
                rkbjdapter = new MyAdapter(PersonalInfo.this, chusanzi,
                        printList.get(groupPosition));
                son_vh.toolbarGrid.setAdapter(rkbjdapter);

            } else if ("一卡通".equals(printList.get(groupPosition))) {
                rkbjdapter = new MyAdapter(PersonalInfo.this, other,
                        printList.get(groupPosition));
                son_vh.toolbarGrid.setAdapter(rkbjdapter);

            }
            // Each of the seven titles built by addfudata matches one branch above, so every child
            // gets a fresh adapter before it is returned.
            return convertView;
        }

        /**
         * Holds the header's title, the hidden secondary text and the expand arrow.
         */
        class ViewHolderFather {
            TextView tvFather, group_text;
            ImageView group_state;
        }

        /**
         * Holds the nested list that shows one section's rows.
         */
        class ViewHolderSon {
            SubListView toolbarGrid;
        }
    }

    /**
     * Row adapter for one section: each item is a label string, and getView turns it into a row
     * whose value, image, guardian block or per-term rows depend on that label and on the section
     * title kept in printList.
     */
    class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> mDatas;
        private LayoutInflater mInflater;
        private ImageLoader loader;
        private DisplayImageOptions OptionsWithCache;
        /**
         * The section title passed by getChildView; inside this class it shadows the activity's
         * list of the same name.
         */
        String printList;

        /**
         * Builds the inflater and display options once per adapter so each getView call reuses
         * them.
         */
        public MyAdapter(Context mContext, List<String> mDatas, String printList) {
            this.mContext = mContext;
            this.mDatas = mDatas;
            this.printList = printList;
            mInflater = LayoutInflater.from(mContext);
            // Uses the ImageLoader singleton, which must already be initialised with a
            // configuration or displayImage throws IllegalStateException.
            loader = ImageLoader.getInstance();
            // The portrait drawable shows while loading, for an empty URI and on failure; results
            // are cached in memory and on disc, and RGB_565 stores two bytes per pixel instead of
            // four, with no alpha channel.
            OptionsWithCache = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.portrait)
                    .showImageForEmptyUri(R.drawable.portrait)
                    .showImageOnFail(R.drawable.portrait).cacheInMemory(true)
                    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            // One nested row per label in this section's list.
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; rows are built from mDatas directly rather than through
            // getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Builds one label row by running every rule in turn: panduan fills the value, then
            // the guardian block, image row, life photo block and per-term rows are each shown or
            // hidden for this label.
            ViewHolder holder = null;
            // Inflates list_dataitem once per recycled view and looks up every sub view; the
            // holder then serves each later bind of that view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_dataitem, null);
                holder = new ViewHolder();
                // Extra block for the life photo row, shown only for that label.
                holder.lnshenghuozhao = (LinearLayout) convertView.findViewById(R.id.lnshenghuozhao);

                // Caption above the guardian slots, set to a fixed ID-number label whenever the
                // guardian block is shown.
                holder.tvleixingzhengjian = (TextView) convertView.findViewById(R.id.tvleixingzhengjian);
                holder.tvonename = (TextView) convertView.findViewById(R.id.tvonename);
                holder.oneguanxi = (TextView) convertView.findViewById(R.id.oneguanxi);
                holder.onedianhua = (TextView) convertView.findViewById(R.id.onedianhua);
                holder.onezheng = (TextView) convertView.findViewById(R.id.onezheng);
                holder.onehaoma = (TextView) convertView.findViewById(R.id.onehaoma);
                holder.onework = (TextView) convertView.findViewById(R.id.onework);
                holder.oneaddr = (TextView) convertView.findViewById(R.id.oneaddr);
                holder.twoname = (TextView) convertView.findViewById(R.id.twoname);
                holder.twoguanxi = (TextView) convertView.findViewById(R.id.twoguanxi);
                holder.twodianhua = (TextView) convertView.findViewById(R.id.twodianhua);
                holder.twozheng = (TextView) convertView.findViewById(R.id.twozheng);
                holder.twohaoma = (TextView) convertView.findViewById(R.id.twohaoma);
                holder.twoxingzhi = (TextView) convertView.findViewById(R.id.twoxingzhi);
                holder.twoaddr = (TextView) convertView.findViewById(R.id.twoaddr);
                holder.threename = (TextView) convertView.findViewById(R.id.threename);
                holder.threeguanxi = (TextView) convertView.findViewById(R.id.threeguanxi);
                holder.threedianhua = (TextView) convertView.findViewById(R.id.threedianhua);
                holder.threezheng = (TextView) convertView.findViewById(R.id.threezheng);
                holder.threehaoma = (TextView) convertView.findViewById(R.id.threehaoma);
                holder.threework = (TextView) convertView.findViewById(R.id.threework);
                holder.threeaddr = (TextView) convertView.findViewById(R.id.threeaddr);
                // Low-income card number and type, then present, mailing and home address,
                // postcode and home page; all sit inside the jiaxiao block.
                holder.dibao = (TextView) convertView.findViewById(R.id.dibao);
                holder.dibaoleixing = (TextView) convertView.findViewById(R.id.dibaoleixing);
                holder.nowaddr = (TextView) convertView.findViewById(R.id.nowaddr);
                holder.tongxunaddr = (TextView) convertView.findViewById(R.id.tongxunaddr);
                holder.homeaddr = (TextView) convertView.findViewById(R.id.homeaddr);
                holder.youzheng = (TextView) convertView.findViewById(R.id.youzheng);
                holder.zhuye = (TextView) convertView.findViewById(R.id.zhuye);

                // Value and term-caption pairs for per-term rows j down to a; the biaozhuntv* view
                // holds the value and the tvbiaozhun* view holds the year and term.
                holder.biaozhuntvj = (TextView) convertView.findViewById(R.id.biaozhuntvj);
                holder.tvbiaozhunj = (TextView) convertView.findViewById(R.id.tvbiaozhunj);

                holder.biaozhuntvi = (TextView) convertView.findViewById(R.id.biaozhuntvi);
                holder.tvbiaozhuni = (TextView) convertView.findViewById(R.id.tvbiaozhuni);

                holder.biaozhuntvh = (TextView) convertView.findViewById(R.id.biaozhuntvh);
                holder.tvbiaozhunh = (TextView) convertView.findViewById(R.id.tvbiaozhunh);

                holder.biaozhuntvg = (TextView) convertView.findViewById(R.id.biaozhuntvg);
                holder.tvbiaozhung = (TextView) convertView.findViewById(R.id.tvbiaozhung);

                holder.biaozhuntvf = (TextView) convertView.findViewById(R.id.biaozhuntvf);
                holder.tvbiaozhunf = (TextView) convertView.findViewById(R.id.tvbiaozhunf);

                holder.biaozhuntve = (TextView) convertView.findViewById(R.id.biaozhuntve);
                holder.tvbiaozhune = (TextView) convertView.findViewById(R.id.tvbiaozhune);

                holder.biaozhuntvd = (TextView) convertView.findViewById(R.id.biaozhuntvd);
                holder.tvbiaozhund = (TextView) convertView.findViewById(R.id.tvbiaozhund);

                holder.biaozhuntvc = (TextView) convertView.findViewById(R.id.biaozhuntvc);
                holder.tvbiaozhunc = (TextView) convertView.findViewById(R.id.tvbiaozhunc);

                holder.tvbiaozhunb = (TextView) convertView.findViewById(R.id.tvbiaozhunb);

                holder.biaozhuntva = (TextView) convertView.findViewById(R.id.biaozhuntva);
                holder.tvbiaozhuna = (TextView) convertView.findViewById(R.id.tvbiaozhuna);
                holder.biaozhuntvb = (TextView) convertView.findViewById(R.id.biaozhuntvb);


                // Single value text used by ordinary rows; panduan writes into it.
                holder.biaozhuntv = (TextView) convertView.findViewById(R.id.biaozhuntv);
                // Row container whose height is fixed for image rows and wrap_content for text
                // rows.
                holder.rlbiaozhun = (RelativeLayout) convertView.findViewById(R.id.rlbiaozhun);
                // Per-term row containers; rl_nian is row a, followed by rows b through j matching
                // the text pairs above.
                holder.rl_nian = (RelativeLayout) convertView.findViewById(R.id.rl_nian);
                holder.rl_nianb = (RelativeLayout) convertView.findViewById(R.id.rl_nianb);
                holder.rl_nianc = (RelativeLayout) convertView.findViewById(R.id.rl_nianc);
                holder.rl_niand = (RelativeLayout) convertView.findViewById(R.id.rl_niand);
                holder.rl_niane = (RelativeLayout) convertView.findViewById(R.id.rl_niane);
                holder.rl_nianf = (RelativeLayout) convertView.findViewById(R.id.rl_nianf);
                holder.rl_niang = (RelativeLayout) convertView.findViewById(R.id.rl_niang);
                holder.rl_nianh = (RelativeLayout) convertView.findViewById(R.id.rl_nianh);
                holder.rl_niani = (RelativeLayout) convertView.findViewById(R.id.rl_niani);
                // Guardian and address block, shown only for the first-contact row.
                holder.jiaxiao = (RelativeLayout) convertView.findViewById(R.id.jiaxiao);
                holder.rl_nianj = (RelativeLayout) convertView.findViewById(R.id.rl_nianj);
                // Left-hand caption, set to the label text at the end of getView.
                holder.tvbiaozhun = (TextView) convertView.findViewById(R.id.tvbiaozhun);
                holder.imagebiaozhun = (ImageView) convertView.findViewById(R.id.imagebiaozhun);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Fills the value text for the label, or for the standard photo starts loading url
            // into the image view; this runs before the visibility changes below.
            panduan(mDatas.get(position), holder.biaozhuntv, holder.imagebiaozhun);
            // The home-and-school section's only row shows the guardian and address block; every
            // other row hides it so a recycled view does not keep it.
            if (mDatas.get(position).equals("第一联系人姓名")) {
                holder.jiaxiao.setVisibility(View.VISIBLE);
                holder.tvleixingzhengjian.setText("证件号码");
                // Guardian slots fill in list order: with one entry only slot one is set, with two
                // entries entry 0 fills the one* texts and entry 1 the two* texts, with three all
                // slots are set; with zero or more than three entries no guardian text is written.
                if (personalziInfoList.size() == 1) {
                    holder.tvonename.setText(personalziInfoList.get(0).getName());
                    holder.oneguanxi.setText(personalziInfoList.get(0).getTitle());
                    holder.onedianhua.setText(personalziInfoList.get(0).getContact_tel());
                    holder.onezheng.setText(personalziInfoList.get(0).getCard_type());
                    holder.onehaoma.setText(personalziInfoList.get(0).getCard_no());
                    holder.onework.setText(personalziInfoList.get(0).getWork_nature());
                    holder.oneaddr.setText(personalziInfoList.get(0).getWork_addr());
                } else if (personalziInfoList.size() == 2) {
                    holder.tvonename.setText(personalziInfoList.get(0).getName());
                    holder.oneguanxi.setText(personalziInfoList.get(0).getTitle());
                    holder.onedianhua.setText(personalziInfoList.get(0).getContact_tel());
                    holder.onezheng.setText(personalziInfoList.get(0).getCard_type());
                    holder.onehaoma.setText(personalziInfoList.get(0).getCard_no());
                    holder.onework.setText(personalziInfoList.get(0).getWork_nature());
                    holder.oneaddr.setText(personalziInfoList.get(0).getWork_addr());
                    holder.twoname.setText(personalziInfoList.get(1).getName());
                    holder.twoguanxi.setText(personalziInfoList.get(1).getTitle());
                    holder.twodianhua.setText(personalziInfoList.get(1).getContact_tel());
                    holder.twozheng.setText(personalziInfoList.get(1).getCard_type());
                    holder.twohaoma.setText(personalziInfoList.get(1).getCard_no());
                    holder.twoxingzhi.setText(personalziInfoList.get(1).getWork_nature());
                    holder.twoaddr.setText(personalziInfoList.get(1).getWork_addr());
                } else if (personalziInfoList.size() == 3) {
                    holder.tvonename.setText(personalziInfoList.get(0).getName());
                    holder.oneguanxi.setText(personalziInfoList.get(0).getTitle());
                    holder.onedianhua.setText(personalziInfoList.get(0).getContact_tel());
                    holder.onezheng.setText(personalziInfoList.get(0).getCard_type());
                    holder.onehaoma.setText(personalziInfoList.get(0).getCard_no());
                    holder.onework.setText(personalziInfoList.get(0).getWork_nature());
                    holder.oneaddr.setText(personalziInfoList.get(0).getWork_addr());
                    holder.twoname.setText(personalziInfoList.get(1).getName());
                    holder.twoguanxi.setText(personalziInfoList.get(1).getTitle());
                    holder.twodianhua.setText(personalziInfoList.get(1).getContact_tel());
                    holder.twozheng.setText(personalziInfoList.get(1).getCard_type());
                    holder.twohaoma.setText(personalziInfoList.get(1).getCard_no());
                    holder.twoxingzhi.setText(personalziInfoList.get(1).getWork_nature());
                    holder.twoaddr.setText(personalziInfoList.get(1).getWork_addr());
                    holder.threename.setText(personalziInfoList.get(2).getName());
                    holder.threeguanxi.setText(personalziInfoList.get(2).getTitle());
                    holder.threedianhua.setText(personalziInfoList.get(2).getContact_tel());
                    holder.threezheng.setText(personalziInfoList.get(2).getCard_type());
                    holder.threehaoma.setText(personalziInfoList.get(2).getCard_no());
                    holder.threework.setText(personalziInfoList.get(2).getWork_nature());
                    holder.threeaddr.setText(personalziInfoList.get(2).getWork_addr());
                }

                // Address fields come from the top-level response fields, not from any guardian
                // entry, and are set whatever the guardian count.
                holder.dibao.setText(low_income_idcard);
                holder.dibaoleixing.setText(low_income_card_type);
                holder.nowaddr.setText(present_addr);
                holder.tongxunaddr.setText(mailing_addr);
                holder.homeaddr.setText(home_addr);
                holder.youzheng.setText(postcode);
                holder.zhuye.setText(home_page_addr);
            } else {
                holder.jiaxiao.setVisibility(View.GONE);
            }

            // Four labels are image rows: the value text is hidden and the row is fixed at 96
            // high, in pixels because RelativeLayout.LayoutParams takes raw pixel sizes.
            if ("标准照".equals(mDatas.get(position)) || "证件复印件".equals(mDatas.get(position))
                    || "户主户口簿".equals(mDatas.get(position)) || "本人户口页".equals(mDatas.get(position))) {
                holder.imagebiaozhun.setVisibility(View.VISIBLE);
                holder.biaozhuntv.setVisibility(View.GONE);
                holder.rlbiaozhun.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 96));
                // Only the standard photo opens the full view; tapping it starts
                // PhotoDisplayActivity with the same url that panduan loaded.
                if("标准照".equals(mDatas.get(position))){
                    holder.imagebiaozhun.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mContext, PhotoDisplayActivity.class).putExtra("url", url));
                        }
                    });
                }

            } else {
                // Text rows hide the image and return to wrap_content height, replacing the fixed
                // height a recycled image row may have set.
                holder.imagebiaozhun.setVisibility(View.GONE);
                holder.biaozhuntv.setVisibility(View.VISIBLE);
                holder.rlbiaozhun.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The life photo block belongs to one label and is hidden on every other row.
            if ("生活照（时间去哪了）".equals(mDatas.get(position))) {
                holder.lnshenghuozhao.setVisibility(View.VISIBLE);
            } else {
                holder.lnshenghuozhao.setVisibility(View.GONE);
            }

            // Each block below handles one list size from 1 to 10 and runs only for the body-signs
            // section, checked through this adapter's title; that check is what lets
            // chusanzi.get(position) index the same list as mDatas. With 0 or more than 10 entries
            // no block runs and the per-term rows keep their current visibility.
            if (personalTizhongShengaoList.size() == 1&&"个人体征".equals(printList)) {
                // Only the vision, height and weight labels get per-term rows; the section's other
                // labels hide them.
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {
                    holder.rl_nian.setVisibility(View.VISIBLE);
                    // The term caption is the school year followed by the term with no separator,
                    // so year "A" and term "B" give "AB".
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    if ("视力（左/右）".equals(chusanzi.get(position))) {
                        // Vision joins left and right with a slash, so 5.0 and 4.8 give 5.0/4.8;
                        // height gets a centimetre suffix and weight a kilogram suffix.
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(0).getLeft_vision() + "/" + personalTizhongShengaoList.get(0).getRight_vision());
                    }else if("身高".equals(chusanzi.get(position))){
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(0).getHeight() + "厘米");
                    }else if("体重".equals(chusanzi.get(position))){
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(0).getWeight() + "公斤");
                    }
                } else {
                    // Prints the label to standard output before hiding the term row.
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                }
            }
            // Two entries use rows a and b.
            if (personalTizhongShengaoList.size() == 2&&"个人体征".equals(printList)) {
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {
                    holder.rl_nian.setVisibility(View.VISIBLE);
                    holder.rl_nianb.setVisibility(View.VISIBLE);
                    // In the two-entry case the single value text is also hidden, so only the
                    // per-term rows show.
                    holder.biaozhuntv.setVisibility(View.GONE);
                    // Entries fill rows from the highest letter down: entry 0 goes to row b and
                    // entry 1 to row a.
                    holder.tvbiaozhunb.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(1).getSchool_year() + personalTizhongShengaoList.get(1).getSchool_term());
                    if ("视力（左/右）".equals(chusanzi.get(position))) {
                        holder.biaozhuntvb.setText(personalTizhongShengaoList.get(0).getLeft_vision() + "/" + personalTizhongShengaoList.get(0).getRight_vision());
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(1).getLeft_vision() + "/" + personalTizhongShengaoList.get(1).getRight_vision());
                    }else if("身高".equals(chusanzi.get(position))){
                        holder.biaozhuntvb.setText(personalTizhongShengaoList.get(0).getHeight() + "厘米");
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(1).getHeight() + "厘米");
                    }else if("体重".equals(chusanzi.get(position))){
                        holder.biaozhuntvb.setText(personalTizhongShengaoList.get(0).getWeight() + "公斤");
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(1).getWeight() + "公斤");
                    }

                } else {
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                    holder.rl_nianb.setVisibility(View.GONE);
                }

            }
            // Three entries use rows a to c.
            if (personalTizhongShengaoList.size() == 3&&"个人体征".equals(printList)) {
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {

                    holder.rl_nian.setVisibility(View.VISIBLE);
                    holder.rl_nianb.setVisibility(View.VISIBLE);
                    holder.rl_nianc.setVisibility(View.VISIBLE);

                    // Entry 0 goes to row c, entry 1 to b and entry 2 to a, so the last list entry
                    // always lands in row a.
                    holder.tvbiaozhunc.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    holder.tvbiaozhunb.setText(personalTizhongShengaoList.get(1).getSchool_year() + personalTizhongShengaoList.get(1).getSchool_term());
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(2).getSchool_year() + personalTizhongShengaoList.get(2).getSchool_term());
                    if ("视力（左/右）".equals(chusanzi.get(position))) {
                        holder.biaozhuntvc.setText(personalTizhongShengaoList.get(0).getLeft_vision() + "/" + personalTizhongShengaoList.get(0).getRight_vision());
                        holder.biaozhuntvb.setText(personalTizhongShengaoList.get(1).getLeft_vision() + "/" + personalTizhongShengaoList.get(1).getRight_vision());
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(2).getLeft_vision() + "/" + personalTizhongShengaoList.get(2).getRight_vision());
                    }else if("身高".equals(chusanzi.get(position))){
                        holder.biaozhuntvc.setText(personalTizhongShengaoList.get(0).getHeight() + "厘米");
                        holder.biaozhuntvb.setText(personalTizhongShengaoList.get(1).getHeight() + "厘米");
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(2).getHeight() + "厘米");
                    }else if("体重".equals(chusanzi.get(position))){
                        holder.biaozhuntvc.setText(personalTizhongShengaoList.get(0).getWeight() + "公斤");
                        holder.biaozhuntvb.setText(personalTizhongShengaoList.get(1).getWeight() + "公斤");
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(2).getWeight() + "公斤");
                    }
                } else {
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                    holder.rl_nianb.setVisibility(View.GONE);
                    holder.rl_nianc.setVisibility(View.GONE);
                }

            }
            // Four entries use rows a to d, entry 0 in row d.
            if (personalTizhongShengaoList.size() == 4&&"个人体征".equals(printList)) {
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {

                    holder.rl_nian.setVisibility(View.VISIBLE);
                    holder.rl_nianb.setVisibility(View.VISIBLE);
                    holder.rl_nianc.setVisibility(View.VISIBLE);
                    holder.rl_niand.setVisibility(View.VISIBLE);


                    // Captions follow the same reversed order as the values below: entry 0 in row
                    // d, entry 3 in row a.
                    holder.tvbiaozhund.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    holder.tvbiaozhunc.setText(personalTizhongShengaoList.get(1).getSchool_year() + personalTizhongShengaoList.get(1).getSchool_term());
                    holder.tvbiaozhunb.setText(personalTizhongShengaoList.get(2).getSchool_year() + personalTizhongShengaoList.get(2).getSchool_term());
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(3).getSchool_year() + personalTizhongShengaoList.get(3).getSchool_term());

                    if ("视力（左/右）".equals(chusanzi.get(position))) {
                        holder.biaozhuntvd.setText(personalTizhongShengaoList.get(0).getLeft_vision() + "/" + personalTizhongShengaoList.get(0).getRight_vision());
                        holder.biaozhuntvc.setText(personalTizhongShengaoList.get(1).getLeft_vision() + "/" + personalTizhongShengaoList.get(1).getRight_vision());
                        holder.biaozhuntvb.setText(personalTizhongShengaoList.get(2).getLeft_vision() + "/" + personalTizhongShengaoList.get(2).getRight_vision());
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(3).getLeft_vision() + "/" + personalTizhongShengaoList.get(3).getRight_vision());
                    }else if("身高".equals(chusanzi.get(position))){
                        holder.biaozhuntvd.setText(personalTizhongShengaoList.get(0).getHeight() + "厘米");
                        holder.biaozhuntvc.setText(personalTizhongShengaoList.get(1).getHeight() + "厘米");
                        holder.biaozhuntvb.setText(personalTizhongShengaoList.get(2).getHeight() + "厘米");
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(3).getHeight() + "厘米");
                    }else if("体重".equals(chusanzi.get(position))){
                        holder.biaozhuntvd.setText(personalTizhongShengaoList.get(0).getWeight() + "公斤");
                        holder.biaozhuntvc.setText(personalTizhongShengaoList.get(1).getWeight() + "公斤");
                        holder.biaozhuntvb.setText(personalTizhongShengaoList.get(2).getWeight() + "公斤");
                        holder.biaozhuntva.setText(personalTizhongShengaoList.get(3).getWeight() + "公斤");
                    }

                } else {
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                    holder.rl_nianb.setVisibility(View.GONE);
                    holder.rl_nianc.setVisibility(View.GONE);
                    holder.rl_niand.setVisibility(View.GONE);
                }

            }
            // Five entries use rows a to e.
            if (personalTizhongShengaoList.size() == 5&&"个人体征".equals(printList)) {
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {

                    holder.rl_nian.setVisibility(View.VISIBLE);
                    holder.rl_nianb.setVisibility(View.VISIBLE);
                    holder.rl_nianc.setVisibility(View.VISIBLE);
                    holder.rl_niand.setVisibility(View.VISIBLE);
                    holder.rl_niane.setVisibility(View.VISIBLE);

                    // From five entries on, values come from tizheng, which picks the unit from
                    // the label; entry i lands in the row N-1-i letters above a, so with five
                    // entries entry 0 goes to row e and entry 4 to row a.
                    holder.biaozhuntve.setText(tizheng(chusanzi.get(position), 0));
                    holder.tvbiaozhune.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    holder.biaozhuntvd.setText(tizheng(chusanzi.get(position), 1));
                    holder.tvbiaozhund.setText(personalTizhongShengaoList.get(1).getSchool_year() + personalTizhongShengaoList.get(1).getSchool_term());
                    holder.biaozhuntvc.setText(tizheng(chusanzi.get(position), 2));
                    holder.tvbiaozhunc.setText(personalTizhongShengaoList.get(2).getSchool_year() + personalTizhongShengaoList.get(2).getSchool_term());
                    holder.tvbiaozhunb.setText(personalTizhongShengaoList.get(3).getSchool_year() + personalTizhongShengaoList.get(3).getSchool_term());
                    holder.biaozhuntvb.setText(tizheng(chusanzi.get(position), 3));
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(4).getSchool_year() + personalTizhongShengaoList.get(4).getSchool_term());
                    holder.biaozhuntva.setText(tizheng(chusanzi.get(position), 4));
                } else {
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                    holder.rl_nianb.setVisibility(View.GONE);
                    holder.rl_nianc.setVisibility(View.GONE);
                    holder.rl_niand.setVisibility(View.GONE);
                    holder.rl_niane.setVisibility(View.GONE);
                }
            }
            // Six entries use rows a to f, entry 0 in row f.
            if (personalTizhongShengaoList.size() == 6&&"个人体征".equals(printList)) {
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {

                    holder.rl_nian.setVisibility(View.VISIBLE);
                    holder.rl_nianb.setVisibility(View.VISIBLE);
                    holder.rl_nianc.setVisibility(View.VISIBLE);
                    holder.rl_niand.setVisibility(View.VISIBLE);
                    holder.rl_niane.setVisibility(View.VISIBLE);
                    holder.rl_nianf.setVisibility(View.VISIBLE);

                    // Values and captions are paired per row, e.g. entry 1 fills both biaozhuntve
                    // and tvbiaozhune.
                    holder.biaozhuntvf.setText(tizheng(chusanzi.get(position), 0));
                    holder.tvbiaozhunf.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    holder.biaozhuntve.setText(tizheng(chusanzi.get(position), 1));
                    holder.tvbiaozhune.setText(personalTizhongShengaoList.get(1).getSchool_year() + personalTizhongShengaoList.get(1).getSchool_term());
                    holder.biaozhuntvd.setText(tizheng(chusanzi.get(position), 2));
                    holder.tvbiaozhund.setText(personalTizhongShengaoList.get(2).getSchool_year() + personalTizhongShengaoList.get(2).getSchool_term());
                    holder.biaozhuntvc.setText(tizheng(chusanzi.get(position), 3));
                    holder.tvbiaozhunc.setText(personalTizhongShengaoList.get(3).getSchool_year() + personalTizhongShengaoList.get(3).getSchool_term());
                    holder.tvbiaozhunb.setText(personalTizhongShengaoList.get(4).getSchool_year() + personalTizhongShengaoList.get(4).getSchool_term());
                    holder.biaozhuntvb.setText(tizheng(chusanzi.get(position), 4));
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(5).getSchool_year() + personalTizhongShengaoList.get(5).getSchool_term());
                    holder.biaozhuntva.setText(tizheng(chusanzi.get(position), 5));
                } else {
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                    holder.rl_nianb.setVisibility(View.GONE);
                    holder.rl_nianc.setVisibility(View.GONE);
                    holder.rl_niand.setVisibility(View.GONE);
                    holder.rl_niane.setVisibility(View.GONE);
                    holder.rl_nianf.setVisibility(View.GONE);
                }
            }
            // Seven entries use rows a to g, entry 0 in row g.
            if (personalTizhongShengaoList.size() == 7&&"个人体征".equals(printList)) {
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {

                    holder.rl_nian.setVisibility(View.VISIBLE);
                    holder.rl_nianb.setVisibility(View.VISIBLE);
                    holder.rl_nianc.setVisibility(View.VISIBLE);
                    holder.rl_niand.setVisibility(View.VISIBLE);
                    holder.rl_niane.setVisibility(View.VISIBLE);
                    holder.rl_nianf.setVisibility(View.VISIBLE);
                    holder.rl_niang.setVisibility(View.VISIBLE);

                    holder.biaozhuntvg.setText(tizheng(chusanzi.get(position), 0));
                    holder.tvbiaozhung.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    holder.biaozhuntvf.setText(tizheng(chusanzi.get(position), 1));
                    holder.tvbiaozhunf.setText(personalTizhongShengaoList.get(1).getSchool_year() + personalTizhongShengaoList.get(1).getSchool_term());
                    holder.biaozhuntve.setText(tizheng(chusanzi.get(position), 2));
                    holder.tvbiaozhune.setText(personalTizhongShengaoList.get(2).getSchool_year() + personalTizhongShengaoList.get(2).getSchool_term());
                    holder.biaozhuntvd.setText(tizheng(chusanzi.get(position), 3));
                    holder.tvbiaozhund.setText(personalTizhongShengaoList.get(3).getSchool_year() + personalTizhongShengaoList.get(3).getSchool_term());
                    holder.biaozhuntvc.setText(tizheng(chusanzi.get(position), 4));
                    holder.tvbiaozhunc.setText(personalTizhongShengaoList.get(4).getSchool_year() + personalTizhongShengaoList.get(4).getSchool_term());
                    holder.tvbiaozhunb.setText(personalTizhongShengaoList.get(5).getSchool_year() + personalTizhongShengaoList.get(5).getSchool_term());
                    holder.biaozhuntvb.setText(tizheng(chusanzi.get(position), 5));
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(6).getSchool_year() + personalTizhongShengaoList.get(6).getSchool_term());
                    holder.biaozhuntva.setText(tizheng(chusanzi.get(position), 6));
                } else {
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                    holder.rl_nianb.setVisibility(View.GONE);
                    holder.rl_nianc.setVisibility(View.GONE);
                    holder.rl_niand.setVisibility(View.GONE);
                    holder.rl_niane.setVisibility(View.GONE);
                    holder.rl_nianf.setVisibility(View.GONE);
                    holder.rl_niang.setVisibility(View.GONE);
                }
            }
            // Eight entries use rows a to h, entry 0 in row h.
            if (personalTizhongShengaoList.size() == 8&&"个人体征".equals(printList)) {
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {

                    holder.rl_nian.setVisibility(View.VISIBLE);
                    holder.rl_nianb.setVisibility(View.VISIBLE);
                    holder.rl_nianc.setVisibility(View.VISIBLE);
                    holder.rl_niand.setVisibility(View.VISIBLE);
                    holder.rl_niane.setVisibility(View.VISIBLE);
                    holder.rl_nianf.setVisibility(View.VISIBLE);
                    holder.rl_niang.setVisibility(View.VISIBLE);
                    holder.rl_nianh.setVisibility(View.VISIBLE);

                    holder.biaozhuntvh.setText(tizheng(chusanzi.get(position), 0));
                    holder.tvbiaozhunh.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    holder.biaozhuntvg.setText(tizheng(chusanzi.get(position), 1));
                    holder.tvbiaozhung.setText(personalTizhongShengaoList.get(1).getSchool_year() + personalTizhongShengaoList.get(1).getSchool_term());
                    holder.biaozhuntvf.setText(tizheng(chusanzi.get(position), 2));
                    holder.tvbiaozhunf.setText(personalTizhongShengaoList.get(2).getSchool_year() + personalTizhongShengaoList.get(2).getSchool_term());
                    holder.biaozhuntve.setText(tizheng(chusanzi.get(position), 3));
                    holder.tvbiaozhune.setText(personalTizhongShengaoList.get(3).getSchool_year() + personalTizhongShengaoList.get(3).getSchool_term());
                    holder.biaozhuntvd.setText(tizheng(chusanzi.get(position), 4));
                    holder.tvbiaozhund.setText(personalTizhongShengaoList.get(4).getSchool_year() + personalTizhongShengaoList.get(4).getSchool_term());
                    holder.biaozhuntvc.setText(tizheng(chusanzi.get(position), 5));
                    holder.tvbiaozhunc.setText(personalTizhongShengaoList.get(5).getSchool_year() + personalTizhongShengaoList.get(5).getSchool_term());
                    holder.tvbiaozhunb.setText(personalTizhongShengaoList.get(6).getSchool_year() + personalTizhongShengaoList.get(6).getSchool_term());
                    holder.biaozhuntvb.setText(tizheng(chusanzi.get(position), 6));
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(7).getSchool_year() + personalTizhongShengaoList.get(7).getSchool_term());
                    holder.biaozhuntva.setText(tizheng(chusanzi.get(position), 7));
                } else {
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                    holder.rl_nianb.setVisibility(View.GONE);
                    holder.rl_nianc.setVisibility(View.GONE);
                    holder.rl_niand.setVisibility(View.GONE);
                    holder.rl_niane.setVisibility(View.GONE);
                    holder.rl_nianf.setVisibility(View.GONE);
                    holder.rl_niang.setVisibility(View.GONE);
                    holder.rl_nianh.setVisibility(View.GONE);
                }
            }
            // Nine entries use rows a to i, entry 0 in row i.
            if (personalTizhongShengaoList.size() == 9&&"个人体征".equals(printList)) {
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {

                    holder.rl_nian.setVisibility(View.VISIBLE);
                    holder.rl_nianb.setVisibility(View.VISIBLE);
                    holder.rl_nianc.setVisibility(View.VISIBLE);
                    holder.rl_niand.setVisibility(View.VISIBLE);
                    holder.rl_niane.setVisibility(View.VISIBLE);
                    holder.rl_nianf.setVisibility(View.VISIBLE);
                    holder.rl_niang.setVisibility(View.VISIBLE);
                    holder.rl_nianh.setVisibility(View.VISIBLE);
                    holder.rl_niani.setVisibility(View.VISIBLE);

                    holder.biaozhuntvi.setText(tizheng(chusanzi.get(position), 0));
                    holder.tvbiaozhuni.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    holder.biaozhuntvh.setText(tizheng(chusanzi.get(position), 1));
                    holder.tvbiaozhunh.setText(personalTizhongShengaoList.get(1).getSchool_year() + personalTizhongShengaoList.get(1).getSchool_term());
                    holder.biaozhuntvg.setText(tizheng(chusanzi.get(position), 2));
                    holder.tvbiaozhung.setText(personalTizhongShengaoList.get(2).getSchool_year() + personalTizhongShengaoList.get(2).getSchool_term());
                    holder.biaozhuntvf.setText(tizheng(chusanzi.get(position), 3));
                    holder.tvbiaozhunf.setText(personalTizhongShengaoList.get(3).getSchool_year() + personalTizhongShengaoList.get(3).getSchool_term());
                    holder.biaozhuntve.setText(tizheng(chusanzi.get(position), 4));
                    holder.tvbiaozhune.setText(personalTizhongShengaoList.get(4).getSchool_year() + personalTizhongShengaoList.get(4).getSchool_term());
                    holder.biaozhuntvd.setText(tizheng(chusanzi.get(position), 5));
                    holder.tvbiaozhund.setText(personalTizhongShengaoList.get(5).getSchool_year() + personalTizhongShengaoList.get(5).getSchool_term());
                    holder.biaozhuntvc.setText(tizheng(chusanzi.get(position), 6));
                    holder.tvbiaozhunc.setText(personalTizhongShengaoList.get(6).getSchool_year() + personalTizhongShengaoList.get(6).getSchool_term());
                    holder.tvbiaozhunb.setText(personalTizhongShengaoList.get(7).getSchool_year() + personalTizhongShengaoList.get(7).getSchool_term());
                    holder.biaozhuntvb.setText(tizheng(chusanzi.get(position), 7));
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(8).getSchool_year() + personalTizhongShengaoList.get(8).getSchool_term());
                    holder.biaozhuntva.setText(tizheng(chusanzi.get(position), 8));
                } else {
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                    holder.rl_nianb.setVisibility(View.GONE);
                    holder.rl_nianc.setVisibility(View.GONE);
                    holder.rl_niand.setVisibility(View.GONE);
                    holder.rl_niane.setVisibility(View.GONE);
                    holder.rl_nianf.setVisibility(View.GONE);
                    holder.rl_niang.setVisibility(View.GONE);
                    holder.rl_nianh.setVisibility(View.GONE);
                    holder.rl_niani.setVisibility(View.GONE);
                }
            }
            // Ten entries use every row a to j; the layout has no eleventh row, so larger lists
            // fall outside all these blocks.
            if (personalTizhongShengaoList.size() == 10&&"个人体征".equals(printList)) {
                if ("身高".equals(chusanzi.get(position)) || "体重".equals(chusanzi.get(position)) || "视力（左/右）".equals(chusanzi.get(position))) {

                    holder.rl_nian.setVisibility(View.VISIBLE);
                    holder.rl_nianb.setVisibility(View.VISIBLE);
                    holder.rl_nianc.setVisibility(View.VISIBLE);
                    holder.rl_niand.setVisibility(View.VISIBLE);
                    holder.rl_niane.setVisibility(View.VISIBLE);
                    holder.rl_nianf.setVisibility(View.VISIBLE);
                    holder.rl_niang.setVisibility(View.VISIBLE);
                    holder.rl_nianh.setVisibility(View.VISIBLE);
                    holder.rl_niani.setVisibility(View.VISIBLE);
                    holder.rl_nianj.setVisibility(View.VISIBLE);

                    // Entry 0 goes to row j and entry 9 to row a, the same reversed order as the
                    // smaller blocks.
                    holder.biaozhuntvj.setText(tizheng(chusanzi.get(position), 0));
                    holder.tvbiaozhunj.setText(personalTizhongShengaoList.get(0).getSchool_year() + personalTizhongShengaoList.get(0).getSchool_term());
                    holder.biaozhuntvi.setText(tizheng(chusanzi.get(position), 1));
                    holder.tvbiaozhuni.setText(personalTizhongShengaoList.get(1).getSchool_year() + personalTizhongShengaoList.get(1).getSchool_term());
                    holder.biaozhuntvh.setText(tizheng(chusanzi.get(position), 2));
                    holder.tvbiaozhunh.setText(personalTizhongShengaoList.get(2).getSchool_year() + personalTizhongShengaoList.get(2).getSchool_term());
                    holder.biaozhuntvg.setText(tizheng(chusanzi.get(position), 3));
                    holder.tvbiaozhung.setText(personalTizhongShengaoList.get(3).getSchool_year() + personalTizhongShengaoList.get(3).getSchool_term());
                    holder.biaozhuntvf.setText(tizheng(chusanzi.get(position), 4));
                    holder.tvbiaozhunf.setText(personalTizhongShengaoList.get(4).getSchool_year() + personalTizhongShengaoList.get(4).getSchool_term());
                    holder.biaozhuntve.setText(tizheng(chusanzi.get(position), 5));
                    holder.tvbiaozhune.setText(personalTizhongShengaoList.get(5).getSchool_year() + personalTizhongShengaoList.get(5).getSchool_term());
                    holder.biaozhuntvd.setText(tizheng(chusanzi.get(position), 6));
                    holder.tvbiaozhund.setText(personalTizhongShengaoList.get(6).getSchool_year() + personalTizhongShengaoList.get(6).getSchool_term());
                    holder.biaozhuntvc.setText(tizheng(chusanzi.get(position), 7));
                    holder.tvbiaozhunc.setText(personalTizhongShengaoList.get(7).getSchool_year() + personalTizhongShengaoList.get(7).getSchool_term());
                    holder.tvbiaozhunb.setText(personalTizhongShengaoList.get(8).getSchool_year() + personalTizhongShengaoList.get(8).getSchool_term());
                    holder.biaozhuntvb.setText(tizheng(chusanzi.get(position), 8));
                    holder.tvbiaozhuna.setText(personalTizhongShengaoList.get(9).getSchool_year() + personalTizhongShengaoList.get(9).getSchool_term());
                    holder.biaozhuntva.setText(tizheng(chusanzi.get(position), 9));
                } else {
                    System.out.println(chusanzi.get(position));
                    holder.rl_nian.setVisibility(View.GONE);
                    holder.rl_nianb.setVisibility(View.GONE);
                    holder.rl_nianc.setVisibility(View.GONE);
                    holder.rl_niand.setVisibility(View.GONE);
                    holder.rl_niane.setVisibility(View.GONE);
                    holder.rl_nianf.setVisibility(View.GONE);
                    holder.rl_niang.setVisibility(View.GONE);
                    holder.rl_nianh.setVisibility(View.GONE);
                    holder.rl_niani.setVisibility(View.GONE);
                    holder.rl_nianj.setVisibility(View.GONE);
                }
            }
            // The row caption is the label itself.
            if (mDatas.size() > 0) {
                holder.tvbiaozhun.setText(mDatas.get(position));
            }
            return convertView;
        }


        /**
         * Caches every sub view of one list_dataitem row: the life photo block, three guardian
         * slots, the address texts, ten per-term caption and value pairs with their row
         * containers, and the image and value views of ordinary rows.
         */
        class ViewHolder {
            LinearLayout lnshenghuozhao;

            TextView tvleixingzhengjian, tvonename, oneguanxi, onedianhua, onezheng, onehaoma, onework, oneaddr;
            TextView twoname, twoguanxi, twodianhua, twozheng, twohaoma, twoxingzhi, twoaddr;
            TextView threename, threeguanxi, threedianhua, threezheng, threehaoma, threework, threeaddr;
            TextView dibao, dibaoleixing, nowaddr, tongxunaddr, homeaddr, youzheng, zhuye;

            TextView  tvbiaozhun, tvbiaozhuna, tvbiaozhunb, tvbiaozhunc,tvbiaozhund,tvbiaozhune,tvbiaozhunf,tvbiaozhung,tvbiaozhunh,tvbiaozhuni,tvbiaozhunj;
            TextView  biaozhuntva, biaozhuntvb, biaozhuntvc,biaozhuntvd,biaozhuntve,biaozhuntvf,biaozhuntvg,biaozhuntvh,biaozhuntvi,biaozhuntvj;
            TextView  biaozhuntv;
            ImageView  imagebiaozhun;
            RelativeLayout jiaxiao, rlbiaozhun,rl_nian,rl_nianb,rl_nianc,rl_niand,rl_niane,rl_nianf,rl_niang,rl_nianh,rl_niani,rl_nianj;
        }

        /**
         * Formats entry i for a measurement row: height with a centimetre suffix, weight with a
         * kilogram suffix, and any other label as left/right vision; a height of "160" returns
         * "160厘米". i must be below the list size or get throws IndexOutOfBoundsException.
         */
        private String tizheng(String row, int i) {
            PersonalTizhongShengao p = personalTizhongShengaoList.get(i);
            if ("身高".equals(row)) {
                return p.getHeight() + "厘米";
            } else if ("体重".equals(row)) {
                return p.getWeight() + "公斤";
            }
            // Reached for the vision label and for any label that is neither height nor weight.
            return p.getLeft_vision() + "/" + p.getRight_vision();
        }

        private void jiaoxiaopanduan(TextView tv, ImageView iv) {
            if ("关系".equals(gaosan.get(1))) {
                tv.setText(personalziInfoList.get(0).getTitle());
            } else if ("关系".equals(gaosan.get(8))) {
                tv.setText(personalziInfoList.get(1).getTitle());
            } else if ("关系".equals(gaosan.get(15))) {
                tv.setText(personalziInfoList.get(1).getTitle());
            }
        }

        /**
         * Maps a row label to the activity field shown in its value text; labels without a branch
         * leave the text unchanged, and the standard photo label loads url into the image view
         * instead of writing text.
         */
        private void panduan(String getall, TextView biaozhuntv, ImageView iv) {
            if ("标准照".equals(getall)) {
                // Loads asynchronously with the placeholder and caching options from the
                // constructor; the value text is left alone.
                loader.displayImage(url, iv,OptionsWithCache);
            } else if ("姓名".equals(getall)) {
                // Fields are read at bind time, so they show whatever getNewxueji parsed before
                // the list was drawn.
                biaozhuntv.setText(student_name);
            } else if ("拼音".equals(getall)) {
                biaozhuntv.setText(name_pinyin);
            } else if ("曾用名".equals(getall)) {
                biaozhuntv.setText(used_name);
            } else if ("性别".equals(getall)) {
                biaozhuntv.setText(sex);
            } else if ("班级".equals(getall)) {
                biaozhuntv.setText(class_name);
            } else if ("座位号".equals(getall)) {
                biaozhuntv.setText(seat_no);
            } else if ("学号".equals(getall)) {
                biaozhuntv.setText(school_no);
            } else if ("入学方式".equals(getall)) {
                biaozhuntv.setText(enter_school_way);
            } else if ("政治面貌".equals(getall)) {
                biaozhuntv.setText(political_status);
            } else if ("国别".equals(getall)) {
                biaozhuntv.setText(country);
            } else if ("民族".equals(getall)) {
                biaozhuntv.setText(nation_name);
            } else if ("籍贯".equals(getall)) {
                biaozhuntv.setText(birth_place);
            } else if ("出生日期".equals(getall)) {
                // Null dates and dates containing the fixed sentinel string are shown blank; any
                // other text is shown as received.
                if (birth_day != null && !birth_day.contains("1899-12-30")) {
                    biaozhuntv.setText(birth_day);
                } else {
                    biaozhuntv.setText("");
                }
            } else if ("证件类型".equals(getall)) {
                biaozhuntv.setText(idcard_type_name);
            } else if ("证件号码".equals(getall)) {
                biaozhuntv.setText(IDCard);
            } else if ("户口所在地".equals(getall)) {
                biaozhuntv.setText(domicile_place);
            } else if ("派出所".equals(getall)) {
                biaozhuntv.setText(police_station);
            } else if ("详细地址".equals(getall)) {
                biaozhuntv.setText(community);
            } else if ("是否留守小孩".equals(getall)) {
                biaozhuntv.setText(is_stay_at_home_children);
            } else if ("是否独生子女".equals(getall)) {
                biaozhuntv.setText(is_only_child);
            } else if ("出生地".equals(getall)) {
                biaozhuntv.setText(gatqw);
            } else if ("港澳台侨外".equals(getall)) {
                // Shows the gatqw field; the label branch just above maps another label to the
                // same field.
                biaozhuntv.setText(gatqw);
            } else if ("是否需要申请补助".equals(getall)) {
                biaozhuntv.setText(is_need_apply_funding);
            } else if ("是否享受一补".equals(getall)) {
                biaozhuntv.setText(is_enjoy_a_help);
            } else if ("是否孤儿".equals(getall)) {
                biaozhuntv.setText(is_orphan);
            } else if ("是否进程务工人员随迁子女".equals(getall)) {
                biaozhuntv.setText(is_migrant_workers_children);
            } else if ("是否烈士或优抚子女".equals(getall)) {
                biaozhuntv.setText(is_martyr_or_give_special_children);
            } else if ("身份证件有效期".equals(getall)) {
                // Same sentinel rule as the birth date: null or sentinel text shows blank.
                if (idcard_valid_period != null && !idcard_valid_period.contains("1899-12-30")) {
                    biaozhuntv.setText(idcard_valid_period);
                } else {
                    biaozhuntv.setText("");
                }
            } else if ("入学日期".equals(getall)) {
                // Same sentinel rule applies to the entry date.
                if (enter_school_time != null && !enter_school_time.contains("1899-12-30")) {
                    biaozhuntv.setText(enter_school_time);
                } else {
                    biaozhuntv.setText("");
                }
            } else if ("入学前学校".equals(getall)) {
                biaozhuntv.setText(school_name);
            } else if ("开学报名号".equals(getall)) {
                biaozhuntv.setText(sign_up_no);
            } else if ("成绩".equals(getall)) {
                biaozhuntv.setText(mid_term_score);
            } else if ("手机".equals(getall)) {
                biaozhuntv.setText(tel_num);
            } else if ("邮箱".equals(getall)) {
                biaozhuntv.setText(email);
            } else if ("微信".equals(getall)) {
                biaozhuntv.setText(wechat);
            } else if ("QQ".equals(getall)) {
                biaozhuntv.setText(qq);
            } else if ("就读方式".equals(getall)) {
                // This label shows is_live_at_school, the field that holds the study arrangement.
                biaozhuntv.setText(is_live_at_school);
            } else if ("上下学距离".equals(getall)) {
                // Distance gets a kilometre suffix, so "3" shows as "3公里".
                biaozhuntv.setText(go_school_distance + "公里");
            } else if ("上下学交通工具".equals(getall)) {
                biaozhuntv.setText(go_school_way);
            } else if ("健康状况".equals(getall)) {
                biaozhuntv.setText(health_state);
            } else if ("既往重要病史".equals(getall)) {
                biaozhuntv.setText(disease_history);
            } else if ("残疾类型".equals(getall)) {
                biaozhuntv.setText(disability_type);
            } else if ("血型".equals(getall)) {
                biaozhuntv.setText(blood_type);
            } else if ("特长".equals(getall)) {
                biaozhuntv.setText(speciality);
            } else if ("借书证号".equals(getall)) {
                // The three card rows show their fields as plain text; the code row is text too,
                // not an image.
                biaozhuntv.setText(library_card_no);
            } else if ("智慧卡ID".equals(getall)) {
                biaozhuntv.setText(wisdomID);
            } else if ("二维码".equals(getall)) {
                biaozhuntv.setText(two_dimensional_code);
            }

        }

        private String listToString(List<String> stringList) {
            if (stringList != null) {
                StringBuilder result = new StringBuilder();
                boolean flag = false;
                for (String string : stringList) {
                    if (flag) {
                        result.append(",");
                    } else {
                        flag = true;
                    }
                    result.append(string);
                }
                return result.toString();
            }
            return null;
        }

        private String getYear(String dataNow) {
            try {
                SimpleDateFormat myFmt2 = new SimpleDateFormat(
                        "yyyy-MM-dd hh:mm:ss");
                Date start = myFmt2.parse("1900-01-01 00:00:00");
                Date end = myFmt2.parse(dataNow);
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(start);
                c2.setTime(end);
                int year1 = c1.get(Calendar.YEAR);
                int year2 = c2.get(Calendar.YEAR);
                if (year2 > year1) {
                    return dataNow;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}

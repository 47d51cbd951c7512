package com.abc.activity.jiaxiao;

import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.android.model.BuMenUtil;
import com.android.model.RenKeBanJiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide holder of the user's classes (allclass_id), kept by the screens that load them, and
 * of the recipient choices the notice pickers hand to the two FaqiTongzhi screens. Every list
 * starts empty, never null.
 * <p>
 * Class notices: printList = the teacher's classes; gaoyi … chusan = those classes in up to six
 * grade slots (the grades in the order get_user_class lists them); gaoyia … chusana = the chosen
 * classes of each slot (SelectClassname); banjilist = each class with its students and the chosen
 * ones, selectlistall = every chosen student (SelectPersonal).
 * <p>
 * Staff notices: xiaoneilist = all staff, bumenBeanlist = the departments (loaded by the pickers);
 * bumen_beanlist / personalcontentList = the chosen people; bumenlist = the wholly chosen
 * departments and bumenquanxuanlist = their members.
 */
public class OnlyAllBean {

	private static OnlyAllBean instance;

	public List<RenKeBanJiUtil> allclass_id = new ArrayList<RenKeBanJiUtil>();

	public List<RenKeBanJiUtil> printList = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaoyi = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaoer = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaosan = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chuyi = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chuer = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chusan = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaoyia = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaoera = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaosana = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chuyia = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chuera = new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chusana = new ArrayList<RenKeBanJiUtil>();

	public List<BanJiStudentsBean> banjilist = new ArrayList<BanJiStudentsBean>();
	public List<BanJiMingDanBeana> selectlistall = new ArrayList<BanJiMingDanBeana>();

	public List<BumenPersonBean> xiaoneilist = new ArrayList<BumenPersonBean>();
	public List<BuMenUtil> bumenBeanlist = new ArrayList<BuMenUtil>();
	public List<BumenPersonBean> bumen_beanlist = new ArrayList<BumenPersonBean>();
	public List<BumenPersonBean> personalcontentList = new ArrayList<BumenPersonBean>();
	public List<BumenPersonBean> personalcontentLista = new ArrayList<BumenPersonBean>();
	public List<BuMenUtil> bumenlist = new ArrayList<BuMenUtil>();
	public List<BumenPersonBean> bumenquanxuanlist = new ArrayList<BumenPersonBean>();
	public List<String> listTel = new ArrayList<String>();
	public Map<String, String> map = new HashMap<String, String>();
	public Map<String, String> mapa = new HashMap<String, String>();

	public static synchronized OnlyAllBean getInstance() {
		if (instance == null) {
			instance = new OnlyAllBean();
		}
		return instance;
	}
}

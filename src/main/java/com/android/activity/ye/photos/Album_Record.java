/*
 * Lets the user gather photos, tag them with a category, a face and a place from icon radio
 * groups, pick a student, and upload them. Photo paths come from the launching intent, the camera
 * or the gallery. Camera and gallery images pass through CropImageActivity before they collect in
 * pathlst. Tapping the upload button starts MyThread, which sends each path through initData, and
 * also add_student_voting_photo in voting mode, handing each request the handler. handleMessage
 * treats message 101 as result text, and setUpdate counts those replies until every path is
 * accounted for, then deletes the local files and finishes. The top bar's right button toggles
 * voting mode using values in the "perference" preferences.
 */
package com.android.activity.ye.photos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.activity.hudong.BanJiMingDan;
import com.android.wrapper.CropImageActivity;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.ModifyAvatarDialog;
import com.android.wrapper.TopBarClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 宝宝相册拍照上传
 * */
public class Album_Record extends Activity implements View.OnClickListener {
	/**
	 * Request codes for onActivityResult: gallery pick, camera capture, and the crop step that
	 * follows either one.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	/**
	 * Width and height in pixels of each tag icon button, passed straight to
	 * RadioGroup.LayoutParams.
	 */
	private static final int IMAGE_LENGHT=80;

	public static final String IMAGE_PATH = "My_mobileOA";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	/**
	 * Camera shots go under external storage in My_mobileOA/images/screenshots. dialogShow creates
	 * the folder on demand, and onActivityResult rebuilds the same file path from
	 * localTempImageFileName.
	 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,  "images/screenshots");
	/**
	 * Name of the pending camera file, set just before the camera starts. It is also written in
	 * onSaveInstanceState, so it survives the activity being recreated while the camera app is in
	 * front.
	 */
	private static String localTempImageFileName = "";
    private ImageView ablum_upload_baby_image;
    private EditText ablum_upload_description;
    private RelativeLayout ll_image_detail;
    private TextView ll_image_object;
    private Button add_object;
    private TypedArray adReso;
    private TypedArray fcReso;
    private TypedArray cyReso;
    
    /**
     * Labels that run parallel to the icon TypedArrays: radio button id i shows icon i and selects
     * label i.
     */
    private String [] address;
	private String [] face;
	private String [] category;
	private Button add_photo;
	private LinearLayout upload_photos;
	private HorizontalScrollView upload_scroll;
    private String path;
    /**
     * Current tag labels. Each is seeded from element 0 in initResuores and replaced by its radio
     * group listener.
     */
    private String categoryStr;
	private String faceStr;
	private String addressStr;
    private RadioGroup bq_group;
    private RadioGroup bq_face;
    private RadioGroup bq_address;
    private TextView txt_address;
    private TextView txt_face;
    private TextView txt_category;
    MobileOAApp appState;
	ProgressDialog pd;
    /**
     * Paths to upload, in the order they were added. Its size is the total that setUpdate waits
     * for, and index 0 is the image shown in the large preview.
     */
    private List<String > pathlst = new ArrayList<String>();
    LayoutAnimal title;
    /**
     * 0 for a normal upload and 1 for voting mode, toggled from the top bar. MyThread and the
     * handler both read it.
     */
    int activity=0;
    private TextView uplode_image;
    /**
     * Filled from the student picker result and sent as obj. It stays empty if no student is
     * picked.
     */
    private String student_id="";
    
    /**
     * Reply counters for setUpdate; when success plus failure reaches the size of pathlst, the
     * summary runs.
     */
    private int uploade_success_count = 0;
    private int uploade_failure_count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState){
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.ablum_upload_photos);   
      // Restores the camera file name after recreation during capture. A missing saved value
      // leaves the current name in place.
      if (savedInstanceState != null && savedInstanceState.getString("localTempImageFileName") != null) {
        localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
      }
      appState = (MobileOAApp)this.getApplicationContext();
      appState.addActivity(this);
      // initResuores must run before intitRadio, which reads the labels and TypedArrays it loads.
      initResuores();
      initPath();
      initTitle();
      intitRadio();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putString("localTempImageFileName", localTempImageFileName);
    }
    
    private void initPath(){
    	   // A caller may pass a ready image path, which becomes the first upload entry and the
    	   // preview. Without that extra, pathlst starts empty and the first cropped image fills
    	   // the preview instead.
    	   path = getIntent().getStringExtra("path");
    	   ablum_upload_baby_image = (ImageView)findViewById(R.id.ablum_upload_baby_image);
    	   if(path!=null){
    		   pathlst.add(path);
    		   Bitmap b = BitmapFactory.decodeFile(path);
    		   ablum_upload_baby_image.setImageBitmap(b);
    	   }
    }
    
    @SuppressLint("Recycle")
	private void initResuores(){
		// Each label array is paired with an icon TypedArray. The add methods read indexes 0 to 2
		// of the address pair, 0 to 5 of the face pair and 0 to 3 of the category pair, so each
		// array needs at least that many entries.
		address = getResources().getStringArray(com.abc.oa.R.array.ablum_adderss);
		adReso = getResources().obtainTypedArray(com.abc.oa.R.array.ablum_address_pic);
		face = getResources().getStringArray(com.abc.oa.R.array.ablum_face);
		fcReso= getResources().obtainTypedArray(com.abc.oa.R.array.ablum_face_pic);
		category = getResources().getStringArray(com.abc.oa.R.array.ablum_category);
		cyReso = getResources().obtainTypedArray(com.abc.oa.R.array.ablum_category_pic);
		categoryStr = category[0];
		faceStr = face[0];
		addressStr = address[0];
	}
    
    
    private void intitRadio(){
    	upload_photos = (LinearLayout)findViewById(R.id.upload_photos);
		upload_scroll = (HorizontalScrollView)findViewById(R.id.upload_scroll);
		add_photo = (Button)findViewById(R.id.add_photo);
		ablum_upload_description =(EditText)findViewById(R.id.ablum_upload_description);
		ll_image_detail = (RelativeLayout)findViewById(R.id.ll_image_detail);
		ll_image_object = (TextView)findViewById(R.id.ll_image_object);
		add_object = (Button) findViewById(R.id.add_object);
		txt_face =(TextView)findViewById(com.android.oa.pa.R.id.txt_face);
		txt_category = (TextView)findViewById(com.android.oa.pa.R.id.txt_category);
		txt_address = (TextView)findViewById(com.android.oa.pa.R.id.txt_address);
		txt_address.setText("地点("+addressStr+")");
		txt_face.setText("表情("+faceStr+")");
		txt_category.setText("分类("+categoryStr+")");
		
	    bq_group = (RadioGroup)findViewById(R.id.bq_group);
	    bq_face = (RadioGroup)findViewById(R.id.bq_face);
	    bq_address = (RadioGroup)findViewById(R.id.bq_address);
	    // The upload control is the button2 view inside the bottom bar, which is why onClick
	    // matches it by R.id.button2.
	    uplode_image =(TextView)findViewById(R.id.bottom1).findViewById(R.id.button2);
	    
	    addCategory();
	    addFace();
	    addAddress();
	    
	    
	    add_photo.setOnClickListener(this);
	    add_object.setOnClickListener(this);
	    uplode_image.setOnClickListener(this);
    }
    
    private void addAddress(){
    	// Builds three icon-only radio buttons. A transparent ColorDrawable replaces the round
    	// indicator, so only the background icon shows.
    	for (int i = 0; i < 3; i++) {
    		RadioButton cb = new RadioButton(this);
    		cb.setButtonDrawable(new ColorDrawable(0));
    		cb.setBackgroundDrawable(adReso.getDrawable(i));
    		RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(IMAGE_LENGHT, IMAGE_LENGHT);
    		layout.setMargins(10, 0, 0, 0);
    		cb.setLayoutParams(layout);
    		// The view id is the loop index, and the listener uses checkedId directly as the index
    		// into address.
    		cb.setId(i);
    		bq_address.addView(cb);
    		if (i==0) {
    			cb.setChecked(true);
    		}
    	}
    	// The listener is attached after button 0 is checked, so building the group doesn't fire
    	// it. A later tap on id 2, for example, sets address[2] and refreshes the caption.
    	bq_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				addressStr = address[checkedId];
				txt_address.setText("地点("+addressStr+")");
			}
		});
    }
	    
	/**
	 * Same pattern as addAddress, with six face icons whose ids index face.
	 */
	private void addFace(){
		for (int i = 0; i < 6; i++) {
    		RadioButton cb = new RadioButton(this);
    		cb.setButtonDrawable(new ColorDrawable(0));
    		cb.setBackgroundDrawable(fcReso.getDrawable(i));
    		RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(IMAGE_LENGHT, IMAGE_LENGHT);
    		layout.setMargins(10, 0, 0, 0);
    		cb.setLayoutParams(layout);
    		cb.setId(i);
    		bq_face.addView(cb);
    		if (i==0) {
    			cb.setChecked(true);
    		}
    		
    	}
		bq_face.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				faceStr = face[checkedId];
				txt_face.setText("表情("+faceStr+")");
			}
		});
	}
	
	/**
	 * Same pattern with four category icons. The chosen label is mapped through getCategory only
	 * when uploading.
	 */
	private void addCategory(){
		
		for (int i = 0; i < 4; i++) {
    		RadioButton cb = new RadioButton(this);
    		cb.setButtonDrawable(new ColorDrawable(0));
    		cb.setBackgroundDrawable(cyReso.getDrawable(i));
    		RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(IMAGE_LENGHT, IMAGE_LENGHT);
    		layout.setMargins(10, 0, 0, 0);
    		cb.setLayoutParams(layout);
    		cb.setId(i);
    		bq_group.addView(cb);
    		if (i==0) {
    			cb.setChecked(true);
    		}
    	}
    	
   
    	bq_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				categoryStr = category[checkedId];
				txt_category.setText("分类("+categoryStr+")");
			}
		});
		
	}
    
    /**
     * Built as a field during activity construction, so it is bound to the main thread's looper
     * and MyThread can hand UI work back to it.
     */
    Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		// The message is compared with the server's success text. In voting mode a success
    		// only shows a toast and is not counted by setUpdate. Any other text is shown as it
    		// is and, outside voting mode, counted as a failure.
    		case 101:
    			String message = (String)msg.obj;
    			if("执行成功".equals(message)){
    				if(activity==1){
    					Toast.makeText(Album_Record.this,"参与活动成功！",Toast.LENGTH_LONG).show();
    				}else{
    					setUpdate(message);
    				}
    			}else{  
    				Toast.makeText(Album_Record.this,message,Toast.LENGTH_SHORT).show();
    				if(activity!=1){
    					setUpdate(message);
    				}
    			}
    			break;
    		// Sent by MyThread when pathlst is empty; it closes the progress dialog opened in
    		// onClick.
    		case 12:
    			Toast.makeText(Album_Record.this, "图片不存在!", Toast.LENGTH_SHORT).show();
    			pd.dismiss();
    			break;
    		// Sent by MyThread after its loop over pathlst ends. The success and failure count is
    		// kept separately, through setUpdate on message 101.
    		case 13:
    			pd.dismiss();
    			break;
    		default:
    			break;
    		}
    	}
    };
		 /**
		  * Turning voting mode on requires a non-empty voting_list_id in preferences; the stored
		  * theme is then shown and the bar background changes. Turning it off needs no check.
		  */
		 public void initTitle() {
			title = new LayoutAnimal(this).initEight(findViewById(R.id.top)).setTitle("上传照片");
			title.setTopBarClickListener(new TopBarClickListener() {
				public void rightBtnClick() {
					if(activity==0){
						SharedPreferences share = Album_Record.this.getSharedPreferences("perference", Context.MODE_PRIVATE);
						if("".equals(share.getString("voting_list_id", ""))){
		            		showMsg("无参加活动");
						}else{
							showMsg("当前活动："+share.getString("theme", "无参加活动"));
							activity=1;
							title.setBackgroundResource(com.android.oa.pa.R.drawable.blue_flower);
						}
					}else{
						title.setBackgroundResource(com.android.oa.pa.R.drawable.white_flower);
						activity=0;
					}
    			}
	   });
	 }
		 
		/**
		 * Modal notice whose single Ok button only closes it.
		 */
		private void showMsg(String msg){
			new AlertDialog.Builder(Album_Record.this)
				.setMessage(msg)
				.setPositiveButton("Ok", null)
				.show();
		}
	 
	 @Override
	 public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.add_photo:
			dialogShow();
			break;
		// Opens the student picker for this class with request code 300. Its reply is recognised
		// in onActivityResult by result code 303.
		case R.id.add_object:
			Intent intent  = new Intent(Album_Record.this,BanJiMingDan.class);
	           intent.putExtra("Type", "添加对象");
	           intent.putExtra("class_id", appState.getClass_id());
	           startActivityForResult(intent, 300);
			break;
			
		// A new progress dialog is created on each tap and kept in pd, which handler cases 12 and
		// 13 dismiss. The requests are then issued from a background thread.
		case R.id.button2:
			pd = new ProgressDialog(this);
			pd.setMessage("图片上传中，请稍候！");
			pd.show();
			new Thread(new MyThread(handler)).start();
			System.out.println("图片上传中");
			break;

		default:
			break;
		}
		 
	 }
	 
	 /**
	  * Voting request that tags the file with the user, the stored voting_list_id and the
	  * description text. Exceptions thrown while building or sending are caught here and not
	  * reported.
	  */
	 private void add_student_voting_photo(String path){
		 try{
			    SharedPreferences share = this.getSharedPreferences("perference", Context.MODE_PRIVATE);
				JsonUtil tjson = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("user_id", appState.getUser_id());
				hashmap.put("voting_list_id", share.getString("voting_list_id", ""));
				hashmap.put("caption", ablum_upload_description.getText().toString());
				tjson.head("add_student_voting_photo").cond(hashmap).page();
				File file = new File(path);
				tjson.requestJson(file,handler);
			}catch(Exception e){}
	}
	 
	 /**
	  * Builds the general photo record from user, school, description, student id, mapped
	  * category, face label, place and the current local time as yyyy-MM-dd HH:mm:ss. The GPS
	  * fields are sent empty and published_status is "1".
	  */
	 public void initData(String path){
			try{
				  JsonUtil tjson = appState.getJsonUtil();
                  JSONObject hash = new JSONObject();
                  File file = new File(path);
                  hash.put("user_id", appState.getUser_id());
                  hash.put("school", appState.getSchool_name());
                  hash.put("desc",ablum_upload_description.getText().toString());
                  hash.put("media_type", "图像");
                  hash.put("obj",student_id);
                  // The category field is sent as the mapped value, not as the label shown on
                  // screen.
                  hash.put("category", this.getCategory(categoryStr));
                  hash.put("face", faceStr);
                  hash.put("published_status", "1");
                  SimpleDateFormat dateTimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                  hash.put("record_time", dateTimeformat.format(new Date() ));
                  hash.put("record_addr",addressStr);
                  hash.put("gps_x", "");  
                  hash.put("gps_y", "");               
                  tjson.head("readily_beat").cond(hash);
				  tjson.requestJson(file,handler);
			 }catch(Exception e){}
		 }
	
	 /**
	  * Maps a category label to the value sent to the server. For example, 多彩生活 yields 自拍, and any
	  * label other than the three matched yields 作业.
	  */
	 private String getCategory(String categ){
		   String cate = "作业";
		   if("多彩生活".equals(categ)){
			   cate = "自拍";
		   }else if("赛场掠影".equals(categ)){
			   cate = "游戏";
		   }else if("寒窗剪影".equals(categ)){
			   cate = "学习";
		   }
		   return cate;
	   }
	 
	 /**
	  * Runs on the main thread from handleMessage, and each reply counts once. With three paths,
	  * for example, two successes and one failure make the total 3, which shows the summary,
	  * deletes every listed file that still exists (including a path passed in by the caller) and
	  * finishes.
	  */
	 private void setUpdate(String m){
	       if("执行成功".equals(m)){
	    	   uploade_success_count++;
	    }else { 
	    	  uploade_failure_count++;
	      }
	      if(uploade_success_count+uploade_failure_count==pathlst.size()){
	        	// A duration of 0 is Toast.LENGTH_SHORT.
	        	Toast.makeText(Album_Record.this,"上传成功"+uploade_success_count+"条，上传失败"+uploade_failure_count+"条",0).show();
	        	for(int i=0;i<pathlst.size();i++){
	        		String url = pathlst.get(i);
	        		File f = new File(url);
	        		if(f.exists()){
	        			f.delete();
	        		}
	        	}
	        	finish();
	        }
	 }
	 
	 /**
	  * Offers camera or gallery. The camera branch runs only while external storage is mounted;
	  * otherwise the tap just closes the dialog.
	  */
	 public void dialogShow() {
			ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(this) {

				@Override
				public void doGoToPhone() {
					dismiss();
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						try {
							localTempImageFileName = "";
							// The name is the current epoch milliseconds plus .png, so a clock
							// reading of 1234 gives 1234.png.
							localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
							File filePath = FILE_PIC_SCREENSHOT;
							if (!filePath.exists()) {
								filePath.mkdirs();
							}
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File f = new File(filePath,
									localTempImageFileName);
							Uri u = Uri.fromFile(f);
							intent.putExtra("orientation", 0);
							// EXTRA_OUTPUT makes the camera write to this file. The result intent
							// is not read for the camera, and the file is found again by its saved
							// name.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, FLAG_CHOOSE_PHONE);
						} catch (ActivityNotFoundException e) {

						}
					}
				}

				@Override
				public void doGoToImg() {
					dismiss();
					Intent intent = new Intent();
					// The gallery replies with a URI in the result data, which onActivityResult
					// resolves to a path.
					intent.setAction(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, FLAG_CHOOSE_IMG);
				}

			};
			// Centres the title at 25 units; the true flag makes the size density-independent.
			AlignmentSpan span = new AlignmentSpan.Standard(
					Layout.Alignment.ALIGN_CENTER);
			AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
			SpannableStringBuilder spannable = new SpannableStringBuilder();
			String dTitle = "请选择图片";
			spannable.append(dTitle);
			spannable.setSpan(span, 0, dTitle.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(span_size, 0, dTitle.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			modifyAvatarDialog.setTitle(spannable);
			modifyAvatarDialog.show();
		}

	  
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
           // Student picker replies are recognised by result code 303 whatever the request code
           // was. The photo flow below is keyed on the request code together with RESULT_OK.
           switch (resultCode) {
		  case 303:
			String name=data.getStringExtra("student_name");
				ll_image_object.setText(name);
				student_id=data.getStringExtra("student_id");
				System.out.println(name+""+student_id);
			break;

		  default:
			break;
		}
		if ( requestCode== FLAG_CHOOSE_IMG && resultCode == RESULT_OK){
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is queried for its DATA column to get a file path. A URI
				// without one is passed on as a path directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// A missing DATA column or an empty cursor both end with a not-found toast and
					// no crop.
					if (index < 0 || !cursor.moveToFirst()) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(index);
					cursor.close();

					Log.i("path", "path=" + path);
					
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, FLAG_MODIFY_FINISH);	
				} else {
					Log.i("path", "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		}else if ( requestCode== FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// The camera returns no data here, so the path is rebuilt from localTempImageFileName.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		}else if (requestCode==FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
			// The first image fills the large preview. Later images become 200 by 200 buttons
			// inserted at childCount minus 1, so the strip's existing last child stays last.
			if(pathlst.size()==0){
				Bitmap b = BitmapFactory.decodeFile(path);
				ablum_upload_baby_image.setImageBitmap(b);
				pathlst.add(path);
			}else{
				Drawable d =Drawable.createFromPath(path);
				Button image = new Button(this);
				image.setBackgroundDrawable(d);
				LinearLayout.LayoutParams mParams ;
				mParams = new LinearLayout.LayoutParams(200,200);
				mParams.setMargins(10, 10, 0, 0);
				image.setLayoutParams(mParams);
				upload_photos.addView(image,upload_photos.getChildCount()-1);
				pathlst.add(path);
			}
			System.out.println("最终获取到的图片路径是 = " + path);
			}
        }
 }
	
	/**
	 * Runs on a worker thread, reading pathlst and activity from the enclosing activity and
	 * issuing one request per path in list order. In voting mode each path goes to both
	 * add_student_voting_photo and initData. It always ends by sending 13; an empty list sends 12
	 * first.
	 */
	public class MyThread extends Thread{
	        private Handler handler;
	        public MyThread(Handler handler){
	            this.handler = handler;
	        }
		    @Override
	        public void run() {
			String path="";
			if(pathlst.size()==0){
				Message message = new Message();
				message.what = 12;
				handler.sendMessage(message);
			}
			for(int i=0;i<pathlst.size();i++){
				path = pathlst.get(i);
				if(activity==1){
					add_student_voting_photo(path);
				}
				initData(path);
			}
			Message message = new Message();
			message.what = 13;
			handler.sendMessage(message);
	    }
	}
}

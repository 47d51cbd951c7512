package com.android.model;

/**
 * Three constructors take 7, 10 and 11 Strings. The argument count alone picks the form, and
 * fields a form does not take stay null.
 */
public class PictureUtil {
	private String upload_id; //上传主键id
	private String school; //学校id
	private String record_addr; //主键id
	private String media_type; //媒体类型
	private String object; //科目
	private String category; //班级
	private String face; //外貌
	private String published_status; //发表状态
	private String desc; //图片说明、描述
	private String record_time; // 拍摄时间
	private String file_name ; //文件名称
	private String user_id;//作者id
	private String status;//上传状态
	
	/**
	 * The counts are Strings, so arithmetic on them needs parsing first. A null left by the
	 * shorter forms will not parse.
	 */
	private String favour_count; //收藏
	private String download_count; //下载
	
	/**
	 * Leaves upload_id, media_type, object, published_status, user_id, status and both counts
	 * null.
	 */
	public PictureUtil(String school, String record_addr, String category,
			String face, String desc, String record_time, String file_name) {
		this.school = school;
		this.record_addr = record_addr;
		this.category = category;
		this.face = face;
		this.desc = desc;
		this.record_time = record_time;
		this.file_name = file_name;
	}
	
	/**
	 * The first seven arguments match the seven-argument form in the same order, followed by
	 * upload_id and the two counts.
	 */
	public PictureUtil(String school, String record_addr, String category,
			String face, String desc, String record_time, String file_name,
			String upload_id, String favour_count, String download_count) {
		this.school = school;
		this.record_addr = record_addr;
		this.category = category;
		this.face = face;
		this.desc = desc;
		this.record_time = record_time;
		this.file_name = file_name;
		this.upload_id = upload_id;
		this.favour_count = favour_count;
		this.download_count = download_count;
		
	}
	
	
	/**
	 * Starts false before any constructor body runs. getIsLoad returns null only after
	 * setIsLoad(null).
	 */
	private Boolean isLoad = false;
	
	public Boolean getIsLoad() {
		return isLoad;
	}
	public void setIsLoad(Boolean isLoad) {
		this.isLoad = isLoad;
	}
	public String getFavour_count() {
		return favour_count;
	}
	public void setFavour_count(String favour_count) {
		this.favour_count = favour_count;
	}
	public String getDownload_count() {
		return download_count;
	}
	public void setDownload_count(String download_count) {
		this.download_count = download_count;
	}
	public String getUpload_id() {
		return upload_id;
	}
	public void setUpload_id(String upload_id) {
		this.upload_id = upload_id;
	}
	/**
	* 获取学校id
	* @return school 学校id
	*/
	public String getSchool() {
		return school;
	}
	/**
	* 设置学校id
	* @param school 学校id
	*/
	public void setSchool(String school) {
		this.school = school;
	}
	/**
	* 获取主键id
	* @return record_addr 主键id
	*/
	public String getRecord_addr() {
		return record_addr;
	}
	/**
	* 设置id
	* @param record_addr id
	*/
	public void setRecord_addr(String record_addr) {
		this.record_addr = record_addr;
	}
	/**
	* 获取媒体类型
	* @return media_type 媒体类型
	*/
	public String getMedia_type() {
		return media_type;
	}
	/**
	* 设置媒体类型
	* @param media_type 媒体类型
	*/
	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}
	/**
	* 获取科目
	* @return object 科目
	*/
	public String getObject() {
		return object;
	}
	/**
	* 设置科目
	* @param object 科目
	*/
	public void setObject(String object) {
		this.object = object;
	}
	/**
	* 获取班级
	* @return category 班级
	*/
	public String getCategory() {
		return category;
	}
	/**
	* 设置班级
	* @param category 班级
	*/
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	* 获取外貌
	* @return face 外貌
	*/
	public String getFace() {
		return face;
	}
	/**
	* 设置外貌
	* @param face 外貌
	*/
	public void setFace(String face) {
		this.face = face;
	}
	/**
	* 获取发表状态
	* @return published_status 发表状态
	*/
	public String getPublished_status() {
		return published_status;
	}
	/**
	* 设置发表状态
	* @param published_status 发表状态
	*/
	public void setPublished_status(String published_status) {
		this.published_status = published_status;
	}
	/**
	* 获取描述
	* @return desc 描述
	*/
	public String getDesc() {
		return desc;
	}
	/**
	* 设置描述
	* @param desc 描述
	*/
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	* 获取拍摄时间
	* @return record_time 拍摄时间
	*/
	public String getRecord_time() {
		return record_time;
	}
	/**
	* 设置拍摄时间
	* @param record_time 拍摄时间
	*/
	public void setRecord_time(String record_time) {
		this.record_time = record_time;
	}
	/**
	* 获取文件名称
	* @return file_name 文件名称
	*/
	public String getFile_name() {
		return file_name;
	}
	/**
	* 设置文件名称
	* @param file_name 文件名称
	*/
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	
	/**
	* 获取作者id
	* @return user_id 作者id
	*/
	public String getUser_id() {
		return user_id;
	}
	/**
	* 设置作者id
	* @param user_id 作者id
	*/
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	* 提供构造函数
	* 传入元素
	*/
	public PictureUtil(String school, String record_addr, String media_type,
			String object, String category, String face,
			String published_status, String desc, String record_time,
			String file_name,String user_id) {
		// The order differs from the other forms: media_type and object come right after
		// record_addr, so reusing the seven-argument order here shifts every later field. Only
		// this form sets user_id. No form sets status, which needs setStatus.
		this.school = school;
		this.record_addr = record_addr;
		this.media_type = media_type;
		this.object = object;
		this.category = category;
		this.face = face;
		this.published_status = published_status;
		this.desc = desc;
		this.record_time = record_time;
		this.file_name = file_name;
		this.user_id = user_id;
	}
	/**
	* 获取上传状态
	* @return status 上传状态
	*/
	public String getStatus() {
		return status;
	}
	/**
	* 设置上传状态
	* @param status 上传状态
	*/
	public void setStatus(String status) {
		this.status = status;
	}	
}

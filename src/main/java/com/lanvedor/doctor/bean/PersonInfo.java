/*
 * Doctor profile bean built from a JSON object. getPersonInfo copies each field by its key
 * constant with optString and optInt, so absent keys give empty strings or 0. It turns the
 * good_field and remarks arrays into string lists. It then chooses between phone and
 * conversation_times according to the login type read from MyApplication.getInstance() at call
 * time.
 */
package com.lanvedor.doctor.bean;

import com.lanvedor.doctor.application.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonInfo {

	// 个人id
	public static final String PERSON_ID = "doctor_id";
	/**
	 * Filled from the doctor_id key, not from a key named id.
	 */
	private int id;

	// 电话
	public static final String PERSON_PHONE = "phone";
	/**
	 * Read from JSON only when the login type is not 1; otherwise set to the empty string.
	 */
	private String phone;

	// 用户手机
	public static final String PERSON_MOBILE = "mobile";
	private String mobile;

	// 用户名称
	public static final String PERSON_NAME = "username";
	private String name;

	// 用户性别
	public static final String PERSON_GENDER = "gender";
	/**
	 * Raw integer from JSON; it is 0 when the key is missing, so a missing gender cannot be told
	 * apart from a sent 0.
	 */
	private int gender;

	// 生日
	public static final String PERSON_BIRTHDAY = "birthday";
	private String birthday;

	// 职务
	public static final String PERSON_JOB = "job_title";
	private String jobTitle;

	// 荣誉称号
	public static final String PERSON_HONORARY_TITLE = "honorary_title";
	private String honorary_title;

	// 科室
	public static final String PERSON_OFFICE = "section_office";
	private String sectionOffice;

	// 医院
	public static final String PERSON_HOSPITAL = "hospital";
	private String hospital;

	// 地址
	public static final String PERSON_ADDRESS = "address";
	private String address;

	// 头像
	public static final String PERSON_AVATAR = "avatar";
	private String avatar;
	// 缩略图
	public static final String PERSON_AVATAR_THUMB = "avatar_thumb";
	private String avatarThumb;

	// 胸牌图
	public static final String PERSON_CHEST_PHOTOS = "chest_tag_photos";
	private String chestPhotos;
	// 胸牌图缩略图
	public static final String PERSON_CHEST_PHOTOS_THUMB = "chest_tag_photos_thumb";
	private String chestPhotosThumb;

	// 年龄
	public static final String PERSON_AGE = "age";
	/**
	 * Read directly from the age key, not computed from birthday, so the two can disagree if the
	 * server data does.
	 */
	private int age;

	// 医师资格证
	public static final String PERSON_LICENSE_NUMBER = "license_number";
	private String licenseNumber;

	// 擅长领域
	public static final String PERSON_GOOD_FIELD = "good_field";
	/**
	 * Never null after getPersonInfo: it is an empty list when the key is absent, holds a
	 * non-array value, or is an empty array.
	 */
	private ArrayList<String> goodField;

	// 咨询次数
	public static final String PERSON_CONVERSATION_TIMES = "conversation_times";
	/**
	 * Read from JSON only when the login type is 1; otherwise empty. Kept as a string, not a
	 * number.
	 */
	private String conversationTime;
	
	// 患者头像缩略图
	public static final String PERSON_SICK_USER_AVATAT_THUMB="person_sick_user_avatat_thumb";
	private String sickUserAvatarThumb;

	// 备注
	public static final String PERSON_REMARKS = "remarks";
	/**
	 * Same rule as goodField: getPersonInfo always sets a list here, possibly an empty one.
	 */
	private ArrayList<String> remarks;

	// 认证情况
	public static final String PERSON_AUTH = "auth";
	/**
	 * Like gender, an int copied as sent, defaulting to 0.
	 */
	private int auth;

	// 创建时间
	public static final String PERSON_CTIME = "ctime";
	/**
	 * Creation and modification times stay as unparsed strings; nothing here converts them.
	 */
	private String cTime;

	// 修改时间
	public static final String PERSON_MTIME = "mtime";
	private String mTime;

	// 个人简介
	public static final String PERSON_INTRODUCTION = "introduction";
	private String introduction;

	public String getHonorary_title() {
		return honorary_title;
	}

	public void setHonorary_title(String honorary_title) {
		this.honorary_title = honorary_title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getSectionOffice() {
		return sectionOffice;
	}

	public void setSectionOffice(String sectionOffice) {
		this.sectionOffice = sectionOffice;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarThumb() {
		return avatarThumb;
	}

	public void setAvatarThumb(String avatarThumb) {
		this.avatarThumb = avatarThumb;
	}

	public String getChestPhotos() {
		return chestPhotos;
	}

	public void setChestPhotos(String chestPhotos) {
		this.chestPhotos = chestPhotos;
	}

	public String getChestPhotosThumb() {
		return chestPhotosThumb;
	}

	public void setChestPhotosThumb(String chestPhotosThumb) {
		this.chestPhotosThumb = chestPhotosThumb;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public ArrayList<String> getGoodField() {
		return goodField;
	}

	public void setGoodField(ArrayList<String> goodField) {
		this.goodField = goodField;
	}

	public ArrayList<String> getRemarks() {
		return remarks;
	}

	public void setRemarks(ArrayList<String> remarks) {
		this.remarks = remarks;
	}

	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getConversationTime() {
		return conversationTime;
	}

	public void setConversationTime(String conversationTime) {
		this.conversationTime = conversationTime;
	}

	public String getSickUserAvatarThumb() {
		return sickUserAvatarThumb;
	}

	public void setSickUserAvatarThumb(String sickUserAvatarThumb) {
		this.sickUserAvatarThumb = sickUserAvatarThumb;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
	/**
	 * Builds a new PersonInfo on each call; data must be non-null, since every opt call
	 * dereferences it.
	 */
	public static PersonInfo getPersonInfo(JSONObject data){
		PersonInfo personInfo=new PersonInfo();
		// optInt also converts a numeric string such as "42" to 42, and returns 0 when the value
		// cannot be read as a number.
		personInfo.setId(data.optInt(PERSON_ID));// 个人id
		personInfo.setMobile(data.optString(PERSON_MOBILE));
		personInfo.setName(data.optString(PERSON_NAME));// 用户名称
		personInfo.setGender(data.optInt(PERSON_GENDER));// 用户性别
		personInfo.setBirthday(data.optString(PERSON_BIRTHDAY));// 生日
		personInfo.setJobTitle(data.optString(PERSON_JOB));// 职务
		personInfo.setSectionOffice(data.optString(PERSON_OFFICE));// 科室
		personInfo.setHospital(data.optString(PERSON_HOSPITAL));// 医院
		personInfo.setAddress(data.optString(PERSON_ADDRESS));// 地址
		personInfo.setAvatar(data.optString(PERSON_AVATAR));// 头像
		personInfo.setAvatarThumb(data.optString(PERSON_AVATAR_THUMB));// 缩略图
		personInfo.setChestPhotos(data.optString(PERSON_CHEST_PHOTOS));// 胸牌图
		personInfo.setChestPhotosThumb(data
				.optString(PERSON_CHEST_PHOTOS_THUMB));// 胸牌图缩略图
		personInfo.setLicenseNumber(data.optString(PERSON_LICENSE_NUMBER));// 医师资格证
		personInfo.setAuth(data.optInt(PERSON_AUTH));// 认证信息
		personInfo.setcTime(data.optString(PERSON_CTIME));// 创建时间
		personInfo.setHonorary_title(data.optString(PERSON_HONORARY_TITLE));
		personInfo.setmTime(data.optString(PERSON_MTIME));//修改时间
		personInfo.setIntroduction(data.optString(PERSON_INTRODUCTION));//个人简介
		personInfo.setAge(data.optInt(PERSON_AGE));
		personInfo.setSickUserAvatarThumb(PERSON_SICK_USER_AVATAT_THUMB);
		// optJSONArray returns null when the key is missing or holds a non-array value, which the
		// null check below covers.
		JSONArray good = data.optJSONArray(PERSON_GOOD_FIELD);// 擅长项
		ArrayList<String> goodlist = new ArrayList<String>();
		if (good != null && good.length() != 0) {
			for (int i = 0; i < good.length(); i++) {
				// optString turns each element into text; for example, the number 5 becomes "5".
				goodlist.add(good.optString(i));
			}
			personInfo.setGoodField(goodlist);
		} else {
			// Both branches store the same list, so goodField ends up empty rather than null when
			// there is nothing to copy.
			personInfo.setGoodField(goodlist);
		}
		JSONArray remark = data.optJSONArray(PERSON_REMARKS);// 备注
		ArrayList<String> remarkList = new ArrayList<String>();
		if (remark != null && remark.length() != 0) {
			for (int i = 0; i < remark.length(); i++) {
				remarkList.add(remark.optString(i));
			}
			personInfo.setRemarks(remarkList);
		} else {
			// As with goodField, a missing remarks array still leaves an empty list.
			personInfo.setRemarks(remarkList);
		}

		// 判断客户端类型
		if (MyApplication.getInstance().getLoginType() == 1) {
			// With login type 1, phone is blanked rather than left null, and conversation_times is
			// copied; the else branch does the reverse, so only one of the two is ever read from
			// data.
			personInfo.setPhone("");
			personInfo.setConversationTime(data.optString(PERSON_CONVERSATION_TIMES));
		} else {
			// Any login type other than 1, including 0, takes this path.
			personInfo.setPhone(data.optString(PERSON_PHONE));// 电话
			personInfo.setConversationTime("");
		}
		
		// By this point every field that has a key constant has been assigned, including both
		// lists.
		return personInfo;
	}
}

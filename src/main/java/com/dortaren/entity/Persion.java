/*
 * Carries one user between the back end, the local user table and screens. BaseActivity takes row
 * 0 of that table as the signed-in user. MainActivity passes lists of these as Serializable
 * extras. The boxed Integer fields can be null when a value is absent. The int fields fall back to
 * 0 instead, so readers must treat 0 as unset wherever that matters.
 */
package com.dortaren.entity;

import java.io.Serializable;

/**
 * A user as the server sends it (field names are its JSON keys).
 */
public class Persion implements Serializable {
	/**
	 * Java serialization checks this value when it reads a stored or passed Persion back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it can be absent. editDate sends a Persion with its id to say which user to save.
	 */
	private Integer id;
	private String otherkey;	// the number shown as the user's ID
	private String nick_name;
	private String photo;
	private Integer sex;	// 1 man, otherwise woman
	private Integer age;
	private String area;
	private String constellation;
	private String sign;
	/**
	 * Person_Service.getinterest asks for the people whose abilities include a given topic.
	 */
	private String sup_ability;	// abilities joined by "_"
	/**
	 * A plain int, so a missing level reads as 0.
	 */
	private int level;
	private Integer imstate;	// 1 free, 2 chatting, 3 do not disturb
	private Integer use_state;	// 2: account disabled
	/**
	 * Boxed, so it can be absent rather than 0.
	 */
	private Integer token;	// balance
	/**
	 * UserChargeActivity shows a null price as 0, followed by its per-minute suffix.
	 */
	private Integer video_money;	// price a minute
	private Integer voice_money;	// price a minute
	/**
	 * A plain int, so a missing value reads as 0, which means calls of this kind are not taken.
	 */
	private int video_state;	// 1: takes video calls
	private int voice_state;	// 1: takes voice calls
	private String voice_ident;	// voice clip url
	/**
	 * A plain int, so a clip without a length reads as 0 seconds.
	 */
	private int voice_time_length;	// seconds
	private String rongyuntoken;	// chat service token
	/**
	 * Holds the id of the viewer's follow, as returned by addpaste and loaduserinfo. unsubscribe
	 * takes that same id to end the follow.
	 */
	private Integer isLike;
	/**
	 * Holds the id of the viewer's block. cancelPullBlack takes it to lift the block, and
	 * featuresblack returns a new one.
	 */
	private Integer isBlack;
	private int myisblack;	// 1: this user has blocked the viewer
	private String share_url;
	private String invite_url;
	/**
	 * Boxed, so it can be absent rather than 0.
	 */
	private Integer invite_money;
	/**
	 * Person_Service's invite requests report the number invited under "size"; this field is the
	 * user's own count.
	 */
	private int invite_sum;
	/**
	 * Kept as the string that was received; nothing here parses it.
	 */
	private String create_date;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOtherkey() {
		return otherkey;
	}

	public void setOtherkey(String otherkey) {
		this.otherkey = otherkey;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSup_ability() {
		return sup_ability;
	}

	public void setSup_ability(String sup_ability) {
		this.sup_ability = sup_ability;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Integer getImstate() {
		return imstate;
	}

	public void setImstate(Integer imstate) {
		this.imstate = imstate;
	}

	public Integer getUse_state() {
		return use_state;
	}

	public void setUse_state(Integer use_state) {
		this.use_state = use_state;
	}

	public Integer getToken() {
		return token;
	}

	public void setToken(Integer token) {
		this.token = token;
	}

	public Integer getVideo_money() {
		return video_money;
	}

	public void setVideo_money(Integer video_money) {
		this.video_money = video_money;
	}

	public Integer getVoice_money() {
		return voice_money;
	}

	public void setVoice_money(Integer voice_money) {
		this.voice_money = voice_money;
	}

	public int getVideo_state() {
		return video_state;
	}

	public void setVideo_state(int video_state) {
		this.video_state = video_state;
	}

	public int getVoice_state() {
		return voice_state;
	}

	public void setVoice_state(int voice_state) {
		this.voice_state = voice_state;
	}

	public String getVoice_ident() {
		return voice_ident;
	}

	public void setVoice_ident(String voice_ident) {
		this.voice_ident = voice_ident;
	}

	public int getVoice_time_length() {
		return voice_time_length;
	}

	public void setVoice_time_length(int voice_time_length) {
		this.voice_time_length = voice_time_length;
	}

	public String getRongyuntoken() {
		return rongyuntoken;
	}

	public void setRongyuntoken(String rongyuntoken) {
		this.rongyuntoken = rongyuntoken;
	}

	public Integer getIsLike() {
		return isLike;
	}

	public void setIsLike(Integer isLike) {
		this.isLike = isLike;
	}

	public Integer getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(Integer isBlack) {
		this.isBlack = isBlack;
	}

	/**
	 * Unlike the other fields, it has only a getter, so code that uses these setters cannot change
	 * it.
	 */
	public int getMyisblack() {
		return myisblack;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getInvite_url() {
		return invite_url;
	}

	public void setInvite_url(String invite_url) {
		this.invite_url = invite_url;
	}

	public Integer getInvite_money() {
		return invite_money;
	}

	public void setInvite_money(Integer invite_money) {
		this.invite_money = invite_money;
	}

	public int getInvite_sum() {
		return invite_sum;
	}

	public void setInvite_sum(int invite_sum) {
		this.invite_sum = invite_sum;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}

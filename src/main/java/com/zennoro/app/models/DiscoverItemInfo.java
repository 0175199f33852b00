/*
 * Builds an item from an org.json object by copying six top-level text values, and five more from
 * a nested adinfo object, into public String fields that also have getters and setters. Each field
 * is read in its own try block, so a missing key only affects that one field.
 */
package com.zennoro.app.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable holds because every field is a String.
 */
public class DiscoverItemInfo implements Serializable
{

	public String type;
	public String url;
	public String title;
	public String imgurl;
	public String desc;
	public String appcode;

	public String adinfo_type;
	public String adinfo_imgurl;
	public String adinfo_tag;
	public String adinfo_url;
	public String adinfo_appcode;

	// Missing or malformed values fall back to an empty string.
	public DiscoverItemInfo(JSONObject jobj)
	{
		
		// A null jobj throws NullPointerException here and in every later block, so all eleven
		// fields end up empty.
		try
		{
			this.setType(jobj.getString("type"));
		}catch(Exception e)
		{
			this.setType("");
		}
		try
		{
			this.setUrl(jobj.getString("url"));
		}catch(Exception e)
		{
			this.setUrl("");
		}
		try
		{
			this.setTitle(jobj.getString("title"));
		}catch(Exception e)
		{
			this.setTitle("");
		}
		try
		{
			this.setImgurl(jobj.getString("imgurl"));
		}catch(Exception e)
		{
			this.setImgurl("");
		}
		try
		{
			this.setDesc(jobj.getString("desc"));
		}catch(Exception e)
		{
			this.setDesc("");
		}
		try
		{
			this.setAppcode(jobj.getString("appcode"));
		}catch(Exception e)
		{
			this.setAppcode("");
		}
		try
		{
			// The adinfo object is looked up again for each of the five ad fields. If it is absent
			// or not an object, all five become empty; if adinfo is present but lacks one key,
			// only that field is emptied.
			this.setAdinfo_type(jobj.getJSONObject("adinfo").getString("type"));
		}catch(Exception e)
		{
			this.setAdinfo_type("");
		}
		try
		{
			this.setAdinfo_imgurl(jobj.getJSONObject("adinfo").getString("imgurl"));
		}catch(Exception e)
		{
			this.setAdinfo_imgurl("");
		}
		try
		{
			this.setAdinfo_tag(jobj.getJSONObject("adinfo").getString("tag"));
		}catch(Exception e)
		{
			this.setAdinfo_tag("");
		}
		try
		{
			this.setAdinfo_url(jobj.getJSONObject("adinfo").getString("url"));
		}catch(Exception e)
		{
			this.setAdinfo_url("");
		}
		try
		{
			this.setAdinfo_appcode(jobj.getJSONObject("adinfo").getString("appcode"));
		}catch(Exception e)
		{
			this.setAdinfo_appcode("");
		}
	}
	/**
	 * The setters accept null without a check, so a field can hold null after construction even
	 * though the constructor never leaves one null.
	 */
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getAdinfo_type() {
		return adinfo_type;
	}
	public void setAdinfo_type(String adinfo_type) {
		this.adinfo_type = adinfo_type;
	}
	public String getAdinfo_imgurl() {
		return adinfo_imgurl;
	}
	public void setAdinfo_imgurl(String adinfo_imgurl) {
		this.adinfo_imgurl = adinfo_imgurl;
	}
	public String getAdinfo_tag() {
		return adinfo_tag;
	}
	public void setAdinfo_tag(String adinfo_tag) {
		this.adinfo_tag = adinfo_tag;
	}
	public String getAdinfo_url() {
		return adinfo_url;
	}
	public void setAdinfo_url(String adinfo_url) {
		this.adinfo_url = adinfo_url;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAdinfo_appcode() {
		return adinfo_appcode;
	}
	public void setAdinfo_appcode(String adinfo_appcode) {
		this.adinfo_appcode = adinfo_appcode;
	}
	
}

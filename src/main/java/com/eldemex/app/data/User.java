/*
 * Holds the signed-in user's profile as one process-wide instance. Account, password and the
 * first-load flag are kept in a private preferences file, while the profile fields live only in
 * memory. init or Init must run once with a Context; until then getInstance returns null. The
 * constructor sets defaults, then read overwrites three of them from preferences. jsonToString
 * fills the profile from a server reply, and clean resets it and drops the saved credentials.
 */
package com.eldemex.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldemex.app.util.Dbg;

import org.json.JSONObject;

public class User {
	/**
	 * Stays null until init or Init is first called; later calls to either one keep the first
	 * instance.
	 */
	private static User instance=null;
	private Context context;
	private SharedPreferences prefs;
	public String account;
	public String password;
	public String shareName;

	/**
	 * -1 means no user is signed in; LeftSlideView's handler checks for this value to choose
	 * between the guest view and the signed-in view.
	 */
	public int UserId;
	public String Phone;
	public String Email;
	public String NickName;
	public boolean Gender;
	public String UserPhoto;
	public String City;
	public String Signature;
	public String CreateDate;
	public int FansCount;
	public int FollowCount;
	public int Posts;
	public int PlatformSource;
	public int CurrIntegral;
	public int CurrLevel;
	public int CurrLevelName;
	public int Points;
	public boolean isfirstload;
	
	private User(Context context){		
		this.context=context;
		this.shareName="eldemex";
		this.password="";
		this.UserId=-1;
		this.Phone="";
		this.Email="";
		this.NickName="";
		this.isfirstload=true;
		// prefs must be assigned before read runs, because read fetches the saved values through
		// it.
		prefs = this.context.getSharedPreferences(shareName, Context.MODE_PRIVATE); 
		read();
	}
	public static User getInstance(){
		return instance;
	}

	public static void init(Context context) {
	    if (instance == null) {
	      instance = new User(context);
	    }
	}

	public static void Init(Context context) {
		if (instance == null) {
			instance = new User(context);
		}
	}
	
	private void read(){
		this.account = prefs.getString("account", "");
		this.password = prefs.getString("password", "");	
		this.isfirstload = prefs.getBoolean("isfirstload", true);
		Dbg.debug("isfirstload  == "+this.isfirstload);
	}

	/**
	 * commit writes to the preferences file synchronously, so the new value is on disk when the
	 * setter returns.
	 */
	public void setPassword(String password) {
		this.password=password;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("password", this.password);
		editor.commit();
	}
	
	public void setAccount(String account) {
		this.account=account;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("account", this.account);
		editor.commit();
	}
	public void setFirstLoad(boolean isfirstload) {
		this.isfirstload=isfirstload;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isfirstload", this.isfirstload);
		editor.commit();
	}

	/**
	 * Copies only the keys that are present, so a partial reply leaves the other fields unchanged.
	 * If both UserId and UserID appear, UserID wins because it is read second. A value of the
	 * wrong type makes its getter throw; the catch then stops at that key, and fields set before
	 * it keep their new values.
	 */
	public void jsonToString(JSONObject json) {
		try {
			if (json.has("UserId")) {
				this.UserId = json.getInt("UserId");
			}
			if (json.has("UserID")) {
				this.UserId = json.getInt("UserID");
			}
			if (json.has("Phone")) {
				this.Phone = json.getString("Phone");
			}
			if (json.has("Email")) {
				this.Email = json.getString("Email");
			}
			if (json.has("NickName")) {
				this.NickName = json.getString("NickName");
			}
			if (json.has("Gender")) {
				this.Gender = json.getBoolean("Gender");
			}
			if (json.has("UserPhoto")) {
				this.UserPhoto = json.getString("UserPhoto");
			}
			if (json.has("City")) {
				this.City = json.getString("City");
			}
			if (json.has("Signature")) {
				this.Signature = json.getString("Signature");
			}
			if (json.has("CreateDate")) {
				this.CreateDate = json.getString("CreateDate");
			}
			if (json.has("FansCount")) {
				this.FansCount = json.getInt("FansCount");
			}
			if (json.has("FollowCount")) {
				this.FollowCount = json.getInt("FollowCount");
			}
			if (json.has("Posts")) {
				this.Posts = json.getInt("Posts");
			}
			if (json.has("PlatformSource")) {
				this.PlatformSource = json.getInt("PlatformSource");
			}
			if (json.has("CurrIntegral")) {
				this.CurrIntegral = json.getInt("CurrIntegral");
			}
			if (json.has("CurrLevel")) {
				this.CurrLevel = json.getInt("CurrLevel");
			}
			if (json.has("CurrLevelName")) {
				this.CurrLevelName = json.getInt("CurrLevelName");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the password and removes the saved account. LeftSlideView logs in automatically only
	 * when both are non-empty, so the next view built after this shows the guest state. The
	 * in-memory account field and isfirstload are left unchanged.
	 */
	public void clean(){
		this.setPassword("");
		this.UserId = -1;
		this.Email = "";
		this.NickName = "";
		this.Gender = false;
		this.UserPhoto = "";
		this.City = "";
		this.Signature = "";
		this.CreateDate = "";
		this.FansCount = 0;
		this.FollowCount = 0;
		this.Posts = 0;
		this.PlatformSource = 0;
		this.Phone = "";
		this.CurrIntegral = 0;
		this.CurrLevel = 0;
		this.CurrLevelName = 0;

		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("account");
		editor.commit();

	}
}

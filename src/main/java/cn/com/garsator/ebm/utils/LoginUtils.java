/*
 * Keeps the chosen server domain and the login state in SQLite through DB, and caches them in
 * static fields so later calls skip the database. saveDomain marks every stored domain as backup,
 * then marks or inserts the given one as used. getDomain and getDomainCode read that used row
 * once. submitLogin stores the user with a salted password hash, sets the login flag and registers
 * a push alias and tag built from the domain code. logOut clears the user table and the flag, but
 * not the domain caches.
 */
package cn.com.garsator.ebm.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONObject;

public class LoginUtils {
	
	/**
	 * Filled by saveDomain or by the first lookup that finds a used row, and not reloaded from the
	 * database after that.
	 */
	private static String domain = null;
	private static String code = null;
	/**
	 * Only a true value skips the query, so while false, each isLogin call checks T_USER again.
	 */
	private static boolean isLogin = false;
	
	/**
	 * 保存域名
	 * @param c
	 * @param _domain
	 * @param _code
	 */
	public static void saveDomain(Context c,String _domain,String _code){
		DB db = new DB(c);
		SQLiteDatabase dbWrite = db.getWritableDatabase();
		
		//将旧的域名设置为备用
		ContentValues cv = new ContentValues();
		cv.put("STATUS", Constants.DOMAIN_STATUS_BACK);
		// A null where clause demotes every row, so after this method only the given domain's row
		// is marked used.
		dbWrite.update("T_DOMAIN", cv, null, null);
		
		SQLiteDatabase dbRead = db.getReadableDatabase();
		Cursor cursor = dbRead.query("T_DOMAIN", null, "DOMAIN = ?", new String[]{_domain}, null, null, null);
		// An existing row gets its status and code refreshed; otherwise a new row is inserted, so
		// saving the same domain twice keeps one row.
		if(cursor.moveToNext()){
			int id = cursor.getInt(cursor.getColumnIndex("_ID"));
			//修改
			ContentValues values = new ContentValues();
			values.put("STATUS", Constants.DOMAIN_STATUS_USED);
			values.put("CODE", _code);
			dbWrite.update("T_DOMAIN", values, "_ID = "+id, null);
		}else{
			//插入新域名
			ContentValues values = new ContentValues();
			values.put("DOMAIN", _domain);
			values.put("CODE", _code);
			values.put("STATUS", Constants.DOMAIN_STATUS_USED);
			dbWrite.insert("T_DOMAIN", null, values);
		}
		cursor.close();
		// The caches are updated so getDomain and getDomainCode return these values without a
		// query.
		domain = _domain;
		code = _code;
		dbWrite.close();
	}
	
	/**
	 * 获得域名
	 * @param c
	 * @return
	 */
	public static String getDomain(Context c){
		// If no used row exists, the field stays null, null is returned, and the next call queries
		// again.
		if(domain == null){
			DB db = new DB(c);
			SQLiteDatabase dbRead = db.getReadableDatabase();
			Cursor cursor = dbRead.query("T_DOMAIN", new String[]{"DOMAIN"}, "STATUS = "+Constants.DOMAIN_STATUS_USED, null, null, null, null);
			
			if(cursor.moveToNext()){
				domain = cursor.getString(cursor.getColumnIndex("DOMAIN"));
			}
			cursor.close();
			dbRead.close();
		}
		Log.i("LoginUtils", ">>>>>获取的域名为："+domain);
		return domain;
	}
	
	/**
	 * 获得域名编码
	 * @param c
	 * @return
	 */
	public static String getDomainCode(Context c){
		if(code == null){
			DB db = new DB(c);
			SQLiteDatabase dbRead = db.getReadableDatabase();
			Cursor cursor = dbRead.query("T_DOMAIN", new String[]{"CODE"}, "STATUS = "+Constants.DOMAIN_STATUS_USED, null, null, null, null);
			if(cursor.moveToNext()){
				code = cursor.getString(cursor.getColumnIndex("CODE"));
			}
			cursor.close();
			dbRead.close();
		}
		Log.i("LoginUtils", ">>>>>获取的域名CODE为："+code);
		return code;
	}
	
	/**
	 * 判断是否登陆
	 * @param c
	 * @return
	 */
	public static boolean isLogin(Context c){
		// Once true, it stays true until logOut; a row whose name is blank or only spaces does not
		// count as logged in.
		if(!isLogin){
			DB db = new DB(c);
			SQLiteDatabase dbRead = db.getReadableDatabase();
			Cursor cursor = dbRead.query("T_USER", new String[]{"USERNAME"}, null, null, null, null, null);
			if(cursor.moveToNext()){
				String userName = cursor.getString(cursor.getColumnIndex("USERNAME"));
				if(userName != null && !"".equals(userName.trim())){
					isLogin = true;
				}
			}
			cursor.close();
			dbRead.close();
		}
		
		return isLogin;
	}
	
	/**
	 * 处理登陆信息
	 * @param context
	 * @param username
	 * @param passwd
	 * @return
	 */
	public static JSONObject submitLogin(Context context , String username , String passwd){
		JSONObject json = new JSONObject();
		
		try {
			// Only null arguments are rejected, so for example ("tom", "") yields status "1".
			if(username != null && passwd != null){
				json.put("status", "1");
				//保存用户信息
				saveUser(context,username,passwd);
				//设置当前处于登陆状态
				isLogin = true;
				
				//设置极光推送唯一标识
				final String code = LoginUtils.getDomainCode(context);
				Set<String> sets=new HashSet<String>();
				sets.add(code);
				JPushInterface.setAliasAndTags(context, code+"_"+username.toUpperCase(), sets, new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						Log.i("LoginUtils", "设置结果："+responseCode+",设置的别名为："+alias);
					}
				});
			}else{
				json.put("status", "-1");
				json.put("message", "用户名或密码错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return json;
	}
	
	/**
	 * 保存用户登陆信息
	 * @param c
	 * @param username
	 * @param passwd
	 */
	public static void saveUser(Context c,String username,String passwd){
		DB db = new DB(c);
		SQLiteDatabase dbWrite = db.getWritableDatabase();
		//删除原先的用户
		dbWrite.execSQL("DELETE FROM T_USER");
		
		ContentValues values = new ContentValues();
		values.put("USERNAME", username);
		values.put("PASSWD", hashPasswd(passwd));
		// Goes through getDomain, so the cached domain is used when present.
		values.put("DOMAIN", getDomain(c));
		dbWrite.insert("T_USER", null, values);
		dbWrite.close();
	}
	
	/**
	 * 密码只存加盐的PBKDF2散列：盐:散列（均为Base64）
	 * @param passwd
	 * @return
	 */
	private static String hashPasswd(String passwd){
		try {
			byte[] salt = new byte[16];
			// A fresh 16-byte salt on each call makes two hashes of the same password differ.
			new SecureRandom().nextBytes(salt);
			PBEKeySpec spec = new PBEKeySpec(passwd.toCharArray(), salt, 10000, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			// Output is salt:hash in unwrapped Base64: 16 bytes give 24 characters and the 32-byte
			// hash gives 44, so 69 in all.
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// The unchecked exception reaches submitLogin's catch when saveUser is called from
			// there.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 退出当前登陆用户
	 * @param c
	 */
	public static void logOut(Context c){
		DB db = new DB(c);
		SQLiteDatabase dbWrite = db.getWritableDatabase();
		//删除原先的用户
		dbWrite.execSQL("DELETE FROM T_USER");
		dbWrite.close();
		
		//设置当前不处于登陆状态
		isLogin = false;
	}
	
}

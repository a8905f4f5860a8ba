/*
 * Creates the app's SQLite database "db" at schema version 1, with T_DOMAIN holding domains, their
 * codes and used or backup status, and T_USER holding the signed-in user's name, password and
 * domain. LoginUtils opens it through this helper for every read and write.
 */
package cn.com.garsator.ebm.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {

	/**
	 * 数据库构造器
	 * @param context
	 */
	public DB(Context context) {
		super(context, "db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//域名库:存储域名、域名编码及使用状态
		String ENTITY_DOMAIN_SQL = "CREATE TABLE T_DOMAIN" + 
				"(_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," 
				+ "DOMAIN TEXT NOT NULL,"
				+ "STATUS CHAR(2) DEFAULT "+Constants.DOMAIN_STATUS_USED+","
				+ "CODE TEXT NOT NULL)";
		db.execSQL(ENTITY_DOMAIN_SQL);
		
		//用户库:该表存储当前登陆用户的信息
		String TABLE_USER_SQL = "CREATE TABLE T_USER(_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "USERNAME TEXT NOT NULL,PASSWD TEXT NOT NULL,DOMAIN TEXT NOT NULL)";
		db.execSQL(TABLE_USER_SQL);
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}

/*
 * Exposes an on-device SQLite database of volunteers, poll lists, voter records, vote tallies and
 * candidate tallies through Android's ContentProvider interface. Each call maps its URI path to an
 * integer code with a shared UriMatcher, then switches on that code. The code selects either a
 * table-level insert, query, update or delete, or a fixed raw SQL statement whose parameters come
 * by position from selectionArgs. The inner DBHelper owns the schema: onCreate builds five tables,
 * onUpgrade drops and rebuilds them, and onOpen turns on foreign key enforcement. The provider's
 * onCreate must run first so that mDBHelper is set before any other method uses it.
 */
package com.Norvilin.Database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DatabaseProvider extends ContentProvider {
	/**
	 * Created in onCreate and null until then.
	 */
	public DBHelper mDBHelper = null;
	/**
	 * Match codes returned by sUriMatcher; each registered path maps to one code, and the query,
	 * insert, update and delete methods switch on them.
	 */
	public static final int VOLUNTEER = 1;
	public static final int POLLLIST = 2;
	public static final int VOTERDETAILS = 3;
	public static final int VOTESCAST = 4;
	public static final int POLLLIST_DELETE_IN = 5;
	public static final int SEARCH = 6;
	public static final int VOTER_DOWNLOAD = 7;
	public static final int VOTER_VOTED_STATUS = 8;
	public static final int CANDIDATEVOTESCAST = 9;
	public static final int CANDIDATES = 10;
	public static final int OFFICE = 11;
	/**
	 * Shared by delete, insert and query, which each reassign it on entry; update uses its own
	 * local variable instead.
	 */
	SQLiteDatabase db = null;
	/**
	 * Paths are matched exactly under the one authority. Any unregistered URI matches NO_MATCH and
	 * falls to the default branch, so it changes nothing and returns 0, the input uri, or null.
	 */
	private static final UriMatcher sUriMatcher = 
						new UriMatcher(UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv", 
												"volunteer", VOLUNTEER);
		sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv", 
												"polllist", POLLLIST);
		sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv", 
												"voterdetails", VOTERDETAILS);
		sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv",
												"votescast", VOTESCAST);
        sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv",
                "candidatevotescast", CANDIDATEVOTESCAST);
		sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv",
				"polllist_inquerry", POLLLIST_DELETE_IN);
        sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv",
                "voterssearch", SEARCH);
        sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv",
                "voterslistcriteria", VOTER_DOWNLOAD);
        sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv",
                "votervotedstatus", VOTER_VOTED_STATUS);
        // This second path maps to the same code, so it reaches the candidatevotescast table
        // exactly as the candidatevotescast path does.
        sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv",
                "candidatesvotercast", CANDIDATEVOTESCAST);
        sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv",
                "candidates", CANDIDATES);
        sUriMatcher.addURI("com.Norvilin.pollwatchergoresgotv",
                "office", OFFICE);
    }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
			db = mDBHelper.getReadableDatabase();
			// Reads the current size limit and sets it back unchanged; the same pair recurs in
			// every method below.
			long avilablesize = db.getMaximumSize();
			db.setMaximumSize(avilablesize);
			int uriMatch = sUriMatcher.match(uri);
			int delCount = 0;
				switch (uriMatch) {
				case VOLUNTEER:	
					delCount = db.delete("volunteer", selection,
							selectionArgs);
					break;
				case POLLLIST:	
					delCount = db.delete("polllist", selection,
							selectionArgs);
					break;
				case VOTERDETAILS:	
					delCount = db.delete("voterdetails", selection,
							selectionArgs);
					break;
				case VOTESCAST:	
					delCount = db.delete("votescast", selection,
							selectionArgs);
					break;
                case CANDIDATEVOTESCAST:
                    delCount = db.delete("candidatevotescast", selection,
                            selectionArgs);
                    break;
				case POLLLIST_DELETE_IN:
					// The single ? binds one value, so this compares list_id against exactly one
					// id. delCount is not set here, so this branch returns 0.
					String myquerry = "DELETE  FROM   polllist  " +
							"WHERE list_id NOT IN ( ? ) ";
					db.execSQL(myquerry, selectionArgs);
					break;
				default:
					// There's nothing to do!
			}
			return delCount;

	}

	/**
	 * No MIME type is reported for any URI.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Inserts values as a new row in the matched table and returns the uri it was given, not a row
	 * uri; the row id from db.insert is not used, so the return value carries no row id.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
			db = mDBHelper.getWritableDatabase();
			long avilablesize = db.getMaximumSize();
			db.setMaximumSize(avilablesize);
			int uriMatch = sUriMatcher.match(uri);
				switch (uriMatch) {
				case VOLUNTEER:
					db.insert("volunteer", null,
							values);
					break;

				case POLLLIST:
					db.insert("polllist", null,
							values);
					break;

				case VOTERDETAILS:
					db.insert("voterdetails", null,
							values);
					break;

				case VOTESCAST:
					db.insert("votescast", null, values);
					break;

                case CANDIDATEVOTESCAST:
                    db.insert("candidatevotescast", null, values);
                    break;

				default:
					// There's nothing to do!
			}

		return uri;

	}

	@Override
	public boolean onCreate() {
		mDBHelper = new DBHelper(getContext());
		return true;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
			db = mDBHelper.getReadableDatabase();
			long avilablesize = db.getMaximumSize();
			db.setMaximumSize(avilablesize);
			String myquerry = "";
			String raw_querry = "";
			 // Each call has its own cursor; an unmatched URI returns null. The caller owns and must
			 // close the returned cursor.
			 Cursor cursor = null;
			int uriMatch = sUriMatcher.match(uri);
				switch (uriMatch) {
				case VOLUNTEER:
					cursor = db.query("volunteer", projection, 
							selection, selectionArgs, null, null, null);
					break;

				case POLLLIST:
					cursor = db.query("polllist", projection, 
							selection, selectionArgs, null, null, null);
					break;

				case VOTERDETAILS:
					cursor = db.query("voterdetails", projection, 
							selection, selectionArgs, null, null, null);
					break;

				case VOTESCAST:
					cursor = db.query("votescast", projection, 
							selection, selectionArgs, null, null, null);
					break;
                case CANDIDATEVOTESCAST:
                    cursor = db.query("candidatevotescast", projection,
                            selection, selectionArgs, null, null, null);
                    break;
				case SEARCH:
					// selectionArgs must hold at least four values: [0] the search text, [1]
					// user_id, [2] list_id, [3] a sort code. For example, {"smi","u1","L5","1"}
					// matches rows of u1 and L5 where any of five columns contains smi, ordered by
					// firstname. Any code other than 0, 1 or 2 keeps lastname, while a null code
					// throws, since a switch on a String rejects null.
					String sortby="lastname";
					switch (selectionArgs[3])
					{
						case "0":
							sortby="lastname";
							break;
						case "1":
							sortby="firstname";
							break;
						case "2":
							sortby="street_address";
							break;
						default:
							break;
					}

					// The search term is bound as a parameter; the sort column comes from the fixed list above
					 raw_querry = "SELECT * FROM voterdetails where  ((lastname LIKE  '%' || ? || '%') "
							+ " OR ( firstname LIKE  '%' || ? || '%') "
							+ " OR (street_address LIKE  '%' || ? || '%')"
							+ " OR (hh_number LIKE  '%' || ? || '%') "
							+ " OR (voterid LIKE  '%' || ? || '%')) AND user_id= ? "
							+ " AND list_id= ?   ORDER BY "+sortby+"";
					 // The search text is bound five times, once per LIKE clause.
					 cursor = db.rawQuery(raw_querry, new String[] {
							selectionArgs[0], selectionArgs[0], selectionArgs[0],
							selectionArgs[0], selectionArgs[0], selectionArgs[1],
							selectionArgs[2] });
					break;

				case VOTER_DOWNLOAD:
					 // Expects exactly two args, user_id then list_id, and yields one row per
					 // matching polllist row joined to that volunteer's state. The name Volunteer
					 // resolves to the volunteer table because SQLite table names ignore case.
					 myquerry =" SELECT V.user_id, V.state,PL.list_id FROM Volunteer V "
							+ "INNER JOIN polllist PL ON V.user_id = PL.user_id WHERE V.user_id =? AND PL.list_id = ? ";
					  cursor = db.rawQuery(myquerry,selectionArgs);
					break;

				case VOTER_VOTED_STATUS:
					// Expects hh_number, hh_number again, and an isvoted value, and yields a row
					// only if every row of that household has that isvoted value. A household of 3
					// with all 3 matching gives 3 = 3 and one row; with 2 matching, 3 ≠ 2 gives no
					// row. A household with no rows also gives no row.
					myquerry =" SELECT hh_number,Count(hh_number) FROM voterdetails where hh_number = ? "
							+"Group by hh_number having Count(hh_number) = (SELECT Count(hh_number) FROM "
							+"voterdetails where hh_number = ? AND isvoted = ? )";
					cursor = db.rawQuery(myquerry,selectionArgs);
					break;
                case CANDIDATES:
                    // Binds only the first three args, user_id, list_id and office; any further
                    // values are ignored.
                    raw_querry ="SELECT * FROM candidatevotescast where user_id = ?"
                            +"  AND   list_id = ?"+ "  AND office = ?"
                            +"  ORDER BY  candidatename";
                    cursor = db.rawQuery(raw_querry, new String[] {
                            selectionArgs[0], selectionArgs[1], selectionArgs[2] });
                    break;
                case OFFICE:
                    // Lists each office once for the given user and list, ordered by the integer
                    // sortorder column.
                    raw_querry ="SELECT DISTINCT   office " +
                            " from  candidatevotescast "+
                            "where user_id = ?"+"  AND   list_id = ?"+ "  ORDER BY  sortorder";
                    cursor = db.rawQuery(raw_querry, new String[] {
                            selectionArgs[0], selectionArgs[1] });
                    break;
				default:
					// There's nothing to do!
			}

		return cursor;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
			int upCount = 0;
			// This local shadows the db field.
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			long avilablesize = db.getMaximumSize();
			db.setMaximumSize(avilablesize);
			int uriMatch = sUriMatcher.match(uri);
			switch (uriMatch) {
				case VOLUNTEER:
					upCount = db
							.update("volunteer", values, selection,
									selectionArgs);
					break;
				case POLLLIST:
					upCount = db
					.update("polllist",values, selection,
							selectionArgs);
					break;
				case VOTERDETAILS:
					upCount = db.update("voterdetails", values, selection,
							selectionArgs);
					break;
				case VOTESCAST:
					upCount = db.update("votescast", values, selection,
							selectionArgs);
					break;
				case CANDIDATEVOTESCAST:
					upCount = db.update("candidatevotescast", values, selection,
							selectionArgs);
					break;
				default:
					// There's nothing to do!
			}

		return upCount;
	}
	/**
	 * An inner class, so each instance belongs to the provider that creates it. The name and
	 * version come from DatabaseConstants, and a higher stored version than the one on disk
	 * triggers onUpgrade.
	 */
	public class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			super(context, DatabaseConstants.DB_NAME, null, DatabaseConstants.DB_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {	
			 createTable(db);
			 long avilablesize = db.getMaximumSize();
			 db.setMaximumSize(avilablesize);

		}

		private void createTable(SQLiteDatabase db) {
			 long avilablesize = db.getMaximumSize();
			 db.setMaximumSize(avilablesize);
			// volunteer is keyed by user_id text, which polllist refers to.
			StringBuffer query1 = new StringBuffer("create table volunteer(");	
			query1.append("user_id  VARCHAR  PRIMARY KEY,");
			query1.append("username VARCHAR,");
			query1.append("password VARCHAR,");
			query1.append("state VARCHAR,");
			query1.append("accessenddate VARCHAR,");
			query1.append("startdate VARCHAR,");
			query1.append("expdate VARCHAR,");
			query1.append("email VARCHAR,");
			query1.append("ispolllistassign VARCHAR");
			query1.append(");");
			db.execSQL(query1.toString());

			StringBuffer query = new StringBuffer("create table polllist(");	
			query.append("_id INTEGER PRIMARY KEY AUTOINCREMENT ,");
			query.append("user_id VARCHAR , ");
			query.append("list_id VARCHAR, ");
			query.append("listname VARCHAR , ");
			// The cascade removes or rewrites a volunteer's polllist rows when that volunteer is
			// deleted or its user_id changes, but only on connections where onOpen turned foreign
			// keys on. The other tables carry user_id and list_id with no such constraint.
			query.append( " FOREIGN KEY (user_id) REFERENCES volunteer(user_id ) ON DELETE CASCADE ON UPDATE CASCADE ");
			query.append(");");
			db.execSQL(query.toString());

			StringBuffer query3 = new StringBuffer("create table voterdetails(");	
			query3.append("_id INTEGER PRIMARY KEY AUTOINCREMENT" + ",");
			query3.append("rncid VARCHAR" + ",");
			query3.append("firstname VARCHAR" + ",");
			query3.append("lastname VARCHAR" + ",");			
			query3.append("namesuffix VARCHAR" + ",");
			query3.append("age VARCHAR" + ",");
			query3.append("sex VARCHAR" + ",");
			query3.append("street_address VARCHAR" + ",");
			query3.append("zip VARCHAR" + ",");
			query3.append("juriscode VARCHAR" + ",");
			query3.append("jurisname VARCHAR" + ",");
			query3.append("precinctcode VARCHAR" + ",");
			query3.append("precinctname VARCHAR" + ",");
			query3.append("hh_number VARCHAR" + ",");
			// isvoted is the value VOTER_VOTED_STATUS compares across a household.
			query3.append("isvoted VARCHAR" + ",");
			query3.append("user_id VARCHAR" + ",");
			query3.append("list_id VARCHAR" + ",");
			query3.append("voterid VARCHAR" + ",");
			query3.append("isuploaded VARCHAR");

			query3.append(");");
			db.execSQL(query3.toString());	

			StringBuffer query4 = new StringBuffer("create table votescast(");	
			query4.append("_id INTEGER PRIMARY KEY AUTOINCREMENT" + ",");
			query4.append("user_id VARCHAR" + ",");
			query4.append("list_id VARCHAR" + ",");
			query4.append("state VARCHAR" + ",");
			query4.append("number_of_registrations VARCHAR" + ",");
			query4.append("number_of_votercast VARCHAR" + ",");
			query4.append("created_date VARCHAR" + ",");
			query4.append("isuploaded VARCHAR" );
			query4.append(");");
			db.execSQL(query4.toString());

            StringBuffer query5 = new StringBuffer("create table candidatevotescast(");
            query5.append("_id INTEGER PRIMARY KEY AUTOINCREMENT" + ",");
            query5.append("user_id VARCHAR" + ",");
            query5.append("list_id VARCHAR" + ",");
            query5.append("state VARCHAR" + ",");
            query5.append("candidateid VARCHAR" + ",");
            query5.append("candidatename VARCHAR" + ",");
            query5.append("office VARCHAR" + ",");
            query5.append("party VARCHAR" + ",");
            // sortorder is the only data column typed INTEGER; the OFFICE query sorts on it, so
            // offices order numerically rather than as text.
            query5.append("sortorder INTEGER" + ",");
            query5.append("number_of_votercast VARCHAR" + ",");
            query5.append("created_date VARCHAR" + ",");
            query5.append("isuploaded VARCHAR" );
            query5.append(");");
            db.execSQL(query5.toString());

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// All five tables are dropped and rebuilt empty, so every stored row is lost on a
			// version increase.
			if(newVersion > oldVersion)
			{
				db.execSQL("DROP TABLE IF EXISTS  volunteer");
				db.execSQL("DROP TABLE IF EXISTS  polllist");
				db.execSQL("DROP TABLE IF EXISTS  voterdetails");
				db.execSQL("DROP TABLE IF EXISTS  votescast");
                db.execSQL("DROP TABLE IF EXISTS  candidatevotescast");
				onCreate(db);
			}
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			long available_size = db.getMaximumSize();
			db.setMaximumSize(available_size);
			// SQLite leaves foreign key enforcement off on each connection by default, so this
			// statement is what makes the polllist cascade take effect; read-only connections skip
			// it.
			if (!db.isReadOnly()) {
				db.execSQL("PRAGMA foreign_keys=ON;");
			}
		}
	}
}

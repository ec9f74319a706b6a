/*
 * Stores the game's achievements and its five kinds of ability in one SQLite database. There is
 * one Archievements table and five ability tables with the same columns. On first creation the
 * inner helper creates the tables and fills them from XML assets parsed with SaxXmlParser.
 * Achievements come from archievements.xml, and each ability table comes from the file at the same
 * index in ABILITIES_FILES. Callers must call open() before any query or update and close() when
 * done, since every method uses the db field. The active columns use 4 for locked or unused rows
 * and 0 for unlocked rows. The update methods flip rows to 0, and the read methods pick rows by
 * that value.
 */
package com.smart.studio.audiosurfer.Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.Ability;
import com.smart.studio.audiosurfer.Containers.Archievement;
import com.smart.studio.audiosurfer.Enums.AbilityType;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.Enums.ReceivingMode;
import com.smart.studio.audiosurfer.Parsers.SaxXmlParser;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DatabaseAdapter
{
    /**
     * Each column name is used in three places: the create statements, the result_columns arrays
     * and the ContentValues keys. Renaming one changes all three.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_ACTIVE = "active";
    public static final String KEY_TRIGGER_TYPE = "triggertype";
    public static final String KEY_MODE_TYPE = "mode";
    public static final String KEY_TRIGGER_VALUE = "triggervalue";
    public static final String KEY_BONUS_TYPE = "bonustype";
    public static final String KEY_BONUS_VALUE = "bonusvalue";

    public static final String KEY_ABILITY_TITLE = "abilitytitle";
    public static final String KEY_ABILITY_DESCRIPTION = "abilitydescription";
    public static final String KEY_ABILITY_LEVEL = "abilitylevel";
    public static final String KEY_ABILITY_PRICE = "abilityprice";
    public static final String KEY_ABILITY_VALUE = "abilityvalue";
    public static final String KEY_ABILITY_ACTIVE = "abilityactive";

    /**
     * SQL type clauses that each create statement appends after a column name.
     */
    public static final String ID_OPTIONS = "INTEGER PRIMARY KEY AUTOINCREMENT";
    public static final String TITLE_OPTIONS = "TEXT NOT NULL";
    public static final String DESCRIPTION_OPTIONS = "TEXT NOT NULL";
    public static final String ACTIVE_OPTIONS = "INTEGER";
    public static final String TRIGGER_TYPE_OPTIONS = "TEXT NOT NULL";
    public static final String MODE_TYPE_OPTIONS = "TEXT NOT NULL";
    public static final String TRIGGER_VALUE_OPTIONS = "INTEGER";
    public static final String BONUS_TYPE_OPTIONS = "TEXT NOT NULL";
    public static final String BONUS_VALUE_OPTIONS = "INTEGER";

    public static final String ABILITY_TITLE_OPTIONS = "TEXT NOT NULL";
    public static final String ABILITY_DESCRIPTION_OPTIONS = "TEXT NOT NULL";
    public static final String ABILITY_LEVEL_OPTIONS = "INTEGER";
    public static final String ABILITY_PRICE_OPTIONS = "INTEGER";
    public static final String ABILITY_VALUE_OPTIONS = "INTEGER";
    public static final String ABILITY_ACTIVE_OPTIONS = "INTEGER";

    /**
     * Positions inside result_columns, where index 0 is KEY_ID. If a column is added to or
     * reordered in those arrays, these indexes must be updated too.
     */
    public static final int TITLE_COLUMN = 1;
    public static final int DESCRIPTION_COLUMN = 2;
    public static final int ACTIVE_COLUMN = 3;
    public static final int TRIGGER_TYPE_COLUMN = 4;
    public static final int MODE_TYPE_COLUMN = 5;
    public static final int TRIGGER_VALUE_COLUMN = 6;
    public static final int BONUS_TYPE_COLUMN = 7;
    public static final int BONUS_VALUE_COLUMN = 8;

    /**
     * Positions inside getAbility's result_columns, where index 0 is KEY_ID. They must follow that
     * array's order.
     */
    public static final int ABILITY_TITLE_COLUMN = 1;
    public static final int ABILITY_DESCRIPTION_COLUMN = 2;
    public static final int ABILITY_LEVEL_COLUMN = 3;
    public static final int ABILITY_PRICE_COLUMN = 4;
    public static final int ABILITY_VALUE_COLUMN = 5;
    public static final int ABILITY_ACTIVE_COLUMN = 6;

    private final Context context;
    /**
     * If this number is raised, SQLiteOpenHelper calls onUpgrade on the next open. That method
     * drops and reseeds every table, so all stored unlock progress is lost.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "AudioSurferDatabase.db";
    private static final String DB_TABLE_ARCHIEVEMENTS = "Archievements";
    private static final String DB_TABLE_LIFEBUOYS = "Lifebuoys";
    private static final String DB_TABLE_MAGNETS = "Magnets";
    private static final String DB_TABLE_MULTIPLIERS = "Multipliers";
    private static final String DB_TABLE_SHARKS = "Sharks";
    private static final String DB_TABLE_SHIELDS = "Shields";

    /**
     * Gives "create table Archievements (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT
     * NULL, ...);". Inserting a null title or description therefore fails.
     */
    public static final String DB_CREATE_ARCHIEVEMENTS =
            "create table " + DB_TABLE_ARCHIEVEMENTS + " (" +
            KEY_ID + " " + ID_OPTIONS + ", " +
            KEY_TITLE + " " + TITLE_OPTIONS + ", " +
            KEY_DESCRIPTION + " " + DESCRIPTION_OPTIONS + ", " +
            KEY_ACTIVE + " " + ACTIVE_OPTIONS + ", " +
            KEY_TRIGGER_TYPE + " " + TRIGGER_TYPE_OPTIONS + ", " +
            KEY_MODE_TYPE + " " + MODE_TYPE_OPTIONS + ", " +
            KEY_TRIGGER_VALUE + " " + TRIGGER_VALUE_OPTIONS + ", " +
            KEY_BONUS_TYPE + " " + BONUS_TYPE_OPTIONS + ", " +
            KEY_BONUS_VALUE + " " + BONUS_VALUE_OPTIONS + ");";

    /**
     * All five ability tables share this column layout, so getAbility, updateAbilityLevel and
     * insertAbility can use any of them by table name alone.
     */
    public static final String DB_CREATE_LIFEBUOYS =
            "create table " + DB_TABLE_LIFEBUOYS + " (" +
            KEY_ID + " " + ID_OPTIONS + ", " +
            KEY_ABILITY_TITLE + " " + TITLE_OPTIONS + ", " +
            KEY_ABILITY_DESCRIPTION + " " + DESCRIPTION_OPTIONS + ", " +
            KEY_ABILITY_LEVEL + " " + ABILITY_LEVEL_OPTIONS + ", " +
            KEY_ABILITY_PRICE + " " + ABILITY_PRICE_OPTIONS + ", " +
            KEY_ABILITY_VALUE + " " + ABILITY_VALUE_OPTIONS + ", " +
            KEY_ABILITY_ACTIVE + " " + ABILITY_ACTIVE_OPTIONS + ");";

    public static final String DB_CREATE_MAGNETS =
            "create table " + DB_TABLE_MAGNETS + " (" +
            KEY_ID + " " + ID_OPTIONS + ", " +
            KEY_ABILITY_TITLE + " " + TITLE_OPTIONS + ", " +
            KEY_ABILITY_DESCRIPTION + " " + DESCRIPTION_OPTIONS + ", " +
            KEY_ABILITY_LEVEL + " " + ABILITY_LEVEL_OPTIONS + ", " +
            KEY_ABILITY_PRICE + " " + ABILITY_PRICE_OPTIONS + ", " +
            KEY_ABILITY_VALUE + " " + ABILITY_VALUE_OPTIONS + ", " +
            KEY_ABILITY_ACTIVE + " " + ABILITY_ACTIVE_OPTIONS + ");";

    public static final String DB_CREATE_MULTIPLIERS =
            "create table " + DB_TABLE_MULTIPLIERS + " (" +
            KEY_ID + " " + ID_OPTIONS + ", " +
            KEY_ABILITY_TITLE + " " + TITLE_OPTIONS + ", " +
            KEY_ABILITY_DESCRIPTION + " " + DESCRIPTION_OPTIONS + ", " +
            KEY_ABILITY_LEVEL + " " + ABILITY_LEVEL_OPTIONS + ", " +
            KEY_ABILITY_PRICE + " " + ABILITY_PRICE_OPTIONS + ", " +
            KEY_ABILITY_VALUE + " " + ABILITY_VALUE_OPTIONS + ", " +
            KEY_ABILITY_ACTIVE + " " + ABILITY_ACTIVE_OPTIONS + ");";

    public static final String DB_CREATE_SHARKS =
            "create table " + DB_TABLE_SHARKS + " (" +
            KEY_ID + " " + ID_OPTIONS + ", " +
            KEY_ABILITY_TITLE + " " + TITLE_OPTIONS + ", " +
            KEY_ABILITY_DESCRIPTION + " " + DESCRIPTION_OPTIONS + ", " +
            KEY_ABILITY_LEVEL + " " + ABILITY_LEVEL_OPTIONS + ", " +
            KEY_ABILITY_PRICE + " " + ABILITY_PRICE_OPTIONS + ", " +
            KEY_ABILITY_VALUE + " " + ABILITY_VALUE_OPTIONS + ", " +
            KEY_ABILITY_ACTIVE + " " + ABILITY_ACTIVE_OPTIONS + ");";

    public static final String DB_CREATE_SHIELDS =
            "create table " + DB_TABLE_SHIELDS + " (" +
            KEY_ID + " " + ID_OPTIONS + ", " +
            KEY_ABILITY_TITLE + " " + TITLE_OPTIONS + ", " +
            KEY_ABILITY_DESCRIPTION + " " + DESCRIPTION_OPTIONS + ", " +
            KEY_ABILITY_LEVEL + " " + ABILITY_LEVEL_OPTIONS + ", " +
            KEY_ABILITY_PRICE + " " + ABILITY_PRICE_OPTIONS + ", " +
            KEY_ABILITY_VALUE + " " + ABILITY_VALUE_OPTIONS + ", " +
            KEY_ABILITY_ACTIVE + " " + ABILITY_ACTIVE_OPTIONS + ");";

    /**
     * The index into this array is the tableId that getAbility and updateAbilityLevel take, so it
     * must be 0 to 4 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static String[] ABILITIES_TABLES = new String[5];
    private static String[] ABILITIES_FILES;

    static
    {
        ABILITIES_TABLES[0] = DB_TABLE_LIFEBUOYS;
        ABILITIES_TABLES[1] = DB_TABLE_MAGNETS;
        ABILITIES_TABLES[2] = DB_TABLE_MULTIPLIERS;
        ABILITIES_TABLES[3] = DB_TABLE_SHARKS;
        ABILITIES_TABLES[4] = DB_TABLE_SHIELDS;
    }

    /**
     * Parallel to ABILITIES_TABLES. In onCreate, the file at index i is parsed and inserted into
     * the table at index i, so both arrays must keep the same order and length.
     */
    static
    {
        ABILITIES_FILES = new String[5];
        ABILITIES_FILES[0] = "lifebuoy.xml";
        ABILITIES_FILES[1] = "magnet.xml";
        ABILITIES_FILES[2] = "multiplier.xml";
        ABILITIES_FILES[3] = "shark.xml";
        ABILITIES_FILES[4] = "shield.xml";
    }

    /**
     * Stays null until open() runs. Any query, update or close() before that throws a
     * NullPointerException.
     */
    private SQLiteDatabase db;
    private DatabaseHelper myDatabaseHelper;

    /**
     * Only builds the helper. No database file is opened or created until open().
     */
    public DatabaseAdapter(Context _context)
    {
        context = _context;
        myDatabaseHelper = new DatabaseHelper(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The first getWritableDatabase call on a device creates the file and runs onCreate, which
     * seeds every table from the assets, so that first open can be slow. Returning this lets
     * callers chain open() with a query.
     */
    public DatabaseAdapter open()
    {
        db = myDatabaseHelper.getWritableDatabase();
        return this;
    }

    public void close()
    {
        db.close();
    }

    /**
     * Reads the full achievement row for one id, or returns null when no row has that id. The enum
     * columns hold the text that insertArchievement wrote with String.valueOf. valueOf turns that
     * text back into constants, so it must match a constant name exactly or
     * IllegalArgumentException is thrown.
     */
    public Archievement getArchievement(int _id)
    {
        String[] result_columns = new String[]
        {
                KEY_ID, KEY_TITLE, KEY_DESCRIPTION, KEY_ACTIVE, KEY_TRIGGER_TYPE, KEY_MODE_TYPE,
                KEY_TRIGGER_VALUE, KEY_BONUS_TYPE, KEY_BONUS_VALUE
        };
        // The int id is concatenated straight into the WHERE clause, for example "id=3", so no
        // quoting or whereArgs are needed.
        String where = KEY_ID + "=" + _id;
        String whereArgs[] = null;
        String groupBy = null;
        String having = null;
        String limit = null;
        Cursor cursor = db.query(true, DB_TABLE_ARCHIEVEMENTS, result_columns, where, whereArgs, groupBy, having, limit, limit);
        Archievement archievement;
        // moveToFirst is false when no row matched. The cursor is closed in both branches before
        // returning.
        if (cursor.moveToFirst())
        {
            archievement = new Archievement();
            archievement.setId(cursor.getInt(0));
            archievement.setTitle(cursor.getString(TITLE_COLUMN));
            archievement.setDescription(cursor.getString(DESCRIPTION_COLUMN));
            archievement.setVisibility(cursor.getInt(ACTIVE_COLUMN));
            archievement.setTriggerType(ObjectType.valueOf(cursor.getString(TRIGGER_TYPE_COLUMN)));
            archievement.setTriggerMode(ReceivingMode.valueOf(cursor.getString(MODE_TYPE_COLUMN)));
            archievement.setTriggerValue(cursor.getInt(TRIGGER_VALUE_COLUMN));
            archievement.setAwardType(ObjectType.valueOf(cursor.getString(BONUS_TYPE_COLUMN)));
            archievement.setAwardQuantity(cursor.getInt(BONUS_VALUE_COLUMN));
            cursor.close();
        }
        else
        {
            cursor.close();
            archievement = null;
        }
        return archievement;
    }

    /**
     * Returns the unlocked row (active 0) with the highest level, using ORDER BY level DESC LIMIT
     * 1. Suppose a table holds levels 0, 1 and 2. After seeding only level 0 is active, so level 0
     * is returned. After updateAbilityLevel(tableId, 0), level 1 is also active and is returned
     * instead. Returns null if no row is active.
     */
    public Ability getAbility(int tableId)
    {
        String[] result_columns = new String[]
        {
                KEY_ID, KEY_ABILITY_TITLE, KEY_ABILITY_DESCRIPTION, KEY_ABILITY_LEVEL,
                KEY_ABILITY_PRICE, KEY_ABILITY_VALUE, KEY_ABILITY_ACTIVE
        };
        String where = KEY_ABILITY_ACTIVE + "=" + 0;
        String whereArgs[] = null;
        String groupBy = null;
        String having = null;
        String order = KEY_ABILITY_LEVEL + " DESC";
        String limit = "1";
        Cursor cursor = db.query(true, ABILITIES_TABLES[tableId], result_columns, where, whereArgs, groupBy, having, order, limit);
        Ability ability;
        if (cursor.moveToFirst())
        {
            ability = new Ability();
            // tableId is checked against the Constant values to pick the AbilityType. If none
            // matches, the ability's type is left unset while its other fields are still filled.
            switch(tableId)
            {
                case Constant.LIFEBUOY: ability.setAbilityType(AbilityType.LIFEBUOY); break;
                case Constant.MAGNET: ability.setAbilityType(AbilityType.MAGNET); break;
                case Constant.MULTIPLIER: ability.setAbilityType(AbilityType.MULTIPLIER); break;
                case Constant.SHARK: ability.setAbilityType(AbilityType.SHARK); break;
                case Constant.SHIELD: ability.setAbilityType(AbilityType.SHIELD); break;
                default: break;
            }
            ability.setId(cursor.getInt(0));
            ability.setTitle(cursor.getString(ABILITY_TITLE_COLUMN));
            ability.setDescription(cursor.getString(ABILITY_DESCRIPTION_COLUMN));
            ability.setLevel(cursor.getInt(ABILITY_LEVEL_COLUMN));
            ability.setPrice(cursor.getInt(ABILITY_PRICE_COLUMN));
            ability.setValue(cursor.getInt(ABILITY_VALUE_COLUMN));
            cursor.close();
        }
        else
        {
            cursor.close();
            ability = null;
        }
        return ability;
    }

    /**
     * Returns every achievement, locked or not, in the order SQLite returns them, since no ORDER
     * BY is given. An empty table gives an empty list, not null.
     */
    public ArrayList<Archievement> getAllArchievements()
    {
        String[] result_columns = new String[]
                {
                        KEY_ID, KEY_TITLE, KEY_DESCRIPTION, KEY_ACTIVE, KEY_TRIGGER_TYPE, KEY_MODE_TYPE,
                        KEY_TRIGGER_VALUE, KEY_BONUS_TYPE, KEY_BONUS_VALUE
                };
        ArrayList<Archievement> archievements = new ArrayList<Archievement>();
        Cursor cursor = db.query(DB_TABLE_ARCHIEVEMENTS, result_columns, null, null, null, null, null);
        Archievement archievement;
        if (cursor.moveToFirst())
        {
            do
            {
                archievement = new Archievement();
                archievement.setId(cursor.getInt(0));
                archievement.setTitle(cursor.getString(TITLE_COLUMN));
                archievement.setDescription(cursor.getString(DESCRIPTION_COLUMN));
                archievement.setVisibility(cursor.getInt(ACTIVE_COLUMN));
                archievement.setTriggerType(ObjectType.valueOf(cursor.getString(TRIGGER_TYPE_COLUMN)));
                archievement.setTriggerMode(ReceivingMode.valueOf(cursor.getString(MODE_TYPE_COLUMN)));
                archievement.setTriggerValue(cursor.getInt(TRIGGER_VALUE_COLUMN));
                archievement.setAwardType(ObjectType.valueOf(cursor.getString(BONUS_TYPE_COLUMN)));
                archievement.setAwardQuantity(cursor.getInt(BONUS_VALUE_COLUMN));
                archievements.add(archievement);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return archievements;
    }

    /**
     * Reads every row and filters in Java, not in SQL. Rows whose active column is anything other
     * than 4, such as the 0 set by updateArchievementVisibility, are skipped.
     */
    public ArrayList<Archievement> getAllInactiveArchievements()
    {
        String[] result_columns = new String[]
                {
                        KEY_ID, KEY_TITLE, KEY_DESCRIPTION, KEY_ACTIVE, KEY_TRIGGER_TYPE, KEY_MODE_TYPE,
                        KEY_TRIGGER_VALUE, KEY_BONUS_TYPE, KEY_BONUS_VALUE
                };
        ArrayList<Archievement> archievements = new ArrayList<Archievement>();
        Cursor cursor = db.query(DB_TABLE_ARCHIEVEMENTS, result_columns, null, null, null, null, null);
        Archievement archievement;
        if (cursor.moveToFirst())
        {
            do
            {
                // 4 marks an achievement that has not been unlocked yet
                if (cursor.getInt(ACTIVE_COLUMN) == 4)
                {
                    archievement = new Archievement();
                    archievement.setId(cursor.getInt(0));
                    archievement.setTitle(cursor.getString(TITLE_COLUMN));
                    archievement.setDescription(cursor.getString(DESCRIPTION_COLUMN));
                    archievement.setVisibility(cursor.getInt(ACTIVE_COLUMN));
                    archievement.setTriggerType(ObjectType.valueOf(cursor.getString(TRIGGER_TYPE_COLUMN)));
                    archievement.setTriggerMode(ReceivingMode.valueOf(cursor.getString(MODE_TYPE_COLUMN)));
                    archievement.setTriggerValue(cursor.getInt(TRIGGER_VALUE_COLUMN));
                    archievement.setAwardType(ObjectType.valueOf(cursor.getString(BONUS_TYPE_COLUMN)));
                    archievement.setAwardQuantity(cursor.getInt(BONUS_VALUE_COLUMN));
                    archievements.add(archievement);
                }
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return archievements;
    }

    /**
     * Unlocks the level after the given one by setting its active column to 0. For example, level
     * 2 updates the rows where abilitylevel=3. Returns false when no such row exists, for instance
     * when the ability is already at its top level. Lower levels stay active, and getAbility still
     * returns the highest one.
     */
    public boolean updateAbilityLevel(int tableId, int level)
    {
        int newLevel = level + 1;
        String where = KEY_ABILITY_LEVEL + "=" + newLevel;
        String whereArgs[] = null;
        ContentValues updateAbilityValues = new ContentValues();
        updateAbilityValues.put(KEY_ABILITY_ACTIVE, 0);
        return (db.update(ABILITIES_TABLES[tableId], updateAbilityValues, where, whereArgs) > 0);
    }

    /**
     * Sets the achievement's active column to 0, so getAllInactiveArchievements no longer returns
     * it. Returns false if no row has this id.
     */
    public boolean updateArchievementVisibility(int id)
    {
        String where = KEY_ID + "=" + id;
        String whereArgs[] = null;
        ContentValues newArchievementValues = new ContentValues();
        newArchievementValues.put(KEY_ACTIVE, 0);
        return (db.update(DB_TABLE_ARCHIEVEMENTS, newArchievementValues, where, whereArgs) > 0);
    }

    /**
     * Keeps the Context so onCreate can open the XML assets when the database is first created.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        private Context context;

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);
            this.context = context;
        }

        /**
         * The tables are created first because the inserts below need them. A parse failure is
         * only printed and onCreate goes on, so the affected table is filled with whatever the
         * handler's getter returns after the failed parse.
         */
        @Override
        public void onCreate(SQLiteDatabase _db)
        {
            _db.execSQL(DB_CREATE_ARCHIEVEMENTS);
            _db.execSQL(DB_CREATE_LIFEBUOYS);
            _db.execSQL(DB_CREATE_MAGNETS);
            _db.execSQL(DB_CREATE_MULTIPLIERS);
            _db.execSQL(DB_CREATE_SHARKS);
            _db.execSQL(DB_CREATE_SHIELDS);

            XMLReader xmlReader = null;

            try
            {
                // One XMLReader is used for all six parses. Its content handler is replaced before
                // each parse so each file's results go to a separate handler.
                xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            }
            catch (SAXException e1)
            {
                e1.printStackTrace();
            }
            catch (ParserConfigurationException e1)
            {
                e1.printStackTrace();
            }
            SaxXmlParser saxHandler = new SaxXmlParser(Constant.ARCHIEVEMENTS_XML);
            xmlReader.setContentHandler(saxHandler);
            try
            {
                xmlReader.parse(new InputSource(context.getAssets().open("archievements.xml")));
            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (SAXException e)
            {
                e.printStackTrace();
            }

            ArrayList<Archievement> archievementsTemp = saxHandler.getArchievements();
            insertArchievement(_db, archievementsTemp);

            for(int i = 0; i < ABILITIES_TABLES.length; i++)
            {
                // A new handler for each file means the list passed to insertAbility comes only
                // from this file's parse.
                saxHandler = new SaxXmlParser(Constant.ABILITIES_XML);
                xmlReader.setContentHandler(saxHandler);
                try
                {
                    xmlReader.parse(new InputSource(context.getAssets().open(ABILITIES_FILES[i])));
                }
                catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (SAXException e)
                {
                    e.printStackTrace();
                }

                ArrayList<Ability> abilitiesTemp = saxHandler.getAbilities();
                insertAbility(ABILITIES_TABLES[i], _db, abilitiesTemp);
            }
        }

        /**
         * The version numbers are ignored. Every table is dropped and onCreate reseeds them from
         * the assets, which resets all active flags.
         */
        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVer, int newVer)
        {
            _db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_ARCHIEVEMENTS);
            for(String value : ABILITIES_TABLES)
            {
                _db.execSQL("DROP TABLE IF EXISTS " + value);
            }
            onCreate(_db);
        }

        /**
         * Null entries are skipped. The id column gets AUTOINCREMENT values in list order, so ids
         * follow the parsed XML order, and getArchievement and updateArchievementVisibility look
         * rows up by those ids.
         */
        public void insertArchievement(SQLiteDatabase _db, ArrayList<Archievement> archievements)
        {
            for (Archievement archievement : archievements)
            {
                if(archievement != null)
                {
                    ContentValues newArchievementValues = new ContentValues();
                    newArchievementValues.put(KEY_TITLE, archievement.getTitle());
                    newArchievementValues.put(KEY_DESCRIPTION, archievement.getDescription());
                    // every achievement starts as inactive (4)
                    newArchievementValues.put(KEY_ACTIVE, 4);
                    // Enums are stored as their String.valueOf text, and getArchievement and the
                    // list methods read them back with valueOf.
                    newArchievementValues.put(KEY_TRIGGER_TYPE, String.valueOf(archievement.getTriggerType()));
                    newArchievementValues.put(KEY_MODE_TYPE, String.valueOf(archievement.getTriggerMode()));
                    newArchievementValues.put(KEY_TRIGGER_VALUE, archievement.getTriggerValue());
                    newArchievementValues.put(KEY_BONUS_TYPE, String.valueOf(archievement.getAwardType()));
                    newArchievementValues.put(KEY_BONUS_VALUE, archievement.getAwardQuantity());
                    _db.insert(DB_TABLE_ARCHIEVEMENTS, null, newArchievementValues);
                }
            }
        }

        /**
         * Writes each non-null ability into the given table and leaves the id to AUTOINCREMENT.
         * Because only level 0 starts as 0, getAbility initially returns the level 0 row of each
         * table.
         */
        public void insertAbility(String table, SQLiteDatabase _db, ArrayList<Ability> abilities)
        {
            for (Ability ability : abilities)
            {
                if(ability != null)
                {
                    ContentValues newAbilityValues = new ContentValues();
                    newAbilityValues.put(KEY_ABILITY_TITLE, ability.getTitle());
                    newAbilityValues.put(KEY_ABILITY_DESCRIPTION, ability.getDescription());
                    newAbilityValues.put(KEY_ABILITY_LEVEL, ability.getLevel());
                    newAbilityValues.put(KEY_ABILITY_PRICE, ability.getPrice());
                    newAbilityValues.put(KEY_ABILITY_VALUE, ability.getValue());
                    // only level 0 starts active (0); higher levels start inactive (4)
                    if (ability.getLevel() != 0) newAbilityValues.put(KEY_ABILITY_ACTIVE, 4);
                    else newAbilityValues.put(KEY_ABILITY_ACTIVE, 0);
                    _db.insert(table, null, newAbilityValues);
                }
            }
        }
    }
}

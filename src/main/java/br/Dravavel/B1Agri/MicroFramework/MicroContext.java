/*
 * Maps annotated model objects to rows of an SQLite database, opened by name through the Android
 * context, and back again. Add copies @Column fields into ContentValues by reflection, inserts the
 * row and reads back a key. It then inserts each element of the object's @Relationship lists
 * through AddChild, with that key as the foreign key. Both GetAll overloads build a SELECT from
 * the same annotations and fill a string array ordered by each field's Posicao, with child rows
 * from GetChilds stored as JSON. The array goes to instantiate, which picks a constructor by
 * argument count and converts each string with convert. Each public method opens the database
 * itself, so the methods need no call order.
 */
package br.Dravavel.B1Agri.MicroFramework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Column;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Key;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Relationship;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Table;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.ItemAlimentacao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MicroContext<T>{
    /**
     * Database name passed to openOrCreateDatabase on every call, with MODE_PRIVATE.
     */
    String NomeBanco;
    Context context;

    public MicroContext(Context context,String NomeBanco){
        this.context = context;
        this.NomeBanco = NomeBanco;
    }
    public int Add(Object entityToAdd) throws Exception{

        int newId = -1;

        if (entityToAdd.getClass().isAnnotationPresent(Table.class)
        && entityToAdd.getClass().getDeclaredFields().length > 0) {

            ArrayList<String> colunas = new ArrayList<>();

            Table tb = (Table) entityToAdd.getClass().getAnnotation(Table.class);


            ContentValues cv = new ContentValues();

            String campoId = "";
            // getDeclaredFields covers fields of any visibility, but only those declared in this
            // class itself.
            for (Field f : entityToAdd.getClass().getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Key.class)) {
                    f.setAccessible(true);
                    String nomeAtributo = f.getName();
                    if(f.isAnnotationPresent(Key.class)){
                        Key col = f.getAnnotation(Key.class);
                        // Holds the key column name. Without a Name on @Key it is the field name
                        // with "Id" replaced by "_id" and lowercased, so AnimalId becomes
                        // animal_id.
                        campoId = col.Name().equals("")?nomeAtributo.replace("Id","_id").toLowerCase():col.Name();
                    }else if (f.isAnnotationPresent(Column.class)) {
                        Column col = f.getAnnotation(Column.class);
                        // Only these four Tipo values are written, so a column with any other Tipo
                        // is left out of the insert. Names are lowercased to match the names the
                        // readers look up.
                        switch (col.Tipo()) {
                            case "TEXT":
                                cv.put(col.Name().toLowerCase(), (String) f.get(entityToAdd));
                                break;
                            case "DATETIME":
                                // Date.parse turns the field's string form into milliseconds since
                                // the epoch, and that long is stored.
                                cv.put(col.Name().toLowerCase(), Date.parse(f.get(entityToAdd).toString()));
                                break;
                            case "INTEGER":
                                // f.get boxes primitive fields, so both int and Integer fields
                                // pass this cast; the same holds for double under REAL.
                                cv.put(col.Name().toLowerCase(), (Integer) f.get(entityToAdd));
                                break;
                            case "REAL":
                                cv.put(col.Name().toLowerCase(), (Double) f.get(entityToAdd));
                                break;
                        }
                    }
                }
            }

            SQLiteDatabase db = context.openOrCreateDatabase(NomeBanco, Context.MODE_PRIVATE, null);

            // insert returns -1 on failure, which becomes an exception before any child row is
            // written.
            if (db.insert(tb.ToTable(), null, cv) == -1) {
                throw new Exception("Error MC Not Inserted");
            } else {

                // The new key is taken from the last row of a select over the key column of the
                // whole table, with no WHERE or ORDER BY.
                Cursor c = db.rawQuery(String.format("Select " + campoId + " from %s", tb.ToTable()), null);
                if (c == null) {
                    throw new Exception("Error MC Not Inserted");
                } else {
                    c.moveToLast();
                    newId = c.getInt(0);

                    if (c != null) {
                        c.close();
                    }
                }
            }


            // getFields returns only public fields, inherited ones included, so a @Relationship
            // field must be public to be followed. Each list element is inserted with newId in the
            // ForeignKey column. An exception, such as from a null list, is printed, and the
            // remaining relationship fields are still processed.
            for (Field f : entityToAdd.getClass().getFields()) {
                if (f.isAnnotationPresent(Relationship.class)) {
                    Relationship r = f.getAnnotation(Relationship.class);
                    try {
                        ArrayList lst = (ArrayList) f.get(entityToAdd);
                        for (Object o : lst) {
                            AddChild(o, newId, r.ForeignKey());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }



        }

        return newId;
    }

    private int AddChild(Object entityToAdd, int ParentId, String Fk) throws Exception{

        int newId = -1;

        if (entityToAdd.getClass().isAnnotationPresent(Table.class)
                && entityToAdd.getClass().getDeclaredFields().length > 0) {

            Table tb = (Table) entityToAdd.getClass().getAnnotation(Table.class);


            ContentValues cv = new ContentValues();
            cv.put(Fk,ParentId);

            String campoId = "";
            // Unlike Add, this reads public fields only.
            for (Field f : entityToAdd.getClass().getFields()) {
                if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Key.class)) {
                    f.setAccessible(true);
                    String nomeAtributo = f.getName();
                    if(f.isAnnotationPresent(Key.class)){
                        Key col = f.getAnnotation(Key.class);
                        campoId = col.Name().equals("")?nomeAtributo.replace("Id","_id").toLowerCase():col.Name();
                    }else if (f.isAnnotationPresent(Column.class)) {
                        Column col = f.getAnnotation(Column.class);
                        switch (col.Tipo()) {
                            case "TEXT":
                                cv.put(col.Name().toLowerCase(), (String) f.get(entityToAdd));
                                break;
                            case "DATETIME":
                                cv.put(col.Name().toLowerCase(), Date.parse(f.get(entityToAdd).toString()));
                                break;
                            case "INTEGER":
                                cv.put(col.Name().toLowerCase(), (Integer) f.get(entityToAdd));
                                break;
                            case "REAL":
                                cv.put(col.Name().toLowerCase(), (Double) f.get(entityToAdd));
                                break;
                        }
                    }
                }
            }

            SQLiteDatabase db = context.openOrCreateDatabase(NomeBanco, Context.MODE_PRIVATE, null);

            if (db.insert(tb.ToTable(), null, cv) == -1) {
                throw new Exception("Error MC Not Inserted");
            } else {

                Cursor c = db.rawQuery(String.format("Select " + campoId + " from %s", tb.ToTable()), null);
                if (c == null) {
                    throw new Exception("Error MC Not Inserted");
                } else {
                    c.moveToLast();
                    newId = c.getInt(0);

                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        return newId;
    }

    public ArrayList<T> GetAll(Object ObjectModel) {
        ArrayList<T> arrReturn = new ArrayList<>();
        SQLiteDatabase store = context.openOrCreateDatabase(NomeBanco, Context.MODE_PRIVATE, null);
        StringBuilder sb = new StringBuilder();

        Class cls = ObjectModel.getClass();

        if (cls.isAnnotationPresent(Table.class)
                && ObjectModel.getClass().getDeclaredFields().length > 0) {

            Table tb = (Table) cls.getAnnotation(Table.class);

            sb.append("SELECT ");

            int intCampos = 0;
            for (Field f : ObjectModel.getClass().getFields()) {
                if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Key.class)) {
                    f.setAccessible(true);
                    String nomeAtributo = f.getName();
                    if (f.isAnnotationPresent(Key.class)){
                        sb.append(" ");
                        Key k = f.getAnnotation(Key.class);
                        sb.append(k.Name().equals("")?nomeAtributo.replace("Id","_id").toLowerCase():k.Name());
                        sb.append("  ");
                    }else if (f.isAnnotationPresent(Column.class)) {
                        Column col = f.getAnnotation(Column.class);
                        sb.append(" ");
                        sb.append((col.Name().equals("") ? nomeAtributo : col.Name()).toLowerCase());
                        sb.append(" ");
                    }
                    // Adds a comma unless this mapped field's index equals the declared-field
                    // count minus one. With three mapped of three declared fields, only the first
                    // two get commas. With three mapped of four, all three do, and the check below
                    // strips the trailing one.
                    if ((ObjectModel.getClass().getDeclaredFields().length - 1 != intCampos)) {
                        sb.append(",");
                    }
                    intCampos++;
                }
            }
            // Strips the trailing comma left when the last mapped field was not the last declared
            // field.
            if(sb.substring(sb.length() - 1).equals(",")) {
                sb.replace(sb.length() - 1, sb.length(), "");
            }

            String query = sb.append(" FROM").append(" ").append(tb.ToTable().toLowerCase()).toString();

            Cursor cur = store.rawQuery(query, null);
            intCampos = 0;

            cur.moveToFirst();
            // @Relationship fields are counted too, because the value array must also hold each
            // child list. This count sets the array size and so the constructor arity that
            // instantiate looks for.
            for(Field f : ObjectModel.getClass().getFields()){
                if(f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Key.class) || f.isAnnotationPresent(Relationship.class)) intCampos++;
            }

            int rCount = cur.getCount();
            for(int i = 0; i < rCount; i++){

                String[] valores = new String[intCampos];
                for(int y = 0; y < intCampos; y++){
                    Field attr = null;
                    // Picks the field whose Posicao equals y; when several share a position, the
                    // last in getFields order wins. Posicao values must run from 0 to the count
                    // minus one, in the order of the constructor's parameters.
                    for(Field f : ObjectModel.getClass().getFields()){

                        if(f.isAnnotationPresent(Key.class)){
                            Key k = f.getAnnotation(Key.class);
                            if(k.Posicao() == y){
                                attr = f;
                            }
                        }else if(f.isAnnotationPresent(Column.class)){
                            Column col = f.getAnnotation(Column.class);
                            if(col.Posicao() == y){
                                attr = f;
                            }
                        }
                        else if(f.isAnnotationPresent(Relationship.class)){
                            Relationship r = f.getAnnotation(Relationship.class);
                            if(r.Posicao() == y){
                                attr = f;
                            }
                        }
                    }
                    String nomeAtributo = attr.getName();
                    if(attr.isAnnotationPresent(Key.class)){
                        Key k = attr.getAnnotation(Key.class);
                        // The key column is found by the same name rule used when building the
                        // select, and read as an int.
                        valores[y] = (String.valueOf(cur.getInt(cur.getColumnIndex(k.Name().equals("")?nomeAtributo.replace("Id","_id").toLowerCase():k.Name()))));
                    }else if(attr.isAnnotationPresent(Column.class)) {
                        Column col = attr.getAnnotation(Column.class);
                        switch(col.Tipo()) {
                            // DATETIME columns are not read, so their slot stays null.
                            case "DATETIME":break;
                            case "INTEGER": valores[y] = String.valueOf(cur.getInt(cur.getColumnIndex(col.Name().toLowerCase()))); break;
                            case "REAL": valores[y] = String.valueOf(cur.getDouble(cur.getColumnIndex(col.Name().toLowerCase()))); break;
                            case "TEXT": valores[y] = cur.getString(cur.getColumnIndex(col.Name().toLowerCase())); break;
                        }
                    } else if(attr.isAnnotationPresent(Relationship.class)){
                        Relationship r = attr.getAnnotation(Relationship.class);
                        // The parent id comes from valores[0], so the key needs Posicao 0, and it
                        // must be filled before any relationship slot. The child list is
                        // serialized to JSON to fit the string array, and convert parses it back
                        // into a list.
                        ArrayList<T> lstChild = GetChilds(r.Classe(), r.ForeignKey(),Integer.parseInt(valores[0]));
                        Gson g = new Gson();
                        String ListString = g.toJson(lstChild);
                        valores[y] = ListString;
                    }
                }

                try {
                    // Needs a public constructor with exactly valores.length parameters.
                    T o = (T) instantiate(Arrays.asList(valores), ObjectModel.getClass().getName());
                    arrReturn.add(o);
                    // The cursor advances after every row. A failed row is printed and not
                    // added to the result.
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cur.moveToNext();
                }
            }
            if(cur != null){
                cur.close();
            }
        }

        return arrReturn;
    }
    /**
     * Selects the rows of clsChild's table whose Fk column equals id and builds one clsChild
     * instance per row, as GetAll does. It does not follow further relationships. An unannotated
     * class yields an empty list.
     */
    private ArrayList<T> GetChilds(Class clsChild, String Fk, int id) {
        ArrayList<T> arrReturn = new ArrayList<>();
        SQLiteDatabase store = context.openOrCreateDatabase(NomeBanco, Context.MODE_PRIVATE, null);
        StringBuilder sb = new StringBuilder();

        if (clsChild.isAnnotationPresent(Table.class)
                && clsChild.getDeclaredFields().length > 0) {

            Table tb = (Table) clsChild.getAnnotation(Table.class);

            sb.append("SELECT ");

            int intCampos = 0;
            String campoId = "";
            for (Field f : clsChild.getFields()) {
                if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Key.class)) {
                    f.setAccessible(true);
                    String nomeAtributo = f.getName();
                    if (f.isAnnotationPresent(Key.class)){
                        Key k = f.getAnnotation(Key.class);
                        // The key name is wrapped in spaces, e.g. " item_id ", before it goes into
                        // the select list.
                        campoId += " "+ (k.Name().equals("")?nomeAtributo.replace("Id","_id").toLowerCase():k.Name()) + " ";
                        sb.append(" ");
                        sb.append(campoId);
                        sb.append(" ");
                    }else if (f.isAnnotationPresent(Column.class)) {
                        Column col = f.getAnnotation(Column.class);
                        sb.append(" ");
                        sb.append((col.Name().equals("") ? nomeAtributo.toLowerCase() : col.Name().toLowerCase()));
                        sb.append(" ");
                    }
                    if ((clsChild.getDeclaredFields().length - 1 != intCampos)) {
                        sb.append(",");
                    }
                    intCampos++;
                }
            }
            if(sb.substring(sb.length() - 1).equals(",") ) {
                sb.replace(sb.length() - 1, sb.length(), "");
            }
            sb.append(" FROM").append(" ").append(tb.ToTable().toLowerCase());
            // SQLite accepts == as equality; id is an int, so it is written as a plain number.
            String query = sb.append(" WHERE ").append(Fk).append(" == ").append(id).toString();

            Cursor cur = store.rawQuery(query, null);

            cur.moveToFirst();

            int rCount = cur.getCount();
            for(int i = 0; i < rCount; i++){

                // Sized by the cursor's column count, which therefore sets the constructor arity.
                // Slots with no mapped field, or with a DATETIME field, stay null.
                String[] valores = new String[cur.getColumnCount()];
                // Count of mapped columns, taken again for every row
                intCampos = 0;
                for(Field f : clsChild.getFields()) if(f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Key.class))intCampos++;

                // Fills slots by Posicao as in GetAll, but only @Key and @Column fields are
                // considered here.
                for(int y = 0; y < intCampos; y++){
                    Field attr = null;
                    for(Field f : clsChild.getFields()){

                        if(f.isAnnotationPresent(Key.class)){
                            Key k = f.getAnnotation(Key.class);
                            if(k.Posicao() == y){
                                attr = f;
                            }
                        }else if(f.isAnnotationPresent(Column.class)){
                            Column col = f.getAnnotation(Column.class);
                            if(col.Posicao() == y){
                                attr = f;
                            }
                        }
                    }
                    if(attr.isAnnotationPresent(Key.class)){
                        Key k = attr.getAnnotation(Key.class);
                        // Here the key column is looked up by the annotation's Name alone.
                        valores[y] = (String.valueOf(cur.getInt(cur.getColumnIndex(k.Name()))));

                    }else if(attr.isAnnotationPresent(Column.class)) {
                        Column col = attr.getAnnotation(Column.class);
                        switch(col.Tipo()) {
                            case "DATETIME":break;
                            case "INTEGER": valores[y] = String.valueOf(cur.getInt(cur.getColumnIndex(col.Name().toLowerCase()))); break;
                            case "REAL": valores[y] = String.valueOf(cur.getDouble(cur.getColumnIndex(col.Name().toLowerCase()))); break;
                            case "TEXT": valores[y] = cur.getString(cur.getColumnIndex(col.Name().toLowerCase())); break;
                        }
                    }

                }

                try {
                    T o = (T) instantiate(Arrays.asList(valores), clsChild.getName());
                    arrReturn.add(o);
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    cur.moveToNext();
                }
            }
            if(cur != null){
                cur.close();
            }
        }

        return arrReturn;
    }

    /**
     * Create a new instance of the named class from the given string values.
     * The first public constructor whose parameter count matches the number
     * of values is used; each value is converted to the corresponding
     * parameter type with convert().
     */
    static Object instantiate(List<String> args, String entClass)throws Exception {
        // getConstructors returns constructors in no set order, so with several of the same arity
        // either may be chosen. A conversion error in the chosen one is thrown rather than tried
        // against the next.
        Constructor ctors[] = Class.forName(entClass).getConstructors();

        int i = 0;

        for (Constructor ctor : ctors) {
            Class params[] = ctor.getParameterTypes();
            if (args.size() != params.length)
                continue;
            Object actualArgs[] = new Object[args.size()];
            for (i = 0; i < actualArgs.length; i++) {
                actualArgs[i] = convert(params[i], args.get(i));
            }
            return ctor.newInstance(actualArgs);
        }
        // If we drop out here, we didn't find a match for the args.
        throw new IllegalArgumentException("Don't know how to instantiate " + entClass);
    }


    /**
     * Convert a String to the given type. A value that parses as a JSON list
     * of ItemAlimentacao is returned as that list.
     */
    static Object convert(Class<?> c, String value) {

        // Child lists arrive serialized as JSON

        try {

            // Every value is first parsed as a JSON list of ItemAlimentacao, whatever the target
            // type. A parse error is logged, and the value goes on to the type checks. A non-null
            // result is returned even when c is not a list type.
            Type listType = new TypeToken<ArrayList<ItemAlimentacao>>() {}.getType();
            Gson g = new Gson();
            ArrayList<ItemAlimentacao> IA = g.fromJson(value,listType);
            if(IA != null){
                return IA;
            }

        }catch (Exception e){
            Logger.Write(e.getMessage());
        }



        // Object and String targets receive the raw string, null included; for the types below, a
        // null value becomes null.
        if (c == Object.class) return (value);

        if (c == String.class) return (value);
        if (value == null)
            return (null);

        // Only the first character is used; an empty string throws.
        if (c == Character.class || c == Character.TYPE)
            return Character.valueOf(value.charAt(0));

        if (c == Byte.class || c == Byte.TYPE)
            return Byte.valueOf(value);

        if (c == Short.class || c == Short.TYPE)
            return Short.valueOf(value);

        // Text such as "1.5" throws NumberFormatException for Integer, and instantiate passes it
        // on to its caller.
        if (c == Integer.class || c == Integer.TYPE)
            return Integer.valueOf(value);

        if (c == Long.class || c == Long.TYPE)
            return Long.valueOf(value);

        if (c == Float.class || c == Float.TYPE)
            return Float.valueOf(value);

        if (c == Double.class || c == Double.TYPE)
            return Double.valueOf(value);

        // Boolean.valueOf returns true only for "true", ignoring case; any other text gives false.
        if (c == Boolean.class || c == Boolean.TYPE)
            return Boolean.valueOf(value);

        // Any other parameter type, such as Date or a list, ends here unless the JSON step above
        // already returned.
        throw new IllegalArgumentException("Don't know how to convert to " + c);
    }

    /**
     * Works like GetAll(Object) but limits the rows by strWhere, which is appended verbatim after
     * WHERE. It must be a valid SQL condition on this table's lowercased column names, e.g.
     * "animal_id = 3".
     */
    public ArrayList<T> GetAll(Object ObjectModel, String strWhere) {

        ArrayList<T> arrReturn = new ArrayList<>();
        SQLiteDatabase store = context.openOrCreateDatabase(NomeBanco, Context.MODE_PRIVATE, null);
        StringBuilder sb = new StringBuilder();

        Class cls = ObjectModel.getClass();

        if (cls.isAnnotationPresent(Table.class)
                && ObjectModel.getClass().getDeclaredFields().length > 0) {

            Table tb = (Table) cls.getAnnotation(Table.class);

            sb.append("SELECT ");

            int intCampos = 0;
            for (Field f : ObjectModel.getClass().getFields()) {
                if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Key.class) ) {
                    f.setAccessible(true);
                    String nomeAtributo = f.getName();
                    if (f.isAnnotationPresent(Key.class)){
                        sb.append(" ");
                        Key k = f.getAnnotation(Key.class);
                        sb.append(k.Name().equals("")?nomeAtributo.replace("Id","_id").toLowerCase():k.Name());
                        sb.append("  ");
                    }else if (f.isAnnotationPresent(Column.class)) {
                        Column col = f.getAnnotation(Column.class);
                        sb.append(" ");
                        sb.append((col.Name().equals("") ? nomeAtributo : col.Name()).toLowerCase());
                        sb.append(" ");
                    }
                    if ((ObjectModel.getClass().getDeclaredFields().length - 1 != intCampos)) {
                        sb.append(",");
                    }
                    intCampos++;
                }
            }
            if(sb.substring(sb.length() - 1).equals(",")) {
                sb.replace(sb.length() - 1, sb.length(), "");
            }

            // A trailing space follows the condition; an empty strWhere leaves "WHERE" with no
            // condition.
            String query = sb.append(" FROM").append(" ").append(tb.ToTable().toLowerCase()).append(" WHERE ").append(strWhere).append(" ").toString();

            Cursor cur = store.rawQuery(query, null);
            intCampos = 0;

            cur.moveToFirst();
            for(Field f : ObjectModel.getClass().getFields()){
                if(f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Key.class) || f.isAnnotationPresent(Relationship.class)) intCampos++;
            }

            int rCount = cur.getCount();
            for(int i = 0; i < rCount; i++){

                String[] valores = new String[intCampos];
                for(int y = 0; y < intCampos; y++){
                    Field attr = null;
                    for(Field f : ObjectModel.getClass().getFields()){

                        if(f.isAnnotationPresent(Key.class)){
                            Key k = f.getAnnotation(Key.class);
                            if(k.Posicao() == y){
                                attr = f;
                            }
                        }else if(f.isAnnotationPresent(Column.class)){
                            Column col = f.getAnnotation(Column.class);
                            if(col.Posicao() == y){
                                attr = f;
                            }
                        }else if(f.isAnnotationPresent(Relationship.class)){
                            Relationship r = f.getAnnotation(Relationship.class);
                            if(r.Posicao() == y){
                                attr = f;
                            }
                        }
                    }
                    String nomeAtributo = attr.getName();
                    if(attr.isAnnotationPresent(Key.class)){
                        Key k = attr.getAnnotation(Key.class);
                        valores[y] = (String.valueOf(cur.getInt(cur.getColumnIndex(k.Name().equals("")?nomeAtributo.replace("Id","_id").toLowerCase():k.Name()))));
                    }else if(attr.isAnnotationPresent(Column.class)) {
                        Column col = attr.getAnnotation(Column.class);
                        switch(col.Tipo()) {
                            case "DATETIME":break;
                            case "INTEGER": valores[y] = String.valueOf(cur.getInt(cur.getColumnIndex(col.Name().toLowerCase()))); break;
                            case "REAL": valores[y] = String.valueOf(cur.getDouble(cur.getColumnIndex(col.Name().toLowerCase()))); break;
                            case "TEXT": valores[y] = cur.getString(cur.getColumnIndex(col.Name().toLowerCase())); break;
                        }
                    }else if(attr.isAnnotationPresent(Relationship.class)){
                        Relationship r = attr.getAnnotation(Relationship.class);
                        // As in the other GetAll, the key must hold Posicao 0 so that valores[0]
                        // is the parent id.
                        ArrayList<T> lstChild = GetChilds(r.Classe(), r.ForeignKey(),Integer.parseInt(valores[0]));
                        Gson g = new Gson();
                        String ListString = g.toJson(lstChild);
                        valores[y] = ListString;
                    }
                }
                try {
                    T o = (T) instantiate(Arrays.asList(valores), ObjectModel.getClass().getName());
                    arrReturn.add(o);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor advances after every row, whether or not the instance was built.
                    cur.moveToNext();
                }
            }
            if(cur != null){
                cur.close();
            }
        }

        return arrReturn;

    }

    public static String TableName(Class t) {
        String tbName = "";
        if ( t.isAnnotationPresent(Table.class)) {
            Table tb = (Table)t.getAnnotation(Table.class);
            tbName = tb.ToTable().toLowerCase();
        }
        return tbName;
    }
}

/*
 * Builds SQLite DDL strings by reflecting on annotated model classes; nothing is executed here.
 * ReadTable emits a CREATE TABLE for the object's class from its public Key and Column fields.
 * Then, for each public Relationship field, it instantiates the named class and has ReadTableChild
 * emit that class's CREATE TABLE with the foreign key column appended. AddColumn separately turns
 * one Column field into an ALTER TABLE ... ADD COLUMN statement.
 */
package br.Dravavel.B1Agri.MicroFramework.Readers;

import br.Dravavel.B1Agri.MicroFramework.Annotations.Column;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Key;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Relationship;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Reader
{
    /**
     * The parent statement comes first, but only when the class carries Table and declares at
     * least one field. It is followed by one string per Relationship field. The object is used
     * only for its class.
     */
    public ArrayList<String> ReadTable(Object objeto)
    {
        ArrayList<String> queries = new ArrayList<>();
        StringBuilder createquery = new StringBuilder();

        Class<?> classes = objeto.getClass();
        if(classes.isAnnotationPresent(Table.class))
        {
            if(objeto.getClass().getDeclaredFields().length > 0)
            {
                Table tabela  = classes.getAnnotation(Table.class);
                createquery.append("CREATE TABLE ");
                createquery.append(tabela.ToTable().toLowerCase());
                createquery.append(" ");
                createquery.append("(");
                // getFields lists public fields only, inherited ones included, so non-public
                // annotated fields yield no column; column order follows reflection, not Posicao.
                Field[] campos = objeto.getClass().getFields();

                // Counts annotated fields only, while the comma check below compares it with the
                // count of all declared fields.
                int i =0 ;
                for(Field field : campos)
                {
                    if(field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(Key.class) )
                    {
                        field.setAccessible(true);
                        String nomeCampo = field.getName();

                        if(field.isAnnotationPresent(Key.class))
                        {
                            createquery.append(" ");
                            Key coluna = field.getAnnotation(Key.class);
                            // Without an explicit Name, every "Id" in the field name becomes "_id"
                            // and the result is lowercased, e.g. abastecimentoId gives
                            // abastecimento_id; an explicit Name keeps its case.
                            createquery.append(coluna.Name().equals("") ?  nomeCampo.replace("Id","_id").toLowerCase() : coluna.Name());
                            createquery.append(" INTEGER PRIMARY KEY AUTOINCREMENT ");
                        }
                        else if(field.isAnnotationPresent(Column.class))
                        {
                            Column coluna = field.getAnnotation(Column.class);

                            createquery.append(" ");
                            // Column names are lowercased in both cases; Tipo is copied verbatim
                            // as the SQL type.
                            createquery.append(coluna.Name().equals("") ?  nomeCampo.toLowerCase() : coluna.Name().toLowerCase());
                            createquery.append(" ");
                            createquery.append(coluna.Tipo());
                            if(coluna.Required())
                                createquery.append(" NOT NULL");
                        }

                        // The comma is skipped only when i equals declared fields minus one; with
                        // three declared fields of which two are annotated, both get commas,
                        // leaving a trailing one.
                        if(objeto.getClass().getDeclaredFields().length - 1 != i )
                            createquery.append(",");
                        i++;
                    }
                }
                int tamanho = createquery.length();

                // Drops that trailing comma; with no annotated fields the text ends in "(" and the
                // result has an empty column list "()".
                if(createquery.substring(tamanho-1).equals(","))
                    createquery.replace(tamanho-1,tamanho,"");

                queries.add(createquery.append(")").toString());
            }
        }

        // Relationship fields are scanned even when the parent lacks Table, so child statements
        // can be returned alone.
        Field[] campos = objeto.getClass().getFields();
        for(Field field : campos)
        {
            if (field.isAnnotationPresent(Relationship.class))
            {
                Relationship relacionamento = field.getAnnotation(Relationship.class);
                try
                {
                    // Classe needs an accessible no-argument constructor; ForeignKey becomes the
                    // child's column name verbatim.
                    queries.add(ReadTableChild(relacionamento.Classe().newInstance(), relacionamento.ForeignKey()));
                } catch (Exception e)
                {
                    // A failed instantiation is printed and that child skipped; the remaining
                    // relationships still run.
                    e.printStackTrace();
                }
            }
        }

        return  queries;
    }

    /**
     * Uses ReadTable's naming rules but closes the list with a required INTEGER column named fk,
     * e.g. CREATE TABLE item ( item_id INTEGER PRIMARY KEY AUTOINCREMENT , nome TEXT,
     * abastecimento_id INTEGER NOT NULL).
     */
    private String ReadTableChild(Object objeto, String fk)
    {
        ArrayList<String> queries = new ArrayList<>();
        StringBuilder createquery = new StringBuilder();
        Class<?> classes = objeto.getClass();

        if(classes.isAnnotationPresent(Table.class))
        {

            if(objeto.getClass().getDeclaredFields().length > 0)
            {
                Table tabela  = classes.getAnnotation(Table.class);
                createquery.append("CREATE TABLE ");
                createquery.append(tabela.ToTable().toLowerCase());
                createquery.append(" ");
                createquery.append("(");
                Field[] campos = objeto.getClass().getFields();

                for(Field field : campos)
                {
                    if(field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(Key.class) )
                    {
                        field.setAccessible(true);
                        String nomeCampo = field.getName();

                        if(field.isAnnotationPresent(Key.class))
                        {
                            createquery.append(" ");
                            Key coluna = field.getAnnotation(Key.class);

                            createquery.append(coluna.Name().equals("") ?  nomeCampo.replace("Id","_id").toLowerCase() : coluna.Name());
                            createquery.append(" INTEGER PRIMARY KEY AUTOINCREMENT ");
                        }
                        else if(field.isAnnotationPresent(Column.class))
                        {
                            Column coluna = field.getAnnotation(Column.class);

                            createquery.append(" ");
                            createquery.append(coluna.Name().equals("") ?  nomeCampo.toLowerCase() : coluna.Name().toLowerCase());
                            createquery.append(" ");
                            createquery.append(coluna.Tipo());
                            if(coluna.Required())
                                createquery.append(" NOT NULL");
                        }

                        // Every column takes a comma: the foreign key column appended below
                        // follows the last one.
                        createquery.append(",");
                    }
                }

                createquery.append(" ");
                createquery.append(fk);
                createquery.append(" INTEGER NOT NULL");
                createquery.append(")");
                queries.add(createquery.toString());
            }
        }

        // Empty when the class lacks Table or declares no fields; ReadTable still adds that string
        // to its list.
        return  createquery.toString();
    }

    /**
     * The class must carry Table and the named public field must carry Column, otherwise
     * getAnnotation yields null and a NullPointerException follows; getField throws
     * NoSuchFieldException when no public field has that name.
     */
    public static String AddColumn(Class classe,String columname) throws NoSuchFieldException
    {
        Table t = (Table) classe.getAnnotation( Table.class );

        Field campo = classe.getField(columname);
        Column c = campo.getAnnotation(Column.class);

        StringBuilder btn = new StringBuilder();

        btn.append("ALTER TABLE ");
        btn.append(t.ToTable().toLowerCase());
        btn.append(" ");
        btn.append("ADD COLUMN ");
        // An explicit Name wins; either way the name is lowercased.
        btn.append(!c.Name().equals("") ? c.Name().toLowerCase() : columname.toLowerCase());
        btn.append(" ");
        btn.append(c.Tipo());

        // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given.
        if(  c.Required() ) {
            // Table T_Abast with Column(Tipo="REAL", Required=true) on Litros gives "ALTER TABLE
            // t_abast ADD COLUMN litros REAL NOT NULL DEFAULT 0 "; any Tipo other than exactly
            // TEXT gets 0.
            btn.append(" NOT NULL DEFAULT ").append(c.Tipo().equals("TEXT") ? "'' " : "0 ");
        }
        return btn.toString();
    }
}

/*
 * ORMLite maps this class to the user table, one row per account with name, email, gender, country
 * and power columns; it is Serializable as a whole.
 */
package com.pelnotix.playercore.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "user")
public class User implements Serializable{
    @DatabaseField
    public String username;
    @DatabaseField
    public String password;
    @DatabaseField
    public String name;
    @DatabaseField
    public String email;
    @DatabaseField
    public String gender;
    @DatabaseField
    public int country;
    @DatabaseField
    public int id;
    @DatabaseField
    public int power;
    /**
     * cid, not id, is the table's generated key; id is an ordinary column, so the mapping itself
     * does not keep id values unique across rows.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public int cid;
}

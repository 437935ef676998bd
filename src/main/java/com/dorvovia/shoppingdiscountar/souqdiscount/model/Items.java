/*
 * Plain holder for one content item with id, Titre, thumbnail, date, Cat and Body strings, all set
 * through the constructor. Only the id has a setter, so the other fields stay fixed after
 * construction.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.model;

public class Items {

    private String Id;
    private String Titre;
    private String Thumbnails;
    private String Date;
    private String Cat;
    private String Body;


    /**
     * All six parameters are strings, so swapping two arguments still compiles and silently stores
     * them in the wrong fields.
     */
    public Items(String Id, String Titre, String Thumbnails, String Date, String Cat,String Body){

        this.Id=Id;
        this.Titre=Titre;
        this.Thumbnails=Thumbnails;
        this.Date=Date;
        this.Cat=Cat;
        this.Body=Body;

    }

    public String getCat() {
        return Cat;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitre() {
        return Titre;
    }

    public String getThumbnails() {
        return Thumbnails;
    }

    public String getDate() {
        return Date;
    }
    public String getBody() {
        return Body;
    }
}

package app.dto;

import g.f.c.b0.a;
import g.f.c.b0.c;

public final class AppItem{


    @c("id")
    @a
    public int id = 0;

    @c("name")
    @a
    public String name = "";

    @c("version")
    @a
    public String version = "";

    @c("image")
    @a
    public String image = "";

    @c("file")
    @a
    public String file = "";

    /**
     * zip, obb and packageName have no default, so they stay null when not set, unlike the
     * empty-string fields.
     */
    @c("zip")
    @a
    public String zip;

    @c("obb")
    @a
    public String obb;

    @c("package_name")
    @a
    public String packageName;

    @c("is_log")
    @a
    public int isLog = 0;

    @c("author")
    @a
    public String author = "";

    @c("pin")
    @a
    public String pin = "";

    @c("updated_at")
    @a
    public String updatedAt = "";

    @c("name_search")
    @a
    public String nameSearch = "";

}
